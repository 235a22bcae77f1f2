package com.aliyun.rapt.commons.circuitbreaker;

/**
 * A commons-lang3 circuit breaker whose state changes can be heard. Closed is the normal state,
 * in which {@link #checkState()} returns true; open means broken.
 *
 * @param <T> the type of the values counted by {@link #incrementAndCheckState(Object)}
 */
public interface CircuitBreaker<T> extends org.apache.commons.lang3.concurrent.CircuitBreaker<T> {

    /**
     * @param listener told of each change from then on, or null to stop telling
     */
    void setEventListener(CircuitBreakEventListener listener);
}
