/*
 * Key names under which requests carry the source trace id and the security context.
 */
package com.aliyun.rasp.core.context.trace;

/**
 * traceId的键名
 *
 */
public interface TraceConstant {

    /**
     * 在请求中传递来源请求traceId的键名
     */
    String TRACE_ID_KEY = "aliyun_security_trace_id";

    String CONTEXT_KEY = "aliyun_security_context";
}
