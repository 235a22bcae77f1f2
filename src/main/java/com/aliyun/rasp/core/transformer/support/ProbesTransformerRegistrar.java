/*
 * Singleton registrar, held in its single enum constant, whose registration step adds no
 * transformers to the given registry.
 */
package com.aliyun.rasp.core.transformer.support;

import com.aliyun.rasp.core.transformer.TransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformerRegistry;

public enum ProbesTransformerRegistrar implements TransformerRegistrar {
    instance;

    @Override
    public void registerTransformers(TransformerRegistry registry) {
    }
}
