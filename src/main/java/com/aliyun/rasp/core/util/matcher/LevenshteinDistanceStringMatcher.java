package com.aliyun.rasp.core.util.matcher;

import org.apache.commons.lang3.StringUtils;

import lombok.RequiredArgsConstructor;

/**
 * Matches a text within {@value #MAX_DISTANCE} edit (insert, delete, replace one character) of the
 * expression.
 */
@RequiredArgsConstructor
public class LevenshteinDistanceStringMatcher implements StringMatcher {

    private static final int MAX_DISTANCE = 1;

    private final String expression;

    @SuppressWarnings("deprecation")
    @Override
    public boolean matches(String text) {
        // This form of the call returns -1 once the distance passes MAX_DISTANCE, so any result of
        // 0 or more means within one edit.
        return text != null && StringUtils.getLevenshteinDistance(expression, text, MAX_DISTANCE) >= 0;
    }

    @Override
    public void clear() {
    }
}
