/*
 * Drives the Traces singleton through TraceController policies parsed from JSON, using a request
 * proxy backed by a plain header map. One test checks that a trace id received in a header becomes
 * current and is copied into the headers of an outgoing request. Another checks that traceSend
 * returns the request object itself when eagle-eye is enabled. The last checks that eagle-eye
 * trace data set before any request reads back as null.
 */
package com.aliyun.rasp.core.trace;

import com.aliyun.rasp.core.context.trace.Traces;
import com.aliyun.rasp.core.eagleeye.EagleEyeTraceInfo;
import com.aliyun.rasp.core.trace.data.TraceDataType;
import com.aliyun.rasp.core.trace.policy.ServiceType;
import com.aliyun.rasp.core.trace.policy.TracePolicy;
import com.aliyun.rasp.core.trace.proxy.SendRequestProxy;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class TracesTest {

    /**
     * Resolves the policy into the shared TraceController and clears Traces, so each test starts
     * without a trace left by an earlier one.
     */
    private static void policy(String json) {
        TraceController.INSTANCE.resolve(new Gson().fromJson(json, TracePolicy.class));
        Traces.INSTANCE.clear();
    }

    /**
     * A request whose headers are the map, which is also the request object.
     */
    private static SendRequestProxy request(final Map<String, String> headers) {
        return new SendRequestProxy() {
            @Override
            public String getHeader(String key) {
                return headers.get(key);
            }

            @Override
            public ServiceType getServiceType() {
                return ServiceType.HTTP;
            }

            @Override
            public Object addHeaders(Map<String, String> added) {
                headers.putAll(added);
                return headers;
            }

            @Override
            public Object getOriginalRequest() {
                return headers;
            }
        };
    }

    @After
    public void tracingOff() {
        policy("{}");
    }

    @Test
    public void receivedTraceIdIsCurrentAndGoesOut() {
        policy("{\"enabled\":true}");
        Map<String, String> received = new HashMap<String, String>();
        // The incoming trace id travels in the header aliyun_security_trace_id.
        received.put("aliyun_security_trace_id", "abc");
        Traces.INSTANCE.traceReceive(request(received));
        // Only a current id is required here; its value is checked through the outgoing header
        // below.
        assertNotNull(Traces.INSTANCE.getCurrentTraceId());

        Map<String, String> sent = new HashMap<String, String>();
        Traces.INSTANCE.traceSend(request(sent));
        assertEquals("abc", sent.get("aliyun_security_trace_id"));
    }

    @Test
    public void eagleEyeGivesBackTheRequest() {
        policy("{\"enabled\":true,\"properties\":{\"eagleEyeEnabled\":\"true\"}}");
        Map<String, String> sent = new HashMap<String, String>();
        // assertSame requires the very map passed in, not a copy or another request.
        assertSame(sent, Traces.INSTANCE.traceSend(request(sent)));
    }

    @Test
    public void eagleEyeDataBeforeAnyRequest() {
        EagleEyeTraceInfo traceInfo = new EagleEyeTraceInfo();
        // No request or trace has been set up here, and the value just set is expected to read
        // back as null.
        traceInfo.set("user", "alice", TraceDataType.GROUP);
        assertNull(traceInfo.get("user", String.class, TraceDataType.GROUP));
    }
}
