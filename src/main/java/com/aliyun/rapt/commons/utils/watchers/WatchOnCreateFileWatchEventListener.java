package com.aliyun.rapt.commons.utils.watchers;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.sun.nio.file.SensitivityWatchEventModifier;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;

/**
 * Starts watching each directory created in a watched directory.
 */
public class WatchOnCreateFileWatchEventListener extends FileWatchEventListenerAdapter {
    /**
     * Logged under FileWatcher's name, so this output joins the watcher's own log.
     */
    private static final Logger logger = SecurityLogManager.getLogger(FileWatcher.class);

    protected final FileWatcher watcher;

    public WatchOnCreateFileWatchEventListener(FileWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onCreateEvent(WatchKey watchKey, WatchEvent<?> watchEvent) {
        Path dir = FileWatcherHelper.resolvePath(watchKey, watchEvent);
        // A file that was created, or a directory already removed again before this check, is not
        // watched.
        if (Files.isDirectory(dir)) {
            register(dir);
        }
    }

    /**
     * A directory that cannot be watched (for example one already deleted again) is skipped, so
     * the watch thread goes on with the others.
     */
    protected void register(Path dir) {
        try {
            // HIGH sensitivity shortens the interval between checks where the JDK watch service
            // polls.
            watcher.register(dir, SensitivityWatchEventModifier.HIGH);
        } catch (IOException e) {
            logger.warn("Cannot watch directory {}: {}", dir, e.toString());
        }
    }
}
