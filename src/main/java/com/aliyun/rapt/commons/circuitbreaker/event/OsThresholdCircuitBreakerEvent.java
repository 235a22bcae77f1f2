package com.aliyun.rapt.commons.circuitbreaker.event;

import com.aliyun.rapt.commons.circuitbreaker.ThresholdCircuitBreakerEvent;

/**
 * A sample of the system CPU load and physical memory use.
 */
public class OsThresholdCircuitBreakerEvent extends ThresholdCircuitBreakerEvent {

    public OsThresholdCircuitBreakerEvent(boolean exceeded) {
        super(exceeded);
    }
}
