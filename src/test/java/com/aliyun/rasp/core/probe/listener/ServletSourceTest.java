/*
 * Checks that ServletSource records a jakarta servlet request once and keeps it through a nested
 * call of the same servlet. The outer before stores an HttpRequest in RequestContainer. A nested
 * before and afterReturning for the same target, as a forward does, must leave that object in
 * place, and only the outer afterReturning clears it. The recorded request must keep the value
 * from the proxied parameter map.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.transformer.AutoTransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformationService;
import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class ServletSourceTest {

    @Test
    public void jakartaRequestIsRecordedWithItsParameters() throws Throwable {
        new AutoTransformerRegistrar().registerTransformers(TransformationService.instance);
        // Only the parameter map, cookies, URL and method are answered; every other call returns
        // null.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HttpServletRequest.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getParameterMap":
                            return Collections.singletonMap("cmd", new String[]{"cat /etc/passwd"});
                        case "getCookies":
                            return new Cookie[]{new Cookie("JSESSIONID", "1")};
                        case "getRequestURL":
                            return new StringBuffer("http://localhost/run");
                        case "getMethod":
                            return "GET";
                        default:
                            return null;
                    }
                });
        ServletSource source = new ServletSource(null);
        // The last Advice argument is true here and false for the forward below.
        Advice advice = new Advice(null, new HttpServlet() {
        }, new Object[]{request, null}, true);
        source.before(advice);
        HttpRequest recorded = (HttpRequest) RequestContainer.getRequest();
        // a forward or include within the request calls the servlet again
        Advice forward = new Advice(null, advice.getTarget(), new Object[]{request, null}, false);
        source.before(forward);
        source.afterReturning(forward);
        // The nested pair must neither replace nor clear the outer record.
        assertSame(recorded, RequestContainer.getRequest());
        source.afterReturning(advice);
        assertEquals("cat /etc/passwd", recorded.getParameterMap().get("cmd")[0]);
        // The outer afterReturning removes the request.
        assertNull(RequestContainer.getRequest());
    }
}
