package com.aliyun.rasp.core.util.tpslimit;

import com.aliyun.rasp.core.util.Assert;

import java.util.concurrent.TimeUnit;

/**
 * Factory for creating and configuring token buckets.
 */
public final class TokenBuckets {

    private TokenBuckets() {
    }

    /**
     * Creates a new builder for creating a TokenBucket.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder for a token bucket instance.
     */
    public static class Builder {
        private Long capacity = null;
        private long initialTokens = 0;

        private long refillTokens = 10;
        /**
         * Must be set through withFixedIntervalRefillStrategy; left at zero, the refill division
         * would fail.
         */
        private long periodInNanos;

        /**
         * Sets the capacity of this bucket.
         */
        public Builder withCapacity(long numTokens) {
            Assert.checkArgument(numTokens > 0, "Must specify a positive number of tokens");
            this.capacity = numTokens;
            return this;
        }

        /**
         * Sets the initial number of tokens in this bucket.
         */
        public Builder withInitialTokens(long numTokens) {
            Assert.checkArgument(numTokens > 0, "Must specify a positive number of tokens");
            this.initialTokens = numTokens;
            return this;
        }

        /**
         * Sets the fixed interval refill strategy for this bucket.
         */
        public Builder withFixedIntervalRefillStrategy(long refillTokens,
                                                       long period,
                                                       TimeUnit unit) {
            Assert.checkArgument(refillTokens > 0, "Must specify a positive number of tokens");
            Assert.checkArgument(period > 0, "Must specify a positive number of period");
            this.refillTokens = refillTokens;
            this.periodInNanos = unit.toNanos(period);
            return this;
        }

        /**
         * Builds this token bucket based on the current configuration. At least 1 refill strategy must have
         * been configured.
         */
        public TokenBucket build() {
            Assert.notNull(capacity, "Must specify a capacity");
            // refillTokens is a primitive with a default of 10, so this check always passes.
            Assert.notNull(refillTokens, "Must specify a refill token");
            return new FixedIntervalRefillTokenBucket(capacity, initialTokens, refillTokens, periodInNanos);
        }
    }
}
