/*
 * Confines code that runs between a sandbox entrance call and an exit call on one thread. It marks
 * the thread as being in the sandbox and lets probe listeners reject or filter actions while the
 * mark is set. SandboxEntrance sets up the per-thread checker, opens the mark and returns a random
 * id as the probed method's result. SandboxOutdoor closes the sandbox only when it is given that
 * id. While the sandbox is open, class definition under JDK package names by recorded loaders is
 * blocked, and sensitive property and env access and direct Thread calls are blocked or filtered.
 * Finalizer probes reopen the mark for objects recorded inside.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.ProcessControlException;
import com.alibaba.jvm.sandbox.api.ProcessController;
import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.RuntimeApplicationSelfProtectionImpl;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.sandbox.SandboxCheckerFactory;
import com.aliyun.rasp.core.sandbox.SandboxConfiguration;
import com.aliyun.rasp.core.threadlocal.ManagedThreadLocal;
import com.aliyun.rasp.core.threadlocal.TransmittedThreadLocal;
import com.aliyun.rasp.core.util.ClassReader;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.EqualsAndHashCode;

public class UdfSandboxManager {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    /**
     * Long.MIN_VALUE means the thread has no open sandbox; issued ids are drawn so they can never
     * equal it.
     */
    private static final ThreadLocal<Long> sandboxId = new ManagedThreadLocal<Long>() {
        @Override
        protected Long initialValue() {
            return Long.MIN_VALUE;
        }
    };

    /**
     * Per-thread open flag read by every listener below; it starts false and is changed only by
     * the entrance, exit and finalize listeners.
     */
    private static final InheritableThreadLocal<Boolean> SandboxOpen = new TransmittedThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return Boolean.FALSE;
        }
    };


    /**
     * Returns this thread's flag, which is false until one of those listeners sets it.
     */
    public static boolean isSandboxOpen() {
        return SandboxOpen.get();
    }


    /**
     * With raspImpl excluded and the other field static, an instance has no compared fields, so
     * all SandboxEntrance instances are equal.
     */
    @EqualsAndHashCode(exclude = "raspImpl")
    public static class SandboxEntrance implements ProbeListener {

        private RuntimeApplicationSelfProtectionImpl raspImpl;
        /**
         * Static and changed with compareAndSet, so the finalizer probes are registered at most
         * once even when several threads enter at the same time.
         */
        private static final AtomicBoolean finalizerHooked = new AtomicBoolean(false);

        public SandboxEntrance(RuntimeApplicationSelfProtectionImpl raspImpl) {
            this.raspImpl = raspImpl;
        }

        @Override
        public void before(Advice advice) throws ProcessControlException {
            // A thread whose sandbox is already open is refused, so the id it was given cannot be
            // overwritten by a second entrance.
            if (isSandboxOpen()) {
                // can not enter sandbox twice
                ProcessController.throwsImmediately(new SecurityException("can not enter sandbox twice"));
            }

            if (advice.getParameterArray().length < 1) {
                ProcessController.throwsImmediately(new SecurityException("wrong parameter"));
            }

            Object sdkConf = advice.getParameterArray()[0];

            // The argument is checked by class name, not by type; null passes this check and is
            // handed unchanged to fromSdkConfiguration.
            if (sdkConf != null && !"com.aliyun.securitysdk.sandbox.SandboxConfiguration".equals(sdkConf.getClass().getName())) {
                ProcessController.throwsImmediately(new SecurityException("wrong parameter"));
            }

            // Reflection errors while converting the configuration reach the caller as a
            // SecurityException; the sandbox stays closed because the flag is set only further
            // down.
            try {
                SandboxConfiguration sandboxConfiguration = SandboxConfiguration.fromSdkConfiguration(sdkConf);
                SandboxCheckerFactory.INSTANCE.setupThreadLocal(sandboxConfiguration);
            } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                ProcessController.throwsImmediately(new SecurityException(e));
            }

            // hook Finalize方法
            if (finalizerHooked.compareAndSet(false, true)) {
                logger.info("Registering Finalizer probes for UDF Sandbox...");
                raspImpl.watchSandboxProbes();
            }

            // The mark is set only after the configuration and probe registration have succeeded.
            SandboxOpen.set(true);
            // nextLong includes Long.MIN_VALUE + 1 and excludes Long.MAX_VALUE, so the id never
            // equals the closed-sandbox value that SandboxOutdoor tests for.
            sandboxId.set(ThreadLocalRandom.current().nextLong(Long.MIN_VALUE + 1, Long.MAX_VALUE));
            // The probed method returns this id without running its own body; the caller must pass
            // the same value back to the exit call.
            ProcessController.returnImmediately(sandboxId.get());
        }

        @Override
        public void afterReturning(Advice advice) throws Throwable {

        }

        @Override
        public void afterThrowing(Advice advice) throws Throwable {

        }
    }

    @EqualsAndHashCode
    public static class SandboxOutdoor implements ProbeListener {

        @Override
        public void before(Advice advice) throws ProcessControlException {
            long id = sandboxId.get();
            // Both the flag and a real id are required, so an exit call on a thread that never
            // entered is rejected.
            if (!isSandboxOpen() || id == Long.MIN_VALUE) {
                // sandbox is not started
                ProcessController.throwsImmediately(new SecurityException("sandbox is not started"));
            }
            // The first argument must be a Long equal to the stored id: if entrance returned 42,
            // passing 41 or a String is rejected and the sandbox stays open.
            if (advice.getParameterArray().length < 1 || !(advice.getParameterArray()[0] instanceof Long) || advice.getParameterArray()[0] == null || (long) advice.getParameterArray()[0] != id) {
                // wrong sandbox id
                ProcessController.throwsImmediately(new SecurityException("wrong sandbox id"));
            }

            // Flag, id and checker thread-local are all reset, then the probed method returns null
            // without running its body.
            SandboxOpen.set(false);
            sandboxId.set(Long.MIN_VALUE);
            SandboxCheckerFactory.INSTANCE.clearThreadLocal();
            ProcessController.returnImmediately(null);
        }

        @Override
        public void afterReturning(Advice advice) throws Throwable {

        }

        @Override
        public void afterThrowing(Advice advice) throws Throwable {

        }
    }

    /**
     * 记录Finalize参数
     */
    @EqualsAndHashCode
    public static class FinalizeeManager implements ProbeListener {

        /**
         * Stores identity hash codes rather than the objects, so recording an object keeps no
         * reference to it; FinalizeListener reads entries from this set and removes them.
         */
        private static final Set<Integer> finalizeeSet = ConcurrentHashMap.newKeySet();

        @Override
        public void before(Advice advice) throws Throwable {
            if (!isSandboxOpen()) {
                return;
            }
            if (advice.getParameterArray().length != 1) {
                // 不应该发生
                logger.warn("wrong param array size {}", advice.getParameterArray().length);
                return;
            }
            // Each argument seen while the sandbox is open is recorded, so FinalizeListener can
            // recognise it later on whatever thread runs its finalize.
            finalizeeSet.add(System.identityHashCode(advice.getParameterArray()[0]));
        }

        @Override
        public void afterReturning(Advice advice) throws Throwable {

        }

        @Override
        public void afterThrowing(Advice advice) throws Throwable {

        }
    }

    @EqualsAndHashCode
    public static class FinalizeListener implements ProbeListener {

        @Override
        public void before(Advice advice) throws Throwable {
            // This check runs whatever the open flag is, because this listener must set the flag
            // itself for the finalizing thread.
            if (advice.getParameterArray().length != 1) {
                // 不应该发生
                logger.warn("wrong param array size {}", advice.getParameterArray().length);
                return;
            }
            Object finalizee = advice.getParameterArray()[0];
            int hashCode = System.identityHashCode(finalizee);
            if (FinalizeeManager.finalizeeSet.contains(hashCode)) {
                // A matched code is removed, so one recording reopens the mark for one finalize
                // call. The checker is set up with a null configuration, unlike the entrance,
                // which converts one from the SDK argument.
                FinalizeeManager.finalizeeSet.remove(hashCode);
                // 即然是sandbox内的Finalizee，需要恢复沙箱标识
                SandboxCheckerFactory.INSTANCE.setupThreadLocal(null);
                // Any other object runs with the flag explicitly cleared on this thread.
                SandboxOpen.set(true);
            } else {
                // 不是sandbox内的Finalizee，假设sandbox内部不会创建其它对象
                SandboxOpen.set(false);
            }
            finalizee = null;
        }

        @Override
        public void afterReturning(Advice advice) throws Throwable {
            // Both return paths clear the flag, so the mark set in before lasts only for this one
            // finalize call.
            after(advice);
        }

        @Override
        public void afterThrowing(Advice advice) throws Throwable {
            after(advice);
        }

        private void after(Advice advice) {
            SandboxOpen.set(false);
        }
    }

    @EqualsAndHashCode
    public static class ClassLoaderManager implements ProbeListener {

        /**
         * weakKeys makes the cache compare loaders by identity and drop an entry once its loader
         * is collected, so recording a loader does not keep it alive.
         */
        private static final Cache<ClassLoader, Object> classLoaderInUdf = CacheBuilder.newBuilder()
                .weakKeys()
                .build();

        private static final Object PRESENT = new Object();

        @Override
        public void before(Advice advice) throws Throwable {
            if (!isSandboxOpen()) {
                return;
            }
            if (!(advice.getTarget() instanceof ClassLoader)) {
                return;
            }
            // Only loaders whose probed method was called while a sandbox was open are recorded,
            // and DefineClassListener checks only these.
            classLoaderInUdf.put((ClassLoader) advice.getTarget(), PRESENT);
        }

        @Override
        public void afterReturning(Advice advice) throws Throwable {

        }

        @Override
        public void afterThrowing(Advice advice) throws Throwable {

        }
    }

    @EqualsAndHashCode
    public static class DefineClassListener implements ProbeListener {

        static {
            // The listed classes are loaded when this listener class is initialised, before its
            // first before call; any failure is ignored.
            try {
                Class.forName("com.aliyun.rasp.core.util.ClassReader");
                Class.forName("com.aliyun.rasp.core.util.Symbol");
                Class.forName("java.nio.ByteBuffer");

            } catch (Exception ignored) {

            }
        }

        @Override
        public void before(Advice advice) throws Throwable {
            if (!isSandboxOpen()) {
                return;
            }
            if (!(advice.getTarget() instanceof ClassLoader)) {
                return;
            }

            ClassLoader classLoader = (ClassLoader) advice.getTarget();

            // Loaders not recorded by ClassLoaderManager are left alone even while the sandbox is
            // open.
            if (ClassLoaderManager.classLoaderInUdf.getIfPresent(classLoader) == null) {
                return;
            }

            if (advice.getParameterArray().length < 2) {
                return;
            }

            String name = (String) advice.getParameterArray()[0];

            if (name == null || name.isEmpty()) {
                // anonymous class
                try {
                    // With no supplied name, the name is read from the class bytes. A byte[] is
                    // parsed directly. A ByteBuffer is first duplicated, so its position is left
                    // unchanged, and its remaining bytes are copied. Any other type is let
                    // through.
                    Object bytecode = advice.getParameterArray()[1];
                    ClassReader reader = null;
                    if (advice.getParameterArray()[1] instanceof byte[]) {
                        reader = new ClassReader((byte[]) bytecode);
                    } else if (bytecode instanceof ByteBuffer) {
                        // 假设是ByteBuffer
                        ByteBuffer bb = ((ByteBuffer) bytecode).duplicate();
                        byte[] b = new byte[bb.remaining()];
                        bb.get(b);
                        reader = new ClassReader(b);
                    } else {
                        return;
                    }
                    // The reader gives the internal form, so "a/b/C" becomes "a.b.C" before the
                    // prefix checks.
                    name = reader.getClassName().replace('/', '.');
                } catch (Exception e) {
                    // A parse error is logged and the class is allowed to load.
                    logger.warn(e);
                    return;
                }
            }

            // 禁止加载JDK中预留给用户使用的类和内核类
            if (isClassNameForbidden(name)) {
                logger.warn("class loading in udf is forbidden: " + name + " classLoader: " + advice.getTarget().getClass().getName());
                ProcessController.throwsImmediately(new SecurityException("can not load class " + name));
            }
        }

        /**
         * "java.x", "sun.x" and "jdk.internal.x" are forbidden, while "jdk.nashorn.internal.x" and
         * names outside these prefixes are allowed.
         */
        private boolean isClassNameForbidden(String name) {
            return name.startsWith("java.")
                    || name.startsWith("sun.")
                    ||
                    // jdk. 开头的类名，排除 jdk.nashorn.internal.
                    (name.startsWith("jdk.") && !name.startsWith("jdk.nashorn.internal."));
        }

        @Override
        public void afterReturning(Advice advice) throws Throwable {

        }

        @Override
        public void afterThrowing(Advice advice) throws Throwable {

        }
    }

    @EqualsAndHashCode
    public static class PropertiesListener implements ProbeListener {

        /**
         * Entries are matched as case-sensitive substrings of a key, not as whole keys.
         */
        private static final List<String> sensitiveProperties = Arrays.asList(
                "key",
                "token",
                "secret",
                "password",
                "credentials",
                "sun.java.command",
                "vcap_services",
                "url", "uri", "address"
        );

        @Override
        public void before(Advice advice) throws Throwable {
            if (!isSandboxOpen()) {
                return;
            }

            String name = advice.getBehavior().getName();

            // setProperties is refused outright because it replaces the whole property set,
            // whatever keys the new set holds.
            if ("setProperties".equals(name)) {
                // 阻止 setProperties
                logger.warn("set properties totally in udf is forbidden");
                ProcessController.throwsImmediately(new SecurityException("can not set properties totally"));
                return;
            }

            // getProperties, getProperty, getenv
            if (advice.getParameterArray().length < 1) {
                return;
            }
            // Only a String first argument is checked; a call with no arguments passes here, and
            // for getProperties the result is filtered on return.
            Object key = advice.getParameterArray()[0];
            if (key instanceof String) {
                String keyStr = (String) key;
                for (String sensitiveProperty : sensitiveProperties) {
                    // "app.secret.path" contains "secret" and is refused; the loop goes no further
                    // because throwsImmediately throws.
                    if (keyStr.contains(sensitiveProperty)) {
                        logger.warn("get/set property in udf is forbidden: " + keyStr);
                        ProcessController.throwsImmediately(new SecurityException("can not get/set property in udf: " + keyStr));
                    }
                }
            }
        }

        @Override
        public void afterReturning(Advice advice) throws Throwable {
            if (!isSandboxOpen()) {
                return;
            }
            String name = advice.getBehavior().getName();

            if ("getProperties".equals(name)) {
                // remove sensitive properties from properties
                Properties properties = (Properties) advice.getReturnObj();
                // Filtering works on a clone, so the caller gets a copy without sensitive keys,
                // and the replacement is returned without raising further probe events.
                Properties returnProperties = (Properties) properties.clone();
                for (Object key : properties.keySet()) {
                    for (String sensitiveProperty : sensitiveProperties) {
                        if (key.toString().contains(sensitiveProperty)) {
                            returnProperties.remove(key);
                            logger.warn("get properties in udf is forbidden: " + key);
                            break;
                        }
                    }
                }
                // replace return value
                ProcessController.returnImmediatelyWithIgnoreProcessEvent(returnProperties);
            } else if ("getenv".equals(name) && advice.getParameterArray().length < 1) {
                // remove sensitive properties from env
                Map<String, String> map = (Map<String, String>) advice.getReturnObj();
                // Only the no-argument getenv returns the whole map, since getenv(name) was
                // already checked in before; the map is copied before removal, so the map getenv
                // returned is not changed.
                Map<String, String> returnMap = new HashMap<String, String>(map);
                for (String key : map.keySet()) {
                    for (String sensitiveProperty : sensitiveProperties) {
                        if (key.contains(sensitiveProperty)) {
                            returnMap.remove(key);
                            logger.warn("get env in udf is forbidden: " + key);
                            break;
                        }
                    }
                }
                // replace return value
                ProcessController.returnImmediatelyWithIgnoreProcessEvent(returnMap);
            }
        }

        @Override
        public void afterThrowing(Advice advice) throws Throwable {

        }
    }

    @EqualsAndHashCode
    public static class ThreadOperations implements ProbeListener {

        @Override
        public void before(Advice advice) throws Throwable {
            if (!isSandboxOpen()) {
                return;
            }

            Object object = advice.getTarget();

            // Any probed call whose target is a Thread is refused while the sandbox is open,
            // whatever the method.
            if (!(object instanceof Thread)) {
                return;
            }

            Thread thread = (Thread) object;
            logger.warn("handling thread directly in udf is forbidden: " + thread.getName());
            ProcessController.throwsImmediately(new SecurityException("can not handle thread " + thread.getName()));
        }

        @Override
        public void afterReturning(Advice advice) throws Throwable {

        }

        @Override
        public void afterThrowing(Advice advice) throws Throwable {

        }
    }
}
