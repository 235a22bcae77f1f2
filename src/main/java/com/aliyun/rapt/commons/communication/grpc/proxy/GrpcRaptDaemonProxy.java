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

/**
 * Talks to the daemon service; calls carry no deadline, so blocking calls wait until the channel
 * gives up.
 */
public class GrpcRaptDaemonProxy extends GrpcRaptProxy {

    private final RaptDaemonServiceGrpc.RaptDaemonServiceStub asyncStub;
    private final RaptDaemonServiceGrpc.RaptDaemonServiceBlockingStub syncStub;


    public GrpcRaptDaemonProxy(ManagedChannel channel) {
        super(channel);
        this.asyncStub = RaptDaemonServiceGrpc.newStub(channel);
        this.syncStub = RaptDaemonServiceGrpc.newBlockingStub(channel);
    }

    @Override
    public void shutdown() {

    }

    @Override
    public ResponseOuterClass.Response register(AgentRegisterOuterClass.AgentRegister AgentRegister) {
        return this.syncStub.agentRegister(AgentRegister);
    }

    @Override
    public ResponseOuterClass.Response heartbeat(AgentHeartbeatOuterClass.AgentHeartbeat AgentHeartBeat) {
        return this.syncStub.agentHeartbeat(AgentHeartBeat);
    }

    @Override
    public void modify(AgentModifiedOuterClass.AgentModified AgentModified,
                       StreamObserver<ResponseOuterClass.Response> observer) {
        this.asyncStub.agentModifyNotice(AgentModified, observer);
    }

    @Override
    public void registerOnAdminChannel(AgentRegisterOuterClass.AgentRegister AgentRegister,
                                       StreamObserver<ControlMessageOuterClass.ControlAgentMessage> observer) {
        this.asyncStub.agentRegisterOnAdminChannel(AgentRegister, observer);
    }

    @Override
    public void sendReport(ReportOuterClass.Report Report, StreamObserver<ResponseOuterClass.Response> observer) {
        this.asyncStub.sendReport(Report, observer);
    }

    @Override
    public void fetchConfig(AgentRegisterOuterClass.AgentRegister agentRegister,
                            StreamObserver<ControlMessageOuterClass.ControlAgentMessage> observer) {
    }
}
