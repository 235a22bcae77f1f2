/*
 * Rate-limits requests to the policy's URL with a token bucket built in init. Each matching
 * request takes one token. Once the bucket is empty, the request is logged and then redirected or
 * blocked according to the policy's action. Each filter instance has one bucket, so all matching
 * requests share the same budget.
 */
package com.aliyun.rasp.core.probe.listener.filter;

import com.alibaba.jvm.sandbox.api.ProcessControlException;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.exception.WafRedirectException;
import com.aliyun.rasp.core.exception.WafSecurityException;
import com.aliyun.rasp.core.probe.listener.ServletFilterContext;
import com.aliyun.rasp.core.probe.listener.ServletOrder;
import com.aliyun.rasp.core.util.GsonUtil;
import com.aliyun.rasp.core.util.tpslimit.TokenBucket;
import com.aliyun.rasp.core.util.tpslimit.TokenBuckets;
import com.aliyun.rasp.core.waf.policy.FilterActionType;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.concurrent.TimeUnit;

/**
 * 请求频率过滤器
 *
 */
@ServletOrder(10)
public class RequestFrequentFilter extends AbstractServletRequestFilter {
    private static final Logger logger = SecurityLogManager.getLogger(RequestFrequentFilter.class);

    private final com.aliyun.rasp.core.waf.policy.RequestFrequentFilter requestFrequentFilter;
    /**
     * Created in init, so it is null until init has run.
     */
    private TokenBucket tokenBucket;

    public RequestFrequentFilter(com.aliyun.rasp.core.waf.policy.RequestFrequentFilter requestFrequentFilter) {
        super(requestFrequentFilter);
        this.requestFrequentFilter = requestFrequentFilter;
    }

    /**
     * Capacity, initial tokens and the per-minute refill all equal limitRate. With limitRate 60,
     * the first 60 matching requests pass at once, and later ones are acted on until the next
     * refill adds tokens.
     */
    @Override
    public void init() {
        // 创建令牌桶
        tokenBucket = TokenBuckets.builder()
            .withCapacity(requestFrequentFilter.getLimitRate())
            .withInitialTokens(requestFrequentFilter.getLimitRate())
            .withFixedIntervalRefillStrategy(requestFrequentFilter.getLimitRate(), 1L, TimeUnit.MINUTES)
            .build();
    }

    @Override
    public void filter(HttpRequest httpRequest, ServletFilterContext context) throws ProcessControlException {
        // Requests outside the URL rule consume no tokens.
        if (!urlMatches(httpRequest)) {
            return;
        }

        // 尝试消费令牌
        if (!tokenBucket.tryConsume()) {
            logger.warn(
                "hit waf policy:{}, action: {}, request: {}",
                requestFrequentFilter.getDetail(),
                requestFrequentFilter.getAction().value(),
                GsonUtil.toJson(httpRequest));
            // Only REDIRECT and BLOCK throw; any other action lets the over-limit request through
            // after logging.
            if (requestFrequentFilter.getAction() == FilterActionType.REDIRECT) {
                throw new WafRedirectException(requestFrequentFilter.getLocation());
            } else if(requestFrequentFilter.getAction() == FilterActionType.BLOCK) {
                throw new WafSecurityException("frequent illegal.");
            }
        }
    }
}
