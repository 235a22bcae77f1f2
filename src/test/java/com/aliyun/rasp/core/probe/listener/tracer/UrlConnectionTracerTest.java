package com.aliyun.rasp.core.probe.listener.tracer;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.context.trace.TraceConstant;
import com.aliyun.rasp.core.context.trace.Traces;
import com.aliyun.rasp.core.trace.TraceController;
import com.aliyun.rasp.core.trace.policy.TracePolicy;
import com.aliyun.rasp.core.util.policy.DynamicJsonPolicyLoader;
import org.junit.After;
import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertNotNull;

public class UrlConnectionTracerTest {

    @After
    public void tracingOff() {
        TraceController.INSTANCE.resolve(new TracePolicy());
        Traces.INSTANCE.clear();
    }

    @Test
    public void outboundRequestGetsTheTraceHeader() throws Throwable {
        TraceController.INSTANCE.resolve(
                new DynamicJsonPolicyLoader<TracePolicy>("rasp-trace.json", TracePolicy.class).load());
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:9/").openConnection();
        new UrlConnectionTracer().before(new Advice(null, connection, new Object[0], true));
        assertNotNull(connection.getRequestProperty(TraceConstant.TRACE_ID_KEY));
    }
}
