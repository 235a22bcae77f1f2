/*
 * Expands an enabled Collector into runtime probes. For every handler and every event it carries,
 * the event's probe is resolved through the TransformationService. Each probe then gets a
 * CollectorListener that passes data to a DataCollectorHandler, configured with the collector's
 * type, async flag and max size. A disabled collector yields an empty Probes. An event whose probe
 * can't be resolved aborts the whole conversion with a TransformationException.
 */
package com.aliyun.rasp.core.transformer.probe;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.collector.handler.DataCollectorHandler;
import com.aliyun.rasp.core.collector.handler.DataCollectorHandlerFactory;
import com.aliyun.rasp.core.exception.TransformationException;
import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.probe.Probes;
import com.aliyun.rasp.core.probe.listener.CollectorListener;
import com.aliyun.rasp.core.schema.Collector;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.List;

@Transformer
public class Collector2ProbeTransformer extends ProbesTransformer<Collector> {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    /**
     * Singleton assigned in the constructor and used to turn schema or inline probe definitions
     * into runtime Probe objects.
     */
    private final TransformationService transformationService;

    public Collector2ProbeTransformer() {
        super(Collector.class);
        transformationService = TransformationService.instance;
    }

    @Override
    protected void doTransform(Collector collector, Probes.ProbesBuilder builder) {
        // Returning before any probe is added makes the builder produce an empty Probes.
        if(!collector.isEnabled())
            return;

        List<Collector.Handler> handlerList = collector.getHandler();
        for (Collector.Handler handler : handlerList) {
            for (Object event : handler.getEvents()) {
                // Entries of the events list that are not Collector.Event are skipped without a
                // log.
                if (!(event instanceof Collector.Event)) {
                    continue;
                }
                Collector.Event collectorEvent = (Collector.Event) event;
                Probe probe = createProbe(collectorEvent);
                // A new DataCollectorHandler is created for each event, so events under the same
                // handler don't share one instance.
                DataCollectorHandler dataCollectorHandler = DataCollectorHandlerFactory.createInstance(handler);
                // The listener takes the probe's own profile, so the probe has to be built before
                // the listener.
                probe.getProbeListeners().add(new CollectorListener(collectorEvent,
                        dataCollectorHandler,
                        collector.getType(),
                        collector.isAsync(),
                        collector.getMaxSize(),
                        probe.getProbeProfile()));

                builder.probe(probe);
            }
        }
    }


    /**
     * When a probeRef is present only its ref is used, even if an inline probe is also set. A ref
     * that is not a schema probe, or a missing inline probe, falls through to the warning and the
     * exception, so one bad event fails the whole collector.
     */
    private Probe createProbe(Collector.Event event){
        Collector.Event.ProbeRef probeRef = event.getProbeRef();
        if (probeRef != null) {
            Object ref = probeRef.getRef();
            if (ref instanceof com.aliyun.rasp.core.schema.Probes.Probe) {
                return transformationService.transform(
                        (com.aliyun.rasp.core.schema.Probes.Probe) ref, Probe.class);
            }
        }else {
            Collector.Event.Probe probe = event.getProbe();
            if (probe != null) {
                return transformationService.transform(probe, Probe.class);
            }
        }
        logger.warn("Cannot transform event [{}], the probe doesn't exist.",event);
        throw new TransformationException("Cannot transform event, the probe doesn't exist.");
    }
}
