/*
 * Keeps every registered thread local weakly and lets submitted tasks carry transmitted values
 * across threads. captureForRunnable runs on the submitting thread and stores a snapshot keyed by
 * the task. restoreForRunnable runs on the thread that executes the task, sets those values and
 * drops the snapshot, so capture has to come first. clear discards pending snapshots and hands all
 * registered locals to ThreadLocalUtil.clearThreadLocal.
 */
package com.aliyun.rasp.core.threadlocal;

import com.aliyun.rasp.core.util.ThreadLocalUtil;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the module's thread locals: hands transmitted values from a submitting thread to the pool
 * thread that runs the task, and clears them all from every thread.
 */
public abstract class ThreadLocalHolder {

    /**
     * Weak keys let a thread local that nothing else references be collected. The set is
     * synchronized, but iterating it still needs the lock that locals() takes.
     */
    private static final Set<ThreadLocal<?>> LOCALS =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<ThreadLocal<?>, Boolean>()));

    /**
     * Values captured per submitted task; weak keys compare tasks by identity.
     */
    private static final Cache<Runnable, Map<TransmittedThreadLocal<Object>, Object>> SNAPSHOTS =
            CacheBuilder.newBuilder().weakKeys().build();

    static void register(ThreadLocal<?> threadLocal) {
        LOCALS.add(threadLocal);
    }

    @SuppressWarnings("unchecked")
    public static void captureForRunnable(Runnable runnable) {
        Map<TransmittedThreadLocal<Object>, Object> values = new HashMap<>();
        for (ThreadLocal<?> local : locals()) {
            if (local instanceof TransmittedThreadLocal) {
                TransmittedThreadLocal<Object> transmitted = (TransmittedThreadLocal<Object>) local;
                // Stores childValue of the current value, the same value an inheriting child
                // thread would receive.
                values.put(transmitted, transmitted.transmittedValue());
            }
        }
        SNAPSHOTS.put(runnable, values);
    }

    public static void restoreForRunnable(Runnable runnable) {
        // Removing the snapshot means a second run of the same task restores nothing, and so does
        // a task that was never captured.
        Map<TransmittedThreadLocal<Object>, Object> values = SNAPSHOTS.asMap().remove(runnable);
        if (values != null) {
            for (Map.Entry<TransmittedThreadLocal<Object>, Object> entry : values.entrySet()) {
                entry.getKey().set(entry.getValue());
            }
        }
    }

    public static void clear() {
        SNAPSHOTS.invalidateAll();
        ThreadLocalUtil.clearThreadLocal(locals());
    }

    private static ThreadLocal<?>[] locals() {
        // Copying under the set's own lock keeps a concurrent register call from breaking the
        // iteration.
        synchronized (LOCALS) {
            return LOCALS.toArray(new ThreadLocal<?>[0]);
        }
    }
}
