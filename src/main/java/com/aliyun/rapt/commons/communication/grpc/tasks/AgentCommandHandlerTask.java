/*
 * Registers this agent on a streaming admin channel with the daemon and acts on the control
 * messages the daemon pushes back over it. run takes one AgentRegister from the provider and opens
 * the stream with an observer that keeps that registration for checking each message. A message is
 * acted on only if its ECC signature verifies and its agent name, application pid and node serial
 * all match the registration; it is then turned into a command and processed. When the stream
 * errors or completes, the admin channel is marked disconnected in GrpcRaptDaemonClient.
 */
package com.aliyun.rapt.commons.communication.grpc.tasks;

import com.aliyun.rapt.commons.communication.grpc.GrpcRaptDaemonClient;
import com.aliyun.rapt.commons.communication.grpc.command.CommandFactory;
import com.aliyun.rapt.commons.communication.grpc.command.CommandHandler;
import com.aliyun.rapt.commons.communication.grpc.command.ProcessContext;
import com.aliyun.rapt.commons.communication.grpc.utils.ECCSignatureUtils;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage;
import com.aliyun.rapt.commons.rpc.services.RaptDaemonServiceGrpc.RaptDaemonServiceStub;
import com.aliyun.rapt.commons.utils.exception.FailedProvideException;
import com.aliyun.rapt.commons.utils.exception.RaptCommonRuntimeException;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import io.grpc.stub.StreamObserver;

import java.io.ByteArrayOutputStream;

import org.bouncycastle.util.encoders.Hex;

public class AgentCommandHandlerTask implements Runnable {
    private static final Logger logger = SecurityLogManager.getLogger("communication");
    private Provider<AgentRegister> provider;
    private RaptDaemonServiceStub stub;

    public AgentCommandHandlerTask(Provider<AgentRegister> provider, RaptDaemonServiceStub stub) {
        this.provider = provider;
        this.stub = stub;
    }

    @Override
    public void run() {
        AgentRegister reg;
        try {
            reg = this.provider.provide();
        } catch (FailedProvideException e) {
            // Without a registration message no stream is opened and nothing is logged; the task
            // just ends.
            return;
        }
        // Every message on this stream is compared against this one reg, taken before the stream
        // opens, so later changes from the provider are only seen after run is called again.
        this.stub.agentRegisterOnAdminChannel(reg,
                new StreamObserver<ControlAgentMessage>() {
                    @Override
                    public void onNext(ControlAgentMessage controlAgentMessage) {
                        try {
                            // verify signature for messages
                            ByteArrayOutputStream os = new ByteArrayOutputStream();
                            // The signature covers the message with its sign field empty, so the
                            // field is cleared before serializing to rebuild exactly the signed
                            // bytes.
                            controlAgentMessage.toBuilder().setSign("").build().writeTo(os);
                            // Malformed hex in the sign field makes Hex.decode throw, which the
                            // catch below handles the same way as a failed verification.
                            if (!ECCSignatureUtils.verify(os.toByteArray(), Hex.decode(controlAgentMessage.getSign()))) {
                                throw new RaptCommonRuntimeException("wrong signature provided");
                            }
                        } catch (Exception ex) {
                            // Any failure in the check, including the exception thrown just above,
                            // drops the message after logging the sign it carried.
                            logger.warn("wrong signature provided, sign: {}", controlAgentMessage.getSign());
                            return;
                        }

                        // A correctly signed message is still ignored unless all three identity
                        // fields match this agent, process and node.
                        if (!controlAgentMessage.getAgentName().equals(reg.getAgent().getName()) ||
                                controlAgentMessage.getAppPid() != reg.getApplication().getPid() ||
                                controlAgentMessage.getNodeSn() != reg.getNode().getSn()) {
                            logger.warn("command sent to incorrect agent");
                            return;
                        }

                        ProcessContext context = new ProcessContext(controlAgentMessage);
                        CommandHandler.process(context, CommandFactory.createCommand(controlAgentMessage));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        logger.warn("something happened with agent command handler");
                        // Neither onError nor onCompleted reopens the stream; they only clear the
                        // connected flag.
                        GrpcRaptDaemonClient.setAdminChannelConnected(false);
                    }

                    @Override
                    public void onCompleted() {
                        logger.warn("Agent Command handler boom!");
                        GrpcRaptDaemonClient.setAdminChannelConnected(false);
                    }
                });
    }
}
