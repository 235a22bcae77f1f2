/*
 * Consumer side of the ring buffer: for each published slot it logs the event id at debug level,
 * then hands the stored event to the stored handler.
 */
package com.aliyun.rasp.core.rule.async;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.lmax.disruptor.EventHandler;

public class RuleAsyncEventHandler implements EventHandler<RuleAsyncEvent> {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    @Override
    public void onEvent(RuleAsyncEvent event, long sequence, boolean endOfBatch) throws Exception {
        logger.debug("Async handling event: {}", event.ruleEvent().id());
        // Exceptions thrown here go to the exception handler set on the disruptor.
        event.ruleEventHandler().handle(event.ruleEvent());
    }
}
