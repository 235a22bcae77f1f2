package com.aliyun.rasp.core.util.matcher;

/**
 * Matchers that give the same answer for every text.
 */
public enum DummyStringMatcher implements StringMatcher {

    DUMMY_TRUE(true),
    DUMMY_FALSE(false);

    private final boolean result;

    DummyStringMatcher(boolean result) {
        this.result = result;
    }

    @Override
    public boolean matches(String text) {
        // The text is ignored, null included, so DUMMY_TRUE matches a null text too.
        return result;
    }

    @Override
    public void clear() {
    }
}
