/*
 * Picks a sampling strategy for each cycle of capacity calls from the call rate seen in the
 * previous cycle. Each call takes a slot from a shared counter and asks the current sampler. The
 * call that lands exactly on capacity instead measures the elapsed time, swaps in NoSampler,
 * RateSampler or ReservoirSampler, and restarts the counter under the instance lock. With wait
 * set, calls that land on or past capacity loop and retry in the new cycle; without it they return
 * false.
 */
package com.aliyun.rasp.core.util.sampling;

import com.aliyun.rasp.core.util.Assert;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Adaptive sampler,dynamically choose the right algorithm according to traffic, so the concept of loop is introduced
 */
public class SimpleAdaptiveSampler implements Sampler {
    private final AtomicInteger counter = new AtomicInteger(0);

    private static final int DEFAULT_BITSET_SIZE = 64;

    private final int capacity;

    private final int minThresholdCountPerMinute;

    private final int maxThresholdCountPerMinute;

    private long lastTime;

    private Sampler currentSampler;

    private final NoSampler noSampler;
    private final RateSampler rateSampler;
    private final ReservoirSampler reservoirSampler;

    /**
     * Calls skipped by a preheated first cycle; they are subtracted when measuring that cycle's
     * rate and cleared after it.
     */
    private int preheatCount;

    private final boolean wait;

    public SimpleAdaptiveSampler(int baseSampleCount, int minThresholdCountPerMinute, int maxThresholdCountPerMinute, int maxCountPerSecond) {
        this(DEFAULT_BITSET_SIZE, baseSampleCount, minThresholdCountPerMinute, maxThresholdCountPerMinute, maxCountPerSecond, true, false);
    }

    public SimpleAdaptiveSampler(int baseSampleCount,
                                 int minThresholdCountPerMinute,
                                 int maxThresholdCountPerMinute,
                                 int maxCountPerSecond,
                                 boolean preheat,
                                 boolean wait) {
        this(DEFAULT_BITSET_SIZE, baseSampleCount, minThresholdCountPerMinute, maxThresholdCountPerMinute, maxCountPerSecond, preheat, wait);
    }

    public SimpleAdaptiveSampler(int capacity,
                                 int baseSampleCount,
                                 int minThresholdCountPerMinute,
                                 int maxThresholdCountPerMinute,
                                 int maxCountPerSecond,
                                 boolean preheat,
                                 boolean wait) {
        // Requires baseSampleCount between 1 and capacity - 1, 0 < min < max thresholds, and a
        // positive per-second limit.
        Assert.state(baseSampleCount > 0, "baseSampleCount must be greater than 0");
        Assert.state(capacity > baseSampleCount, "capacity must be greater than baseSampleCount");
        Assert.state(minThresholdCountPerMinute > 0, "minThresholdCount must be greater than 0");
        Assert.state(maxThresholdCountPerMinute > minThresholdCountPerMinute, "maxThresholdCount must be greater than minThresholdCount");
        Assert.state(maxCountPerSecond > 0, "maxCountPerSecond must be greater than 0");
        this.capacity = capacity;
        this.minThresholdCountPerMinute = minThresholdCountPerMinute;
        this.maxThresholdCountPerMinute = maxThresholdCountPerMinute;
        this.wait = wait;

        this.noSampler = new NoSampler();
        // Bucket of capacity tokens, starting with maxCountPerSecond tokens and gaining that many
        // each second.
        this.rateSampler = new RateSampler(capacity, maxCountPerSecond, 1, maxCountPerSecond);
        this.reservoirSampler = new ReservoirSampler(capacity, baseSampleCount, wait);

        //preheat
        if (preheat) {
            // The counter starts part-way, so the first cycle is only baseSampleCount calls, all
            // passed by noSampler; with capacity 64 and base 30 it starts at 34.
            this.preheatCount = capacity - baseSampleCount;
            counter.set(this.preheatCount);
            this.currentSampler = this.noSampler;
        } else {
            this.preheatCount = 0;
            this.currentSampler = this.reservoirSampler;
        }
        this.lastTime = System.currentTimeMillis();
    }

    @Override
    public boolean needSampling() {
        boolean res = false;
        int count;
        do {
            count = counter.getAndIncrement();
            if (count < capacity) {
                // Without wait, the call that triggers the switch and any call landing past
                // capacity return false.
                res = currentSampler.needSampling();
            } else if (count == capacity) {
                // start a new cycle once the limit is reached
                synchronized (this) {
                    // switch to next cycle
                    gotoNextCycle();
                }
            }
        } while (count >= capacity && wait);
        return res;
    }

    private void gotoNextCycle() {
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastTime;

        long handledCount = capacity - preheatCount;
        // Compares calls per minute without dividing. With capacity 64 over 30 s,
        // 64*60000=3,840,000 is neither below 30000*60 nor above 30000*600, so reservoir sampling
        // is chosen. Over 2 s, 3,840,000 exceeds 2000*600, so the rate sampler is chosen.
        if (handledCount * TimeUnit.MINUTES.toMillis(1) < interval * minThresholdCountPerMinute) {
            this.currentSampler = this.noSampler;
        } else if (handledCount * TimeUnit.MINUTES.toMillis(1) > interval * maxThresholdCountPerMinute) {
            this.currentSampler = this.rateSampler;
        } else {
            this.currentSampler = reservoirSampler;
        }
        counter.set(0);
        lastTime = currentTime;
        preheatCount = 0;
    }
}
