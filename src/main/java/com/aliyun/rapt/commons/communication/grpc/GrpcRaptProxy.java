/*
 * Abstract client facade over one managed channel, with a factory that picks the concrete proxy
 * from configuration. getInstance returns a server-direct proxy when the config says to talk
 * straight to the server and a daemon proxy otherwise, both built on the channel passed in.
 * Subclasses implement registration and heartbeat as calls that return a Response, and
 * modification, reports, admin-channel registration and config fetches as calls that deliver
 * results to a StreamObserver. Only the shutdown check is shared, read from the channel itself.
 */
package com.aliyun.rapt.commons.communication.grpc;

import com.aliyun.rapt.commons.communication.grpc.config.CommunicationConfig;
import com.aliyun.rapt.commons.communication.grpc.config.ConfigLoader;
import com.aliyun.rapt.commons.communication.grpc.proxy.GrpcRaptDaemonProxy;
import com.aliyun.rapt.commons.communication.grpc.proxy.GrpcRaptServerProxy;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass;
import com.aliyun.rapt.commons.rpc.model.ReportOuterClass;

import io.grpc.ManagedChannel;
import io.grpc.stub.StreamObserver;

/**
 * Holds only the channel; all RPC behaviour lives in the subclasses.
 */
public abstract class GrpcRaptProxy {

    private final ManagedChannel channel;

    protected GrpcRaptProxy(ManagedChannel channel) {
        this.channel = channel;
    }

    /**
     * Loads the config on every call and returns a new proxy each time without caching;
     * GrpcRaptClient calls it once per channel build.
     */
    public static GrpcRaptProxy getInstance(ManagedChannel channel) {
        CommunicationConfig config = ConfigLoader.loadSecurityConfig();
        if (config.isDirectToRaptServer()) {
            return new GrpcRaptServerProxy(channel);
        } else {
            return new GrpcRaptDaemonProxy(channel);
        }
    }

    /**
     * True once shutdown or shutdownNow has been called on the channel, even if in-flight calls
     * have not finished.
     */
    public boolean isShutDown() {
        return this.channel.isShutdown();
    }

    /**
     * GrpcRaptClient.shutdown calls this after closing the channel itself.
     */
    public abstract void shutdown();

    /**
     * Blocking style: the server's Response is returned to the caller.
     */
    public abstract ResponseOuterClass.Response register(AgentRegisterOuterClass.AgentRegister agentRegister);

    public abstract ResponseOuterClass.Response heartbeat(AgentHeartbeatOuterClass.AgentHeartbeat agentHeartbeat);

    /**
     * Async style: results arrive through responseObserver rather than as a return value.
     */
    public abstract void modify(AgentModifiedOuterClass.AgentModified agentModified,
                                StreamObserver<ResponseOuterClass.Response> responseObserver);

    /**
     * Control messages from the admin channel are pushed to controlObserver as they arrive.
     */
    public abstract void registerOnAdminChannel(AgentRegisterOuterClass.AgentRegister agentRegister,
                                                StreamObserver<ControlMessageOuterClass.ControlAgentMessage> controlObserver);

    public abstract void sendReport(ReportOuterClass.Report report,
                                    StreamObserver<ResponseOuterClass.Response> responseObserver);

    public abstract void fetchConfig(AgentRegisterOuterClass.AgentRegister agentRegister,
                                     StreamObserver<ControlMessageOuterClass.ControlAgentMessage> controlObserver);

}
