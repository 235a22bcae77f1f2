package com.aliyun.rasp.core.util.matcher;

/**
 * Decides whether a text matches; a null text must be accepted.
 */
public interface StringMatcher {

    /**
     * The matchers in this package answer false for null, except DUMMY_TRUE.
     */
    boolean matches(String text);

    /**
     * Drops what the matcher holds; matchers built from a single expression keep it.
     */
    void clear();
}
