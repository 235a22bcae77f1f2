/*
 * Checks when RamAuthListener and RamAuthChecker log a RAM auth check. A static method with the
 * watched signature gives RamAuthListener an Advice. Without a request, nothing is recorded for
 * the resource. Inside a servlet request carrying the scan header, run through ServletSource
 * before and afterReturning, the security log gets the checked line with the header's code and the
 * request parameters. A second test sets a request and header directly and calls check.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.LogCapture;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.context.ParamTagType;
import com.aliyun.rasp.core.context.ParamsContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.context.ramauth.RamAuthChecker;
import com.aliyun.rasp.core.trace.TraceController;
import com.aliyun.rasp.core.trace.policy.TracePolicy;
import com.aliyun.rasp.core.transformer.AutoTransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.util.policy.DynamicJsonPolicyLoader;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RamAuthListenerTest {

    /** Has the shape of a watched RamAuthChecker.batchCheckPermissionForSubUser(Map, String, String). */
    static void batchCheckPermissionForSubUser(Map<String, String> requests, String uid, String parentUid) {
    }

    @After
    public void clear() {
        ParamsContext.INSTANCE.clear();
        RamAuthChecker.INSTANCE.setHeader(null);
        RequestContainer.setRequest(null);
    }

    /** With the shipped trace settings, a servlet request carrying the scan header has its watched auth call checked. */
    @Test
    public void servletRequestWithTheScanHeaderIsChecked() throws Throwable {
        new AutoTransformerRegistrar().registerTransformers(TransformationService.instance);
        // Loads the shipped rasp-trace.json into TraceController; it is reset to an empty
        // TracePolicy in finally so other tests run without it.
        TraceController.INSTANCE.resolve(new DynamicJsonPolicyLoader<TracePolicy>("rasp-trace.json", TracePolicy.class).load());
        Method call = RamAuthListenerTest.class.getDeclaredMethod("batchCheckPermissionForSubUser", Map.class, String.class, String.class);
        // The arguments are a one-entry map whose value is the resource, a uid and a parent uid;
        // the null target fits a static method.
        Advice auth = new Advice(call, null, new Object[]{Collections.singletonMap("r", "acs:ecs:vm-1"), "uid-42", "p"}, true);
        new RamAuthListener().afterReturning(auth);
        // No servlet request is active yet, so the resource is not recorded as a RAM_AUTH param.
        assertFalse(ParamsContext.INSTANCE.hasParam("acs:ecs:vm-1", ParamTagType.RAM_AUTH));

        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HttpServletRequest.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getHeader":
                            return "aliyun-anchashi-pop-scan".equals(args[0]) ? "code-7" : null;
                        case "getParameterMap":
                            return Collections.singletonMap("instance", new String[]{"acs:ecs:vm-1"});
                        case "getRequestURL":
                            return new StringBuffer("http://localhost/instances");
                        case "getMethod":
                            return "GET";
                        default:
                            return null;
                    }
                });
        ServletSource source = new ServletSource(null);
        Advice servlet = new Advice(null, new HttpServlet() {
        }, new Object[]{request, null}, true);
        // Closed in finally so the capture ends even if a call throws.
        LogCapture log = new LogCapture(SecurityLogManager.getLogger("rasp"));
        try {
            source.before(servlet);
            // The auth call is made between before and afterReturning, so it happens inside the
            // servlet request.
            new RamAuthListener().afterReturning(auth);
            source.afterReturning(servlet);
        } finally {
            log.close();
            TraceController.INSTANCE.resolve(new TracePolicy());
        }
        assertTrue(log.messages.toString(), log.messages.toString().contains("RamAuth checked on"));
        // The code is the scan header's value and the params come from the proxied parameter map.
        assertTrue(log.messages.toString(), log.messages.toString().contains("with code: code-7, params: {instance=acs:ecs:vm-1}"));
    }

    @Test
    public void uncheckedRequestLogsTheCode() {
        LogCapture log = new LogCapture(SecurityLogManager.getLogger("rasp"));
        try {
            // A request with no parameters and the header set; check alone must log the code in
            // its first message.
            RequestContainer.setRequest(HttpRequest.builder().url("http://localhost/a")
                    .parameterMap(Collections.<String, String[]>emptyMap()).build());
            RamAuthChecker.INSTANCE.setHeader("code-7");
            RamAuthChecker.INSTANCE.check();
        } finally {
            log.close();
        }
        assertTrue(log.messages.toString(), log.messages.get(0).contains("with code: code-7,"));
    }
}
