package com.aliyun.rasp.core.util.matcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringMatchersTest {

    @Test
    public void wildcard() {
        StringMatcher matcher = new WildcardStringMatcher("java.lang.Run*.exe?");
        assertTrue(matcher.matches("java.lang.Runtime.exec"));
        assertFalse(matcher.matches("java.lang.Runtime.exe"));
    }

    @Test
    public void horspoolContains() {
        StringMatcher matcher = new HorspoolStringMatcher("exec");
        assertTrue(matcher.matches("Runtime.getRuntime().exec"));
        assertFalse(matcher.matches("Runtime.getRuntime().exe c"));
        // 'a' and U+0161 share the low byte 0x61
        assertTrue(new HorspoolStringMatcher("ab").matches("\u0161ab"));
    }

    @Test
    public void levenshteinWithinOneEdit() {
        StringMatcher matcher = new LevenshteinDistanceStringMatcher("ProcessBuilder");
        assertTrue(matcher.matches("ProcesBuilder"));
        assertFalse(matcher.matches("ProcBuilder"));
    }
}
