/*
 * Gives every FileWatchEventListener callback an empty body, so a subclass such as
 * WatchOnCreateFileWatchEventListener overrides only onCreateEvent and lets modify and delete
 * events pass unhandled.
 */
package com.aliyun.rapt.commons.utils.watchers;

import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;

/**
 * Ignores every event; subclasses override the ones they need.
 */
public abstract class FileWatchEventListenerAdapter implements FileWatchEventListener {

    @Override
    public void onCreateEvent(WatchKey watchKey, WatchEvent<?> watchEvent) {
    }

    @Override
    public void onModifyEvent(WatchKey watchKey, WatchEvent<?> watchEvent) {
    }

    @Override
    public void onDeleteEvent(WatchKey watchKey, WatchEvent<?> watchEvent) {
    }
}
