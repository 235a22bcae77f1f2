package com.aliyun.rasp.core.context.ramauth;

import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.security.shade.org.apache.logging.log4j.LogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.core.LogEvent;
import com.aliyun.security.shade.org.apache.logging.log4j.core.Logger;
import com.aliyun.security.shade.org.apache.logging.log4j.core.appender.AbstractAppender;
import com.aliyun.security.shade.org.apache.logging.log4j.core.config.Property;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertTrue;

public class RamAuthCheckerTest {

    @Test
    public void uncheckedRequestLogsTheCode() {
        final List<String> logged = new ArrayList<String>();
        AbstractAppender appender = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                logged.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        Logger logger = (Logger) LogManager.getLogger("rasp");
        logger.addAppender(appender);
        try {
            RequestContainer.setRequest(HttpRequest.builder().url("http://localhost/a")
                    .parameterMap(Collections.<String, String[]>emptyMap()).build());
            RamAuthChecker.INSTANCE.setHeader("code-7");
            RamAuthChecker.INSTANCE.check();
        } finally {
            logger.removeAppender(appender);
            RequestContainer.setRequest(null);
        }
        assertTrue(logged.toString(), logged.get(0).contains("with code: code-7,"));
    }
}
