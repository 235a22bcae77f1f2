/*
 * Snapshots an HttpServletRequest into the agent's HttpRequest. It collects every header with all
 * its values and converts each cookie through the shared TransformationService. It also rebuilds
 * the full URL with its query string and copies the parameter map, and it keeps the servlet
 * request itself as the origin.
 */
package com.aliyun.rasp.core.transformer.http;

import com.aliyun.rasp.agent.http.Cookie;
import com.aliyun.rasp.agent.http.HttpHeaders;
import com.aliyun.rasp.agent.http.HttpMethod;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.agent.util.MultivaluedHashMap;
import com.aliyun.rasp.agent.util.MultivaluedMap;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

@Transformer
public class HttpRequestTransformer extends StatelessTransformer<HttpServletRequest, HttpRequest> {

    /**
     * Shared singleton that each cookie conversion is handed to.
     */
    private final TransformationService transformationService = TransformationService.instance;

    @Override
    public HttpRequest transform(HttpServletRequest httpServletRequest) {
        Enumeration<String> headerNames = httpServletRequest.getHeaderNames();
        MultivaluedMap<String, String> headerMap = new MultivaluedHashMap<>();
        // The servlet API lets getHeaderNames return null, and in that case the header map simply
        // stays empty.
        if (headerNames != null) {
            while (headerNames.hasMoreElements()) {
                String headerName = headerNames.nextElement();
                // Collections.list drains the header's enumeration so repeated headers keep every
                // value. For example, two Accept headers give a two-element list under one key.
                headerMap.put(headerName, Collections.list(httpServletRequest.getHeaders(headerName)));
            }
        }
        List<Cookie> cookies = Lists.newArrayList();
        // Starts as null so that a ClassCastException below leaves the cookie list empty instead
        // of failing the whole conversion.
        javax.servlet.http.Cookie[] servletCookies = null;
        try {
            servletCookies = httpServletRequest.getCookies();
        } catch (ClassCastException e) {
            // a jakarta request seen through the javax interface (ServletSource): its cookies are not javax ones
        }
        if (servletCookies != null) {
            for (javax.servlet.http.Cookie cookie : servletCookies) {
                cookies.add(transformationService.transform(cookie, Cookie.class));
            }
        }
        StringBuffer url = httpServletRequest.getRequestURL();
        if (httpServletRequest.getQueryString() != null) {
            url.append("?").append(httpServletRequest.getQueryString());
        }
        return HttpRequest.builder()
                .origin(httpServletRequest)
                .httpHeaders(new HttpHeaders(headerMap))
                .httpMethod(HttpMethod.resolve(httpServletRequest.getMethod()))
                .remoteAddress(httpServletRequest.getRemoteAddr())
                .uri(httpServletRequest.getRequestURI())
                .url(url.toString())
                .parameterMap(new HashMap<>(httpServletRequest.getParameterMap()))
                .cookies(cookies).build();
    }

    @Override
    public Class<HttpServletRequest> getSourceClass() {
        return HttpServletRequest.class;
    }

    @Override
    public Class<HttpRequest> getTargetClass() {
        return HttpRequest.class;
    }
}
