/*
 * Checks that the HTTP source records a request only while the global token bucket can hand out a
 * token. A real JDK HttpServer on a free loopback port runs each exchange through the source's
 * before and afterReturning, and between the two it reads the current request from
 * RequestContainer into a shared list. The bucket holds one token and refills hourly, so of two
 * requests in a row the first is recorded and the second finds no request.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.agent.Request;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.transformer.AutoTransformerRegistrar;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.util.tpslimit.TokenBuckets;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SimpleHttpHandlerSourceTest {

    @Test
    public void requestsPastTheTpsLimitAreNotRecorded() throws Exception {
        // Registers every auto-discovered transformer with the shared TransformationService before
        // any exchange reaches the source.
        new AutoTransformerRegistrar().registerTransformers(TransformationService.instance);
        SimpleHttpHandlerSource source = new SimpleHttpHandlerSource();
        // Synchronized because the handler adds from server threads while the test thread reads
        // the list afterwards.
        List<Request> seen = Collections.synchronizedList(new ArrayList<Request>());
        // Port 0 lets the system pick a free port, read back later through getAddress; a backlog
        // of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The exchange is the only call argument, the way the probe hands it to the source.
            Advice advice = new Advice(null, null, new Object[]{exchange}, true);
            source.before(advice);
            // Read between before and afterReturning, while the source's state for this thread is
            // in place; a declined request shows up here as null.
            seen.add(RequestContainer.getRequest());
            // afterReturning declares Throwable, which the handler lambda cannot throw, so it is
            // rethrown unchecked.
            try {
                source.afterReturning(advice);
            } catch (Throwable t) {
                throw new AssertionError(t);
            }
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        // Capacity 1, one initial token, one token back per hour: the first request takes the only
        // token and the second finds the bucket empty for the rest of the test.
        GlobalRaspContext.setTokenBucket(TokenBuckets.builder().withCapacity(1L)
                .withFixedIntervalRefillStrategy(1L, 1L, TimeUnit.HOURS).withInitialTokens(1L).build());
        server.start();
        try {
            for (int i = 0; i < 2; i++) {
                // openStream waits for the response headers, so the two requests run one after
                // another and the list keeps their order.
                new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/a?q=x").openStream().close();
            }
        } finally {
            server.stop(0);
            // The bucket is cleared in finally so later tests run without a rate limit.
            GlobalRaspContext.setTokenBucket(null);
        }
        assertEquals("/a?q=x", ((HttpRequest) seen.get(0)).getUri());
        assertNull(seen.get(1));
    }
}
