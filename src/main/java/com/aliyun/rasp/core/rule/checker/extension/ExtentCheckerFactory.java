package com.aliyun.rasp.core.rule.checker.extension;

import com.aliyun.rasp.core.rule.checker.IdentifiableChecker;
import com.aliyun.rasp.core.rule.checker.exception.RaspCheckException;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Set;

import org.reflections.Reflections;
import org.reflections.scanners.Scanner;

/**
 * Single shared registry that turns a checker class name into one IdentifiableChecker instance. At
 * construction it scans the extension package with Reflections for IdentifiableChecker subtypes
 * and keeps each one's String-argument constructor; getChecker then returns a registered or cached
 * instance, builds one on first request, or throws RaspCheckException. Names that failed once are
 * remembered and fail again at once.
 */
public enum ExtentCheckerFactory {
    INSTANCE;

    private static final String DEFAULT_PREFIX = "com.aliyun.rasp.core.rule.checker.extension";

    /**
     * Keyed by the binary class name that Constructor.getName returns, so lookups must use the
     * fully qualified name.
     */
    private final Map<String, Constructor<? extends IdentifiableChecker>> checkerConstructorMap;
    private final Map<String, IdentifiableChecker> checkerMap;
    /**
     * Names that could not be found or built; entries are never removed.
     */
    private final Set<String> blockCheckerName;

    private final Reflections reflections;

    ExtentCheckerFactory() {
        checkerConstructorMap = Maps.newHashMap();
        checkerMap = Maps.newHashMap();
        blockCheckerName = Sets.newHashSet();
        reflections = new Reflections(DEFAULT_PREFIX, new Scanner[0]);
        Set<Class<? extends IdentifiableChecker>> checkerType = reflections.getSubTypesOf(IdentifiableChecker.class);
        for (Class<? extends IdentifiableChecker> clazz : checkerType) {
            try {
                // Classes without a public constructor taking one String are left out, so asking
                // for them later ends in the not-found branch.
                Constructor constructor = clazz.getConstructor(String.class);
                checkerConstructorMap.put(constructor.getName(), constructor);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public IdentifiableChecker getChecker(String targetClassName, String checkerId) {
        // Checked first, so a name that failed once keeps failing even if registerChecker adds it
        // later.
        if (blockCheckerName.contains(targetClassName)) {
            throw new RaspCheckException(new ClassNotFoundException(targetClassName));
        } else if (checkerMap.containsKey(targetClassName)) {
            // One instance per class name: once an instance is cached or registered, the checkerId
            // of later calls is not used.
            return checkerMap.get(targetClassName);
        } else if (checkerConstructorMap.containsKey(targetClassName)) {
            try {
                IdentifiableChecker checker = checkerConstructorMap.get(targetClassName).newInstance(checkerId);
                checkerMap.put(targetClassName, checker);
                return checker;
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                blockCheckerName.add(targetClassName);
                throw new RaspCheckException(e);
            }
        } else {
            blockCheckerName.add(targetClassName);
            throw new RaspCheckException(new ClassNotFoundException(targetClassName + " cannot be found"));
        }
    }

    public void registerChecker(Class<?> targetClass, IdentifiableChecker checker) {
        // Replaces any instance cached under the same canonical name.
        checkerMap.put(targetClass.getCanonicalName(), checker);
    }
}
