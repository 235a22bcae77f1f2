/*
 * Declares one check that tells whether a class name and a method name match.
 */
package com.aliyun.rasp.api.matcher;

public interface ExpressionMatcher {
    public boolean matches(String className, String methodName);
}
