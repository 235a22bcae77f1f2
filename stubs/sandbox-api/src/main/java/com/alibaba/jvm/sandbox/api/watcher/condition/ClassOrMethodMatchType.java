/*
 * Stand-in for the host engine's API: how a class or method pattern is matched against a name.
 */
package com.alibaba.jvm.sandbox.api.watcher.condition;

import java.util.Locale;

public enum ClassOrMethodMatchType {
    PRECISE, REGEX, WILDCARD, TRIE, SUFFIX_TREE, HORSPOOL_CONTAINS;

    /** Takes the constant's name in any case, with '-' or '_' between words. */
    public static ClassOrMethodMatchType fromValue(String value) {
        return valueOf(value.trim().toUpperCase(Locale.ROOT).replace('-', '_'));
    }

    /** WILDCARD takes '*' for any run of characters and '?' for one; the last three match a contained pattern. */
    public boolean matches(String pattern, String name) {
        switch (this) {
            case PRECISE:
                return pattern.equals(name);
            case REGEX:
                return name.matches(pattern);
            case WILDCARD:
                return name.matches(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
            default:
                return name.contains(pattern);
        }
    }
}
