/*
 * Hooks run with a request proxy and trace info, on sending and on receiving a request.
 */
package com.aliyun.rasp.core.trace.interceptor;

import com.aliyun.rasp.core.context.trace.TraceInfo;
import com.aliyun.rasp.core.trace.proxy.RequestProxy;

public interface TraceInterceptor {
    void traceSend(RequestProxy requestProxy, TraceInfo traceInfo);

    void traceReceive(RequestProxy requestProxy, TraceInfo traceInfo);

}
