package com.aliyun.rasp.core.transformer.http;

import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.transformer.AutoTransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformationService;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class HttpRequestTransformerTest {

    @Test
    public void requestCarriesParametersAndCookies() {
        new AutoTransformerRegistrar("com.aliyun.rasp.core.transformer.http").registerTransformers(TransformationService.instance);
        final Map<String, Object> answers = new HashMap<String, Object>();
        answers.put("getHeaderNames", Collections.emptyEnumeration());
        answers.put("getRequestURL", new StringBuffer("http://localhost/find"));
        answers.put("getMethod", "GET");
        answers.put("getParameterMap", Collections.singletonMap("id", new String[]{"1 or 1=1"}));
        answers.put("getCookies", new Cookie[]{new Cookie("sid", "s1")});
        HttpServletRequest servletRequest = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HttpServletRequest.class}, (proxy, method, args) -> answers.get(method.getName()));

        HttpRequest request = TransformationService.instance.transform(servletRequest, HttpRequest.class);

        assertArrayEquals(new String[]{"1 or 1=1"}, request.getParameterMap().get("id"));
        assertEquals("s1", request.getCookies().get(0).getValue());
    }
}
