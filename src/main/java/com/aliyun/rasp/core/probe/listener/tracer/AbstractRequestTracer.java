package com.aliyun.rasp.core.probe.listener.tracer;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.context.trace.Traces;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.trace.TraceController;
import com.aliyun.rasp.core.trace.proxy.SendRequestProxy;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

/**
 * Adds the trace headers to an outbound request before a client sends it, while tracing is on.
 * A failure is only logged: tracing never breaks the application's call.
 */
public abstract class AbstractRequestTracer implements ProbeListener {
    private static final Logger logger = SecurityLogManager.getLogger("trace");

    @Override
    public void before(Advice advice) throws Throwable {
        // Only the outermost probed call of a nested chain is traced, so one send gets its headers
        // once.
        if (!advice.isProcessTop() || !TraceController.INSTANCE.isEnabled()) {
            return;
        }
        // Catching Throwable keeps any tracing failure, errors included, out of the application's
        // call.
        try {
            SendRequestProxy requestProxy = toRequestProxy(advice);
            if (requestProxy != null) {
                // The result of traceSend is the request that carries the headers, and it may be a
                // new object.
                sent(advice, requestProxy, Traces.INSTANCE.traceSend(requestProxy));
            }
        } catch (Throwable e) {
            logger.warn("trace send error", e);
        }
    }

    /**
     * The outbound request of this call, or null when it is not one to trace.
     */
    protected abstract SendRequestProxy toRequestProxy(Advice advice);

    /**
     * Called with the request that now carries the trace headers.
     */
    protected void sent(Advice advice, SendRequestProxy requestProxy, Object request) {
    }

    /**
     * Nothing is done after the call returns or throws.
     */
    @Override
    public void afterReturning(Advice advice) throws Throwable {
    }

    @Override
    public void afterThrowing(Advice advice) throws Throwable {
    }
}
