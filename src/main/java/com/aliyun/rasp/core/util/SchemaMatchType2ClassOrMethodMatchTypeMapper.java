/*
 * Translates the RASP schema's ClassOrMethodMatchType enum into the jvm-sandbox watcher condition
 * enum of the same name, using a fixed lookup table built once when the class loads. Callers pass
 * a schema value and get back the sandbox constant for the same match strategy.
 */
package com.aliyun.rasp.core.util;

import com.aliyun.rasp.core.schema.ClassOrMethodMatchType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

/**
 * Schema 类型转 jvm-sandbox的 ClassOrMethodMatchType
 *
 */
public class SchemaMatchType2ClassOrMethodMatchTypeMapper {

    /**
     * The table is wrapped as unmodifiable so the mapping cannot change after class
     * initialization; each of its six entries maps a schema constant to the sandbox constant with
     * the same name.
     */
    private static final Map<ClassOrMethodMatchType, com.alibaba.jvm.sandbox.api.watcher.condition.ClassOrMethodMatchType>
            MAP = Collections.unmodifiableMap(new HashMap<ClassOrMethodMatchType, com.alibaba.jvm.sandbox.api.watcher.condition.ClassOrMethodMatchType>() {
                {
                    put(ClassOrMethodMatchType.PRECISE, com.alibaba.jvm.sandbox.api.watcher.condition.ClassOrMethodMatchType.PRECISE);
                    put(ClassOrMethodMatchType.REGEX, com.alibaba.jvm.sandbox.api.watcher.condition.ClassOrMethodMatchType.REGEX);
                    put(ClassOrMethodMatchType.WILDCARD, com.alibaba.jvm.sandbox.api.watcher.condition.ClassOrMethodMatchType.WILDCARD);
                    put(ClassOrMethodMatchType.TRIE, com.alibaba.jvm.sandbox.api.watcher.condition.ClassOrMethodMatchType.TRIE);
                    put(ClassOrMethodMatchType.SUFFIX_TREE, com.alibaba.jvm.sandbox.api.watcher.condition.ClassOrMethodMatchType.SUFFIX_TREE);
                    put(ClassOrMethodMatchType.HORSPOOL_CONTAINS, com.alibaba.jvm.sandbox.api.watcher.condition.ClassOrMethodMatchType.HORSPOOL_CONTAINS);
                }
            });

    public static com.alibaba.jvm.sandbox.api.watcher.condition.ClassOrMethodMatchType map(@NonNull ClassOrMethodMatchType methodMatchType) {
        // A schema constant that was never put in MAP yields null rather than an error; a null
        // argument is rejected before this by Lombok's @NonNull check with a NullPointerException.
        return MAP.get(methodMatchType);
    }
}
