/*
 * Extends the base request filter with three matcher lists, one each for headers, parameters and
 * cookies, read by Gson from hyphenated JSON keys.
 */
package com.aliyun.rasp.core.waf.policy;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Setter
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class RequestContentFilter extends RequestFilter {
    @SerializedName(value = "header-matchers")
    private List<CommonMatcher> headerMatchers;

    @SerializedName(value = "param-matchers")
    private List<CommonMatcher> paramMatchers;

    @SerializedName(value = "cookie-matchers")
    private List<CommonMatcher> cookieMatchers;

    /**
     * Creates a new Gson on each call; any matcher list absent from the JSON stays null rather
     * than empty.
     */
    public static RequestContentFilter objectFromData(String str) {
        return new Gson().fromJson(str, RequestContentFilter.class);
    }
}
