/*
 * Passes agent register, heartbeat, modify, admin-channel and report calls unchanged to the daemon
 * service over a single channel. Register and heartbeat use the blocking stub and return the
 * daemon's Response; the other calls use the async stub and deliver their results to the caller's
 * observer. No deadline is set on any call.
 */
package com.aliyun.rapt.commons.communication.grpc.proxy;

import com.aliyun.rapt.commons.communication.grpc.GrpcRaptProxy;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass;
import com.aliyun.rapt.commons.rpc.model.ReportOuterClass;
import com.aliyun.rapt.commons.rpc.services.RaptDaemonServiceGrpc;

import io.grpc.ManagedChannel;
import io.grpc.stub.StreamObserver;

public class GrpcRaptDaemonProxy extends GrpcRaptProxy {

    private final RaptDaemonServiceGrpc.RaptDaemonServiceStub asyncStub;
    private final RaptDaemonServiceGrpc.RaptDaemonServiceBlockingStub syncStub;


    /**
     * Both stubs are built on the channel handed to the superclass, so they share its connection.
     */
    public GrpcRaptDaemonProxy(ManagedChannel channel) {
        super(channel);
        this.asyncStub = RaptDaemonServiceGrpc.newStub(channel);
        this.syncStub = RaptDaemonServiceGrpc.newBlockingStub(channel);
    }

    @Override
    public void shutdown() {

    }

    @Override
    public ResponseOuterClass.Response register(AgentRegisterOuterClass.AgentRegister agentRegister) {
        // Blocks until the daemon replies; a failed RPC surfaces as a gRPC StatusRuntimeException
        // rather than as a Response.
        return this.syncStub.agentRegister(agentRegister);
    }

    @Override
    public ResponseOuterClass.Response heartbeat(AgentHeartbeatOuterClass.AgentHeartbeat agentHeartbeat) {
        return this.syncStub.agentHeartbeat(agentHeartbeat);
    }

    @Override
    public void modify(AgentModifiedOuterClass.AgentModified agentModified,
                       StreamObserver<ResponseOuterClass.Response> observer) {
        // Returns at once; the response or error arrives later on the observer.
        this.asyncStub.agentModifyNotice(agentModified, observer);
    }

    @Override
    public void registerOnAdminChannel(AgentRegisterOuterClass.AgentRegister agentRegister,
                                       StreamObserver<ControlMessageOuterClass.ControlAgentMessage> observer) {
        // The caller's observer receives ControlAgentMessage values directly, with no unwrapping
        // step.
        this.asyncStub.agentRegisterOnAdminChannel(agentRegister, observer);
    }

    @Override
    public void sendReport(ReportOuterClass.Report report, StreamObserver<ResponseOuterClass.Response> observer) {
        this.asyncStub.sendReport(report, observer);
    }

    @Override
    public void fetchConfig(AgentRegisterOuterClass.AgentRegister agentRegister,
                            StreamObserver<ControlMessageOuterClass.ControlAgentMessage> observer) {
    }
}
