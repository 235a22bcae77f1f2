package com.aliyun.rasp.core.util.tpslimit;

import java.util.concurrent.TimeUnit;

/**
 * A token bucket.
 */
public interface TokenBucket {

    /**
     * Gets the maximum number of tokens this bucket can hold.
     */
    long getCapacity();

    /**
     * Gets the current number of available tokens in this bucket.
     */
    long getCurrentTokens();

    /**
     * Gets the time duration until the next refill event (if one is possible).
     * <p>
     * If the bucket is already refilled the given capacity, the
     * returned duration is the absolute minimum amount of time to wait regardless of token consumption attempts.
     * <p>
     * If the type of refill strategy does not support time calculations or for any other reason the duration cannot be
     * calculated then an {@link UnsupportedOperationException} is thrown.
     * <p>
     * Note that any number of tokens could be added to the bucket on refill, thus there is no way to calculate when
     * {@code n} tokens would be available.
     */
    long getDurationUntilNextRefill(TimeUnit unit) throws UnsupportedOperationException;

    /**
     * Attempts to consume a single token, returning true if successful.
     */
    boolean tryConsume();

    /**
     * Attempts to consume N tokens from the bucket, returning true if successful.
     */
    boolean tryConsume(long numTokens);

    /**
     * Adds N tokens to the bucket, up to its capacity.
     */
    void refill(long numTokens);

}
