/*
 * Converts a Probes collection into an EventWatchers registry. Each probe is sent back through the
 * shared TransformationService with EventWatcher as the target, and the resulting watcher is
 * recorded against that probe.
 */
package com.aliyun.rasp.core.transformer.eventwatcher;

import com.alibaba.jvm.sandbox.api.listener.ext.EventWatcher;
import com.aliyun.rasp.core.context.eventwatcher.EventWatchers;
import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.probe.Probes;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.transformer.annotation.Transformer;

@Transformer
public class Probes2EventWatchersTransformer extends EventWatchersTransformer<Probes> {

    public Probes2EventWatchersTransformer() {
        super(Probes.class);
    }

    @Override
    public EventWatchers transform(Probes probes) {
        // A new EventWatchers is built on every call; an empty Probes gives an empty registry.
        EventWatchers eventWatchers = new EventWatchers();
        for(Probe probe: probes){
            eventWatchers.addEventWatcher(
                    probe,
                    TransformationService.instance.transform(
                            probe,
                            EventWatcher.class
                    )
            );
        }
        return eventWatchers;
    }

    @Override
    public EventWatchers transform(Probes probes, Object context) {
        EventWatchers eventWatchers = new EventWatchers();
            for(Probe probe: probes){
                // The context is passed through unchanged for each probe, so the transformer that
                // handles a single probe can pick its path from the context.
                eventWatchers.addEventWatcher(
                        probe,
                        TransformationService.instance.transform(
                                probe,
                                EventWatcher.class,
                                context
                        )
                );
            }
            return eventWatchers;
    }
}
