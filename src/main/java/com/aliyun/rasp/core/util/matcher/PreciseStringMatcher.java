/*
 * Case-sensitive exact matcher: a null text never matches, and clear does nothing because the
 * expression is its only state.
 */
package com.aliyun.rasp.core.util.matcher;

import lombok.RequiredArgsConstructor;

/**
 * Matches a text equal to the expression.
 */
@RequiredArgsConstructor
public class PreciseStringMatcher implements StringMatcher {

    private final String expression;

    @Override
    public boolean matches(String text) {
        return text != null && text.equals(expression);
    }

    @Override
    public void clear() {
    }
}
