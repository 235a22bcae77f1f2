/*
 * Exposes an HSF invocation as an outgoing request: headers are read from and written to its
 * request props.
 */
package com.aliyun.rasp.core.trace.proxy.impl;

import com.aliyun.rasp.core.probe.helper.IHsfInvocation;
import com.aliyun.rasp.core.trace.policy.ServiceType;
import com.aliyun.rasp.core.trace.proxy.SendRequestProxy;

import java.util.Map;

public class IHsfInvocationSendRequestProxy extends SendRequestProxy {
    final IHsfInvocation invocation;

    @Override
    public ServiceType getServiceType() {
        return ServiceType.HSF;
    }

    @Override
    public Object addHeaders(Map<String, String> headers) {
        for(Map.Entry<String, String> entry: headers.entrySet()){
            // Each entry is set one by one; the same invocation is returned.
            invocation.setRequestProps(entry.getKey(),entry.getValue());
        }
        return invocation;
    }

    @Override
    public String getHeader(String key) {
        // The cast throws ClassCastException if the prop is not a String; a missing key gives
        // null.
        return (String) invocation.getRequestProps().get(key);
    }

    @Override
    public Object getOriginalRequest() {
        return invocation;
    }

    public IHsfInvocationSendRequestProxy(IHsfInvocation invocation) {
        this.invocation = invocation;
    }
}
