/*
 * Sink that accepts transformers; TransformationService implements it as its store.
 */
package com.aliyun.rasp.core.transformer;

public interface TransformerRegistry {
    void addTransformer(Transformer<?, ?> transformer);
}
