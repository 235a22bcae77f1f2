/*
 * Collects probe-to-watcher pairs in a plain unsynchronized HashMap before
 * EventWatcherManager.register takes them one entry at a time; adding again for the same probe
 * replaces the earlier watcher.
 */
package com.aliyun.rasp.core.context.eventwatcher;

import com.alibaba.jvm.sandbox.api.listener.ext.EventWatcher;
import com.aliyun.rasp.core.probe.Probe;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Map;

public final class EventWatchers {

    private final Map<Probe, EventWatcher> eventWatchers = Maps.newHashMap();

    public void addEventWatcher(Probe key, EventWatcher eventWatcher) {
        eventWatchers.put(key, eventWatcher);
    }

    /**
     * Copies every entry of the other collection; where both hold the same probe, the other's
     * watcher wins.
     */
    public void addEventWatcher(EventWatchers theEventWatchers) {
        this.eventWatchers.putAll(theEventWatchers.getEventWatcherMap());

    }

    public Map<Probe, EventWatcher> getEventWatcherMap() {
        return eventWatchers;
    }

    public Collection<EventWatcher> getEventWatchers() {
        return eventWatchers.values();
    }

}
