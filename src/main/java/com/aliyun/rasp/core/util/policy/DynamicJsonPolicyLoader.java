/*
 * Parses policy text as JSON into the configured policyType with Gson, returning null for null
 * input.
 */
package com.aliyun.rasp.core.util.policy;

import com.google.gson.Gson;

/**
 * Read policy from file，and load json object by gson
 */
public class DynamicJsonPolicyLoader<T> extends AbstractDynamicPolicyLoader<T> {
    public DynamicJsonPolicyLoader(String policyPath, Class<T> policyType) {
        super(policyPath, policyType);
    }

    @Override
    public T fromString(String s) {
        if (s == null) {
            return null;
        }
        return new Gson().fromJson(s, policyType);
    }
}
