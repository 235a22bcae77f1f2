/*
 * Hands out anonymous probe ids "Anon-1", "Anon-2" and so on from one shared atomic counter, so
 * concurrent callers never receive the same id.
 */
package com.aliyun.rasp.core.probe;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ProbeIdGenerator {

    public static final String PREFIX = "Anon-";
    private static final AtomicInteger ID_SEQUENCE = new AtomicInteger(1);

    public static String gen() {
        return PREFIX + ID_SEQUENCE.getAndIncrement();
    }
}
