/*
 * Adds a rate limit to the base request filter, read from the JSON key limit_rate; a missing key
 * leaves it at 0.
 */
package com.aliyun.rasp.core.waf.policy;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class RequestFrequentFilter extends RequestFilter {
    @SerializedName(value = "limit_rate")
    private long limitRate;
}
