/*
 * Converts a probe from the Probes schema into a runtime Probe. ProbeProfileParser parses its
 * profile and the probe keeps the schema's own id, so converting the same source again gives the
 * same id. The collector, rule and tagger transformers use this path for referenced probes.
 */
package com.aliyun.rasp.core.transformer.probe;

import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.resolver.profile.ProbeProfile;
import com.aliyun.rasp.core.resolver.profile.ProbeProfileParser;
import com.aliyun.rasp.core.schema.Probes;
import com.aliyun.rasp.core.transformer.annotation.Transformer;

@Transformer
public class SchemaProbe2ProbeTransformer extends ProbeTransformer<Probes.Probe> {
    public SchemaProbe2ProbeTransformer() {
        super(Probes.Probe.class);
    }
    @Override
    public Probe transform(Probes.Probe source) {
        ProbeProfileParser probeProfileParser = new ProbeProfileParser(source);
        ProbeProfile probeProfile = probeProfileParser.parse();
        return  Probe.builder()
                .id(source.getId())
                .probeProfile(probeProfile)
                .build();
    }
}
