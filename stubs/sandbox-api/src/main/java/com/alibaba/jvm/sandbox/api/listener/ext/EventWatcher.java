/*
 * Stand-in for the host engine's API: a watch the host holds for a module.
 */
package com.alibaba.jvm.sandbox.api.listener.ext;

import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;

public interface EventWatcher {
    int getWatchId();

    EventWatcher withProgress(ModuleEventWatcher.Progress progress);

    void onUnWatched();
}
