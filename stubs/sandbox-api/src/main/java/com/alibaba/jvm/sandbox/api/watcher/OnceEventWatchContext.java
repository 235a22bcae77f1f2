/*
 * Stand-in for the host engine's API: a container for one call of ModuleEventWatcher.watch.
 */
package com.alibaba.jvm.sandbox.api.watcher;

import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.alibaba.jvm.sandbox.api.watcher.stateful.StatefulEventWatcher;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public class OnceEventWatchContext implements EventWatcherContainer {
    @Getter
    private final List<StatefulEventWatcher> eventWatchers = new ArrayList<StatefulEventWatcher>();

    /** The watcher that will be given this context; the stand-in needs nothing from it up front. */
    public OnceEventWatchContext(ModuleEventWatcher moduleEventWatcher) {
    }

    @Override
    public void addEventWatcher(StatefulEventWatcher eventWatcher) {
        eventWatchers.add(eventWatcher);
    }
}
