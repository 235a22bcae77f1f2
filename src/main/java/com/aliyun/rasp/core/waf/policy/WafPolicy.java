/*
 * Top-level policy that Gson fills from JSON: an on/off switch plus lists of frequency and content
 * filters, with Lombok generating accessors, equality and toString over all three fields.
 */
package com.aliyun.rasp.core.waf.policy;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class WafPolicy {
    @SerializedName(value = "enabled")
    private boolean enabled;
    @SerializedName(value = "frequent-filters")
    private List<RequestFrequentFilter> frequentFilters;
    @SerializedName(value = "content-filters")
    private List<RequestContentFilter> contentFilters;
}
