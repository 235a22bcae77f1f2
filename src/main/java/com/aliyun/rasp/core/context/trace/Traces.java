/*
 * Holds each thread's TraceInfo and drives the trace interceptors. traceReceive replaces it with a
 * fresh instance filled from the incoming request and passes it to each interceptor in list order;
 * traceSend runs its queued actions, calls the interceptors in reverse order and returns what
 * attachRequest produces. Without a prior traceReceive the thread-local's initial value creates
 * one, and clear drops it so the next use starts fresh.
 */
package com.aliyun.rasp.core.context.trace;

import com.aliyun.rasp.core.trace.TraceController;
import com.aliyun.rasp.core.trace.interceptor.TraceInterceptor;
import com.aliyun.rasp.core.trace.proxy.RequestProxy;

import java.util.List;
import java.util.ListIterator;

public enum Traces {
    INSTANCE;

    private final ThreadLocal<TraceInfo> traceInfoThreadLocal = new ThreadLocal<TraceInfo>() {
        @Override
        protected TraceInfo initialValue() {
            return TraceInfo.getInstance();
        }
    };

    public String getCurrentTraceId() {
        return traceInfoThreadLocal.get().getCurrentTraceId();
    }

    public void traceReceive(RequestProxy requestProxy) {
        TraceInfo traceInfo = TraceInfo.getInstance();
        traceInfoThreadLocal.set(traceInfo);
        traceInfo.fromRequest(requestProxy);
        for (TraceInterceptor interceptor : TraceController.INSTANCE.getInterceptors()) {
            interceptor.traceReceive(requestProxy, traceInfo);
        }
    }

    public Object traceSend(RequestProxy requestProxy) {
        TraceInfo traceInfo = traceInfoThreadLocal.get();
        traceInfo.act(requestProxy);
        List<TraceInterceptor> interceptors = TraceController.INSTANCE.getInterceptors();
        // Starting the iterator at size and walking with previous visits interceptors last to
        // first, mirroring the order used in traceReceive.
        ListIterator<TraceInterceptor> iterator = interceptors.listIterator(interceptors.size());
        while (iterator.hasPrevious()) {
            iterator.previous().traceSend(requestProxy, traceInfo);
        }

        return traceInfo.attachRequest(requestProxy);
    }

    public void clear() {
        traceInfoThreadLocal.remove();
    }
}
