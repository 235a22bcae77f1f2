/*
 * Exercises four StringMatcher implementations near their edges. They are wildcard patterns,
 * Horspool substring search, a trie built from one path, and a Levenshtein matcher tried at one
 * and at three edits.
 */
package com.aliyun.rasp.core.util.matcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aliyun.rasp.core.util.matcher.group.TrieStringMatcher;
import com.aliyun.rasp.core.util.matcher.trie.converter.BasicTrieNodeConverter;

import org.junit.Test;

import java.util.Collections;

public class StringMatchersTest {

    @Test
    public void wildcard() {
        StringMatcher matcher = new WildcardStringMatcher("java.lang.Run*.exe?");
        // Run* takes time, and exe? needs exactly one more character, here c; the next line lacks
        // it.
        assertTrue(matcher.matches("java.lang.Runtime.exec"));
        assertFalse(matcher.matches("java.lang.Runtime.exe"));
    }

    @Test
    public void horspoolContains() {
        StringMatcher matcher = new HorspoolStringMatcher("exec");
        assertTrue(matcher.matches("Runtime.getRuntime().exec"));
        // The space splits exec, so no occurrence is left.
        assertFalse(matcher.matches("Runtime.getRuntime().exe c"));
        // 'a' and U+0161 share the low byte 0x61
        assertTrue(new HorspoolStringMatcher("ab").matches("\u0161ab"));
    }

    @Test
    public void trieTextWithCharactersOutsideItsSlots() {
        StringMatcher matcher = new TrieStringMatcher(Collections.singletonList("/tmp/a"), new BasicTrieNodeConverter(), true);
        assertFalse(matcher.matches("/tmp/*"));
        // A character the trie has no slot for gives false rather than an exception.
        assertFalse(matcher.matches("/tmp/\u00e9"));
    }

    @Test
    public void levenshteinWithinOneEdit() {
        StringMatcher matcher = new LevenshteinDistanceStringMatcher("ProcessBuilder");
        // ProcesBuilder drops one s, while ProcBuilder on the next line drops e, s and s, three
        // edits.
        assertTrue(matcher.matches("ProcesBuilder"));
        assertFalse(matcher.matches("ProcBuilder"));
    }
}
