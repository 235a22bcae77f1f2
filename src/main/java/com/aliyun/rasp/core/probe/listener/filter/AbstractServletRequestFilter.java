/*
 * Base for servlet request filters: it keeps the policy each filter was built from and turns the
 * policy's url and match type into a string matcher, which subclasses test against the request URI
 * before running their own checks.
 */
package com.aliyun.rasp.core.probe.listener.filter;

import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.probe.listener.ServletRequestFilter;
import com.aliyun.rasp.core.util.matcher.StringMatcher;
import com.aliyun.rasp.core.waf.policy.RequestFilter;

/**
 * 实现ServletRequestFilter的抽象类 提供url匹配的能力
 *
 */
public abstract class AbstractServletRequestFilter implements ServletRequestFilter {
    protected final RequestFilter requestFilter;
    /**
     * 用于匹配url的字符串匹配器
     */
    protected StringMatcher urlStringMatcher;

    public AbstractServletRequestFilter(final RequestFilter requestFilter) {
        this.requestFilter = requestFilter;
        urlStringMatcher = StringMatcherFactory.toStringMatcher(requestFilter.getUrl(), requestFilter.getMatchType());
    }

    @Override
    public void init() {
    }

    /**
     * When no matcher was built, no request URI counts as matching, so the filter never applies.
     */
    protected boolean urlMatches(HttpRequest httpRequest) {
        return urlStringMatcher != null && urlStringMatcher.matches(httpRequest.getUri());
    }
}
