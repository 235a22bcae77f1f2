package com.aliyun.rapt.commons.circuitbreaker.event;

import com.aliyun.rapt.commons.circuitbreaker.ThresholdCircuitBreakerEvent;

/**
 * A sample of this JVM's heap and non-heap memory use.
 */
public class MemoryThresholdCircuitBreakerEvent extends ThresholdCircuitBreakerEvent {

    /**
     * exceeded is true when heap or non-heap use passed its ratio.
     */
    public MemoryThresholdCircuitBreakerEvent(boolean exceeded) {
        super(exceeded);
    }
}
