/*
 * Stand-in for the host engine's API: collects stateful watchers to hand to ModuleEventWatcher.watch at once.
 */
package com.alibaba.jvm.sandbox.api.watcher;

import com.alibaba.jvm.sandbox.api.watcher.stateful.StatefulEventWatcher;

import java.util.List;

public interface EventWatcherContainer {
    void addEventWatcher(StatefulEventWatcher eventWatcher);

    List<StatefulEventWatcher> getEventWatchers();
}
