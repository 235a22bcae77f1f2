package com.aliyun.rapt.commons.circuitbreaker;

/**
 * CompositeCircuitBreaker calls this only when the state differs from the last one it told.
 */
public interface CircuitBreakEventListener {

    /**
     * @param status true when the breaker has closed (normal again), false when it has opened
     */
    void statusChanged(boolean status);
}
