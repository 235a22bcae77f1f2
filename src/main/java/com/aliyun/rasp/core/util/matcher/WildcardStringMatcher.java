package com.aliyun.rasp.core.util.matcher;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;

import lombok.RequiredArgsConstructor;

/**
 * Matches the whole text against a case-sensitive glob: '*' is any run of characters and '?' is
 * one character.
 */
@RequiredArgsConstructor
public class WildcardStringMatcher implements StringMatcher {

    private final String expression;

    @Override
    public boolean matches(String text) {
        // The text comes first and the glob second; swapped, the text would be read as the
        // pattern.
        return text != null && FilenameUtils.wildcardMatch(text, expression, IOCase.SENSITIVE);
    }

    @Override
    public void clear() {
    }
}
