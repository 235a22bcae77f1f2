/*
 * Runs the module in server mode, set by the communication.directToRaptServer property, and pushes
 * policies from the server. After each push it runs one HeartbeatTask by hand to pick the push up.
 * A push with a new version must lead to an ACTIVE notice carrying 2.0.0. A second push with the
 * same version but another id must not be loaded, so the current policy's id stays default-policy.
 */
package com.aliyun.rasp.core.communication;

import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.aliyun.rapt.commons.communication.grpc.GrpcRaptClient;
import com.aliyun.rapt.commons.communication.grpc.GrpcRaptClientTest;
import com.aliyun.rapt.commons.communication.grpc.tasks.v2.HeartbeatTask;
import com.aliyun.rapt.standin.RaptServerStandIn;
import com.aliyun.rasp.core.context.GlobalRaspContext;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A policy pushed by the management server stand-in (server mode) reloads the module's policy. */
public class PolicyPushTest {
    @Test
    public void pushedPolicyReloadsOnlyANewVersion() throws Throwable {
        // Set before the server and module start, and cleared in finally so later tests load in
        // daemon mode.
        System.setProperty("communication.directToRaptServer", "true");
        RaptServerStandIn server = GrpcRaptClientTest.startServer();
        CommunicationJobsTest.load(new ModuleEventWatcher());
        try {
            assertNotNull(server.await("register"));
            // The first ACTIVE notice carries the version of the bundled policy.
            assertEquals("1.0.0", CommunicationJobsTest.noticed(server, "ACTIVE").getPolicyVersion());
            String policy = IOUtils.toString(getClass().getResource("/rasp-policy.xml"), StandardCharsets.UTF_8);
            server.pushPolicy(policy.replace("version=\"1.0.0\"", "version=\"2.0.0\"").getBytes(StandardCharsets.UTF_8));
            // Running the task directly makes the pickup happen now rather than on a schedule.
            new HeartbeatTask(GrpcRaptClientTest.AGENT, GrpcRaptClient.getInstance()).run();
            assertEquals("2.0.0", CommunicationJobsTest.noticed(server, "ACTIVE").getPolicyVersion());

            // Same version 2.0.0 but id same-version: a notice still arrives, yet the loaded
            // policy keeps its id.
            server.pushPolicy(policy.replace("version=\"1.0.0\"", "version=\"2.0.0\"")
                    .replace("default-policy", "same-version").getBytes(StandardCharsets.UTF_8));
            new HeartbeatTask(GrpcRaptClientTest.AGENT, GrpcRaptClient.getInstance()).run();
            assertNotNull(CommunicationJobsTest.noticed(server, "ACTIVE"));
            assertEquals("default-policy", GlobalRaspContext.getCurrentPolicy().getMeta().getId());
        } finally {
            System.clearProperty("communication.directToRaptServer");
            GrpcRaptClientTest.stopServer(server);
        }
    }
}
