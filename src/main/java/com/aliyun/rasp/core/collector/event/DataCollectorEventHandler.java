/*
 * Single consumer of the collector ring buffer. It hands each event to the handler carried in its
 * helper, then empties the slot for reuse.
 */
package com.aliyun.rasp.core.collector.event;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.collector.handler.DataCollectorHandler;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.lmax.disruptor.EventHandler;

public class DataCollectorEventHandler implements EventHandler<DataCollectorEvent> {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    @Override
    public void onEvent(DataCollectorEvent event, long sequence, boolean endOfBatch) throws Exception {
        try {
            // A null helper or handler throws here, but the finally block below still runs.
            DataCollectorHandler handler = event.getDataCollectorEventHelper().getHandler();
            handler.handle(event);
        } finally {
            // This runs even when handle throws, so a slot never keeps the previous event's data,
            // helper or advice alive until it is overwritten.
            event.setDataCollectorEventContent(null);
            event.setDataCollectorEventHelper(null);
            event.setAdvice(null);
        }
    }
}
