package com.aliyun.securitysdk.sandbox;

/**
 * The SDK's matcher as the agent reads it: one precise pattern.
 */
public class Matcher {
    /**
     * The values are fixed, so every matcher reads as the precise pattern "ls".
     */
    public String getPattern() {
        return "ls";
    }

    public String getMatcherTypeString() {
        return "precise";
    }
}
