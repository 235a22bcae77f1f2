/*
 * Redirects or blocks a request when its URI, headers, cookies and parameters all satisfy the
 * policy's matchers. init groups the policy's matchers by header, cookie or parameter name into
 * one multivalued map per part. filter then tests the URL first and each part in turn, returning
 * at the first part that fails. A part with no configured matchers counts as matched, so a policy
 * with only a URL rule acts on every request to that URL. init must run before filter, or every
 * map stays empty.
 */
package com.aliyun.rasp.core.probe.listener.filter;

import com.alibaba.jvm.sandbox.api.ProcessControlException;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.agent.http.Cookie;
import com.aliyun.rasp.agent.http.HttpHeaders;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.agent.util.MultivaluedHashMap;
import com.aliyun.rasp.agent.util.MultivaluedMap;
import com.aliyun.rasp.core.exception.WafRedirectException;
import com.aliyun.rasp.core.exception.WafSecurityException;
import com.aliyun.rasp.core.probe.listener.ServletFilterContext;
import com.aliyun.rasp.core.probe.listener.ServletOrder;
import com.aliyun.rasp.core.util.GsonUtil;
import com.aliyun.rasp.core.util.matcher.StringMatcher;
import com.aliyun.rasp.core.waf.policy.CommonMatcher;
import com.aliyun.rasp.core.waf.policy.FilterActionType;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 请求内容过滤器
 *
 */
@ServletOrder(11)
public class RequestContentFilter extends AbstractServletRequestFilter {
    private static final Logger logger = SecurityLogManager.getLogger(RequestContentFilter.class);

    /**
     * The same object passed to the superclass, kept under its specific type for its matcher
     * lists, action, location and detail.
     */
    private final com.aliyun.rasp.core.waf.policy.RequestContentFilter requestContentFilter;
    /**
     * Maps a header name to its matchers; several matchers under one name must all hold for a
     * single value.
     */
    private final MultivaluedMap<String, StringMatcher> headerMatchers = new MultivaluedHashMap<>();
    private final MultivaluedMap<String, StringMatcher> cookieMatchers = new MultivaluedHashMap<>();
    private final MultivaluedMap<String, StringMatcher> paramMatchers = new MultivaluedHashMap<>();

    public RequestContentFilter(com.aliyun.rasp.core.waf.policy.RequestContentFilter requestContentFilter) {
        super(requestContentFilter);
        this.requestContentFilter = requestContentFilter;
    }

    @Override
    public void init() {
        // Each CommonMatcher is compiled once here. Matchers that share a name are appended under
        // that name instead of replacing one another.
        if (requestContentFilter.getHeaderMatchers() != null && !requestContentFilter.getHeaderMatchers().isEmpty()) {
            for (CommonMatcher headerMatcher : requestContentFilter.getHeaderMatchers()) {
                headerMatchers.add(headerMatcher.getName(), StringMatcherFactory.toStringMatcher(headerMatcher));
            }
        }
        if (requestContentFilter.getCookieMatchers() != null && !requestContentFilter.getCookieMatchers().isEmpty()) {
            for (CommonMatcher cookieMatcher : requestContentFilter.getCookieMatchers()) {
                cookieMatchers.add(cookieMatcher.getName(), StringMatcherFactory.toStringMatcher(cookieMatcher));
            }
        }
        if (requestContentFilter.getParamMatchers() != null && !requestContentFilter.getParamMatchers().isEmpty()) {
            for (CommonMatcher paramMatcher : requestContentFilter.getParamMatchers()) {
                paramMatchers.add(paramMatcher.getName(), StringMatcherFactory.toStringMatcher(paramMatcher));
            }
        }
    }

    @Override
    public void filter(HttpRequest httpRequest, ServletFilterContext context) throws ProcessControlException {
        if (!urlMatches(httpRequest)) {
            return;
        }

        if (!isHeadersMatches(httpRequest.getHttpHeaders())) {
            return;
        }

        if (!isCookiesMatches(httpRequest.getCookies())) {
            return;
        }

        if (!isParamsMatches(httpRequest.getParameterMap())) {
            return;
        }

        // Reached only when every configured part matched. The hit is logged, with the request
        // serialized to JSON, before any exception is thrown.
        logger.warn(
            "hit waf policy:{}, action: {}, request: {}",
            requestContentFilter.getDetail(),
            requestContentFilter.getAction().value(),
            GsonUtil.toJson(httpRequest));
        // REDIRECT and BLOCK end processing by throwing; any other action only writes the log
        // entry and lets the request continue.
        if (requestContentFilter.getAction() == FilterActionType.REDIRECT) {
            throw new WafRedirectException(requestContentFilter.getLocation());
        } else if(requestContentFilter.getAction() == FilterActionType.BLOCK) {
            throw new WafSecurityException("content illegal.");
        }
    }

    private boolean isHeadersMatches(HttpHeaders httpHeaders) {
        if (headerMatchers.isEmpty()) {
            return true;
        }

        // Header rules exist but the request has no headers, so no rule can be satisfied.
        if (httpHeaders == null || httpHeaders.isEmpty()) {
            return false;
        }

        // Each configured header name must be present and have at least one value that satisfies
        // all its matchers. A missing header gives a null list, which isValuesMatches treats as a
        // failure.
        for (Map.Entry<String, List<StringMatcher>> entry : headerMatchers.entrySet()) {
            final List<String> realValues = httpHeaders.get(entry.getKey());
            final List<StringMatcher> matchers = entry.getValue();
            if (matchers == null || matchers.isEmpty()) {
                continue;
            }

            if (!isValuesMatches(realValues, entry.getValue())) {
                return false;
            }
        }

        return true;
    }

    private boolean isCookiesMatches(List<Cookie> cookies) {
        if (cookieMatchers.isEmpty()) {
            return true;
        }

        if (cookies == null || cookies.isEmpty()) {
            return false;
        }

        // Holds the configured cookie names whose values passed. With rules on a and b, request
        // cookies a and b that both pass give a size of 2 and a match; only a gives 1 and no
        // match.
        Set<String> matchedSet = new HashSet<>();
        // Driven by the request's cookies, not the configured names. If a configured cookie name
        // appears twice, both values must pass, unlike headers and parameters, where one passing
        // value is enough.
        for (Cookie cookie : cookies) {
            final List<StringMatcher> matchers = cookieMatchers.get(cookie.getName());
            if (matchers == null || matchers.isEmpty()) {
                continue;
            }

            if (!isValueMatches(cookie.getValue(), matchers)) {
                return false;
            } else {
                matchedSet.add(cookie.getName());
            }
        }

        // 要求请求中包含所有配置的cookie并且cookie值全部匹配
        return matchedSet.size() == cookieMatchers.keySet().size();
    }

    private boolean isParamsMatches(Map<String, String[]> params) {
        if (paramMatchers.isEmpty()) {
            return true;
        }

        // Parameter rules exist but the request has no parameters, so nothing can match.
        if (params == null || params.isEmpty()) {
            return false;
        }

        // Same rule as for headers: each configured parameter must exist and have at least one
        // value that satisfies all its matchers.
        for (Map.Entry<String, List<StringMatcher>> entry : paramMatchers.entrySet()) {
            final String[] paramValues = params.get(entry.getKey());
            final List<StringMatcher> matchers = entry.getValue();
            if (matchers == null || matchers.isEmpty()) {
                continue;
            }

            if (!isValuesMatches(paramValues, entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证字符串值是否与所有字符串匹配器匹配
     * @param value 字符串
     * @param matchers 字符串匹配器
     * @return 是否匹配
     */
    private static boolean isValueMatches(String value, List<StringMatcher> matchers) {
        // AND over the matchers; an empty matcher list returns true.
        for (StringMatcher stringMatcher : matchers) {
            if (!stringMatcher.matches(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 验证字符串值列表中是否存在与所有字符串匹配器都匹配的值
     * @param values 字符串值列表
     * @param matchers 字符串匹配器
     * @return 是否匹配
     */
    private static boolean isValuesMatches(List<String> values, List<StringMatcher> matchers) {
        // One value that satisfies every matcher is enough: OR over the values, AND over the
        // matchers.
        if (values == null || values.isEmpty()) {
            return false;
        }

        for (String value : values) {
            if (isValueMatches(value, matchers)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 验证字符串值数组中是否存在与所有字符串匹配器都匹配的值
     * @param values 字符串值数组
     * @param matchers 字符串匹配器
     * @return 是否匹配
     */
    private static boolean isValuesMatches(String[] values, List<StringMatcher> matchers) {
        // An empty array skips the loop and also returns false.
        if (values == null) {
            return false;
        }

        for (String value : values) {
            if (isValueMatches(value, matchers)) {
                return true;
            }
        }

        return false;
    }
}
