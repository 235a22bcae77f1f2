package com.aliyun.rapt.commons.circuitbreaker.breaker;

import com.aliyun.rapt.commons.circuitbreaker.ThresholdCircuitBreakerEvent;

import org.apache.commons.lang3.concurrent.EventCountCircuitBreaker;

import java.util.concurrent.TimeUnit;

import lombok.Builder;
import lombok.Getter;

/**
 * Counts the samples of one type that exceeded their limit. It opens on the
 * {@code openingEventTimes}-th such sample within one opening interval, and closes again after a
 * closing interval with fewer than {@code closingEventTimes} of them.
 */
public class ThresholdEventCountCircuitBreaker extends EventCountCircuitBreaker {

    /**
     * The only sample class this breaker counts.
     */
    @Getter
    private final Class<? extends ThresholdCircuitBreakerEvent> valueType;

    /**
     * With openingEventTimes 3 the threshold is 2, so the third exceeding sample within the
     * interval opens the breaker. With 0 the threshold is -1, and any sample opens it, even one
     * within its limit.
     */
    @Builder(setterPrefix = "set")
    private ThresholdEventCountCircuitBreaker(Class<? extends ThresholdCircuitBreakerEvent> valueType,
                                              int openingEventTimes, long openingInterval, TimeUnit openingUnit,
                                              int closingEventTimes, long closingInterval, TimeUnit closingUnit) {
        // commons-lang3 opens once the count is greater than its threshold.
        super(openingEventTimes - 1, openingInterval, openingUnit, closingEventTimes, closingInterval, closingUnit);
        this.valueType = valueType;
    }

    /**
     * A sample within its limit counts nothing but still lets the intervals move on.
     *
     * @return true while closed
     */
    public boolean incrementAndCheckState(ThresholdCircuitBreakerEvent event) {
        // The state moves only when a sample or checkState arrives. Closing is decided on the
        // first one after a closing interval has ended.
        return incrementAndCheckState(event.isExceeded() ? 1 : 0);
    }
}
