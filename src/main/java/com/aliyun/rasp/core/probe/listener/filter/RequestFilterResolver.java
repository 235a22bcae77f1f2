/*
 * Builds the servlet request filters for a WAF policy: one frequency filter per frequency rule,
 * then one content filter per content rule. Each filter is initialized before the list is
 * returned.
 */
package com.aliyun.rasp.core.probe.listener.filter;

import com.aliyun.rasp.core.probe.listener.ServletRequestFilter;
import com.aliyun.rasp.core.waf.policy.WafPolicy;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 提供RequestFilter构造能力的工具类
 *
 */
public abstract class RequestFilterResolver {
    /**
     * 根据WafPolicy生成ServletRequestFilter列表
     * @param wafPolicy 用于waf检查的策略
     * @return ServletRequestFilter列表
     */
    public static List<ServletRequestFilter> resolve(WafPolicy wafPolicy) {
        // A null policy, or a policy with no rules, yields this empty, mutable list instead of
        // null.
        List<ServletRequestFilter> requestFilters = Lists.newArrayList();

        // 检查策略
        if (wafPolicy == null) {
            return requestFilters;
        }

        final List<com.aliyun.rasp.core.waf.policy.RequestFrequentFilter> frequentFilters = wafPolicy.getFrequentFilters();
        if (!CollectionUtils.isEmpty(frequentFilters)) {
            for (com.aliyun.rasp.core.waf.policy.RequestFrequentFilter frequentFilter : frequentFilters) {
                requestFilters.add(new RequestFrequentFilter(frequentFilter));
            }
        }

        final List<com.aliyun.rasp.core.waf.policy.RequestContentFilter> contentFilters = wafPolicy.getContentFilters();
        if (!CollectionUtils.isEmpty(contentFilters)) {
            for (com.aliyun.rasp.core.waf.policy.RequestContentFilter contentFilter : contentFilters) {
                requestFilters.add(new RequestContentFilter(contentFilter));
            }
        }

        // 初始化内部状态
        for (ServletRequestFilter filter : requestFilters) {
            // init runs after construction and before the list is handed out, because filter
            // depends on the matchers and the token bucket that init creates.
            filter.init();
        }
        return requestFilters;
    }
}
