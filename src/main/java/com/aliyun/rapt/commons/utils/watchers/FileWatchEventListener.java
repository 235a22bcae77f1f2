package com.aliyun.rapt.commons.utils.watchers;

import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;

/**
 * Receives the events of every directory a {@link FileWatcher} watches, on its watch thread; the
 * changed path is {@link FileWatcherHelper#resolvePath(WatchKey, WatchEvent)}.
 */
public interface FileWatchEventListener {

    /**
     * Called for ENTRY_CREATE; the context is the new entry's name relative to the watched
     * directory.
     */
    void onCreateEvent(WatchKey watchKey, WatchEvent<?> watchEvent);

    void onModifyEvent(WatchKey watchKey, WatchEvent<?> watchEvent);

    void onDeleteEvent(WatchKey watchKey, WatchEvent<?> watchEvent);
}
