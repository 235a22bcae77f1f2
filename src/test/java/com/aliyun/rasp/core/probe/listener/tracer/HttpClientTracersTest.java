/*
 * Checks that each outgoing-HTTP tracer puts the trace-id header on the request it sees once
 * tracing is on from rasp-trace.json. The OkHttp and HttpClient 4/5 tracers sit on a host watching
 * their probe signature, built by GrpcSourceTest.watch, and the request travels as a call
 * argument. The URLConnection tracer is called directly with the connection as the advice target.
 * Tracing is switched on before each test and off after it, with the thread's trace state cleared
 * both times.
 */
package com.aliyun.rasp.core.probe.listener.tracer;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.context.trace.TraceConstant;
import com.aliyun.rasp.core.context.trace.Traces;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.probe.helper.IHttpClient5Request;
import com.aliyun.rasp.core.probe.helper.IHttpClientRequest;
import com.aliyun.rasp.core.probe.listener.GrpcSourceTest;
import com.aliyun.rasp.core.trace.TraceController;
import com.aliyun.rasp.core.trace.policy.TracePolicy;
import com.aliyun.rasp.core.util.policy.DynamicJsonPolicyLoader;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.io.HttpResponseInformationCallback;
import org.apache.hc.core5.http.message.BasicClassicHttpRequest;
import org.apache.http.HttpClientConnection;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertNotNull;

/** The tracers the module builds for OkHttp, HttpClient 4/5 and URLConnection, each on its boot probe, with rasp-trace.json. */
public class HttpClientTracersTest {

    @Before
    public void tracingOn() {
        TraceController.INSTANCE.resolve(
                new DynamicJsonPolicyLoader<TracePolicy>("rasp-trace.json", TracePolicy.class).load());
        // An earlier test may have left this thread a trace state made while tracing was off.
        Traces.INSTANCE.clear();
    }

    @After
    public void tracingOff() {
        // Resolving a blank TracePolicy turns tracing back off for tests that follow.
        TraceController.INSTANCE.resolve(new TracePolicy());
        Traces.INSTANCE.clear();
    }

    /** The arguments of one call of the method passed through a host watching the signature's probe. */
    private static Object[] sent(String signature, ProbeListener tracer, Method method, Object... args) throws Throwable {
        // The target is null and the call body returns null; the args array is returned so the
        // test sees any argument the tracer replaced.
        GrpcSourceTest.watch(signature, tracer).invoke(method, null, args, () -> null);
        return args;
    }

    @Test
    public void okHttpRequestIsReplacedByOneWithTheTraceHeader() throws Throwable {
        Object[] args = sent("com.squareup.okhttp.OkHttpClient:newCall(com.squareup.okhttp.Request)", new OkHttpClientRequestTracer(),
                OkHttpClient.class.getMethod("newCall", Request.class), new Request.Builder().url("http://127.0.0.1:9/").build());
        // The tracer swaps args[0] for a new Request, which is why the array, not the original
        // request, is checked.
        assertNotNull(((Request) args[0]).header(TraceConstant.TRACE_ID_KEY));
    }

    @Test
    public void httpClient4And5RequestsGetTheTraceHeader() throws Throwable {
        // The 0 given to RequestTracer matches the request's position as the first argument of
        // execute.
        BasicHttpRequest request4 = new BasicHttpRequest("GET", "/");
        // Connection and context are null; only the request argument matters to the tracer.
        sent("org.apache.http.protocol.HttpRequestExecutor:execute(org.apache.http.HttpRequest, org.apache.http.HttpClientConnection, org.apache.http.protocol.HttpContext)",
                new RequestTracer(0, IHttpClientRequest.class), HttpRequestExecutor.class.getMethod("execute",
                        org.apache.http.HttpRequest.class, HttpClientConnection.class, HttpContext.class), request4, null, null);
        assertNotNull(request4.getFirstHeader(TraceConstant.TRACE_ID_KEY));
        BasicClassicHttpRequest request5 = new BasicClassicHttpRequest("GET", "/");
        sent("org.apache.hc.core5.http.impl.io.HttpRequestExecutor:execute(org.apache.hc.core5.http.ClassicHttpRequest, org.apache.hc.core5.http.io.HttpClientConnection, org.apache.hc.core5.http.io.HttpResponseInformationCallback, org.apache.hc.core5.http.protocol.HttpContext)",
                new RequestTracer(0, IHttpClient5Request.class), org.apache.hc.core5.http.impl.io.HttpRequestExecutor.class.getMethod("execute",
                        ClassicHttpRequest.class, org.apache.hc.core5.http.io.HttpClientConnection.class, HttpResponseInformationCallback.class,
                        org.apache.hc.core5.http.protocol.HttpContext.class), request5, null, null, null);
        assertNotNull(request5.getFirstHeader(TraceConstant.TRACE_ID_KEY));
    }

    @Test
    public void urlConnectionGetsTheTraceHeader() throws Throwable {
        // openConnection does not connect, so the unreachable port is never contacted, and request
        // properties can still be set.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:9/").openConnection();
        // The connection is passed as the advice target rather than as an argument.
        new UrlConnectionTracer().before(new Advice(null, connection, new Object[0], true));
        assertNotNull(connection.getRequestProperty(TraceConstant.TRACE_ID_KEY));
    }
}
