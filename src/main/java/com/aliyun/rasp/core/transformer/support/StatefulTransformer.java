/*
 * Base for transformers that need a context: the one-argument transform always throws, so callers
 * must use the overload that takes a context.
 */
package com.aliyun.rasp.core.transformer.support;

import com.aliyun.rasp.core.exception.TransformationException;
import com.aliyun.rasp.core.transformer.Transformer;

public abstract class StatefulTransformer<S, T> implements Transformer<S, T> {
    @Override
    public T transform(final S source) {
        throw new TransformationException("Stateful transformation: context should not be null.");
    }
}
