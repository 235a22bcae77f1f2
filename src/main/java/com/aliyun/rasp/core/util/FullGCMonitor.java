/*
 * Watches JVM garbage collector notifications and runs a callback when major collections come too
 * close together. The constructor validates its limits and builds one listener, start attaches
 * that same listener to every collector bean that emits notifications, and stop detaches it. The
 * listener keeps the start times of recent major collections in a concurrent deque. Once capacity
 * times are held, it removes the oldest and fires the callback if the newest started less than the
 * interval after it, meaning capacity major collections fell inside one window.
 */
package com.aliyun.rasp.core.util;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.common.collect.ImmutableMap;
import com.sun.management.GarbageCollectionNotificationInfo;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;

import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationEmitter;
import javax.management.NotificationListener;
import javax.management.openmbean.CompositeData;

public class FullGCMonitor {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    private final FullGCListener fullGCListener;

    /**
     * Both capacity and interval must be positive; they are checked before the listener is
     * created.
     */
    public FullGCMonitor(Runnable callback, int capacity, long intervalInMilliSecond) {
        Assert.state(capacity > 0, "capacity must be greater than 0");
        Assert.state(intervalInMilliSecond > 0, "intervalInMilliSecond must be greater than 0");
        this.fullGCListener = new FullGCListener(callback, capacity, intervalInMilliSecond);
    }

    public void start() {
        List<GarbageCollectorMXBean> gcBeans = ManagementFactory.getGarbageCollectorMXBeans();
        for(GarbageCollectorMXBean gcBean : gcBeans) {
            if(gcBean instanceof NotificationEmitter) {
                NotificationEmitter emitter = (NotificationEmitter) gcBean;
                // With a null filter and handback, every notification from the bean reaches the
                // listener, which does its own filtering.
                emitter.addNotificationListener(fullGCListener, null, null);
            }
        }
    }

    public void stop() {
        List<GarbageCollectorMXBean> gcBeans = ManagementFactory.getGarbageCollectorMXBeans();
        for(GarbageCollectorMXBean gcBean : gcBeans) {
            if(gcBean instanceof NotificationEmitter) {
                NotificationEmitter emitter = (NotificationEmitter) gcBean;
                try {
                    // Removes the instance added by start; a bean without it raises
                    // ListenerNotFoundException, which is only logged so the remaining beans are
                    // still processed.
                    emitter.removeNotificationListener(fullGCListener, null, null);
                } catch (ListenerNotFoundException e) {
                    logger.warn("full gc listener not found.");
                }
            }
        }
    }

    static class FullGCListener implements NotificationListener {
        private final Runnable callback;
        /**
         * Start times, in milliseconds since JVM start, of recent major collections, oldest first;
         * each check trims it back below capacity.
         */
        private final ConcurrentLinkedDeque<Long> fullGCList = new ConcurrentLinkedDeque<>();
        // number of calls in the time window
        private final int capacity;
        // time window
        private final long intervalInMilliSecond;
        private static final Object EmptyObject = new Object();
        /**
         * Used as a set: only GC actions that are keys here count as full collections, and the
         * value is never read.
         */
        private final Map<String, Object> fullGcActionMap = ImmutableMap.of(
            "end of major GC", EmptyObject
        );

        @Override
        public void handleNotification(Notification notification, Object handback) {
            if (notification == null || notification.getUserData() == null) {
                return;
            }

            if (notification.getUserData() instanceof CompositeData) {
                // GC notifications carry their details as CompositeData, which this decodes into
                // action, collector name and timing.
                GarbageCollectionNotificationInfo info = GarbageCollectionNotificationInfo.from((CompositeData) notification.getUserData());
                logger.debug("gc info: {}, {}", info.getGcAction(), info.getGcName());
                if (fullGcActionMap.containsKey(info.getGcAction())) {
                    long time = info.getGcInfo().getStartTime();
                    this.fullGCList.addLast(time);
                    // Example with capacity 3 and interval 60000: starts at 0, 20000 and 50000
                    // give size 3, so 0 is polled and 50000 - 0 < 60000 fires the callback; a next
                    // start at 130000 polls 20000, and 110000 is not below 60000.
                    if (this.fullGCList.size() >= this.capacity) {
                        long last = this.fullGCList.pollFirst();
                        if (time - last < this.intervalInMilliSecond) {
                            this.callback.run();
                        }
                    }
                }
            } else {
                // User data of any other type is ignored.
                return;
            }
        }

        public FullGCListener(Runnable callback, int capacity, long intervalInMilliSecond) {
            this.callback = callback;
            this.capacity = capacity;
            this.intervalInMilliSecond = intervalInMilliSecond;
        }
    }
}
