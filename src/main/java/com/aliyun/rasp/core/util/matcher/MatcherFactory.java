package com.aliyun.rasp.core.util.matcher;

import com.aliyun.rasp.core.rule.checker.support.ValueMatchers;
import com.aliyun.rasp.core.schema.ValueMatcherType;

/**
 * Builds the matcher of a value matcher type for an expression.
 */
public abstract class MatcherFactory {

    public static StringMatcher createWithValueMatcherType(ValueMatcherType type, String expression) {
        return ValueMatchers.getExpressionMatcher(type, expression);
    }
}
