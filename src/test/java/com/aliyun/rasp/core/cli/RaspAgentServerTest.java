package com.aliyun.rasp.core.cli;

import com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ACTION;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlMessage;
import com.aliyun.rapt.commons.rpc.services.RaptAgentServiceGrpc;
import com.aliyun.rasp.core.RaspConstants;
import com.aliyun.security.shade.org.apache.logging.log4j.Level;
import com.aliyun.security.shade.org.apache.logging.log4j.LogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.core.LogEvent;
import com.aliyun.security.shade.org.apache.logging.log4j.core.Logger;
import com.aliyun.security.shade.org.apache.logging.log4j.core.appender.AbstractAppender;
import com.aliyun.security.shade.org.apache.logging.log4j.core.config.Property;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

public class RaspAgentServerTest {

    @Test
    public void answersCircuitBreakAndHandsItToItsProcessor() throws Exception {
        // CommandLineInterface warns when a command finds no registered processor.
        final List<String> warnings = new CopyOnWriteArrayList<>();
        AbstractAppender appender = new AbstractAppender("warnings", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                if (event.getLevel().isMoreSpecificThan(Level.WARN)) {
                    warnings.add(event.getMessage().getFormattedMessage());
                }
            }
        };
        appender.start();
        ((Logger) LogManager.getLogger(RaspConstants.AGENT_NAME)).addAppender(appender);

        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RaspAgentServer server = new RaspAgentServer(port);
        server.start();
        ManagedChannel channel = ManagedChannelBuilder.forAddress("127.0.0.1", port).usePlaintext().build();
        try {
            Response reply = RaptAgentServiceGrpc.newBlockingStub(channel).controlAgent(ControlMessage.newBuilder()
                    .addControlAgentMsg(ControlAgentMessage.newBuilder().setAction(ACTION.CIRCUIT_BREAK)).build());
            assertEquals(200, reply.getStatus());
            assertEquals(Collections.emptyList(), warnings);
        } finally {
            channel.shutdownNow();
            server.stop();
        }
    }
}
