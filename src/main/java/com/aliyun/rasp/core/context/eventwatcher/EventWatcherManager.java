/*
 * Keeps two synchronized bidirectional maps of active sandbox event watchers, one keyed by Probe
 * and one keyed by the watcher's watch id, so a watcher can be found and torn down from either
 * side. Registration puts a watcher into both maps. Each unwatch path calls onUnWatched on the
 * watcher and then drops it from the other map through that map's inverse view. Watchers arrive
 * one at a time or in bulk from an EventWatchers collection. The getters return the live map
 * fields, so callers that change them change this manager's state.
 */
package com.aliyun.rasp.core.context.eventwatcher;

import com.alibaba.jvm.sandbox.api.listener.ext.EventWatcher;
import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class EventWatcherManager {

    private final static Logger logger = SecurityLogManager.getLogger("rasp");

    /**
     * Keyed by getWatchId() of each registered watcher, so unWatchById can reach a watcher without
     * knowing its probe.
     */
    private final BiMap<Integer, EventWatcher> eventWatcherIdMap = Maps.synchronizedBiMap(HashBiMap.<Integer, EventWatcher>create());

    private final BiMap<Probe, EventWatcher> eventWatcherMap = Maps.synchronizedBiMap(HashBiMap.<Probe, EventWatcher>create());

    public EventWatcherManager register(Probe key, EventWatcher eventWatcher) {

        // A BiMap put throws when the watcher is already bound to another probe, so this clears
        // the old entry under the same key first, and unwatches an old watcher that the new one
        // replaces; registering one watcher under two probes still throws.
        EventWatcher oldWatcher = eventWatcherMap.remove(key);
        if (oldWatcher != null && oldWatcher != eventWatcher) {
            eventWatcherIdMap.inverse().remove(oldWatcher);
            oldWatcher.onUnWatched();
        }
        eventWatcherMap.put(key, eventWatcher);
        eventWatcherIdMap.put(eventWatcher.getWatchId(), eventWatcher);
        return this;
    }

    /**
     * Each entry goes through the single-entry register, so the replace-and-unwatch rule applies
     * per probe; if one entry throws, the entries registered before it stay registered.
     */
    public EventWatcherManager register(EventWatchers eventWatchers) {
        Map<Probe, EventWatcher> eventWatcherMap = eventWatchers.getEventWatcherMap();
        for (Map.Entry<Probe, EventWatcher> entry : eventWatcherMap.entrySet()) {
            register(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * A null or empty list is a no-op.
     */
    public void unWatchList(List<Probe> probes) {
        if (probes == null || probes.size() == 0) {
            return;
        }

        for (Probe probe : probes) {
            unWatch(probe);
        }
    }

    /**
     * The watcher is looked up, not removed, before onUnWatched runs, and both maps are cleaned
     * only afterwards, so if onUnWatched throws, the entries remain registered.
     */
    public void unWatch(Probe probe){
        final EventWatcher removedWatcher = eventWatcherMap.get(probe);
        if(removedWatcher != null) {
            removedWatcher.withProgress(new ModuleEventWatcher.Progress() {
                // Captured in begin so each progress line can print the index out of the total,
                // e.g. "3/10".
                int total;

                @Override
                public void begin(int total) {
                    this.total = total;
                }

                @Override
                public void progressOnSuccess(Class clazz, int index) {
                    logger.info("Success to unload {} on {}/{}", clazz, index, total);

                }

                @Override
                public void progressOnFailed(Class clazz, int index, Throwable cause) {
                    logger.info("Failed to unload {} on {}/{}", clazz, index, total);
                }

                @Override
                public void finish(int cCnt, int mCnt) {

                }
            }).onUnWatched();
        }

        eventWatcherIdMap.inverse().remove(removedWatcher);
        eventWatcherMap.remove(probe);
    }

    /**
     * Unlike unWatch, this removes the id entry before calling onUnWatched and attaches no
     * progress logger.
     */
    public void unWatchById(int id){
        EventWatcher removedWatcher = eventWatcherIdMap.remove(id);
        if (removedWatcher != null) {
            removedWatcher.onUnWatched();
        }
        eventWatcherMap.inverse().remove(removedWatcher);
    }

    public void unWatchByIds(int... ids){
        for (int id : ids) {
            unWatchById(id);
        }
    }


    /**
     * Returns null when no watcher is registered under the id.
     */
    public EventWatcher getEventWatcher(int id) {
        return eventWatcherIdMap.get(id);
    }


    public BiMap<Integer, EventWatcher> getEventWatcherIdMap() {
        return eventWatcherIdMap;
    }

    public BiMap<Probe, EventWatcher> getEventWatcherMap() {
        return eventWatcherMap;
    }

}
