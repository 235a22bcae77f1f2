/*
 * Attaches itself as an appender to the given logger on construction and records each event's
 * formatted message in a thread-safe list; close detaches it. The logger passed in must be the
 * log4j core Logger, since the constructor casts to it.
 */
package com.aliyun.rapt.commons.logger;

import com.aliyun.security.shade.org.apache.logging.log4j.core.LogEvent;
import com.aliyun.security.shade.org.apache.logging.log4j.core.Logger;
import com.aliyun.security.shade.org.apache.logging.log4j.core.appender.AbstractAppender;
import com.aliyun.security.shade.org.apache.logging.log4j.core.config.Property;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the messages one of the agent's loggers writes until closed.
 */
public class LogCapture extends AbstractAppender implements AutoCloseable {
    public final List<String> messages = new CopyOnWriteArrayList<String>();
    private final Logger logger;

    public LogCapture(com.aliyun.security.shade.org.apache.logging.log4j.Logger logger) {
        // Named capture, with no filter or layout; true makes the appender swallow its own
        // exceptions.
        super("capture", null, null, true, Property.EMPTY_ARRAY);
        this.logger = (Logger) logger;
        // The appender is started before it is attached, so it is ready for the first event routed
        // to it.
        start();
        this.logger.addAppender(this);
    }

    @Override
    public void append(LogEvent event) {
        messages.add(event.getMessage().getFormattedMessage());
    }

    @Override
    public void close() {
        logger.removeAppender(this);
    }
}
