/*
 * Stand-in for the host engine's API: a stateful watcher; its id is fixed when it is built.
 */
package com.alibaba.jvm.sandbox.api.watcher.stateful;

import com.alibaba.jvm.sandbox.api.listener.ext.EventWatcher;
import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.alibaba.jvm.sandbox.api.watcher.condition.EventWatcherCondition;

import java.util.concurrent.atomic.AtomicInteger;

import lombok.Builder;
import lombok.Getter;

public class StatefulEventWatcherImpl implements StatefulEventWatcher {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    @Getter
    private final int watchId = NEXT_ID.incrementAndGet();
    @Getter
    private final EventListeners eventListener = new EventListeners();
    private final ModuleEventWatcher moduleEventWatcher;
    @Getter
    private final EventWatcherCondition eventWatcherCondition;

    @Builder
    private StatefulEventWatcherImpl(ModuleEventWatcher moduleEventWatcher, EventWatcherCondition eventWatcherCondition) {
        this.moduleEventWatcher = moduleEventWatcher;
        this.eventWatcherCondition = eventWatcherCondition;
    }

    /** The stand-in weaves no classes, so there is no progress to report. */
    @Override
    public EventWatcher withProgress(ModuleEventWatcher.Progress progress) {
        return this;
    }

    @Override
    public void onUnWatched() {
        if (moduleEventWatcher != null) {
            moduleEventWatcher.delete(watchId);
        }
    }
}
