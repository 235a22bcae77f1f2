package com.aliyun.rasp.core.util.matcher;

import com.aliyun.rasp.core.rule.checker.support.ValueMatchers;
import com.aliyun.rasp.core.schema.ValueMatcherType;

import java.util.regex.Pattern;

/**
 * Builds the matcher of a value matcher type for an expression.
 */
public abstract class MatcherFactory {

    /**
     * REGEX matches a whole text against the expression; the other types come from ValueMatchers.
     */
    public static StringMatcher createWithValueMatcherType(ValueMatcherType type, String expression) {
        if (type == ValueMatcherType.REGEX) {
            // Compiled once here, so a bad expression throws PatternSyntaxException when the
            // matcher is built, not when it matches.
            final Pattern pattern = Pattern.compile(expression);
            return new StringMatcher() {
                @Override
                public boolean matches(String text) {
                    // matches() needs the whole text to fit; the pattern found inside a longer
                    // text is not a match.
                    return text != null && pattern.matcher(text).matches();
                }

                @Override
                public void clear() {
                }
            };
        }
        return ValueMatchers.getExpressionMatcher(type, expression);
    }
}
