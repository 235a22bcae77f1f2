package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.LogCapture;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.context.ParamTagType;
import com.aliyun.rasp.core.context.ParamsContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.context.ramauth.RamAuthChecker;
import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RamAuthListenerTest {

    /** Has the shape of a watched RamAuthChecker.batchCheckPermissionForSubUser(Map, String, String). */
    static void batchCheckPermissionForSubUser(Map<String, String> requests, String uid, String parentUid) {
    }

    @After
    public void clear() {
        ParamsContext.INSTANCE.clear();
        RamAuthChecker.INSTANCE.setHeader(null);
        RequestContainer.setRequest(null);
    }

    @Test
    public void authCallArgumentsAreTaggedWhileACheckCodeIsSet() throws Throwable {
        Method call = RamAuthListenerTest.class.getDeclaredMethod("batchCheckPermissionForSubUser", Map.class, String.class, String.class);
        RequestContainer.setRequest(HttpRequest.builder().uri("/instances").build());
        Advice advice = new Advice(call, null, new Object[]{Collections.singletonMap("r", "acs:ecs:vm-1"), "uid-42", "p"}, true);
        new RamAuthListener().afterReturning(advice);
        assertFalse(ParamsContext.INSTANCE.hasParam("acs:ecs:vm-1", ParamTagType.RAM_AUTH));

        RamAuthChecker.INSTANCE.setHeader("code-7");
        new RamAuthListener().afterReturning(advice);
        assertTrue(ParamsContext.INSTANCE.hasParam("acs:ecs:vm-1", ParamTagType.RAM_AUTH));
        assertTrue(ParamsContext.INSTANCE.hasParam("uid-42", ParamTagType.RAM_AUTH));
    }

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
        }
        assertTrue(log.messages.toString(), log.messages.get(0).contains("with code: code-7,"));
    }
}
