/*
 * Starts RaspAgentServer on a free local port and sends it a controlAgent request with one
 * CIRCUIT_BREAK action over a plaintext gRPC channel. It checks that the reply status is 200. It
 * also checks that no message captured from the agent logger contains the text logged when a
 * command has no processor.
 */
package com.aliyun.rasp.core.cli;

import com.aliyun.rapt.commons.logger.LogCapture;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ACTION;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage;
import com.aliyun.rapt.commons.rpc.services.RaptAgentServiceGrpc;
import com.aliyun.rasp.core.RaspConstants;
import com.aliyun.security.shade.org.apache.logging.log4j.LogManager;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import org.junit.Test;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RaspAgentServerTest {

    @Test
    public void answersCircuitBreakAndHandsItToItsProcessor() throws Exception {
        // Binding port 0 picks a free port; the socket is closed first so the server can bind that
        // same port.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RaspAgentServer server = new RaspAgentServer(port);
        server.start();
        ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", port).usePlaintext().build();
        // CommandLineInterface warns when a command finds no registered processor.
        try (LogCapture log = new LogCapture(LogManager.getLogger(RaspConstants.AGENT_NAME))) {
            Response reply = RaptAgentServiceGrpc.newBlockingStub(channel).controlAgent(ControlMessage.newBuilder()
                    .addControlAgentMsg(ControlAgentMessage.newBuilder().setAction(ACTION.CIRCUIT_BREAK)).build());
            assertEquals(200, reply.getStatus());
            assertFalse(log.messages.toString(), log.messages.toString().contains("find the processor"));
        } finally {
            channel.shutdownNow();
            server.stop();
        }
    }
}
