/*
 * Runs a JVM-wide deadlock check on one daemon thread, first a minute after start and then a
 * minute after each check ends, and logs every deadlocked thread. start and stop are synchronized
 * on the class and guard the single scheduler field. Repeated starts therefore keep one scheduler,
 * and stop allows a later restart.
 */
package com.aliyun.rasp.core.util;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Looks for deadlocked threads once a minute on a daemon thread and logs them.
 */
public abstract class DeadLockDetector {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    private static final long INTERVAL_SECONDS = 60;

    private static ScheduledExecutorService scheduler;

    public static synchronized void start() {
        if (scheduler != null) {
            return;
        }
        // A daemon thread, so the detector never keeps the JVM from exiting.
        scheduler = Executors.newSingleThreadScheduledExecutor(
                new ThreadFactoryBuilder().setDaemon(true).setNameFormat("rasp-deadlock-detector").build());
        scheduler.scheduleWithFixedDelay(DeadLockDetector::detect, INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public static synchronized void stop() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    private static void detect() {
        try {
            ThreadMXBean threadMXBean = ManagementFactory.getThreadMXBean();
            // Returns null when no thread is deadlocked. It also covers ownable synchronizers,
            // matching the locked monitors and synchronizers requested from getThreadInfo.
            long[] ids = threadMXBean.findDeadlockedThreads();
            if (ids != null) {
                for (ThreadInfo info : threadMXBean.getThreadInfo(ids, true, true)) {
                    logger.error("[RASP] deadlocked thread: {}", info);
                }
            }
        } catch (Throwable t) {
            logger.warn("deadlock detection failed", t);
        }
    }
}
