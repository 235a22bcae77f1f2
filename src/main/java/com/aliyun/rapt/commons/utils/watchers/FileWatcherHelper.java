package com.aliyun.rapt.commons.utils.watchers;

import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;

public class FileWatcherHelper {

    /**
     * @return the path an event is about: the event's file name under the key's directory
     */
    public static Path resolvePath(WatchKey watchKey, WatchEvent<?> watchEvent) {
        // For example, a key on /var/log and the context app.log give /var/log/app.log.
        return ((Path) watchKey.watchable()).resolve((Path) watchEvent.context());
    }
}
