package com.aliyun.rasp.core.probe.listener.tracer;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.trace.proxy.SendRequestProxy;
import com.aliyun.rasp.core.trace.proxy.SendRequestProxyFactory;
import com.aliyun.rasp.core.util.InterfaceProxyUtils;

import lombok.EqualsAndHashCode;

/**
 * Traces a request passed as an argument of the probed method and seen through one of the
 * probe helper interfaces; its headers are set in place.
 */
@EqualsAndHashCode(callSuper = false)
public class RequestTracer extends AbstractRequestTracer {
    private final int paramIndex;
    private final Class<?> requestInterface;

    /**
     * requestInterface is the helper interface the argument is seen through; paramIndex picks the
     * argument.
     */
    public RequestTracer(int paramIndex, Class<?> requestInterface) {
        this.paramIndex = paramIndex;
        this.requestInterface = requestInterface;
    }

    @Override
    protected SendRequestProxy toRequestProxy(Advice advice) {
        // A paramIndex outside the method's arguments throws ArrayIndexOutOfBoundsException, which
        // before catches and logs.
        return SendRequestProxyFactory.of(
                InterfaceProxyUtils.puppet(requestInterface, advice.getParameterArray()[paramIndex]));
    }
}
