package com.aliyun.rasp.core.advice;

/**
 * Type of Hooker's event.
 * <p>
 * hook of spyOnBefore.
 * hook of spyOnAfter.
 * hook of spyOnThrow.
 */
public enum EventType {
    /**
     * One constant per spy hook: before the call, after return, and on throw.
     */
    Before,
    After,
    Throw
}
