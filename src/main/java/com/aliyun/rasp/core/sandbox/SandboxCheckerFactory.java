/*
 * Supplies sandbox checkers by name, with per-thread checkers taking precedence over shared
 * defaults. setupThreadLocal builds the calling thread's checkers from a SandboxConfiguration, and
 * clearThreadLocal drops them. getChecker looks in the thread map, then the default map, and
 * finally creates and caches a default by reflection. Child threads inherit a copy of the parent's
 * map.
 */
package com.aliyun.rasp.core.sandbox;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.resolver.Matchable2StringMatcherFactory;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.IdentifiableChecker;
import com.aliyun.rasp.core.rule.checker.exception.RaspCheckException;
import com.aliyun.rasp.core.rule.checker.extension.BasicAllowDenyChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxCmdiChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxFileDeleteChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxFileReadChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxFileWriteChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxReflectionChecker;
import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxSocketChecker;
import com.aliyun.rasp.core.schema.MatchableList;
import com.aliyun.rasp.core.transformer.checker.SocketCheckTransformationService;
import com.aliyun.rasp.core.util.matcher.trie.converter.BasicTrieNodeConverter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SandboxCheckerFactory {

    /**
     * Shared singleton; the per-thread state lives in its InheritableThreadLocal.
     */
    public static final SandboxCheckerFactory INSTANCE = new SandboxCheckerFactory();

    // 对于沙箱而言，allow sandbox 就永远返回true，配置仅仅体现在沙箱内部
    private static final IdentifiableChecker allowChecker = new IdentifiableChecker() {

        @Override
        public String getId() {
            return "sandbox-allow-checker";
        }

        @Override
        public void init(CheckContext context) {

        }

        @Override
        public boolean check(Advice advice, CheckContext context) {
            return true;
        }
    };


    /**
     * Shared by all threads; getChecker may add to it when creating a checker.
     */
    private final Map<String, IdentifiableChecker> defaultCheckerMap = new ConcurrentHashMap<String, IdentifiableChecker>();

    /**
     * A child thread gets its own HashMap holding the parent's entries, so clearing or refilling
     * it in the child leaves the parent's map alone; the checker objects themselves are shared.
     */
    private final InheritableThreadLocal<Map<String, IdentifiableChecker>> threadLocalCheckerMap = new InheritableThreadLocal<Map<String, IdentifiableChecker>>() {
        @Override
        protected Map<String, IdentifiableChecker> childValue(Map<String, IdentifiableChecker> parent) {
            if(null == parent) {
                return null;
            }
            return new HashMap<String, IdentifiableChecker>(parent);
        }
    };

    /**
     * Keyed by canonical class name, the same key used in getChecker and the thread map; a second
     * checker of the same class replaces the first.
     */
    public void registerDefaultChecker(IdentifiableChecker checker) {
        defaultCheckerMap.put(checker.getClass().getCanonicalName(), checker);
    }

    /**
     * The name must be a class's canonical name. A thread entry wins over a default, and a default
     * wins over creating a new one.
     */
    public IdentifiableChecker getChecker(String name) {
        IdentifiableChecker ret;


        if (null != threadLocalCheckerMap.get() && null != threadLocalCheckerMap.get().get(name)) {
            return threadLocalCheckerMap.get().get(name);
        }

        if ((ret = defaultCheckerMap.get(name)) != null) {
            return ret;
        }

        try {
            Class<?> checkerClass = Class.forName(name);
            if (IdentifiableChecker.class.isAssignableFrom(checkerClass)) {
                Constructor<?> checkerConstructor = checkerClass.getConstructor(String.class);
                // Needs a public constructor taking one String, which becomes the checker id.
                ret = (IdentifiableChecker) checkerConstructor.newInstance("default sandbox checker of" + checkerClass.getSimpleName());
                // Cached so later calls from any thread reuse it; two threads that miss at the
                // same time may each build one, and the last put stays.
                registerDefaultChecker(ret);
                return ret;
            }
            throw new RaspCheckException(name + " is not subclass of IdentifiableChecker");
        } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new RaspCheckException(e);
        }
    }

    /**
     * Always leaves the thread with a map, empty first, so earlier per-thread checkers never carry
     * over; with a null configuration the map stays empty and getChecker falls back to defaults.
     */
    public void setupThreadLocal(SandboxConfiguration configuration) {
        if (null == threadLocalCheckerMap.get()) {
            threadLocalCheckerMap.set(new HashMap<String, IdentifiableChecker>());
        } else {
            threadLocalCheckerMap.get().clear();
        }

        if (null == configuration) {
            return;
        }
        // The thread name goes into each checker id so that logs can tell the threads apart.
        String threadName = Thread.currentThread().getName();


        // Each checker is registered only when its allow or deny list is non-empty; otherwise the
        // default for that class is used.
        registerThreadLocalCheckerIfNecessary(new SandboxCmdiChecker("cmd checker - " + threadName), configuration.getAllowedCommand(), configuration.getDisallowedCommand());
        registerThreadLocalCheckerIfNecessary(new SandboxFileReadChecker("file read checker - " + threadName), configuration.getAllowedFileRead(), configuration.getDisallowedFileRead());
        registerThreadLocalCheckerIfNecessary(new SandboxFileWriteChecker("file write checker - " + threadName), configuration.getAllowedFileWrite(), configuration.getDisallowedFileWrite());
        registerThreadLocalCheckerIfNecessary(new SandboxFileDeleteChecker("file delete checker - " + threadName), configuration.getAllowedFileDelete(), configuration.getDisallowedFileDelete());
        registerThreadLocalCheckerIfNecessary(new SandboxReflectionChecker("reflection checker - " + threadName), configuration.getAllowedReflection(), configuration.getDisallowedReflection());

        // Sandbox Socket 配置设置
        if (!isMatcherEmpty(configuration.getAllowedIpv4(), configuration.getAllowedIpv6(), configuration.getAllowedDomain(), configuration.getDisallowedIpv4(), configuration.getDisallowedIpv6(), configuration.getDisallowedDomain())) {
            SandboxSocketChecker socketChecker = new SandboxSocketChecker("socket checker - " + threadName);

            if (!isMatcherEmpty(configuration.getAllowedIpv4())) {
                socketChecker.setAllowedIpV4Matcher(SocketCheckTransformationService.toIpV4StringMatcher(configuration.getAllowedIpv4()));
            }
            if (!isMatcherEmpty(configuration.getDisallowedIpv4())) {
                socketChecker.setDisallowedIpV4Matcher(SocketCheckTransformationService.toIpV4StringMatcher(configuration.getDisallowedIpv4()));
            }
            if (!isMatcherEmpty(configuration.getAllowedIpv6())) {
                socketChecker.setAllowedIpV6Matcher(SocketCheckTransformationService.toIpV6StringMatcher(configuration.getAllowedIpv6()));
            }
            if (!isMatcherEmpty(configuration.getDisallowedIpv6())) {
                socketChecker.setDisallowedIpV6Matcher(SocketCheckTransformationService.toIpV6StringMatcher(configuration.getDisallowedIpv6()));
            }
            if (!isMatcherEmpty(configuration.getAllowedDomain())) {
                socketChecker.setAllowedDomainMatcher(SocketCheckTransformationService.toDomainStringMatcher(configuration.getAllowedDomain()));
            }
            if (!isMatcherEmpty(configuration.getDisallowedDomain())) {
                socketChecker.setDisallowedDomainMatcher(SocketCheckTransformationService.toDomainStringMatcher(configuration.getDisallowedDomain()));
            }
            // Stored under its class's canonical name, replacing any earlier socket checker for
            // this thread.
            threadLocalCheckerMap.get().put(socketChecker.getClass().getCanonicalName(), socketChecker);
        }
    }

    @SafeVarargs
    private final boolean isMatcherEmpty(List<MatchableList.Matcher>... matcherLists) {
        for (List<MatchableList.Matcher> matchers : matcherLists) {
            if (matchers != null && !matchers.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private void registerThreadLocalCheckerIfNecessary(BasicAllowDenyChecker checker, List<MatchableList.Matcher> allowed, List<MatchableList.Matcher> disallowed) {
        if (isMatcherEmpty(allowed, disallowed)) {
            return;
        }

        if (allowed != null && !allowed.isEmpty()) {
            checker.setAllowedMatcher(Matchable2StringMatcherFactory.toStringMatcher(allowed, new BasicTrieNodeConverter(), true));
        }
        if (disallowed != null && !disallowed.isEmpty()) {
            checker.setDisallowedMatcher(Matchable2StringMatcherFactory.toStringMatcher(disallowed, new BasicTrieNodeConverter(), true));
        }

        threadLocalCheckerMap.get().put(checker.getClass().getCanonicalName(), checker);
    }

    /**
     * Removes the value, so a later get returns null and getChecker skips straight to defaults
     * until setupThreadLocal runs again.
     */
    public void clearThreadLocal() {
        threadLocalCheckerMap.remove();
    }

    public InheritableThreadLocal<Map<String, IdentifiableChecker>> getThreadLocalCheckerMap() {
        return threadLocalCheckerMap;
    }

}
