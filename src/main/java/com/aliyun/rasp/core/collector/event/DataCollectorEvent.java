/*
 * Preallocated, reusable slot that the ring buffer hands to producers. A producer fills in the
 * intercepted advice, the collected content and a helper naming which handler should process it.
 * The consumer clears all three once the handler has run.
 */
package com.aliyun.rasp.core.collector.event;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.collector.handler.DataCollectorHandler;
import com.aliyun.rasp.core.context.Tags;
import com.aliyun.rasp.core.resolver.profile.ProbeProfile;
import com.aliyun.rasp.core.schema.DataCollections;
import lombok.Data;

@Data
public class DataCollectorEvent {
    private Advice advice;
    private DataCollectorEventContent dataCollectorEventContent;
    private DataCollectorEventHelper dataCollectorEventHelper;

    @Data
    public static class DataCollectorEventHelper{
        private DataCollectorHandler handler;
        private ProbeProfile probeProfile;
        private Tags tags;
    }

    @Data
    public static class DataCollectorEventContent {
        private String cachedTarget;
        private DataCollections collections;
        private String eventId;
        private String type;
        private Integer cachedMaxSize;
    }
}
