/*
 * Base for checkers that judge one string against two matchers: an allow matcher that can accept a
 * string outright and a deny matcher that rejects what the allow matcher did not accept.
 * Subclasses build the string and call matchString; the matchers come from the setters or from an
 * allow/deny list through fromAllowDenyList.
 */
package com.aliyun.rasp.core.rule.checker.extension;

import com.aliyun.rasp.core.resolver.Matchable2StringMatcherFactory;
import com.aliyun.rasp.core.rule.checker.AbstractChecker;
import com.aliyun.rasp.core.schema.AllowDenyList;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;
import com.aliyun.rasp.core.util.matcher.StringMatcher;
import com.aliyun.rasp.core.util.matcher.trie.converter.BasicTrieNodeConverter;

public abstract class BasicAllowDenyChecker extends AbstractChecker {
    protected StringMatcher allowedMatcher = DummyStringMatcher.DUMMY_TRUE;
    protected StringMatcher disallowedMatcher = DummyStringMatcher.DUMMY_FALSE;

    public BasicAllowDenyChecker(String id) {
        super(id);
    }

    //step1: check whether the string is allowed
    //step2: if step1 is true, return true
    //step3: check whether the string is disallowed
    //step4: if step3 is true, return false
    //step5: return true
    public boolean matchString(String str) {
        // For a path /etc/passwd matched by the deny matcher and not the allow matcher the result
        // is false; if the allow matcher also matches it, the result becomes true.
        return allowedMatcher.matches(str) || !disallowedMatcher.matches(str);
    }

    public void setAllowedMatcher(StringMatcher allowedMatcher) {
        this.allowedMatcher = allowedMatcher;
    }

    public void setDisallowedMatcher(StringMatcher disallowedMatcher) {
        this.disallowedMatcher = disallowedMatcher;
    }

    /**
     * A null section keeps the caller's default matcher, and a present one is converted with a new
     * BasicTrieNodeConverter; the two sections are handled independently, so one can stay default
     * while the other is built.
     */
    public void fromAllowDenyList(
            AllowDenyList.Allowed allowed,
            AllowDenyList.Disallowed disallowed,
            StringMatcher defaultAllowMatcher,
            StringMatcher defaultDisallowMatcher) {
        if (allowed == null) {
            setAllowedMatcher(defaultAllowMatcher);
        } else {
            setAllowedMatcher(Matchable2StringMatcherFactory.toStringMatcher(allowed.getMatcher(), new BasicTrieNodeConverter(), true));
        }

        if (disallowed == null) {
            setDisallowedMatcher(defaultDisallowMatcher);
        } else {
            setDisallowedMatcher(Matchable2StringMatcherFactory.toStringMatcher(disallowed.getMatcher(), new BasicTrieNodeConverter(), true));
        }
    }
}
