package com.aliyun.rapt.commons.circuitbreaker;

/**
 * A sample of a load measure; a threshold breaker counts the samples that exceeded their limit.
 */
public abstract class ThresholdCircuitBreakerEvent implements CircuitBreakerEvent {
    private final boolean exceeded;

    /**
     * Fixed at creation. A factory decides it from the measure before constructing the event.
     */
    protected ThresholdCircuitBreakerEvent(boolean exceeded) {
        this.exceeded = exceeded;
    }

    public boolean isExceeded() {
        return exceeded;
    }
}
