/*
 * Holds the trace state for one traced flow: a rotating trace id and two key-value stores, one
 * global and one local, chosen by the data type passed to get and set. An incoming request
 * contributes its trace id and context header lazily. Each outbound request is given the global
 * store's entries plus the current trace id as headers, and the id is then rotated. Local data is
 * never written to outbound headers.
 */
package com.aliyun.rasp.core.trace;

import com.aliyun.rasp.core.context.trace.TraceAction;
import com.aliyun.rasp.core.context.trace.TraceConstant;
import com.aliyun.rasp.core.context.trace.TraceId;
import com.aliyun.rasp.core.context.trace.TraceInfo;
import com.aliyun.rasp.core.trace.data.TraceBaseData;
import com.aliyun.rasp.core.trace.data.TraceDataType;
import com.aliyun.rasp.core.trace.proxy.RequestProxy;

import java.util.Map;

public class RaspTraceInfo extends TraceInfo {

    /**
     * Not final, because setTraceId can swap in another TraceId, which later getCurrentTraceId and
     * attachRequest calls then use.
     */
    private TraceId traceId = new TraceId();
    private final TraceBaseData traceGlobalData = new TraceBaseData();
    private final TraceBaseData traceLocalData = new TraceBaseData();

    @Override
    public String getCurrentTraceId() {
        return this.traceId.getCurrentTraceId();
    }

    @Override
    public void fromRequest(final RequestProxy requestProxy) {
        // The headers of the received request are read when the first outbound request is sent.
        addLazyTraceAction(new TraceAction() {
            @Override
            public void act(RequestProxy sendProxy, TraceInfo traceInfo) {
                // An incoming trace id is kept as the outer id.
                String traceIdStr = requestProxy.getHeader(TraceConstant.TRACE_ID_KEY);
                if (traceIdStr != null) {
                    RaspTraceInfo.this.traceId.setOuterTraceId(traceIdStr);
                }
                String context = requestProxy.getHeader(TraceConstant.CONTEXT_KEY);
                if (context != null) {
                    traceInfo.set(TraceConstant.CONTEXT_KEY, context, TraceDataType.GROUP);
                }
            }
        });
    }

    @Override
    public Object attachRequest(RequestProxy requestProxy) {
        Map<String, String> context = traceGlobalData.asMap();
        // The id is read before rotate, so this request carries the id in effect so far, and the
        // next outbound request gets the rotated one.
        context.put(TraceConstant.TRACE_ID_KEY, traceId.getCurrentTraceId());
        traceId.rotate();
        return requestProxy.addHeaders(context);
    }

    @Override
    public <T> T get(String key, Class<T> clazz, int type) {
        // TraceDataType.isLocal decides the store, so get must be called with a type of the same
        // locality as the set that stored the value.
        if (TraceDataType.isLocal(type)) {
            return traceLocalData.get(key, clazz);
        } else {
            return traceGlobalData.get(key, clazz);
        }
    }

    @Override
    public void set(String key, Object value, int type) {
        if (TraceDataType.isLocal(type)) {
            traceLocalData.append(key, value, type);
        } else {
            traceGlobalData.append(key, value, type);
        }
    }

    public void setTraceId(TraceId traceId) {
        this.traceId = traceId;
    }

    public TraceBaseData getTraceGlobalData() {
        return traceGlobalData;
    }

    public TraceBaseData getTraceLocalData() {
        return traceLocalData;
    }
}
