/*
 * Samples by token bucket: a call passes only when it can take a token.
 */
package com.aliyun.rasp.core.util.sampling;

import com.aliyun.rasp.core.util.tpslimit.TokenBucket;
import com.aliyun.rasp.core.util.tpslimit.TokenBuckets;

import java.util.concurrent.TimeUnit;

/**
 * Sampling according to the Token bucket algorithm
 */
public class RateSampler implements Sampler {
    private final TokenBucket bucket;

    /**
     * The bucket holds up to capacity tokens and gains rate tokens every periodOfSecond seconds;
     * preheatCount is applied only when positive, since the builder rejects zero.
     */
    public RateSampler(int capacity, int rate, int periodOfSecond, int preheatCount) {
        TokenBuckets.Builder builder = TokenBuckets.builder()
                .withCapacity(capacity)
                .withFixedIntervalRefillStrategy(rate, periodOfSecond, TimeUnit.SECONDS);
        if (preheatCount > 0) {
            builder.withInitialTokens(preheatCount);
        }
        this.bucket = builder.build();
    }

    @Override
    public boolean needSampling() {
        return bucket.tryConsume();
    }
}
