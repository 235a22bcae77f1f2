package com.aliyun.rasp.core.resolver;

import com.aliyun.rasp.core.schema.CheckerValueMatchType;
import com.aliyun.rasp.core.schema.Matchable;
import com.aliyun.rasp.core.schema.ValueMatcherType;
import com.aliyun.rasp.core.util.matcher.MatcherFactory;
import com.aliyun.rasp.core.util.matcher.StringMatcher;
import com.aliyun.rasp.core.util.matcher.group.CompositeStringMatcher;
import com.aliyun.rasp.core.util.matcher.group.TrieStringMatcher;
import com.aliyun.rasp.core.util.matcher.trie.converter.BasicTrieNodeConverter;
import com.aliyun.rasp.core.util.matcher.trie.converter.TrieNodeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds string matchers from the matchers of a policy's allow/deny lists.
 */
public abstract class Matchable2StringMatcherFactory {

    /**
     * A TRIE pattern ending in '*' matches by prefix. A missing matcher type means precise.
     */
    public static StringMatcher toStringMatcher(Matchable matchable) {
        String pattern = matchable.getPattern();
        CheckerValueMatchType type = matchable.getMatcherType();
        if (type == CheckerValueMatchType.TRIE) {
            return new TrieStringMatcher(Collections.singletonList(pattern), new BasicTrieNodeConverter(), pattern.endsWith("*"));
        }
        // Other types map by name, so every CheckerValueMatchType except TRIE needs a
        // ValueMatcherType of the same name.
        return MatcherFactory.createWithValueMatcherType(type == null ? ValueMatcherType.PRECISE : ValueMatcherType.valueOf(type.name()), pattern);
    }

    /**
     * Matches when any matcher of the list does. The TRIE patterns share one trie built with the
     * given converter and prefix flag; an empty list matches nothing.
     */
    public static StringMatcher toStringMatcher(List<? extends Matchable> matchables, TrieNodeConverter converter, boolean prefix) {
        List<StringMatcher> matchers = new ArrayList<StringMatcher>();
        List<String> triePatterns = new ArrayList<String>();
        for (Matchable matchable : matchables) {
            // Here the given converter and prefix flag apply, not the '*' suffix rule of the
            // single-matcher form.
            if (matchable.getMatcherType() == CheckerValueMatchType.TRIE) {
                triePatterns.add(matchable.getPattern());
            } else {
                matchers.add(toStringMatcher(matchable));
            }
        }
        // No trie is built when no pattern needs one.
        if (!triePatterns.isEmpty()) {
            matchers.add(new TrieStringMatcher(triePatterns, converter, prefix));
        }
        return new CompositeStringMatcher(matchers);
    }
}
