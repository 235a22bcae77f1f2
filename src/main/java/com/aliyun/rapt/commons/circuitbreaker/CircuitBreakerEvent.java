package com.aliyun.rapt.commons.circuitbreaker;

/**
 * One sample fed to a circuit breaker.
 */
public interface CircuitBreakerEvent {
}
