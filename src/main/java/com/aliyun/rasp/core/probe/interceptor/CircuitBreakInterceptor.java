/*
 * Interceptor that checks a circuit breaker before a probe runs. preCheck returns true only when a
 * breaker is present and its checkState reports false, and postCheck does nothing.
 */
package com.aliyun.rasp.core.probe.interceptor;

import com.aliyun.rapt.commons.circuitbreaker.CircuitBreaker;
import com.aliyun.rasp.core.probe.Interceptor;

public class CircuitBreakInterceptor implements Interceptor {
    private final CircuitBreaker<?> circuitBreaker;

    public CircuitBreakInterceptor(CircuitBreaker<?> circuitBreaker) {
        this.circuitBreaker = circuitBreaker;
    }

    @Override
    public boolean preCheck() {
        // With no breaker configured, preCheck always returns false.
        return circuitBreaker != null && !circuitBreaker.checkState();
    }

    @Override
    public void postCheck() {
    }
}
