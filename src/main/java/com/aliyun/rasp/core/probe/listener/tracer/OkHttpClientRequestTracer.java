/*
 * Wraps the probed call's first argument in a SendRequestProxy whose header reads and additions go
 * through OkHttpClientRequestHandler; the base tracer passes traceSend's result to sent.
 */
package com.aliyun.rasp.core.probe.listener.tracer;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.trace.OkHttpClientRequestHandler;
import com.aliyun.rasp.core.trace.policy.ServiceType;
import com.aliyun.rasp.core.trace.proxy.SendRequestProxy;

import java.util.Map;

import lombok.EqualsAndHashCode;

/**
 * Traces the request given to OkHttpClient.newCall. An OkHttp request cannot change, so a copy
 * with the trace headers replaces the argument.
 */
@EqualsAndHashCode(callSuper = false)
public class OkHttpClientRequestTracer extends AbstractRequestTracer {

    @Override
    protected SendRequestProxy toRequestProxy(Advice advice) {
        // Read once and captured, so every proxy method works on the same request.
        final Object request = advice.getParameterArray()[0];
        return new SendRequestProxy() {
            @Override
            public String getHeader(String key) {
                return OkHttpClientRequestHandler.getHeader(request, key);
            }

            @Override
            public ServiceType getServiceType() {
                return ServiceType.HTTP;
            }

            @Override
            public Object addHeaders(Map<String, String> headers) {
                // The handler's return value is what sent later compares with the original
                // request.
                return OkHttpClientRequestHandler.addHeaders(request, headers);
            }

            @Override
            public Object getOriginalRequest() {
                return request;
            }
        };
    }

    @Override
    protected void sent(Advice advice, SendRequestProxy requestProxy, Object request) {
        // Identity test: only a different object replaces argument 0, so an unchanged request
        // leaves the call as it was.
        if (request != requestProxy.getOriginalRequest()) {
            advice.changeParameter(0, request);
        }
    }
}
