/*
 * Sends an agent-modification notice to the daemon asynchronously through the given stub, and only
 * once GrpcRaptDaemonClient reports it is initialized; the caller's observer receives the daemon's
 * response.
 */
package com.aliyun.rapt.commons.communication.grpc.tasks;

import com.aliyun.rapt.commons.communication.grpc.GrpcRaptDaemonClient;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass.AgentModified;
import com.aliyun.rapt.commons.rpc.services.RaptDaemonServiceGrpc.RaptDaemonServiceStub;
import com.aliyun.rapt.commons.utils.exception.FailedProvideException;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import io.grpc.stub.StreamObserver;

public class AgentModificationTask {
    private static final Logger logger = SecurityLogManager.getLogger("communication");
    public static void sendModification(Provider<AgentModified> provider, RaptDaemonServiceStub stub, StreamObserver<Response> observer) {
        // Before initialization the call does nothing at all: the notice is not queued and nothing
        // is logged.
        if (GrpcRaptDaemonClient.isInit()) {
            try {
                AgentModified modified = provider.provide();
                stub.agentModifyNotice(modified, observer);
            } catch (FailedProvideException e) {
                // When no message can be provided, nothing is sent and the observer is never
                // called.
                logger.warn("can not provide agent modification message", e);
            }
        }
    }
}
