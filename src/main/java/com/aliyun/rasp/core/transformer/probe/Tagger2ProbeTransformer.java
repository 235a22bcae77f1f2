/*
 * Turns an enabled Tagger into probes that all carry the same TagListener. Each event's probe is
 * resolved only through its reference to a schema probe. An event whose ref is not a schema probe
 * is logged and skipped without failing the tagger.
 */
package com.aliyun.rasp.core.transformer.probe;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.probe.Probes;
import com.aliyun.rasp.core.probe.listener.TagListener;
import com.aliyun.rasp.core.schema.Tagger;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

@Transformer
public class Tagger2ProbeTransformer extends ProbesTransformer<Tagger> {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    private final TransformationService transformationService;

    public Tagger2ProbeTransformer() {
        super(Tagger.class);
        transformationService = TransformationService.instance;
    }

    @Override
    protected void doTransform(Tagger tagger, Probes.ProbesBuilder builder) {
        if (!tagger.isEnabled())
            return;

        // A single listener is built once per tagger and shared by every probe it yields.
        TagListener tagListener = new TagListener(tagger);
        for (Tagger.Event event : tagger.getEvent()) {
            Probe probe = event2Probe(event);
            if (probe == null) {
                continue;
            }
            probe.getProbeListeners().add(tagListener);
            builder.probe(probe);
        }
    }


    private Probe event2Probe(Tagger.Event event) {
        // getProbeRef is dereferenced without a check, so every tagger event must carry a probe
        // reference.
        Object ref = event.getProbeRef().getRef();
        if (ref instanceof com.aliyun.rasp.core.schema.Probes.Probe) {
            com.aliyun.rasp.core.schema.Probes.Probe refProbe = (com.aliyun.rasp.core.schema.Probes.Probe) ref;
            return transformationService.transform(refProbe, Probe.class);
        }
        event.getProbe();
         logger.warn("Cannot transform event [{}], the probe doesn't exist.", event);
        return null;
    }

}
