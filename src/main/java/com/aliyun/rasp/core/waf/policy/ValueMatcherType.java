/*
 * Names the ways a matcher can compare a value, each tied to the lowercase string that Gson reads
 * through @SerializedName and that fromValue resolves in code.
 */
package com.aliyun.rasp.core.waf.policy;

import com.google.gson.annotations.SerializedName;

public enum ValueMatcherType {
    @SerializedName("wildcard")
    WILDCARD("wildcard"),
    @SerializedName("precise")
    PRECISE("precise"),
    @SerializedName("trie")
    TRIE("trie"),
    @SerializedName("contains")
    CONTAINS("contains"),
    @SerializedName("regex")
    REGEX("regex");

    private final String value;

    ValueMatcherType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans every constant for an exact, case-sensitive match; no match, null included, throws
     * IllegalArgumentException carrying the input.
     */
    public static ValueMatcherType fromValue(String v) {
        for (ValueMatcherType c: ValueMatcherType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
