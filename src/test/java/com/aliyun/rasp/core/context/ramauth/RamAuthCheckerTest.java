package com.aliyun.rasp.core.context.ramauth;

import com.aliyun.rapt.commons.logger.LogCapture;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.context.RequestContainer;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertTrue;

public class RamAuthCheckerTest {

    @Test
    public void uncheckedRequestLogsTheCode() {
        LogCapture log = new LogCapture(SecurityLogManager.getLogger("rasp"));
        try {
            RequestContainer.setRequest(HttpRequest.builder().url("http://localhost/a")
                    .parameterMap(Collections.<String, String[]>emptyMap()).build());
            RamAuthChecker.INSTANCE.setHeader("code-7");
            RamAuthChecker.INSTANCE.check();
        } finally {
            log.close();
            RequestContainer.setRequest(null);
        }
        assertTrue(log.messages.toString(), log.messages.get(0).contains("with code: code-7,"));
    }
}
