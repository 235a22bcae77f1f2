package com.aliyun.rasp.core.util.matcher;

import java.util.Arrays;

/**
 * Matches a text that contains the expression, searched with the Boyer-Moore-Horspool algorithm.
 * An empty expression is contained in every text.
 */
public class HorspoolStringMatcher implements StringMatcher {

    private final char[] pattern;

    /**
     * Shift per character (by its low byte); characters sharing a slot keep the smallest shift.
     */
    private final int[] shifts = new int[256];

    public HorspoolStringMatcher(String expression) {
        this.pattern = expression.toCharArray();
        int last = pattern.length - 1;
        Arrays.fill(shifts, pattern.length);
        // The last character is left out, so it shifts by the full length unless it also occurs
        // earlier; "abcab" gives a=1, c=2, b=3, anything else 5.
        for (int i = 0; i < last; i++) {
            shifts[pattern[i] & 0xFF] = last - i;
        }
    }

    @Override
    public boolean matches(String text) {
        if (text == null) {
            return false;
        }
        int last = pattern.length - 1;
        // end is the text index under the pattern's last character; an empty pattern starts at -1
        // and returns true before any charAt.
        for (int end = last; end < text.length(); end += shifts[text.charAt(end) & 0xFF]) {
            int i = last;
            while (i >= 0 && text.charAt(end - last + i) == pattern[i]) {
                i--;
            }
            if (i < 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
    }
}
