/*
 * Converts an inline probe declared on a rule event into a runtime Probe. AnonProbeProfileParser
 * parses the profile, and the id comes from ProbeIdGenerator on every call instead of from the
 * source, so two conversions of one source get different ids.
 */
package com.aliyun.rasp.core.transformer.probe;

import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.probe.ProbeIdGenerator;
import com.aliyun.rasp.core.resolver.profile.AnonProbeProfileParser;
import com.aliyun.rasp.core.resolver.profile.IProbeProfileParser;
import com.aliyun.rasp.core.resolver.profile.ProbeProfile;
import com.aliyun.rasp.core.schema.Rule;
import com.aliyun.rasp.core.transformer.annotation.Transformer;

@Transformer
public class RuleEventProbe2ProbeTransformer extends ProbeTransformer<Rule.Event.Probe> {
    public RuleEventProbe2ProbeTransformer() {
        super(Rule.Event.Probe.class);
    }
    @Override
    public Probe transform(Rule.Event.Probe source) {
        IProbeProfileParser probeProfileParser = new AnonProbeProfileParser(source);
        ProbeProfile probeProfile = probeProfileParser.parse();
        return Probe.builder()
                .id(ProbeIdGenerator.gen())
                .probeProfile(probeProfile)
                .build();
    }
}
