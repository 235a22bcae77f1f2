/*
 * Gives reload monitors a shared `start`/`destroy` wrapper and a thread factory. Subclasses write
 * `start0` and `destroy0`, and any `Exception` they throw reaches callers as a
 * `PolicyResourceReloadingException` naming the concrete class. The listener is kept in a
 * protected field so subclasses can hand it new policy text.
 */
package com.aliyun.rapt.commons.autoreload;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns any failure of {@link #start0()} or {@link #destroy0()} into a
 * {@link PolicyResourceReloadingException}.
 */
public abstract class AbstractPolicyResourceReloadMonitor implements PolicyResourceReloadMonitor {

    protected PolicyReloadedListener listener;

    protected AbstractPolicyResourceReloadMonitor(PolicyReloadedListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() throws PolicyResourceReloadingException {
        try {
            start0();
        } catch (Exception e) {
            // `getSimpleName` is empty for an anonymous subclass, which leaves just "Failed to
            // start ".
            throw new PolicyResourceReloadingException("Failed to start " + getClass().getSimpleName(), e);
        }
    }

    @Override
    public void destroy() throws PolicyResourceReloadingException {
        try {
            destroy0();
        } catch (Exception e) {
            throw new PolicyResourceReloadingException("Failed to destroy " + getClass().getSimpleName(), e);
        }
    }

    protected abstract void start0() throws Exception;

    protected abstract void destroy0() throws Exception;

    /**
     * Daemon threads named rapt-reload-{name}-{n}, so a monitor never keeps the JVM alive.
     */
    protected ThreadFactory newThreadFactory(final String name) {
        // Each factory has its own counter, so a factory for "file" names its threads
        // rapt-reload-file-1, rapt-reload-file-2, and so on.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "rapt-reload-" + name + "-" + count.incrementAndGet());
                // Must be set before the thread starts; once it is alive, `setDaemon` throws
                // `IllegalThreadStateException`.
                t.setDaemon(true);
                return t;
            }
        };
    }
}
