/*
 * A no-op TraceInfo that reports the fixed trace id "dummy", ignores incoming requests and stored
 * values, returns null for every lookup, and hands back the proxy's original request without
 * adding trace headers.
 */
package com.aliyun.rasp.core.trace;

import com.aliyun.rasp.core.context.trace.TraceInfo;
import com.aliyun.rasp.core.trace.proxy.RequestProxy;

public class DummyTraceInfo extends TraceInfo {

    @Override
    public String getCurrentTraceId() {
        return "dummy";
    }


    @Override
    public void fromRequest(RequestProxy requestProxy) {

    }

    @Override
    public Object attachRequest(RequestProxy requestProxy) {
        return requestProxy.getOriginalRequest();
    }

    @Override
    public <T> T get(String key, Class<T> clazz, int type) {
        return null;
    }

    @Override
    public void set(String key, Object value, int type) {

    }
}
