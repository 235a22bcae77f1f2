/*
 * Converts a policy value and its match type into a StringMatcher. A TRIE value gets a trie
 * matcher over that single value. Every other type is translated to a CheckerValueMatchType and
 * handed to Matchable2StringMatcherFactory.
 */
package com.aliyun.rasp.core.probe.listener.filter;

import com.aliyun.rasp.core.resolver.Matchable2StringMatcherFactory;
import com.aliyun.rasp.core.schema.CheckerValueMatchType;
import com.aliyun.rasp.core.schema.Matchable;
import com.aliyun.rasp.core.util.matcher.StringMatcher;
import com.aliyun.rasp.core.util.matcher.group.TrieStringMatcher;
import com.aliyun.rasp.core.util.matcher.trie.converter.BasicTrieNodeConverter;
import com.aliyun.rasp.core.waf.policy.CommonMatcher;
import com.aliyun.rasp.core.waf.policy.ValueMatcherType;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.Map;

import lombok.NonNull;

/**
 * 提供StringMatcher构造能力的工具类
 *
 */
public class StringMatcherFactory {
    /**
     * 事前定义的静态MATCH_TYPE_MAP，提供自定义的ValueMatcherType与CheckerValueMatchType的映射
     */
    private static final Map<ValueMatcherType, CheckerValueMatchType> MATCH_TYPE_MAP = ImmutableMap.of(
        ValueMatcherType.PRECISE, CheckerValueMatchType.PRECISE,
        ValueMatcherType.WILDCARD, CheckerValueMatchType.WILDCARD,
        ValueMatcherType.CONTAINS, CheckerValueMatchType.HORSPOOL_CONTAINS,
        ValueMatcherType.REGEX, CheckerValueMatchType.REGEX
    );

    /**
     * 构造CommonMatcher对应的StringMatcher
     * @param commonMatcher commonMatcher实例
     * @return 字符串匹配器
     */
    public static StringMatcher toStringMatcher(@NonNull CommonMatcher commonMatcher) {
        // Lombok's @NonNull makes a null commonMatcher throw NullPointerException before this line
        // runs.
        return toStringMatcher(commonMatcher.getValue(), commonMatcher.getMatchType());
    }

    /**
     * Used for URL rules directly, and through the overload above for header, cookie and parameter
     * rules.
     */
    public static StringMatcher toStringMatcher(final String value, ValueMatcherType valueMatcherType) {
        // TRIE has no entry in MATCH_TYPE_MAP, so it is handled here. The third argument is true
        // exactly when the value ends with "*", and value must be non-null because endsWith is
        // called on it.
        if (valueMatcherType == ValueMatcherType.TRIE) {
            return new TrieStringMatcher(
                Collections.singletonList(value),
                new BasicTrieNodeConverter(),
                value.endsWith("*")
            );
        } else {
            Matchable matchable = new Matchable();
            matchable.setPattern(value);
            // CONTAINS becomes HORSPOOL_CONTAINS; PRECISE, WILDCARD and REGEX keep their names.
            matchable.setMatcherType(MATCH_TYPE_MAP.get(valueMatcherType));
            return Matchable2StringMatcherFactory.toStringMatcher(matchable);
        }

    }
}
