package com.aliyun.rapt.commons.communication.grpc;

import com.alibaba.securitysdk.com.typesafe.config.ConfigFactory;
import com.aliyun.rapt.commons.communication.grpc.providers.ApplicationProvider;
import com.aliyun.rapt.commons.communication.grpc.providers.NodeProvider;
import com.aliyun.rapt.commons.communication.grpc.proxy.GrpcRaptDaemonProxy;
import com.aliyun.rapt.commons.communication.grpc.tasks.v2.AgentRegisterTask;
import com.aliyun.rapt.commons.communication.grpc.tasks.v2.HeartbeatTask;
import com.aliyun.rapt.commons.config.ConfigLoaders;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister;
import com.aliyun.rapt.commons.rpc.model.AgentOuterClass.Agent;
import com.aliyun.rapt.commons.rpc.model.ReportOuterClass.Report;
import com.aliyun.rapt.commons.rpc.report.JavaRaspAttack;
import com.aliyun.rapt.commons.rpc.report.JavaRaspCollect;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.aliyun.rapt.standin.RaptServerStandIn;
import com.aliyun.rasp.core.collector.data.SingleLayerMappedDataCollection;
import com.aliyun.rasp.core.collector.reporter.DataCollectionGrpcReporter;
import com.aliyun.rasp.core.communication.GrpcReporter;
import com.aliyun.rasp.core.communication.RaspWarningInfo;

import io.grpc.ConnectivityState;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The agent's client against the management server stand-in on loopback (daemon mode, the default). */
public class GrpcRaptClientTest {
    public static final Provider<AgentRegister> AGENT = () -> AgentRegister.newBuilder()
            .setAgent(Agent.newBuilder().setName("rasp").setStatus("ACTIVE"))
            .setApplication(new ApplicationProvider().provide())
            .setNode(new NodeProvider().provide()).build();
    static RaptServerStandIn server;

    /** Points the communication settings at a stand-in on a free loopback port. */
    public static RaptServerStandIn startServer() throws Exception {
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

    @BeforeClass
    public static void start() throws Exception {
        server = startServer();
        GrpcRaptClient.initialize(AGENT);
    }

    @AfterClass
    public static void stop() throws InterruptedException {
        stopServer(server);
    }

    @Test
    public void registersAndSendsHeartbeats() throws Exception {
        AgentRegister register = server.await("register");
        assertEquals("rasp", register.getAgent().getName());
        new HeartbeatTask(AGENT, GrpcRaptClient.getInstance()).run();
        AgentHeartbeat heartbeat = server.await("heartbeat");
        assertEquals(register.getApplication().getPid(), heartbeat.getAppPid());
        assertTrue(GrpcRaptClient.isReady());
    }

    @Test
    public void attackAndDataReportsReachTheServer() throws Exception {
        GrpcReporter.INSTANCE.report(RaspWarningInfo.builder().ruleId("cmdi-1").msg("blocked").stack("")
                .threadName("main").action(JavaRaspAttack.Action.OPERATION).build());
        Report attack = server.await("AttackWarning");
        assertEquals("cmdi-1", attack.getContext().unpack(JavaRaspAttack.AttackWarning.class).getRuleId());

        DataCollectionGrpcReporter.INSTANCE.report(new SingleLayerMappedDataCollection("probe", "e-1",
                Collections.<String, Object>singletonMap("class", "java.lang.ProcessBuilder")));
        Report data = server.await("Data");
        assertEquals("e-1", data.getContext().unpack(JavaRaspCollect.DataCollection.class).getEventId());
    }

    @Test
    public void unreachableServerIsRetriedUntilItAnswers() throws Exception {
        RaptServerStandIn later = new RaptServerStandIn(0);
        int port = later.getPort();
        later.stop();
        ManagedChannel channel = ManagedChannelBuilder.forTarget("127.0.0.1:" + port).usePlaintext().build();
        GrpcRaptProxy proxy = new GrpcRaptDaemonProxy(channel);
        new AgentRegisterTask(AGENT, proxy, 0).run();
        new HeartbeatTask(AGENT, proxy).run();

        later = new RaptServerStandIn(port);
        channel.resetConnectBackoff();
        for (int i = 0; i < 100 && channel.getState(true) != ConnectivityState.READY; i++) {
            Thread.sleep(100);
        }
        try {
            new HeartbeatTask(AGENT, proxy).run();
            assertNotNull(later.await("heartbeat"));
            assertNotNull(later.await("register"));
        } finally {
            later.stop();
            channel.shutdownNow();
        }
    }
}
