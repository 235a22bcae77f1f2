/*
 * Converts a whole schema Probes list into runtime Probes. Each entry is handed to the
 * transformation service and added in source order.
 */
package com.aliyun.rasp.core.transformer.probe;

import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.schema.Probes;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.transformer.annotation.Transformer;

@Transformer
public class SchemaProbes2ProbesTransformer extends ProbesTransformer<Probes> {
    public SchemaProbes2ProbesTransformer() {
        super(Probes.class);
    }
    @Override
    protected void doTransform(Probes probes, com.aliyun.rasp.core.probe.Probes.ProbesBuilder builder) {
        // getProbe is iterated directly, so it must not be null. An empty list yields an empty
        // Probes.
        for(Probes.Probe probe : probes.getProbe()){
            builder.probe(TransformationService.instance.transform(probe, Probe.class));
        }
    }
}
