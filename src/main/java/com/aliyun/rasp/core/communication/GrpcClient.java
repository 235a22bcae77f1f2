/*
 * Wraps the shared GrpcRaptClient connection for the agent. The constructor initializes that
 * client with a RaspAgentProvider built from the sandbox config and the shared status reference,
 * then keeps the resulting proxy. Through the proxy the agent sends a one-off modification message
 * and, via a registered fallback action, fetches config into a caller-supplied observer. close
 * shuts down the shared static client, which GrpcReporter also reaches through getInstance.
 */
package com.aliyun.rasp.core.communication;

import com.alibaba.jvm.sandbox.api.resource.ConfigInfo;
import com.aliyun.rapt.commons.communication.grpc.GrpcRaptClient;
import com.aliyun.rapt.commons.communication.grpc.GrpcRaptProxy;
import com.aliyun.rapt.commons.communication.grpc.api.FallbackAction;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass;
import com.aliyun.rapt.commons.utils.exception.FailedProvideException;
import com.aliyun.rasp.api.RuntimeApplicationSelfProtection;
import com.aliyun.rasp.core.communication.provider.AgentModificationProvider;
import com.aliyun.rasp.core.communication.provider.RaspAgentProvider;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import io.grpc.stub.StreamObserver;

import java.util.concurrent.atomic.AtomicReference;

public class GrpcClient {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    private final GrpcRaptProxy proxy;
    private final RaspAgentProvider agentProvider;

    /**
     * initialize must run before getInstance, so the proxy comes from a client that was set up
     * with this provider.
     */
    public GrpcClient(ConfigInfo configInfo, AtomicReference<RuntimeApplicationSelfProtection.Status> status) {
        agentProvider = new RaspAgentProvider(configInfo, status);
        GrpcRaptClient.initialize(agentProvider);
        proxy = GrpcRaptClient.getInstance();
    }

    public void sendModification() {
        AgentModifiedOuterClass.AgentModified modified;
        try {
            // If the message can't be built, the failure is logged and nothing is sent.
            modified = new AgentModificationProvider(agentProvider).provide();
        } catch (FailedProvideException e) {
            logger.warn("can not provide agent modification message", e);
            return;
        }

        // Responses and errors are only logged, and onCompleted does nothing, so no retry happens
        // here.
        proxy.modify(modified, new StreamObserver<ResponseOuterClass.Response>() {
            @Override
            public void onNext(ResponseOuterClass.Response response) {
                logger.info("Modification sent");
            }

            @Override
            public void onError(Throwable throwable) {
                logger.info("error when sending modification, {}", throwable);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void close() {
        GrpcRaptClient.shutdown();
    }

    public void registerFetchConfigCallback(
            StreamObserver<ControlMessageOuterClass.ControlAgentMessage> streamObserver) {
        // Each time the library runs this action, it builds a fresh agent message, so the message
        // reflects the current status. If building fails, the error is logged and no fetch is
        // made. Config messages are delivered to the given observer.
        GrpcRaptClient.registerFallbackAction(new FallbackAction() {
            @Override
            public String actionName() {
                return "FetchConfig";
            }

            @Override
            public void act() {
                try {
                    proxy.fetchConfig(agentProvider.provide(), streamObserver);
                } catch (FailedProvideException e) {
                    logger.error("can not provide agent message", e);
                }
            }
        });
    }

}
