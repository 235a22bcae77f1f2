/*
 * Base class for transformers that produce a single runtime Probe. Subclasses pass their source
 * class to the package-private constructor, getSourceClass reports it, the target is fixed to
 * Probe, and subclasses supply transform.
 */
package com.aliyun.rasp.core.transformer.probe;

import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.transformer.Transformer;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;

public abstract class ProbeTransformer<S> extends StatelessTransformer<S, Probe> implements Transformer<S, Probe> {
    private final Class<S> sourceType;

    ProbeTransformer(Class<S> sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public Class<S> getSourceClass() {
        return sourceType;
    }

    @Override
    public Class<Probe> getTargetClass() {
        return Probe.class;
    }
}
