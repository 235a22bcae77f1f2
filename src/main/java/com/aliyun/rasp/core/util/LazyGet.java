/*
 * Caches the result of initialValue on the first successful get and returns it afterward; a
 * failure is wrapped unchecked and retried next call.
 */
package com.aliyun.rasp.core.util;

/**
 * 懒加载
 */
public abstract class LazyGet<T> {

    private volatile boolean isInit = false;
    private volatile T object;

    /**
     * Returns the initial value for this {@code LazyGet}.
     */
    protected abstract T initialValue() throws Throwable;

    /**
     * There is no lock, so concurrent first calls can each run initialValue; the last write wins.
     */
    public T get() {
        if (isInit) {
            return this.object;
        }
        try {
            // The object is written before the volatile flag, so any reader that sees isInit true
            // also sees the object.
            this.object = initialValue();
            isInit = true;
            return this.object;
        } catch (final Throwable t) {
            throw new LazyGetUnCaughtException(t);
        }
    }

    public boolean isInit() {
        return this.isInit;
    }

    /**
     * 包裹不期望捕获的异常
     */
    private static class LazyGetUnCaughtException extends RuntimeException {
        LazyGetUnCaughtException(Throwable cause) {
            super(cause);
        }
    }
}
