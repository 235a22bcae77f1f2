/*
 * Listener for incoming HSF invocations that records the outermost call as an HsfRequest and, when
 * tracing is on, reports it as a received request. before wraps the first argument in an
 * IHsfInvocation view and converts it through TransformationService. It then attaches the result
 * to the advice and sets it in RequestContainer. after handles both normal and exceptional exits.
 * It runs the RAM auth check when that check is enabled, then clears the request, ParamsContext
 * and traces, so the check runs before any of them is cleared.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.agent.hsf.HsfRequest;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.context.ParamsContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.context.ramauth.RamAuthChecker;
import com.aliyun.rasp.core.context.trace.Traces;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.probe.helper.IHsfInvocation;
import com.aliyun.rasp.core.trace.TraceController;
import com.aliyun.rasp.core.trace.policy.ServiceType;
import com.aliyun.rasp.core.trace.proxy.ReceivedRequestProxy;
import com.aliyun.rasp.core.trace.proxy.RequestProxy;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.util.InterfaceProxyUtils;
import com.aliyun.rasp.core.util.tpslimit.TokenBucket;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class HsfSource implements ProbeListener {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    /**
     * Excluded from Lombok equality, so two listeners compare without regard to this shared
     * service reference.
     */
    @EqualsAndHashCode.Exclude
    private final TransformationService transformationService = TransformationService.instance;

    @Override
    public void before(Advice advice) throws Throwable {
        if (!advice.isProcessTop()) {
            return;
        }
        TokenBucket tokenBucket = GlobalRaspContext.getTokenBucket();
        // A null bucket means no limit. An empty bucket skips both recording and tracing for this
        // call.
        if (tokenBucket != null && !tokenBucket.tryConsume()) {
            return;
        }
        logger.trace("HSF Invocation found");
        // The first parameter is taken as the invocation object and wrapped as the typed view.
        Object originalRequest = advice.getParameterArray()[0];
        IHsfInvocation invocation = InterfaceProxyUtils.puppet(IHsfInvocation.class, originalRequest);
        HsfRequest req = transformationService.transform(invocation, HsfRequest.class);
        advice.attach(req);
        RequestContainer.setRequest(req);
        if (TraceController.INSTANCE.isEnabled()) {
            // Trace headers are looked up in the invocation's request properties each time
            // getHeader is called, and each value is cast to String.
            RequestProxy requestProxy = new ReceivedRequestProxy() {
                @Override
                public String getHeader(String name) {
                    return (String) invocation.getRequestProps().get(name);
                }

                @Override
                public ServiceType getServiceType() {
                    return ServiceType.HSF;
                }

                @Override
                public Object getOriginalRequest() {
                    return originalRequest;
                }
            };
            Traces.INSTANCE.traceReceive(requestProxy);
        }
    }

    @Override
    public void afterReturning(Advice advice) throws Throwable {
        after(advice);
    }

    @Override
    public void afterThrowing(Advice advice) throws Throwable {
        after(advice);
    }

    protected void after(Advice advice) throws Throwable {
        // A nested call within the request leaves the request's context to the outermost call.
        if (!advice.isProcessTop()) {
            return;
        }
        if (RamAuthChecker.INSTANCE.isEnabled()) {
            RamAuthChecker.INSTANCE.check();
        }
        RequestContainer.setRequest(null);
        ParamsContext.INSTANCE.clear();
        // Traces are cleared here because before may have started a receive trace for this call.
        Traces.INSTANCE.clear();
    }
}
