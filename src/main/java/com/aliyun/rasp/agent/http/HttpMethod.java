package com.aliyun.rasp.agent.http;

public enum HttpMethod {
    GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE;

    /**
     * Exact, case-sensitive name lookup; null for a null or non-standard method.
     */
    public static HttpMethod resolve(String method) {
        // For example, "get" gives null, because only upper-case names match.
        for (HttpMethod httpMethod : values()) {
            if (httpMethod.name().equals(method)) {
                return httpMethod;
            }
        }
        return null;
    }
}
