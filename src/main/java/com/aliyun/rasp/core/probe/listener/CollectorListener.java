/*
 * Probe listener that turns intercepted calls into data-collector events for one configured
 * collector event. The constructor fills triggerOn from the event's probe definition, and before,
 * afterReturning and afterThrowing each test their own slot before calling doAction. doAction
 * skips nested calls and calls the sampler rejects. For the rest it packs the event's collections,
 * cached target, id, type and max size together with the handler, profile and a copy of the
 * current tags. It then either hands them to DataCollectorEventProducer or runs the handler in
 * place, depending on async.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.collector.event.DataCollectorEvent;
import com.aliyun.rasp.core.collector.event.DataCollectorEventProducer;
import com.aliyun.rasp.core.collector.handler.DataCollectorHandler;
import com.aliyun.rasp.core.context.TagsContext;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.resolver.profile.ProbeProfile;
import com.aliyun.rasp.core.schema.Collector;
import com.aliyun.rasp.core.schema.ProbeType;
import com.aliyun.rasp.core.schema.Probes;
import com.aliyun.rasp.core.util.sampling.Sampler;
import com.aliyun.rasp.core.util.sampling.Samplers;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class CollectorListener implements ProbeListener {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    private final Collector.Event event;
    private final DataCollectorHandler handler;
    private final String type;
    private final Boolean async;
    private final Integer maxSize;
    /**
     * Slot 0 enables before, slot 1 afterReturning and slot 2 afterThrowing. Only doInit writes
     * it; the callbacks only read it.
     */
    private boolean[] triggerOn;
    private final ProbeProfile probeProfile;

    public CollectorListener(Collector.Event event, DataCollectorHandler handler, String type, Boolean async,
                             Integer maxSize, ProbeProfile probeProfile) {
        this.event = event;
        this.handler = handler;
        this.type = type;
        this.async = async;
        this.maxSize = maxSize;
        this.probeProfile = probeProfile;
        doInit();
    }

    /**
     * A probe reference that points to a Probes.Probe enables one slot for each listed ProbeType;
     * a reference to anything else enables none. Without a reference, an inline probe enables only
     * the before slot.
     */
    private void doInit() {
        triggerOn = new boolean[3];
        Collector.Event.ProbeRef probeRef = event.getProbeRef();
        if (probeRef != null) {
            Object ref = probeRef.getRef();
            if (ref instanceof Probes.Probe) {
                for (ProbeType probeType : ((Probes.Probe) ref).getProbeTypes()) {
                    switch (probeType) {
                        case BEFORE:
                            triggerOn[0] = true;
                            continue;
                        case AFTER:
                            triggerOn[1] = true;
                            continue;
                        case THROW:
                            triggerOn[2] = true;
                            continue;
                        default:
                            // An unrecognized type ends the scan: slots set before it stay on, and
                            // types listed after it are ignored. For example, [BEFORE, unknown,
                            // THROW] enables only slot 0.
                            return;
                    }
                }
            }
        } else {
            // With neither a reference nor an inline probe, all three slots stay false and the
            // listener never collects.
            Collector.Event.Probe probe = event.getProbe();
            if (probe != null) {
                triggerOn[0] = true;
            }
        }
    }

    @Override
    public void before(Advice advice) throws Throwable {
        if (triggerOn[0]) {
            logger.trace("Collector triggered: before");
            doAction(advice);
        }
    }

    @Override
    public void afterReturning(Advice advice) throws Throwable {
        if (triggerOn[1]) {
            logger.trace("Collector triggered: return");
            doAction(advice);
        }
    }

    @Override
    public void afterThrowing(Advice advice) throws Throwable {
        if (triggerOn[2]) {
            logger.trace("Collector triggered: throw");
            doAction(advice);
        }
    }

    private void doAction(Advice advice) {
        // Only the outermost intercepted call in a nested chain collects, so re-entrant calls do
        // not produce duplicate events.
        if (!advice.isProcessTop()) {
            return;
        }
        // The shared default sampler decides for each call; a rejected call returns before any
        // event object is built.
        Sampler sampler = Samplers.INSTANCE.getDefaultSampler();
        if (!sampler.needSampling()) {
            return;
        }
        DataCollectorEvent.DataCollectorEventContent dataCollectorEventContent = new DataCollectorEvent.DataCollectorEventContent();
        dataCollectorEventContent.setCollections(event.getDataCollections());
        dataCollectorEventContent.setCachedTarget(event.getCachedTarget());
        dataCollectorEventContent.setEventId(event.getId());
        dataCollectorEventContent.setType(type);
        dataCollectorEventContent.setCachedMaxSize(maxSize);

        DataCollectorEvent.DataCollectorEventHelper dataCollectorEventHelper = new DataCollectorEvent.DataCollectorEventHelper();
        dataCollectorEventHelper.setHandler(handler);
        dataCollectorEventHelper.setProbeProfile(probeProfile);
        // The tags are cloned at this point, so the event carries the tags as they are for this
        // call rather than the live context object.
        dataCollectorEventHelper.setTags(TagsContext.INSTANCE.getTags().clone());

        // The asynchronous mode passes the advice, content and helper to the producer. The
        // synchronous mode builds the full event itself and calls the handler on the current
        // thread.
        if (async) {
            DataCollectorEventProducer.onData(advice, dataCollectorEventContent, dataCollectorEventHelper);
        } else {
            DataCollectorEvent dataCollectorEvent = new DataCollectorEvent();
            dataCollectorEvent.setDataCollectorEventContent(dataCollectorEventContent);
            dataCollectorEvent.setDataCollectorEventHelper(dataCollectorEventHelper);
            dataCollectorEvent.setAdvice(advice);
            // Handler failures are logged and swallowed, so a collector error does not propagate
            // into the intercepted call.
            try {
                handler.handle(dataCollectorEvent);
            } catch (Throwable t) {
                logger.error("DataCollectorHandler sync handle error", t);
            }
        }
    }
}
