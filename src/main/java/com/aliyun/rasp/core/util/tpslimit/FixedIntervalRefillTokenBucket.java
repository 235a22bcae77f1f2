/*
 * A token bucket whose tokens grow by a fixed amount once per whole elapsed period, capped at
 * capacity. All updates use compare-and-set loops rather than locks. Reads and consumes first call
 * the private refill, which counts the elapsed periods and moves the schedule forward. They then
 * pass that token count to the public refill, which adds it under the cap, and tryConsume removes
 * tokens only if enough are present.
 */
package com.aliyun.rasp.core.util.tpslimit;

import com.aliyun.rasp.core.util.Assert;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

class FixedIntervalRefillTokenBucket implements TokenBucket {

    private final long capacity;
    private final long numTokensPerPeriod;
    private final long periodDurationInNanos;
    private final AtomicLong currentTokens;

    private long lastRefillTime;
    private final AtomicLong nextRefillTime;

    FixedIntervalRefillTokenBucket(long capacity, long initialTokens, long refillTokens, long periodDurationInNanos) {
        Assert.checkArgument(capacity > 0);
        Assert.checkArgument(initialTokens <= capacity);

        this.capacity = capacity;

        this.currentTokens = new AtomicLong(initialTokens);
        this.numTokensPerPeriod = refillTokens;
        this.periodDurationInNanos = periodDurationInNanos;
        this.lastRefillTime = System.nanoTime();
        // The first refill is due one full period after construction.
        this.nextRefillTime = new AtomicLong(System.nanoTime() + periodDurationInNanos);
    }

    @Override
    public long getCapacity() {
        return capacity;
    }

    @Override
    public long getCurrentTokens() {
        refill(refill());
        return currentTokens.get();
    }

    @Override
    public long getDurationUntilNextRefill(TimeUnit unit) throws UnsupportedOperationException {
        // Clamped at zero once the scheduled refill time has passed but no call has claimed it
        // yet.
        return unit.convert(Math.max(0, nextRefillTime.get() - System.nanoTime()), TimeUnit.NANOSECONDS);
    }

    @Override
    public boolean tryConsume() {
        return tryConsume(1);
    }

    @Override
    public boolean tryConsume(long numTokens) {
        Assert.checkArgument(numTokens > 0, "Number of tokens to consume must be positive");
        Assert.checkArgument(numTokens <= capacity,
                "Number of tokens to consume must be less than the capacity of the bucket.");
        refill(refill());
        return casDecreases(currentTokens, numTokens);
    }

    /**
     * All or nothing: when fewer than needToken tokens remain, nothing is taken and false is
     * returned; a failed CAS means another thread changed the count, so it rereads.
     */
    private boolean casDecreases(AtomicLong tokens, long needToken) {
        for (; ; ) {
            long current = tokens.get();
            if (needToken > current) {
                return false;
            }
            if (tokens.compareAndSet(current, current - needToken)) {
                return true;
            }
        }
    }

    @Override
    public void refill(long numTokens) {
        // Negative input adds nothing, and input above capacity is cut to capacity before the CAS
        // loop.
        long newTokens = Math.min(capacity, Math.max(0, numTokens));
        for (; ; ) {
            long current = currentTokens.get();
            long max = Math.max(0, Math.min(current + newTokens, capacity));
            if (currentTokens.compareAndSet(current, max)) {
                break;
            }
        }
    }

    private long refill() {

        long now = System.nanoTime();

        while (true) {
            long current = nextRefillTime.get();
            if (now < current) {
                return 0;
            }
            // Whole periods only: 2.5 elapsed periods credit 2 and leave the remainder for next
            // time. The last refill is one period before the scheduled one, and is moved only by
            // the thread winning the CAS.
            long numPeriods = Math.max(0, (now - (current - periodDurationInNanos)) / periodDurationInNanos);
            long nextRefillTime = current + numPeriods * periodDurationInNanos;
            // With a 1 s period, the schedule at T and now at T+1.5 s, numPeriods is 2 and the
            // schedule moves to T+2 s. A thread losing this CAS rereads, finds now before T+2 s
            // and gets 0, so the periods are not credited twice.
            if (this.nextRefillTime.compareAndSet(current, nextRefillTime)) {
                lastRefillTime = nextRefillTime - periodDurationInNanos;
                return numPeriods * numTokensPerPeriod;
            }
        }
    }
}
