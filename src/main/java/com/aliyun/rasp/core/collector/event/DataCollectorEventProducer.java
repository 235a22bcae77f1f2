/*
 * Static entry point that copies one collected event into the next free ring-buffer slot and
 * publishes it for the consumer thread.
 */
package com.aliyun.rasp.core.collector.event;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.lmax.disruptor.RingBuffer;

public abstract class DataCollectorEventProducer {

    /**
     * Reading this field at class load forces DataCollectorEventManager to build and start the
     * Disruptor first.
     */
    private static final RingBuffer<DataCollectorEvent> ringBuffer = DataCollectorEventManager.INSTANCE.getDisruptor().getRingBuffer();

    public static void onData(Advice advice,
                              DataCollectorEvent.DataCollectorEventContent dataCollectorEventContent,
                              DataCollectorEvent.DataCollectorEventHelper dataCollectorEventHelper) {
        // Claims a slot. When all 1024 are still unconsumed, it waits instead of dropping data.
        long sequence = ringBuffer.next();

        try {
            DataCollectorEvent dataCollectorEvent =  ringBuffer.get(sequence);
            dataCollectorEvent.setDataCollectorEventContent(dataCollectorEventContent);
            dataCollectorEvent.setDataCollectorEventHelper(dataCollectorEventHelper);
            dataCollectorEvent.setAdvice(advice);
        } finally {
            // Publishing in finally matters: a claimed but unpublished sequence would block the
            // consumer from every later event.
            ringBuffer.publish(sequence);
        }
    }
}
