package com.aliyun.rasp.core.waf.policy;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * What every WAF filter has: the urls it applies to and what to do on a hit.
 */
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class RequestFilter {
    /**
     * Pattern for the request URI, read as matchType says.
     */
    @SerializedName(value = "url")
    private String url;

    /**
     * Same JSON key as in CommonMatcher; it says how url is compared with the request URI.
     */
    @SerializedName(value = "match-type")
    private ValueMatcherType matchType;

    /**
     * Decides the response on a hit; location is read only for a redirect.
     */
    @SerializedName(value = "action")
    private FilterActionType action;

    /**
     * Where a "redirect" action sends the client.
     */
    @SerializedName(value = "location")
    private String location;

    /**
     * Describes the filter in the log of a hit.
     */
    @SerializedName(value = "detail")
    private String detail;
}
