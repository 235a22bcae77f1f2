/*
 * Removes thread-local entries from every live thread by reaching into the JDK's private Thread
 * fields and ThreadLocalMap through reflection. cache() must succeed first: it looks up the
 * threadLocals and inheritableThreadLocals fields and the ThreadLocalMap.remove method and keeps
 * them in static fields shared by all calls. clearThreadLocal removes given ThreadLocal instances,
 * while clearAllModuleThreadLocal scans each map's table and removes only entries whose
 * ThreadLocal class came from this class's own loader. Failures are logged and skipped per thread
 * or entry instead of being thrown.
 */
package com.aliyun.rasp.core.util;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ThreadLocalUtil {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    /**
     * Set by cache() together with removeMethod and used later to look up the table field.
     */
    private static Class<?> threadLocalMapClazz;

    /**
     * 缓存反射的field，提升性能
     */
    private static Field inheritableThreadLocalField;
    private static Field threadLocalField;
    private static Field tableField;
    /**
     * 缓存反射的method，提升性能
     */
    private static Method removeMethod;

    public static void clearThreadLocal(ThreadLocal<?>... threadLocals) {
        if (!cache()) {
            return;
        }

        // Thread.getAllStackTraces gives the threads alive at this moment; threads started
        // afterwards are not visited.
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        for (Thread t : threads) {
            removeThreadLocalsFromThread(t, threadLocals);
        }
    }

    /**
     * Returns null both when the field holds null, meaning the thread has no such map yet, and
     * when reflective access is refused.
     */
    private static Object getOrNull(Field field, Object obj) {
        Object ret;
        try {
            ret = field.get(obj);
        } catch (IllegalAccessException ignored) {
            return null;
        }
        return ret;
    }

    private static void removeThreadLocalsFromThread(Thread t,
                                                     ThreadLocal<?>... threadLocals) {
        try {
            Object inheritableThreadLocal = getOrNull(inheritableThreadLocalField, t);
            Object threadLocal = getOrNull(threadLocalField, t);
            // A thread with neither map has never stored a thread-local value, so there is nothing
            // to remove.
            if (inheritableThreadLocal == null && threadLocal == null) {
                return;
            }

            for (ThreadLocal<?> l : threadLocals) {
                // An InheritableThreadLocal keeps its value in the thread's
                // inheritableThreadLocals map and any other ThreadLocal in threadLocals, so
                // removal must target the matching map.
                if (l instanceof InheritableThreadLocal) {
                    if (inheritableThreadLocal != null) {
                        removeMethod.invoke(inheritableThreadLocal, l);
                    }
                } else {
                    if (threadLocal != null) {
                        removeMethod.invoke(threadLocal, l);
                    }
                }
            }
        } catch (Exception ex) {
            // One exception skips the remaining ThreadLocals for this thread only;
            // clearThreadLocal still goes on to the next thread.
            logger.warn("exception remove ThreadLocal from thread " + t.getName(),
                    ex);
        }
    }

    @SuppressWarnings("ThreadLocalUsage")
    public static void clearAllModuleThreadLocal() {
        if (!cache()) {
            return;
        }

        //java线程的属性(比如inheritableThreadLocals,threadLocals)都是一个ThreadLocalMap对象.这个类是ThreadLocal的包可见静态内部类，需通过反射强制访问其table属性。
        if (tableField == null) {
            // Resolved lazily here, after cache() has set threadLocalMapClazz; if the lookup fails
            // the whole clear is abandoned and tableField stays null, so the next call tries
            // again.
            try {
                tableField = threadLocalMapClazz.getDeclaredField("table");
                tableField.setAccessible(true);
            } catch (Exception e) {
                logger.warn("get ThreadLocalMap table field error ", e);
                return;
            }
        }

        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        for (Thread t : threads) {
            removeModuleThreadLocalFromThread(t);
        }
    }

    /**
     * Expects clearAllModuleThreadLocal to have already cached the reflective fields, the remove
     * method and tableField before it is called.
     */
    public static void removeModuleThreadLocalFromThread(Thread t) {
        Object inheritableThreadLocal = getOrNull(inheritableThreadLocalField, t);
        Object threadLocal = getOrNull(threadLocalField, t);
        if (inheritableThreadLocal == null && threadLocal == null) {
            return;
        }

        // Entries from both maps are collected before any removal, so neither table is changed
        // while it is being scanned.
        List<ThreadLocal<?>> allThreadLocals = retrieveAllModuleThreadLocals(threadLocal);
        allThreadLocals.addAll(retrieveAllModuleThreadLocals(inheritableThreadLocal));

        for (ThreadLocal<?> l : allThreadLocals) {
            if (l == null) {
                continue;
            }
            // The try sits inside the loop, so a failed removal is logged and the remaining
            // entries are still processed.
            try {
                if (l instanceof InheritableThreadLocal) {
                    if (inheritableThreadLocal != null) {
                        removeMethod.invoke(inheritableThreadLocal, l);
                    }
                } else {
                    if (threadLocal != null) {
                        removeMethod.invoke(threadLocal, l);
                    }
                }
            } catch (Exception e) {
                logger.warn("remove threadLocal error: ", e);
            }
        }
    }

    /**
     * 获得ThreadLocalMap中由当前模块ClassLoader加载的所有ThreadLocal
     */
    private static List<ThreadLocal<?>> retrieveAllModuleThreadLocals(
            Object threadLocalMap) {
        if (threadLocalMap == null) {
            return new ArrayList<ThreadLocal<?>>();
        }
        Object table = getOrNull(tableField, threadLocalMap);
        // ThreadLocalMap.table is an array of entries, each a WeakReference whose referent is the
        // ThreadLocal key.
        if (!(table instanceof Object[])) {
            logger.warn("ThreadLocalMap.table is not an array");
            return new ArrayList<ThreadLocal<?>>();
        }
        Object[] tableArray = (Object[]) table;
        // Sized to the table length, the most entries the list can receive.
        List<ThreadLocal<?>> moduleThreadLocals = new ArrayList<ThreadLocal<?>>(tableArray.length);
        try {
            for (Object entry : tableArray) {
                ThreadLocal<?> l;
                if (entry == null) {
                    continue;
                }
                if (!(entry instanceof WeakReference)) {
                    logger.warn("ThreadLocalMap entry is not weakReference");
                    continue;
                }
                Object k = ((WeakReference<?>) entry).get();
                // A cleared referent means the ThreadLocal key was garbage-collected; such stale
                // slots are skipped.
                if (k == null) {
                    continue;
                }
                if (!(k instanceof ThreadLocal)) {
                    logger.warn("entry.key is not ThreadLocal");
                    continue;
                }
                l = (ThreadLocal<?>) k;
                //只有jvm-sandbox或者RASP的ClassLoader创建的ThreadLocal才需要remove,其他本来就是应用的ThreadLocal，避免关联泄露
                if (l.getClass().getClassLoader() != ThreadLocalUtil.class.getClassLoader()) {
                    continue;
                }
                moduleThreadLocals.add(l);
            }
        } catch (Throwable e) {
            // An unexpected error ends the scan but keeps the entries found before it.
            logger.warn("retrieveAllModuleThreadLocals error: ", e);
        }
        return moduleThreadLocals;
    }

    private static boolean cache() {
        // Each lookup runs only while its cache slot is null, so after one success later calls do
        // no reflection; on failure, slots filled before the exception stay cached and the rest
        // are retried next time.
        try {
            //缓存反射的field
            if (inheritableThreadLocalField == null) {
                inheritableThreadLocalField = Thread.class.getDeclaredField("inheritableThreadLocals");
                inheritableThreadLocalField.setAccessible(true);
            }
            if (threadLocalField == null) {
                threadLocalField = Thread.class.getDeclaredField("threadLocals");
                threadLocalField.setAccessible(true);
            }

            //缓存反射的method
            if (removeMethod == null) {
                // threadLocalMapClazz is assigned only here, so the table-field lookup in
                // clearAllModuleThreadLocal depends on cache() having run first.
                threadLocalMapClazz = Class.forName("java.lang.ThreadLocal$ThreadLocalMap");
                removeMethod = threadLocalMapClazz.getDeclaredMethod("remove", ThreadLocal.class);
                removeMethod.setAccessible(true);
            }
        } catch (Exception e) {
            logger.warn("clear thread local error: {}", e);
            return false;
        }
        return true;
    }
}
