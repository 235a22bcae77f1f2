/*
 * Wraps each servlet call with request capture, request filtering and cleanup. At the outermost
 * call, before takes a flow-control token, converts the first argument to an HttpRequest and runs
 * the configured ServletRequestFilter list. It then attaches the request to the advice, stores it
 * in RequestContainer and starts a receive trace when tracing is enabled. A filter can instead
 * redirect the response or throw a security exception out of the servlet. When the call returns or
 * throws, after runs the RAM auth check if enabled, then clears the request, ParamsContext and the
 * trace.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.ProcessControlException;
import com.alibaba.jvm.sandbox.api.ProcessController;
import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.config.RaspConfigCenter;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.context.ParamsContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.context.ramauth.RamAuthChecker;
import com.aliyun.rasp.core.context.trace.Traces;
import com.aliyun.rasp.core.exception.WafRedirectException;
import com.aliyun.rasp.core.exception.WafSecurityException;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.spring.applicationcontext.ApplicationContextResolver;
import com.aliyun.rasp.core.trace.TraceController;
import com.aliyun.rasp.core.trace.policy.ServiceType;
import com.aliyun.rasp.core.trace.proxy.ReceivedRequestProxy;
import com.aliyun.rasp.core.trace.proxy.RequestProxy;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.util.InterfaceProxyUtils;
import com.aliyun.rasp.core.util.tpslimit.TokenBucket;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import lombok.Setter;

public class ServletSource implements ProbeListener {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    private final TransformationService transformationService = TransformationService.instance;
    /**
     * The filter list can be replaced after construction; a null list skips filtering.
     */
    @Setter
    private List<ServletRequestFilter> servletRequestFilter;


    public ServletSource(List<ServletRequestFilter> servletRequestFilter) {
        this.servletRequestFilter = servletRequestFilter;
    }

    @Override
    public void before(Advice advice) throws Throwable {
        logger.trace("Visiting servlet...");
        if (!advice.isProcessTop()) {
            return;
        }

        // Outside private cloud mode, the servlet instance being called is passed to
        // ApplicationContextResolver on every outermost call.
        if (!RaspConfigCenter.PRIVATE_CLOUD.isActive()) {
            ApplicationContextResolver.setApplicationContext(advice.getTarget());
        }

        // flow control
        TokenBucket tokenBucket = GlobalRaspContext.getTokenBucket();
        // With no token left, the request is not converted, filtered or recorded. after still runs
        // its check and cleanup when the call ends.
        if (tokenBucket != null && !tokenBucket.tryConsume()) {
            return;
        }

        // The first argument is the request. The second argument, used only for redirects, is the
        // response.
        final Object originalRequest = advice.getParameterArray()[0];
        final HttpServletRequest httpServletRequest = InterfaceProxyUtils.puppet(HttpServletRequest.class, originalRequest);
        HttpRequest httpRequest = transformationService.transform(httpServletRequest, HttpRequest.class);

        try {
            if (servletRequestFilter != null) {
                for (ServletRequestFilter requestFilter : servletRequestFilter) {
                    // Filters run in list order with a null context, and the first one that throws
                    // stops the rest.
                    requestFilter.filter(httpRequest, null);
                }
            }
        } catch (WafRedirectException r) {
            // sendRedirect(String) is looked up by reflection as a public method of the response's
            // runtime class. If the redirect succeeds, the servlet method returns at once without
            // running its body.
            Class<?> respClass = advice.getParameterArray()[1].getClass();
            try {
                Method m = respClass.getMethod("sendRedirect", String.class);
                m.invoke(advice.getParameterArray()[1], r.getLocation());
                ProcessController.returnImmediatelyWithIgnoreProcessEvent(null);
            } catch (ProcessControlException pce) {
                // returnImmediatelyWithIgnoreProcessEvent works by throwing this exception, so it
                // has to pass through; otherwise the generic catch below would swallow the early
                // return. If the redirect itself fails, the error is logged and the request goes
                // on as if not redirected.
                throw pce;
            } catch (Exception e) {
                logger.warn("send redirect error", e);
            }
        } catch (WafSecurityException e) {
            // The servlet method throws the filter's exception instead of running.
            ProcessController.throwsImmediatelyWithIgnoreProcessEvent(e);
        } catch (Exception e) {
            // Any other filter failure is only logged, and the request proceeds.
            logger.warn("waf filter error", e);
        }

        advice.attach(httpRequest);

        RequestContainer.setRequest(httpRequest);

        if (TraceController.INSTANCE.isEnabled()) {
            // Headers are read from the request on demand when the tracer asks for them, not
            // copied here.
            RequestProxy requestProxy = new ReceivedRequestProxy() {
                @Override
                public String getHeader(String key) {
                    return httpServletRequest.getHeader(key);
                }
                @Override
                public ServiceType getServiceType() {
                    return ServiceType.HTTP;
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
        // A nested call within the request, such as a forward, leaves the request's context to the
        // outermost call.
        if (!advice.isProcessTop()) {
            return;
        }
        // 如果rasp启用，则进行ramauth detect检测
        if (RamAuthChecker.INSTANCE.isEnabled()) {
            // Runs while ParamsContext still holds the values recorded during the request, such as
            // those RamAuthListener tags, because the lines after it clear that state.
            RamAuthChecker.INSTANCE.check();
        }
        RequestContainer.setRequest(null);
        ParamsContext.INSTANCE.clear();
        Traces.INSTANCE.clear();
    }

    // all instances are considered equal; no field takes part
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ServletSource)) return false;
        final ServletSource other = (ServletSource) o;
        if (!other.canEqual(this)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ServletSource;
    }

    @Override
    public int hashCode() {
        // A constant hash agrees with equals, under which all instances are equal, so a hash set
        // holds at most one ServletSource.
        return 1;
    }
}
