/*
 * Translates class or method match types into the sandbox's pattern types through a fixed
 * immutable map pairing PRECISE, WILDCARD and REGEX one to one.
 */
package com.aliyun.rasp.core.util;

import com.alibaba.jvm.sandbox.api.listener.ext.EventWatchBuilder;
import com.aliyun.rasp.core.schema.ClassOrMethodMatchType;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import lombok.NonNull;

/**
 * 全路径类名匹配类型转义
 */
public abstract class PatternTypeMapping {

    private static final Map<ClassOrMethodMatchType, EventWatchBuilder.PatternType> MATCHER_TYPE_PATTERN_TYPE_MAP = ImmutableMap.of(
            ClassOrMethodMatchType.PRECISE, EventWatchBuilder.PatternType.PRECISE,
            ClassOrMethodMatchType.WILDCARD, EventWatchBuilder.PatternType.WILDCARD,
            ClassOrMethodMatchType.REGEX, EventWatchBuilder.PatternType.REGEX
    );

    /**
     * 转义MethodMatcherType -> PatternType
     *
     * @param matcherType {@link ClassOrMethodMatchType}
     * @return PatternType
     */
    public static EventWatchBuilder.PatternType methodMatcherType2PatternType(@NonNull final ClassOrMethodMatchType matcherType) {
        // A constant missing from the map yields null; a null argument is rejected with a
        // NullPointerException by Lombok's check before the lookup.
        return MATCHER_TYPE_PATTERN_TYPE_MAP.get(matcherType);
    }

}
