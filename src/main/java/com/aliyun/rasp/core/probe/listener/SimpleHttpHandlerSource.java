/*
 * Captures the request for a probed HTTP handler call whose first argument is an exchange object.
 * At the outermost call, before takes a flow-control token and reads the first argument through
 * IHttpExchange. It converts that to an HttpRequest, attaches it to the advice and stores it in
 * RequestContainer. When the call returns or throws, after clears the stored request and
 * ParamsContext. Unlike ServletSource, this class runs no filters, traces or RAM auth check.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.context.ParamsContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.probe.helper.IHttpExchange;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.util.InterfaceProxyUtils;
import com.aliyun.rasp.core.util.tpslimit.TokenBucket;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public class SimpleHttpHandlerSource implements ProbeListener {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    private final TransformationService transformationService = TransformationService.instance;


    @Override
    public void before(Advice advice) {
        if (!advice.isProcessTop()) {
            return;
        }

        // flow control
        TokenBucket tokenBucket = GlobalRaspContext.getTokenBucket();
        // Without a token nothing is captured for this call, but after still clears state when the
        // call ends.
        if (tokenBucket != null && !tokenBucket.tryConsume()) {
            return;
        }

        // Assumes at least one argument and that the first can be read as an exchange.
        final IHttpExchange httpExchange = InterfaceProxyUtils.puppet(IHttpExchange.class, advice.getParameterArray()[0]);
        HttpRequest httpRequest = transformationService.transform(httpExchange, HttpRequest.class);
        advice.attach(httpRequest);
        RequestContainer.setRequest(httpRequest);
    }

    @Override
    public void afterReturning(Advice advice) throws Throwable {
        after(advice);
    }

    @Override
    public void afterThrowing(Advice advice) throws Throwable {
        after(advice);
    }

    private void after(Advice advice) throws Throwable {
        // A nested call within the request leaves the request's context to the outermost call.
        if (!advice.isProcessTop()) {
            return;
        }
        // Clearing here also drops any values other listeners recorded in ParamsContext during the
        // call.
        RequestContainer.setRequest(null);
        ParamsContext.INSTANCE.clear();
    }

    // all instances are considered equal; no field takes part
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SimpleHttpHandlerSource)) return false;
        final SimpleHttpHandlerSource other = (SimpleHttpHandlerSource) o;
        if (!other.canEqual(this)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SimpleHttpHandlerSource;
    }

    @Override
    public int hashCode() {
        // A constant hash agrees with equals, so a hash set holds at most one instance.
        return 1;
    }

}
