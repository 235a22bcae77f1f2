/*
 * Registry that turns a mapper class name into one IdentifiableMapper instance: a Reflections scan
 * of the extension package at construction collects String-argument constructors, and getMapper
 * caches one instance per name or throws RaspCheckException. Instances come only from getMapper,
 * and a name that failed once is rejected at once on every later call.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import com.aliyun.rasp.core.rule.checker.exception.RaspCheckException;
import com.aliyun.rasp.core.rule.checker.param.IdentifiableMapper;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.Set;

import org.reflections.Reflections;
import org.reflections.scanners.Scanner;

public enum ExtentMapperAdapterFactory {
    INSTANCE;

    private static final String DEFAULT_PREFIX = "com.aliyun.rasp.core.rule.checker.extension";

    /**
     * Keyed by the binary name from Constructor.getName, so callers pass fully qualified class
     * names.
     */
    private final Map<String, Constructor<? extends IdentifiableMapper>> mapperConstructorMap;
    private final Map<String, IdentifiableMapper> mapperMap;
    private final Set<String> blockMapperName;

    private final Reflections reflections;

    ExtentMapperAdapterFactory() {
        mapperConstructorMap = Maps.newHashMap();
        mapperMap = Maps.newHashMap();
        blockMapperName = Sets.newHashSet();
        reflections = new Reflections(DEFAULT_PREFIX, new Scanner[0]);
        Set<Class<? extends IdentifiableMapper>> mapperTypes = reflections.getSubTypesOf(IdentifiableMapper.class);
        for (Class<? extends IdentifiableMapper> clazz : mapperTypes) {
            try {
                // Subtypes lacking a public String constructor are only logged, and later lookups
                // for them fail as not found.
                Constructor constructor = clazz.getConstructor(String.class);
                mapperConstructorMap.put(constructor.getName(), constructor);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public IdentifiableMapper getMapper(String targetClassName, String mapperId) {
        if (blockMapperName.contains(targetClassName)) {
            throw new RaspCheckException(new ClassNotFoundException(targetClassName));
        } else if (mapperMap.containsKey(targetClassName)) {
            // The mapperId of later calls is not used once an instance for the name exists.
            return mapperMap.get(targetClassName);
        } else if (mapperConstructorMap.containsKey(targetClassName)) {
            try {
                IdentifiableMapper mapper = mapperConstructorMap.get(targetClassName).newInstance(mapperId);
                mapperMap.put(targetClassName, mapper);
                return mapper;
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                // A failed construction blocks the name, so the next call throws without trying
                // again.
                blockMapperName.add(targetClassName);
                throw new RaspCheckException(e);
            }
        } else {
            blockMapperName.add(targetClassName);
            throw new RaspCheckException(new ClassNotFoundException(targetClassName + " cannot be found"));
        }
    }
}
