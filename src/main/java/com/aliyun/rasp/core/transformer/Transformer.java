/*
 * Converts a source value to a target type, exposing both classes for indexing and matching.
 */
package com.aliyun.rasp.core.transformer;

public interface Transformer<S, T> {
    T transform(S source);
    T transform(S source, Object context);

    Class<S> getSourceClass();
    Class<T> getTargetClass();
}
