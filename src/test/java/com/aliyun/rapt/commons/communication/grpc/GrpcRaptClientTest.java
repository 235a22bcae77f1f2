/*
 * Runs GrpcRaptClient and its v2 tasks against a RaptServerStandIn on loopback. AGENT supplies the
 * registration message for every test. startServer and stopServer shut the client down and set or
 * clear communication.target. They also invalidate both the Typesafe config caches and
 * ConfigLoaders, so the next initialize reads the new settings. The tests cover a server that
 * becomes reachable late, re-initializing after a setting change, and a metadata service that
 * fails every request.
 */
package com.aliyun.rapt.commons.communication.grpc;

import com.alibaba.securitysdk.com.typesafe.config.ConfigFactory;
import com.aliyun.rapt.commons.communication.grpc.providers.ApplicationProvider;
import com.aliyun.rapt.commons.communication.grpc.providers.NodeProvider;
import com.aliyun.rapt.commons.communication.grpc.proxy.GrpcRaptDaemonProxy;
import com.aliyun.rapt.commons.communication.grpc.tasks.v2.AgentRegisterTask;
import com.aliyun.rapt.commons.communication.grpc.tasks.v2.HeartbeatTask;
import com.aliyun.rapt.commons.communication.grpc.utils.MetadataUtils;
import com.aliyun.rapt.commons.config.ConfigLoaders;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister;
import com.aliyun.rapt.commons.rpc.model.AgentOuterClass.Agent;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.aliyun.rapt.standin.RaptServerStandIn;
import com.sun.net.httpserver.HttpServer;

import io.grpc.ConnectivityState;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertNotNull;

/** The agent's client against the management server stand-in on loopback (daemon mode, the default). */
public class GrpcRaptClientTest {
    /**
     * The lambda body runs on every provide call, so the application and node providers are
     * queried afresh each time.
     */
    public static final Provider<AgentRegister> AGENT = () -> AgentRegister.newBuilder()
            .setAgent(Agent.newBuilder().setName("rasp").setStatus("ACTIVE"))
            .setApplication(new ApplicationProvider().provide())
            .setNode(new NodeProvider().provide()).build();

    /** Points the communication settings at a stand-in on a free loopback port. */
    public static RaptServerStandIn startServer() throws Exception {
        // Any client left over from an earlier test is shut down before the target changes
        // underneath it.
        GrpcRaptClient.shutdown();
        RaptServerStandIn standIn = new RaptServerStandIn(0);
        System.setProperty("communication.target", "127.0.0.1:" + standIn.getPort());
        ConfigFactory.invalidateCaches();
        ConfigLoaders.clear();
        return standIn;
    }

    public static void stopServer(RaptServerStandIn standIn) throws InterruptedException {
        GrpcRaptClient.shutdown();
        standIn.stop();
        System.clearProperty("communication.target");
        ConfigFactory.invalidateCaches();
        ConfigLoaders.clear();
    }

    @Test
    public void unreachableServerIsRetriedUntilItAnswers() throws Exception {
        // Starting and stopping a server only yields a port number where nothing is listening.
        RaptServerStandIn later = new RaptServerStandIn(0);
        int port = later.getPort();
        later.stop();
        ManagedChannel channel = ManagedChannelBuilder.forTarget("127.0.0.1:" + port).usePlaintext().build();
        GrpcRaptProxy proxy = new GrpcRaptDaemonProxy(channel);
        // Both tasks run while nothing listens at the port. The register is later expected to
        // arrive anyway, so the failed attempt must be retried rather than dropped.
        new AgentRegisterTask(AGENT, proxy, 0).run();
        new HeartbeatTask(AGENT, proxy).run();

        later = new RaptServerStandIn(port);
        // resetConnectBackoff makes the channel retry now instead of after its backoff delay.
        // getState(true) asks it to connect. The loop waits up to 300 × 100 ms = 30 s for READY.
        channel.resetConnectBackoff();
        for (int i = 0; i < 300 && channel.getState(true) != ConnectivityState.READY; i++) {
            Thread.sleep(100);
        }
        try {
            new HeartbeatTask(AGENT, proxy).run();
            // A non-null await result means the server saw the named call; both the new heartbeat
            // and the earlier register must get through.
            assertNotNull(later.await("heartbeat"));
            assertNotNull(later.await("register"));
        } finally {
            later.stop();
            channel.shutdownNow();
        }
    }

    @Test
    public void initializeAfterShutdownStartsTheAdminChannelTheSettingsNowAskFor() throws Exception {
        // With registerOnAdminChannel false, the first initialize registers plainly. The property
        // is then cleared and the caches dropped, so the second initialize has to reread the
        // settings and open the admin channel.
        System.setProperty("communication.registerOnAdminChannel", "false");
        RaptServerStandIn standIn = startServer();
        try {
            GrpcRaptClient.initialize(AGENT);
            assertNotNull(standIn.await("register"));
            GrpcRaptClient.shutdown();
            System.clearProperty("communication.registerOnAdminChannel");
            ConfigFactory.invalidateCaches();
            ConfigLoaders.clear();
            GrpcRaptClient.initialize(AGENT);
            assertNotNull(standIn.await("admin channel"));
        } finally {
            System.clearProperty("communication.registerOnAdminChannel");
            stopServer(standIn);
        }
    }

    /** Metadata service (reached through an HTTP proxy here) that fails every request, token creation too. */
    @Test
    public void failingMetadataServiceIsAMiss() throws Exception {
        // Answers every path with 500 and no body (length -1), then closes the exchange.
        HttpServer metadata = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        metadata.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        metadata.start();
        // The JVM-wide http.proxyHost/http.proxyPort route the JDK's plain HTTP requests through
        // this server whatever host they name. The test passes if getImageID returns without
        // throwing, and the properties are cleared in finally.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(metadata.getAddress().getPort()));
        try {
            MetadataUtils.getImageID();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            metadata.stop(0);
        }
    }
}
