package com.aliyun.rapt.commons.utils.watchers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;

/**
 * While the target directory does not exist yet the watcher watches its nearest existing
 * ancestor; this listener follows the directories created on the way down to the target and
 * watches each of them, the target included.
 */
public class WatchSubDirFileWatchEventListener extends WatchOnCreateFileWatchEventListener {

    public WatchSubDirFileWatchEventListener(FileWatcher watcher) {
        super(watcher);
    }

    @Override
    public void onCreateEvent(WatchKey watchKey, WatchEvent<?> watchEvent) {
        Path target = watcher.getTargetWatchDir();
        Path dir = FileWatcherHelper.resolvePath(watchKey, watchEvent);
        // Only directories on the path to the target are followed; sibling directories are
        // ignored.
        if (!target.startsWith(dir)) {
            return;
        }
        // "mkdir -p" may have made the deeper levels before this one was watched, so they are
        // taken here too.
        while (Files.isDirectory(dir)) {
            register(dir);
            if (dir.equals(target)) {
                return;
            }
            // Steps one level toward the target: with dir /a and target /a/b/c, the next dir is
            // /a/b.
            dir = dir.resolve(target.getName(dir.getNameCount()));
        }
    }
}
