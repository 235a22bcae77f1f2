/*
 * Callback through which a provider hands its transformers to a registry.
 */
package com.aliyun.rasp.core.transformer;

public interface TransformerRegistrar {
    void registerTransformers(TransformerRegistry registry);
}
