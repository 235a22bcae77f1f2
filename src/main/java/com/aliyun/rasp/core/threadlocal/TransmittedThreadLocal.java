package com.aliyun.rasp.core.threadlocal;

/**
 * InheritableThreadLocal whose value also travels with tasks handed to a thread pool: the task
 * carries {@link #childValue} of the submitting thread's value to the worker thread.
 */
public class TransmittedThreadLocal<T> extends InheritableThreadLocal<T> {

    public TransmittedThreadLocal() {
        ThreadLocalHolder.register(this);
    }

    /**
     * The value a task carries: childValue of this thread's current value, the hook
     * InheritableThreadLocal also uses for new threads.
     */
    T transmittedValue() {
        return childValue(get());
    }
}
