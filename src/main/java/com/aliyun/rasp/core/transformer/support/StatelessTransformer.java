/*
 * Base for transformers that ignore context: the context-taking transform drops the context and
 * delegates to the one-argument transform.
 */
package com.aliyun.rasp.core.transformer.support;

import com.aliyun.rasp.core.transformer.Transformer;

public abstract class StatelessTransformer<S, T> implements Transformer<S, T> {
    @Override
    public T transform(final S source, final Object context) {
        return transform(source);
    }
}
