/*
 * Watches a directory, or its whole subtree, for create, modify and delete events and hands each
 * event to registered listeners on one background thread. The constructor resolves the directory
 * actually watched through checkRoot; if the target is missing and parent watching is enabled, the
 * nearest existing ancestor is watched instead. Flags also decide which built-in listeners are
 * added. start registers directories into the keys map and submits FileWatchTask, which loops in
 * processWatching. That loop ends when stop closes the watch service or when no watched directory
 * remains.
 */
package com.aliyun.rapt.commons.utils.watchers;

import com.aliyun.rapt.commons.utils.OsUtils;
import com.sun.nio.file.ExtendedWatchEventModifier;
import com.sun.nio.file.SensitivityWatchEventModifier;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FileWatcher {
    /**
     * 监听的事件类型
     */
    private static final WatchEvent.Kind<?>[] WATCH_EVENT_KINDS = {StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE};
    /**
     * 监听服务
     */
    private final WatchService watchService;
    /**
     * 监听目录
     */
    private final Path root;
    /**
     * 原始指定的监听目录
     */
    private final Path targetWatchDir;
    /**
     * 是否递归
     */
    private boolean recursive;
    /**
     * 监听线程池
     */
    private ExecutorService executorService;
    /**
     * 注册的监听事件
     */
    private List<FileWatchEventListener> fileWatchingListeners;
    /**
     * 是否已启动
     */
    private volatile boolean isStarted = false;
    /**
     * 敏感监听修改器
     */
    private SensitivityWatchEventModifier sensitivityWatchEventModifier;
    /**
     * 记录监听的目录和监听状态
     */
    private final Map<WatchKey, Path> keys;
    /**
     * 默认创建文件夹监听事件集合
     */
    private final List<FileWatchEventListener> defaultFileWatchingListeners;

    /**
     * Creates a new WatchService
     *
     * @param root 要被监听的根目录
     * @throws IOException 监听服务启动异常
     */
    public FileWatcher(final Path root) throws IOException {
        // Defaults to non-recursive watching with no built-in listeners, so the root must already
        // exist or checkRoot throws.
        this(root, false, false, false);
    }

    /**
     * Creates a new WatchService
     *
     * @param root          要被监听的根目录
     * @param threadFactory 线程工厂
     * @throws IOException 启动异常
     */
    public FileWatcher(final Path root, ThreadFactory threadFactory) throws IOException {
        this(root, false, false, false, threadFactory);
    }

    /**
     * @param root      要被监听的根目录
     * @param recursive 是否递归监听子目录, 默认不监听
     * @throws IOException 启动异常
     */
    public FileWatcher(final Path root, boolean recursive) throws IOException {
        this(root, recursive, false, false);
    }

    /**
     * Create a new FileWatcher, When the key's parent recursive to find the available parent to be watched, and then check that the key is created
     *
     * @param root                  要被监听的根目录
     * @param recursive             是否递归监听子目录
     * @param watchWhenCreate       root不存在时，是否在创建满足条件的时候监听
     * @param watchParentRecursive  监听其父目录用于创建目录时自动开始监听
     * @throws IOException 启动异常
     */
    public FileWatcher(final Path root, boolean recursive, boolean watchWhenCreate, boolean watchParentRecursive) throws IOException {
        // Daemon threads keep the watch thread from holding the JVM open after the application's
        // own threads end.
        this(root, recursive, watchWhenCreate, watchParentRecursive, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = Executors.defaultThreadFactory().newThread(r);
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * Create a new FileWatcher, When the key's parent recursive to find the available parent to be watched, and then check that the key is created
     *  @param root                  要被监听的根目录
     * @param recursive             是否递归监听子目录
     * @param watchWhenCreate       root不存在时，是否在创建满足条件的时候监听
     * @param watchParentRecursive  监听其父目录用于创建目录时自动开始监听
     * @param threadFactory     线程工厂
     * @throws IOException 启动异常
     */
    public FileWatcher(final Path root, boolean recursive, boolean watchWhenCreate, boolean watchParentRecursive, ThreadFactory threadFactory) throws IOException {
        // The requested path is kept apart from root, which may be an ancestor. Example: asking
        // for /a/b/c when only /a exists, with parent watching enabled, gives root /a.
        this.targetWatchDir = root;
        this.root = checkRoot(root, watchParentRecursive);
        this.recursive = recursive;

        // Copy-on-write lets the watch thread iterate listeners while other threads register new
        // ones, without locking.
        fileWatchingListeners = new CopyOnWriteArrayList<FileWatchEventListener>();
        // Always built, but only added to the active listeners when watchWhenCreate is set.
        defaultFileWatchingListeners = Collections.singletonList(new WatchOnCreateFileWatchEventListener(this));
        if (watchWhenCreate) {
            // 目录创建时自动开始监听
            fileWatchingListeners.addAll(defaultFileWatchingListeners);
        }
        if (watchParentRecursive) {
            // 新增父目录搜寻
            fileWatchingListeners.add(new WatchSubDirFileWatchEventListener(this));
        }
        // Read by the watch thread and written by register on whichever thread calls it, hence a
        // concurrent map.
        keys = new ConcurrentHashMap<WatchKey, Path>();

        // A single worker means events are dispatched one at a time in the order the watch service
        // delivers them.
        executorService = Executors.newFixedThreadPool(1, threadFactory);

        //实例化监听器
        watchService = FileSystems.getDefault().newWatchService();
    }

    public void registerListener(FileWatchEventListener listener) {
        fileWatchingListeners.add(listener);
    }

    public void registerListeners(Collection<FileWatchEventListener> listeners) {
        fileWatchingListeners.addAll(listeners);
    }

    public List<FileWatchEventListener> listFileWatchingListeners() {
        return fileWatchingListeners;
    }

    public Path getTargetWatchDir() {
        return targetWatchDir;
    }

    /**
     * Double-checked on the volatile flag, so concurrent or repeated calls register and submit the
     * task only once.
     */
    public void start() throws IOException {
        if (isStarted) {
            return;
        }
        synchronized (this) {
            if (isStarted) {
                return;
            }
            if (recursive) {
                registerRecursive();
            } else {
                // Only root itself is registered here, so changes inside its subdirectories
                // produce only modify events on the subdirectory entry.
                register(root, SensitivityWatchEventModifier.HIGH);
            }
            // The flag is set only after registration succeeded; if register throws, the watcher
            // stays unstarted and no task runs.
            executorService.execute(new FileWatchTask());
            isStarted = true;
        }
    }

    /**
     * Closing the service makes the worker's blocking take throw ClosedWatchServiceException,
     * which ends the task quietly. shutdownNow then interrupts anything still running, and the
     * executor is dropped, so the instance keeps no executor after stop.
     */
    public void stop() throws IOException {
        if (isStarted) {
            executorService.shutdown();
            watchService.close();
            executorService.shutdownNow();
            executorService = null;
            isStarted = false;
            return;
        }
        // executorService为null说明已经停止过
        if (executorService != null && !executorService.isShutdown()) {
            throw new FileWatchException("The watcher has not yet started!");
        }
    }

    boolean isStarted() {
        return isStarted;
    }


    /**
     * For FileWatcher initialization uses get the watched directory
     *
     * @param root                  要被监听的根目录
     * @param watchParentRecursive  监听其父目录用于创建目录时自动开始监听
     * @return                  检查后的当前监听目录
     */
    private Path checkRoot(final Path root, boolean watchParentRecursive) {
        Path checkRoot = root;
        // 递归寻找存在的监听目录
        while (!checkRoot.toFile().exists()) {
            // Without parent watching a missing target fails the constructor immediately.
            if (!watchParentRecursive) {
                throw new RuntimeException("folder " + checkRoot + " does not exist");
            }
            checkRoot = checkRoot.getParent();
        }

        // An existing regular file is rejected, since only directories can be registered with a
        // watch service.
        if (!checkRoot.toFile().isDirectory()) {
            throw new RuntimeException("watch key " + checkRoot + " is not a folder");
        }

        return checkRoot;
    }


    /**
     * Recursively create a watcher using the SensitivityWatchEventModifier listener
     *
     * @throws IOException 注册异常
     */
    private void registerRecursive() throws IOException {
        // On Windows, FILE_TREE yields one key covering the whole tree, including directories
        // created later. Elsewhere walkFileTree registers each directory that exists now, and
        // later subdirectories are not registered by this method.
        if (OsUtils.IS_OS_WINDOWS) {
            // Windows可用FILE_TREE一次注册整棵目录树
            root.register(watchService, WATCH_EVENT_KINDS, ExtendedWatchEventModifier.FILE_TREE, SensitivityWatchEventModifier.HIGH);
            return;
        }
        Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                register(dir, SensitivityWatchEventModifier.HIGH);
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /**
     * 注册监听目录
     *
     * @param dir          监听的目录
     * @param modifiers    监听事件修改器
     * @throws IOException 注册异常
     */
    void register(final Path dir, final WatchEvent.Modifier... modifiers) throws IOException {
        //注册监听
        WatchKey key = dir.register(watchService, WATCH_EVENT_KINDS, modifiers);
        // The map lets events be resolved to their directory; events whose key is absent are
        // skipped in processWatching.
        keys.put(key, dir);
    }

    /**
     * 触发文件监听数据处理
     *
     * @throws IOException
     * @throws InterruptedException
     */
    void processWatching() throws IOException, InterruptedException {
        // Exits only through the break below or an exception, most often
        // ClosedWatchServiceException after stop.
        for (; ; ) {
            //获取Key
            final WatchKey key = watchService.take();
            //与key相关的事件，目录或文件修改，创建等事件
            for (final WatchEvent<?> event : key.pollEvents()) {
                //the event kindType
                final WatchEvent.Kind<?> kind = event.kind();
                //忽略OVERFLOW
                if (kind == StandardWatchEventKinds.OVERFLOW) {
                    // Overflow means events were lost and carries no path, so there is nothing to
                    // dispatch.
                    continue;
                }
                //获取当前的目录
                Path dir = keys.get(key);
                if (dir == null) {
                    continue;
                }
                //监听事件
                for (FileWatchEventListener listener : fileWatchingListeners) {
                    if (kind == StandardWatchEventKinds.ENTRY_CREATE) {
                        listener.onCreateEvent(key, event);
                    }
                    if (kind == StandardWatchEventKinds.ENTRY_MODIFY) {
                        listener.onModifyEvent(key, event);
                    }
                    if (kind == StandardWatchEventKinds.ENTRY_DELETE) {
                        listener.onDeleteEvent(key, event);
                    }
                }
            }
            //不合法的Key
            if (!key.reset()) {
                key.cancel();
                keys.remove(key);
                // 没有剩余的监听目录时关闭监听服务
                if (keys.isEmpty()) {
                    // isStarted stays true here, so a later stop still shuts the executor down.
                    watchService.close();
                    break;
                }
            }
        }
    }

    /**
     * 文件监听事件处理任务
     */
    class FileWatchTask implements Runnable {
        @Override
        public void run() {
            // Runs once on the pool thread for the watcher's lifetime; when it returns no further
            // events are dispatched.
            try {
                processWatching();
            } catch (Exception e) {
                // 关闭时，直接return
                if (e instanceof ClosedWatchServiceException) {
                    return;
                }
                // Any other failure is printed and the task ends, leaving the watcher silent until
                // stop.
                e.printStackTrace();
            }
        }
    }
}
