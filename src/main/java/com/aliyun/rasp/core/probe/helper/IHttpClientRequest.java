/*
 * Typed view of an HTTP client request that can set a string header and read the first header with
 * a given name.
 */
package com.aliyun.rasp.core.probe.helper;

public interface IHttpClientRequest {
    void setHeader(String key, String value);

    Object getFirstHeader(String name);
}
