/*
 * Typed view of an HTTP client request that can set a header and read the first header with a
 * given name.
 */
package com.aliyun.rasp.core.probe.helper;

public interface IHttpClient5Request {
    void setHeader(String key, Object value);

    Object getFirstHeader(String name);
}
