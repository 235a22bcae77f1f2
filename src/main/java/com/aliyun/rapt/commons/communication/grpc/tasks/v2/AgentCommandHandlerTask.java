/*
 * Opens a server stream of control messages on the admin channel and runs each accepted message as
 * a command. run asks the provider for the registration once, and that registration is kept for
 * the whole life of the stream. Each message must pass a signature check and match this agent's
 * name, application pid and node serial. Only then does CommandFactory build a command for
 * CommandHandler to process. When the stream errors or completes, the client's admin-channel flag
 * is cleared.
 */
package com.aliyun.rapt.commons.communication.grpc.tasks.v2;

import com.aliyun.rapt.commons.communication.grpc.GrpcRaptClient;
import com.aliyun.rapt.commons.communication.grpc.GrpcRaptProxy;
import com.aliyun.rapt.commons.communication.grpc.command.Command;
import com.aliyun.rapt.commons.communication.grpc.command.CommandFactory;
import com.aliyun.rapt.commons.communication.grpc.command.CommandHandler;
import com.aliyun.rapt.commons.communication.grpc.command.ProcessContext;
import com.aliyun.rapt.commons.communication.grpc.utils.ECCSignatureUtils;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass.ControlAgentMessage;
import com.aliyun.rapt.commons.utils.exception.FailedProvideException;
import com.aliyun.rapt.commons.utils.exception.RaptCommonRuntimeException;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import io.grpc.stub.StreamObserver;

import java.io.ByteArrayOutputStream;

import org.bouncycastle.util.encoders.Hex;

public class AgentCommandHandlerTask implements Runnable {
    private static final Logger logger = SecurityLogManager.getLogger("communication");

    private final Provider<AgentRegister> provider;
    private final GrpcRaptProxy proxy;


    @Override
    public void run() {
        // Once the proxy is shut down, no stream is opened.
        if (proxy.isShutDown()) {
            return;
        }

        AgentRegister register;
        // If no registration can be provided, the task ends quietly, with no log and no retry
        // scheduled here.
        try {
            register = this.provider.provide();
        } catch (FailedProvideException ex) {
            return;
        }
        // The register captured here is compared with every later message, so messages are matched
        // against the registration as it was when the stream opened.
        this.proxy.registerOnAdminChannel(register, new StreamObserver<ControlAgentMessage>() {
            @Override
            public void onNext(ControlAgentMessage controlAgentMessage) {
                try {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // The signature covers the message with its sign field empty. A copy is
                    // rebuilt with sign cleared and serialized, and those bytes are verified
                    // against the hex-decoded original sign.
                    controlAgentMessage.toBuilder().setSign("").build().writeTo(os);
                    if (!ECCSignatureUtils.verify(os.toByteArray(), Hex.decode(controlAgentMessage.getSign()))) {
                        throw new RaptCommonRuntimeException("wrong signature provided");
                    }
                } catch (Exception ex) {
                    // Any failure lands here and only logs the sign before dropping the message:
                    // invalid hex, a serialization error, or a false verify turned into an
                    // exception above.
                    logger.warn("wrong signature provided, sign: {}", controlAgentMessage.getSign());
                    return;
                }


                // All three identity fields must match the registration; a mismatch in any one of
                // them drops the message.
                if (!controlAgentMessage.getAgentName().equals(register.getAgent().getName()) ||
                    controlAgentMessage.getAppPid() != register.getApplication().getPid() ||
                    !controlAgentMessage.getNodeSn().equals(register.getNode().getSn())
                ) {
                    logger.warn("command sent to incorrect agent");
                    return;
                }

                ProcessContext context = new ProcessContext(controlAgentMessage);
                Command command = CommandFactory.createCommand(controlAgentMessage);
                // Messages for which the factory returns null are skipped without a log.
                if (command != null) {
                    CommandHandler.process(context, command);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                logger.warn("something happened with agent command handler");
                // Both error and completion only mark the admin channel as disconnected; nothing
                // here reopens the stream.
                GrpcRaptClient.setAdminChannelConnected(false);
            }

            @Override
            public void onCompleted() {
                logger.warn("Agent Command handler boom!");
                GrpcRaptClient.setAdminChannelConnected(false);
            }
        });
    }


    public AgentCommandHandlerTask(Provider<AgentRegister> provider, GrpcRaptProxy proxy) {
        this.provider = provider;
        this.proxy = proxy;
    }
}
