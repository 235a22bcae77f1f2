/*
 * Lets a transformer refuse particular source objects; selection skips any transformer that
 * returns false.
 */
package com.aliyun.rasp.core.transformer;

public interface TransformConditional<S> {
    boolean canTransform(S source);
}
