/*
 * Lists the actions a filter may take, each tied to a lowercase string that Gson reads through
 * @SerializedName and that fromValue resolves in code.
 */
package com.aliyun.rasp.core.waf.policy;

import com.google.gson.annotations.SerializedName;

public enum FilterActionType {
    @SerializedName("block")
    BLOCK("block"),
    @SerializedName("log")
    LOG("log"),
    @SerializedName("redirect")
    REDIRECT("redirect");

    private final String value;

    FilterActionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans every constant for an exact, case-sensitive match; an unknown string, null included,
     * throws IllegalArgumentException carrying the input.
     */
    public static FilterActionType fromValue(String v) {
        for (FilterActionType c: FilterActionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
