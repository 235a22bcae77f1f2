/*
 * Exposes the probed HttpURLConnection itself as a SendRequestProxy; since headers are changed in
 * place, the connection is both the original and the result, so nothing needs swapping after
 * traceSend.
 */
package com.aliyun.rasp.core.probe.listener.tracer;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.trace.policy.ServiceType;
import com.aliyun.rasp.core.trace.proxy.SendRequestProxy;

import java.net.HttpURLConnection;
import java.util.Map;

import lombok.EqualsAndHashCode;

/**
 * Traces HttpURLConnection.connect: the trace headers become request properties of the
 * connection. A connection already connected takes no more properties and is skipped.
 */
@EqualsAndHashCode(callSuper = false)
public class UrlConnectionTracer extends AbstractRequestTracer {

    @Override
    protected SendRequestProxy toRequestProxy(Advice advice) {
        // The target of the advice is the connection, not an argument.
        final HttpURLConnection connection = (HttpURLConnection) advice.getTarget();
        try {
            // Throws IllegalStateException once the connection is connected.
            connection.getRequestProperties();
        } catch (IllegalStateException e) {
            // Null makes the base tracer skip this call untraced.
            return null;
        }
        return new SendRequestProxy() {
            @Override
            public String getHeader(String key) {
                return connection.getRequestProperty(key);
            }

            @Override
            public ServiceType getServiceType() {
                return ServiceType.HTTP;
            }

            @Override
            public Object addHeaders(Map<String, String> headers) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    // setRequestProperty overwrites an existing key, so a trace header already
                    // present is replaced, not repeated.
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
                // Returns the same connection, equal to getOriginalRequest.
                return connection;
            }

            @Override
            public Object getOriginalRequest() {
                return connection;
            }
        };
    }
}
