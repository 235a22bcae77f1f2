package com.aliyun.rapt.commons.circuitbreaker.event;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;

public class MemoryThresholdCircuitBreakerEventFactory {
    private final double heapRatio;
    private final double nonHeapRatio;

    /**
     * @param heapRatio    used share of the maximum heap above which a sample exceeds; 1 never does
     * @param nonHeapRatio the same for non-heap memory
     */
    public MemoryThresholdCircuitBreakerEventFactory(double heapRatio, double nonHeapRatio) {
        this.heapRatio = heapRatio;
        this.nonHeapRatio = nonHeapRatio;
    }

    public MemoryThresholdCircuitBreakerEvent createEvent() {
        MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
        // Either measure alone makes the sample exceed: 900 MB used of a 1000 MB heap is 0.9,
        // which exceeds a ratio of 0.85.
        return new MemoryThresholdCircuitBreakerEvent(exceeds(memory.getHeapMemoryUsage(), heapRatio)
                || exceeds(memory.getNonHeapMemoryUsage(), nonHeapRatio));
    }

    /**
     * A pool without a maximum (max is -1) never exceeds.
     */
    private static boolean exceeds(MemoryUsage usage, double ratio) {
        // A max of 0 also never exceeds, which avoids dividing by zero.
        return usage.getMax() > 0 && (double) usage.getUsed() / usage.getMax() > ratio;
    }
}
