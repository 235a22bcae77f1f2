package com.aliyun.rapt.commons.circuitbreaker.breaker;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.utils.watchers.FileWatchEventListenerAdapter;
import com.aliyun.rapt.commons.utils.watchers.FileWatcher;
import com.aliyun.rapt.commons.utils.watchers.FileWatcherHelper;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import org.apache.commons.lang3.concurrent.AbstractCircuitBreaker;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;

/**
 * Open while its indicator file exists: an operator creates the file to stop the protection and
 * deletes it to resume. {@link #open()} and {@link #close()} set the state until the file changes.
 */
public class ManualCircuitBreaker extends AbstractCircuitBreaker<Object> {
    private static final Logger logger = SecurityLogManager.getLogger(ManualCircuitBreaker.class);

    /**
     * Where a bare indicator file name is looked for; an absolute name is taken as it is.
     */
    private static final Path INDICATOR_DIRECTORY = Paths.get("/opt/aliyun-security");

    private final FileWatcher watcher;

    /**
     * @throws IOException when the indicator's directory cannot be watched
     */
    public ManualCircuitBreaker(String indicatorFileName) throws IOException {
        // "stop" becomes /opt/aliyun-security/stop, while "/tmp/stop" stays as it is.
        final Path indicator = INDICATOR_DIRECTORY.resolve(indicatorFileName);
        // The directory may not exist yet; the watcher then waits for it on its nearest ancestor.
        watcher = new FileWatcher(indicator.getParent(), false, false, true);
        watcher.registerListener(new FileWatchEventListenerAdapter() {
            @Override
            public void onCreateEvent(WatchKey watchKey, WatchEvent<?> watchEvent) {
                Path created = FileWatcherHelper.resolvePath(watchKey, watchEvent);
                // A directory on the way may be made with the indicator already in it ("mkdir -p ... && touch ..."),
                // before the watcher watches it, so the file's own create event never comes.
                if (indicator.equals(created) || indicator.startsWith(created) && Files.exists(indicator)) {
                    open();
                }
            }

            @Override
            public void onDeleteEvent(WatchKey watchKey, WatchEvent<?> watchEvent) {
                // Only a delete event for the indicator path itself closes the breaker.
                if (indicator.equals(FileWatcherHelper.resolvePath(watchKey, watchEvent))) {
                    close();
                }
            }
        });
        watcher.start();
        // Checked after the watcher started, so a file created in between is not missed.
        if (Files.exists(indicator)) {
            open();
        }
    }

    @Override
    public boolean checkState() {
        // The breaker counts nothing, so the state is only what open(), close() and the file
        // events set.
        return isClosed();
    }

    @Override
    public boolean incrementAndCheckState(Object increment) {
        return checkState();
    }

    public void shutdown() {
        try {
            // Failure is logged, not thrown, so a composite's shutdown goes on to its other
            // breakers. After this, file changes no longer move the state.
            watcher.stop();
        } catch (IOException e) {
            logger.warn("Failed to stop watching the circuit breaker indicator: {}", e.toString());
        }
    }
}
