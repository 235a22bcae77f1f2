package com.aliyun.rasp.core.threadlocal;

/**
 * ThreadLocal that {@link ThreadLocalHolder#clear()} removes from every thread.
 */
public class ManagedThreadLocal<T> extends ThreadLocal<T> {

    public ManagedThreadLocal() {
        // The registration is weak, so an instance nobody references drops out of clear().
        ThreadLocalHolder.register(this);
    }
}
