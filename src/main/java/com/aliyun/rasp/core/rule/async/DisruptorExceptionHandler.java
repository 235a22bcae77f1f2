/*
 * Gives the disruptor one error sink for a consumer's three failure points: a failed event, a
 * failed start and a failed shutdown each go to the shared "rasp" logger at error level with the
 * throwable attached.
 */
package com.aliyun.rasp.core.rule.async;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.lmax.disruptor.ExceptionHandler;

/**
 * Logs failures of a disruptor consumer without rethrowing, so the consumer thread keeps running.
 */
public class DisruptorExceptionHandler implements ExceptionHandler<Object> {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    @Override
    public void handleEventException(Throwable ex, long sequence, Object event) {
        // The throwable comes last with no placeholder of its own, so Log4j logs it as the
        // exception, with its stack trace.
        logger.error("Failed to handle event {} at sequence {}", event, sequence, ex);
    }

    @Override
    public void handleOnStartException(Throwable ex) {
        logger.error("Failed to start event handler", ex);
    }

    @Override
    public void handleOnShutdownException(Throwable ex) {
        logger.error("Failed to shut down event handler", ex);
    }
}
