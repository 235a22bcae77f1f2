/*
 * Keeps one shared scheduled executor for communication work, running tasks on a single daemon
 * thread named RaptComm- followed by a counter. getExecutorService replaces the executor if it has
 * been shut down, so callers always get one that accepts tasks.
 */
package com.aliyun.rapt.commons.communication.grpc.tasks;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class CommunicationExecutor {
    private static ScheduledExecutorService executorService = initialize();

    /**
     * Although this is initialized after the executor, the thread factory only runs when the first
     * task is submitted, after class initialization has set the counter.
     */
    private static final AtomicLong count = new AtomicLong(0);

    private static ScheduledExecutorService initialize() {
        return Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(Thread.currentThread().getThreadGroup(),
                        r,
                        "RaptComm-" + count.incrementAndGet(),
                        0);
                // A daemon thread does not keep the JVM alive, so the executor never has to be
                // shut down for the process to exit.
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static ScheduledExecutorService getExecutorService(){
        if(executorService.isShutdown()) {
            // The counter is not reset, so threads of a replacement executor continue the
            // numbering, e.g. RaptComm-2.
            executorService = initialize();
        }
        return executorService;
    }
}
