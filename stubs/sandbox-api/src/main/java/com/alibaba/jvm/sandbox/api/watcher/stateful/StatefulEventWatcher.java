/*
 * Stand-in for the host engine's API: a watch whose conditions are fixed and whose listeners can be
 * swapped in place; the host reads the listeners on every call.
 */
package com.alibaba.jvm.sandbox.api.watcher.stateful;

import com.alibaba.jvm.sandbox.api.listener.ext.AdviceAdapterListener;
import com.alibaba.jvm.sandbox.api.listener.ext.EventWatcher;
import com.alibaba.jvm.sandbox.api.watcher.condition.EventWatcherCondition;

import java.util.concurrent.CopyOnWriteArrayList;

public interface StatefulEventWatcher extends EventWatcher {
    EventListeners getEventListener();

    EventWatcherCondition getEventWatcherCondition();

    class EventListeners extends CopyOnWriteArrayList<AdviceAdapterListener> {
        public void addEventListener(AdviceAdapterListener listener) {
            add(listener);
        }
    }
}
