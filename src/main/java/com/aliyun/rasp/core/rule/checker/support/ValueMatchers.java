/*
 * Creates a StringMatcher for a ValueMatcherType by calling, through reflection, the single-String
 * constructor of the class mapped to that type. The four constructors are looked up once, when the
 * class is initialized, so a matcher class without such a constructor fails class initialization.
 * Each getExpressionMatcher call passes the expression to the constructor and returns a new
 * instance.
 */
package com.aliyun.rasp.core.rule.checker.support;

import com.aliyun.rasp.core.exception.RuleException;
import com.aliyun.rasp.core.exception.RuleInitializationException;
import com.aliyun.rasp.core.schema.ValueMatcherType;
import com.aliyun.rasp.core.util.matcher.HorspoolStringMatcher;
import com.aliyun.rasp.core.util.matcher.LevenshteinDistanceStringMatcher;
import com.aliyun.rasp.core.util.matcher.PreciseStringMatcher;
import com.aliyun.rasp.core.util.matcher.StringMatcher;
import com.aliyun.rasp.core.util.matcher.WildcardStringMatcher;
import com.google.common.collect.ImmutableMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public abstract class ValueMatchers {

    /**
     * ImmutableMap.of rejects duplicate keys. Any RuleInitializationException thrown while this
     * map is built surfaces as an ExceptionInInitializerError.
     */
    private static final Map<ValueMatcherType, Constructor<? extends StringMatcher>> EXPRESSION_MATCHER_TYPE_MAP =
            ImmutableMap.of(
                    ValueMatcherType.LEVENSHTEIN,  matcherConstructor(LevenshteinDistanceStringMatcher.class),
                    ValueMatcherType.PRECISE,      matcherConstructor(PreciseStringMatcher.class),
                    ValueMatcherType.WILDCARD,     matcherConstructor(WildcardStringMatcher.class),
                    ValueMatcherType.HORSPOOL_CONTAINS, matcherConstructor(HorspoolStringMatcher.class)
            );

    public static StringMatcher getExpressionMatcher(ValueMatcherType type, String expression) {

        // A type missing from the map makes get return null, so the call throws
        // NullPointerException rather than RuleException.
        try {
            // same as: new XXXStringMatcher(expression)
            return EXPRESSION_MATCHER_TYPE_MAP.get(type).newInstance(expression);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException ex) {
            // InvocationTargetException wraps any exception thrown inside the matcher's own
            // constructor, such as one caused by a bad expression.
            throw new RuleException(ex);
        }
    }

    private static <T extends StringMatcher> Constructor<T> matcherConstructor(Class<T> clazz) {
        try {
            // Finds only a constructor declared with exactly one String parameter.
            return clazz.getDeclaredConstructor(String.class);
        } catch (Exception ex) {
            // the matcher class has no constructor taking a String
            throw new RuleInitializationException(ex);
        }
    }
}
