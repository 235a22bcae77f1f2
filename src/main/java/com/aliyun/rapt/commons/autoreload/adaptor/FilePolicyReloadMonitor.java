/*
 * Watches the parent directory of one policy file and, whenever a create or modify event resolves
 * to that same file, reads the whole file as a string and passes it to the reload listener. start0
 * builds a FileWatcher on the directory and registers a nested event listener that holds the
 * listener and file path taken at that moment. Events for other entries in the directory are
 * dropped by comparing real file identity. destroy0 clears the monitor's listener field and then
 * stops the watcher.
 */
package com.aliyun.rapt.commons.autoreload.adaptor;

import com.aliyun.rapt.commons.autoreload.AbstractPolicyResourceReloadMonitor;
import com.aliyun.rapt.commons.autoreload.PolicyReloadedListener;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.utils.IOUtils;
import com.aliyun.rapt.commons.utils.watchers.FileWatchEventListenerAdapter;
import com.aliyun.rapt.commons.utils.watchers.FileWatcher;
import com.aliyun.rapt.commons.utils.watchers.FileWatcherHelper;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;

public class FilePolicyReloadMonitor extends AbstractPolicyResourceReloadMonitor {
    private static final Logger logger = SecurityLogManager.getLogger("reload");
    private final Path watchedPolicyFilePath;
    private final String dynamicPolicyWatchDirectoryPath;
    private FileWatcher watcher;

    public FilePolicyReloadMonitor(PolicyReloadedListener listener, Path watchedPolicyFilePath) {
        super(listener);
        this.watchedPolicyFilePath = watchedPolicyFilePath;
        // The policy path must have a parent; getParent() returns null for a root or a single-name
        // relative path, and toString() would then throw here.
        this.dynamicPolicyWatchDirectoryPath = watchedPolicyFilePath.getParent().toString();
    }

    @Override
    protected void start0() throws Exception {

        // The whole parent directory is watched, so events for every entry arrive and handler has
        // to filter them down to the one policy file.
        this.watcher = new FileWatcher(Paths.get(this.dynamicPolicyWatchDirectoryPath),
                false,
                false,
                true,
                newThreadFactory("file"));

        // The nested listener copies the listener reference now, so it does not see later changes
        // to the monitor's field.
        this.watcher.registerListener(new PolicyFileEventListener(this.listener, this.watchedPolicyFilePath));

        this.watcher.start();
    }

    @Override
    protected void destroy0() throws Exception {
        listener = null;
        watcher.stop();
    }

    static class PolicyFileEventListener extends FileWatchEventListenerAdapter {
        private Path watchedPolicyFilePath;
        private PolicyReloadedListener listener;

        PolicyFileEventListener(PolicyReloadedListener listener, Path watchedPolicyFilePath) {
            this.listener = listener;
            this.watchedPolicyFilePath = watchedPolicyFilePath;
        }

        @Override
        public void onModifyEvent(WatchKey watchKey, WatchEvent watchEvent) {
            handler(watchKey, watchEvent);
        }

        @Override
        public void onCreateEvent(WatchKey watchKey, WatchEvent watchEvent) {
            handler(watchKey, watchEvent);
        }


        /**
         * Resolves the event to a path and reloads only when it names the watched file; any
         * failure to resolve or compare is logged and the event is dropped.
         */
        private void handler(WatchKey watchKey, WatchEvent watchEvent) {
            try {
                Path path = FileWatcherHelper.resolvePath(watchKey, watchEvent);
                // Existence is checked first because Files.isSameFile throws when a file is
                // missing, so a deleted policy file is skipped quietly instead of being logged as
                // a warning.
                if (!Files.exists(watchedPolicyFilePath)) {
                    return;
                } else if (!Files.isSameFile(watchedPolicyFilePath, path)) {
                    return;
                }
            } catch (Exception e) {
                logger.warn("Cannot resolve event to path.");
                logger.debug(e);
                return;
            }

            // The file is read in full per event; on IOException the listener is not called and
            // only a warning is logged.
            try (InputStream inputStream = Files.newInputStream(watchedPolicyFilePath)) {
                listener.reload(IOUtils.toString(inputStream));
            } catch (IOException e) {
                logger.warn("Failed when loading resource from path: {}", watchedPolicyFilePath, e);
            }
        }
    }

}
