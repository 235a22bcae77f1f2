/*
 * Lock-free cyclic counter for concurrent callers, handing out values from min+1 up to max and
 * then wrapping back to min.
 */
package com.aliyun.rasp.core.util.concurrent;

import java.util.concurrent.atomic.AtomicInteger;

public class BoundedAtomic {
    private final int min;
    private final int max;
    private final AtomicInteger value;

    public BoundedAtomic(int min, int max) {
        this.min = min;
        this.max = max;
        this.value = new AtomicInteger(min);
    }

    /**
     * Each call advances by one through a compare-and-set retry loop and returns the new value;
     * with min 0 and max 2 calls yield 1, 2, 0, 1.
     */
    public int get() {
        while (true) {
            int current = value.get();
            int next = (current >= max) ? min : current + 1;
            if (value.compareAndSet(current, next)) {
                return next;
            }
        }
    }
}
