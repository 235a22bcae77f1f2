/*
 * Base class for transformers that produce a Probes collection. transform creates a new builder,
 * lets the subclass add probes in doTransform, then builds it. The source class comes from the
 * constructor and the target is fixed to Probes.
 */
package com.aliyun.rasp.core.transformer.probe;

import com.aliyun.rasp.core.probe.Probes;
import com.aliyun.rasp.core.transformer.Transformer;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;

public abstract class ProbesTransformer<S> extends StatelessTransformer<S, Probes> implements Transformer<S, Probes> {
    private final Class<S> sourceType;

    ProbesTransformer(Class<S> sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public Class<S> getSourceClass() {
        return sourceType;
    }

    @Override
    public Probes transform(S source) {
        Probes.ProbesBuilder builder = Probes.builder();
        doTransform(source, builder);
        return builder.build();
    }

    /**
     * Subclasses may add any number of probes, and adding none yields an empty Probes.
     */
    protected abstract void doTransform(S source, Probes.ProbesBuilder builder);

    @Override
    public Class<Probes> getTargetClass() {
        return Probes.class;
    }
}
