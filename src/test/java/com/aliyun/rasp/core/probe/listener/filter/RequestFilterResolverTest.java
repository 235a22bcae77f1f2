/*
 * Builds ServletRequestFilter objects from WafPolicy JSON through RequestFilterResolver, using the
 * first filter of each result, and checks three cases. A frequency filter blocks calls beyond its
 * limit rate. A cookie matcher sees the cookies of a servlet request converted by the
 * transformation service. The shipped rasp-waf.json content filter blocks a matching user agent
 * and lets another one through. In every case a block shows up as a WafSecurityException thrown
 * from filter.
 */
package com.aliyun.rasp.core.probe.listener.filter;

import com.aliyun.rasp.agent.http.HttpHeaders;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.agent.util.MultivaluedHashMap;
import com.aliyun.rasp.core.exception.WafSecurityException;
import com.aliyun.rasp.core.probe.listener.ServletRequestFilter;
import com.aliyun.rasp.core.transformer.AutoTransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.util.policy.DynamicJsonPolicyLoader;
import com.aliyun.rasp.core.waf.policy.WafPolicy;
import com.google.gson.Gson;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import static org.junit.Assert.fail;

public class RequestFilterResolverTest {

    /**
     * A GET-less request to /login that carries only one user-agent header.
     */
    private static HttpRequest request(String userAgent) {
        MultivaluedHashMap<String, String> headers = new MultivaluedHashMap<String, String>();
        headers.add("user-agent", userAgent);
        return HttpRequest.builder().uri("/login").httpHeaders(new HttpHeaders(headers)).build();
    }

    private static ServletRequestFilter filter(String wafPolicy) {
        // Only the first resolved filter is used; each JSON given here defines a single filter.
        return RequestFilterResolver.resolve(new Gson().fromJson(wafPolicy, WafPolicy.class)).get(0);
    }

    @Test
    public void requestsOverTheRateAreBlocked() throws Exception {
        // With limit_rate 2 on the exact URL, the first two calls pass and the third throws.
        ServletRequestFilter filter = filter("{\"frequent-filters\":[{\"url\":\"/login\",\"match-type\":\"precise\","
                + "\"action\":\"block\",\"limit_rate\":2}]}");
        HttpRequest login = HttpRequest.builder().uri("/login").build();
        // The second argument is unused in these cases and passed as null.
        filter.filter(login, null);
        filter.filter(login, null);
        try {
            filter.filter(login, null);
            fail();
        } catch (WafSecurityException expected) {
        }
    }

    @Test(expected = WafSecurityException.class)
    public void cookieMatcherSeesTheServletRequestCookies() throws Exception {
        // Only the transformers in the http package are registered, which is enough to turn the
        // servlet request into an HttpRequest.
        new AutoTransformerRegistrar("com.aliyun.rasp.core.transformer.http").registerTransformers(TransformationService.instance);
        // The proxy answers four methods with fixed values and every other method with null.
        HttpServletRequest servletRequest = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HttpServletRequest.class}, (proxy, method, args) ->
                        "getCookies".equals(method.getName()) ? new Cookie[]{new Cookie("sid", "evil-session")}
                        : "getRequestURL".equals(method.getName()) ? new StringBuffer("http://localhost/a")
                        : "getParameterMap".equals(method.getName()) ? Collections.emptyMap()
                        : "getRequestURI".equals(method.getName()) ? "/a" : null);
        // The cookie value "evil-session" contains "evil", so the filter throws the exception the
        // test expects.
        filter("{\"content-filters\":[{\"url\":\"/*\",\"match-type\":\"wildcard\",\"action\":\"block\","
                + "\"cookie-matchers\":[{\"name\":\"sid\",\"value\":\"evil\",\"match-type\":\"contains\"}]}]}")
                .filter(TransformationService.instance.transform(servletRequest, HttpRequest.class), null);
    }

    @Test
    public void shippedContentFilterBlocksAMatchingRequestOnly() throws Exception {
        ServletRequestFilter filter = RequestFilterResolver.resolve(
                new DynamicJsonPolicyLoader<WafPolicy>("rasp-waf.json", WafPolicy.class).load()).get(0);
        // A curl user agent passes the shipped filter, while an sqlmap one is blocked.
        filter.filter(request("curl/8.5"), null);
        try {
            filter.filter(request("sqlmap/1.8"), null);
            fail("not blocked");
        } catch (WafSecurityException expected) {
        }
    }
}
