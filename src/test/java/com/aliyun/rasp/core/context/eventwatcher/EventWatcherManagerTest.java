/*
 * Checks how EventWatcherManager swaps watchers for one probe. Three registrations, one a repeat
 * of the same old watcher, must leave old unwatched exactly once and its id unknown to the
 * manager. unWatch then unwatches the replacement once and empties the id map.
 */
package com.aliyun.rasp.core.context.eventwatcher;

import com.alibaba.jvm.sandbox.api.listener.ext.EventWatcher;
import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.probe.ProbeBuilderHelper;
import com.aliyun.rasp.core.probe.listener.ThreadLocalManager;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class EventWatcherManagerTest {

    /**
     * Counts onUnWatched calls so the test can see how often each watcher was dropped.
     */
    private static class Watcher implements EventWatcher {
        final int id;
        int unwatched;

        Watcher(int id) {
            this.id = id;
        }

        public int getWatchId() {
            return id;
        }

        /**
         * Returns itself; the progress is not used.
         */
        public EventWatcher withProgress(ModuleEventWatcher.Progress progress) {
            return this;
        }

        public void onUnWatched() {
            unwatched++;
        }
    }

    @Test
    public void aNewWatcherForAWatchedProbeUnwatchesTheOldOne() {
        Probe probe = ProbeBuilderHelper.fromSignature("java.lang.Runtime:exec(java.lang.String)", new ThreadLocalManager.ThreadPoolExecute()).toProbe();
        Watcher old = new Watcher(1);
        Watcher replacement = new Watcher(2);
        // register returns the manager, so the three calls chain on one instance.
        EventWatcherManager manager = new EventWatcherManager().register(probe, old).register(probe, old).register(probe, replacement);
        assertEquals(1, old.unwatched);
        assertNull(manager.getEventWatcher(1));
        manager.unWatch(probe);
        assertEquals(1, replacement.unwatched);
        assertEquals(0, manager.getEventWatcherIdMap().size());
    }
}
