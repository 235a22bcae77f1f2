package com.aliyun.rasp.core.waf.policy;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A rule on one named header, cookie or parameter: its value must match the pattern.
 */
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class CommonMatcher {
    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "value")
    private String value;

    /**
     * Read from the JSON key match-type; it says how value is compared with the named item.
     */
    @SerializedName(value = "match-type")
    private ValueMatcherType matchType;
}
