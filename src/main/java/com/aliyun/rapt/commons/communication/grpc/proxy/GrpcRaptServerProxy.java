/*
 * Adapts single-agent calls to the server's batch and daemon-level RPCs, with one channel shared
 * by a blocking stub and an async stub. Reports are not sent directly: the first sendReport lazily
 * starts a BatchSendReportTask, built with this proxy, on the shared CommunicationExecutor and
 * hands the report to it. shutdown cancels that schedule and clears the init flag, so a later
 * sendReport starts a fresh task. Control messages from the server are reduced to their first
 * agent message before they reach the caller.
 */
package com.aliyun.rapt.commons.communication.grpc.proxy;

import com.aliyun.rapt.commons.communication.grpc.GrpcRaptProxy;
import com.aliyun.rapt.commons.communication.grpc.config.CommunicationConfig;
import com.aliyun.rapt.commons.communication.grpc.config.ConfigLoader;
import com.aliyun.rapt.commons.communication.grpc.tasks.CommunicationExecutor;
import com.aliyun.rapt.commons.communication.grpc.tasks.v2.BatchSendReportTask;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentModifiedOuterClass;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass;
import com.aliyun.rapt.commons.rpc.comm.control.ControlMessageOuterClass;
import com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentModifiedOuterClass;
import com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentRegisterOuterClass;
import com.aliyun.rapt.commons.rpc.comm.daemon.DaemonAgentReportOuterClass;
import com.aliyun.rapt.commons.rpc.comm.daemon.DeamonHeartbeat;
import com.aliyun.rapt.commons.rpc.model.ReportOuterClass;
import com.aliyun.rapt.commons.rpc.services.RaptServerServiceGrpc;

import io.grpc.ManagedChannel;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Talks to the server service; each call but the admin stream gets a deadline of the configured
 * seconds, and single agent messages are wrapped into the batch forms the server expects.
 */
public class GrpcRaptServerProxy extends GrpcRaptProxy {

    private final RaptServerServiceGrpc.RaptServerServiceStub asyncStub;
    private final RaptServerServiceGrpc.RaptServerServiceBlockingStub syncStub;
    /**
     * Read from the config once, in the constructor, so later config changes do not alter this
     * proxy's deadlines.
     */
    private final int timeoutWithSeconds;

    private BatchSendReportTask batchSendReportTask;
    /**
     * Volatile, so that the unsynchronized check in sendReport sees writes made by init or
     * shutdown on another thread.
     */
    private volatile boolean isInit = false;

    /**
     * Kept so that shutdown can cancel the repeating report task; it stays null until init runs.
     */
    private ScheduledFuture<?> batchSendReportScheduledFuture;

    public GrpcRaptServerProxy(ManagedChannel channel) {
        super(channel);

        CommunicationConfig config = ConfigLoader.loadSecurityConfig();
        this.timeoutWithSeconds = config.getTimeoutWithSeconds();
        this.asyncStub = RaptServerServiceGrpc.newStub(channel);
        this.syncStub = RaptServerServiceGrpc.newBlockingStub(channel);
    }

    /**
     * Starts the batch report task on first use; synchronized, so two concurrent first calls
     * schedule one task.
     */
    private synchronized void init() {
        if (isInit) {
            return;
        }

        // The same delay serves as both the initial delay and the period; for example, 5 gives
        // runs at 5s, 10s and 15s after init.
        CommunicationConfig config = ConfigLoader.loadSecurityConfig();
        this.batchSendReportTask = new BatchSendReportTask(this);
        batchSendReportScheduledFuture = CommunicationExecutor.getExecutorService()
                .scheduleAtFixedRate(batchSendReportTask,
                        config.getSendReportDelayWithSeconds(),
                        config.getSendReportDelayWithSeconds(),
                        TimeUnit.SECONDS);
        // Set last, so a concurrent sendReport that sees true also sees the task field assigned
        // above.
        isInit = true;
    }

    @Override
    public void shutdown() {
        // Cleared first, so a later sendReport runs init again and schedules a new
        // BatchSendReportTask.
        isInit = false;
        if (batchSendReportScheduledFuture != null) {
            // cancel(true) also interrupts a run that is already in progress.
            batchSendReportScheduledFuture.cancel(true);
        }
    }

    @Override
    public ResponseOuterClass.Response register(AgentRegisterOuterClass.AgentRegister agentRegister) {
        // The single agent is wrapped as a one-agent batch; the blocking call throws if the
        // deadline passes before the server answers.
        return this.syncStub
                .withDeadlineAfter(timeoutWithSeconds, TimeUnit.SECONDS)
                .batchAgentRegister(wrap(agentRegister));
    }

    @Override
    public ResponseOuterClass.Response heartbeat(AgentHeartbeatOuterClass.AgentHeartbeat agentHeartbeat) {
        // The heartbeat is sent as a one-element daemon heartbeat that carries the agent
        // heartbeat's own timestamp.
        return this.syncStub
                .withDeadlineAfter(timeoutWithSeconds, TimeUnit.SECONDS)
                .daemonHeartbeat(DeamonHeartbeat.DaemonHeartbeat
                        .newBuilder()
                        .addHaertbeats(agentHeartbeat)
                        .setTimestamp(agentHeartbeat.getTimestamp())
                        .build());
    }

    @Override
    public void modify(AgentModifiedOuterClass.AgentModified agentModified,
                       StreamObserver<ResponseOuterClass.Response> observer) {
        // Copies the sign, node SN, app pid and timestamp and adds the single agent; a deadline
        // error, if one occurs, reaches observer.onError.
        this.asyncStub
                .withDeadlineAfter(timeoutWithSeconds, TimeUnit.SECONDS)
                .batchAgentModify(DaemonAgentModifiedOuterClass.DaemonAgentModified.newBuilder()
                        .setSign(agentModified.getSign())
                        .addAgents(agentModified.getAgent())
                        .setNodeSn(agentModified.getNodeSn())
                        .setAppPid(agentModified.getAppPid())
                        .setTimestamp(agentModified.getTimestamp())
                        .build(), observer);
    }

    @Override
    public void registerOnAdminChannel(AgentRegisterOuterClass.AgentRegister agentRegister,
                                       StreamObserver<ControlMessageOuterClass.ControlAgentMessage> observer) {

        // The admin stream is long-lived, so it gets no deadline.
        StreamObserver<DaemonAgentRegisterOuterClass.DaemonAgentRegister> registerStreamObserver = this.asyncStub
                .daemonRegisterOnAdminChannel(new ControlMessageObserverWrapper(observer));
        // Sends one register message on the client stream and leaves the stream open; each control
        // message the server pushes is unwrapped before it reaches the observer.
        registerStreamObserver.onNext(wrap(agentRegister));
    }

    @Override
    public void sendReport(ReportOuterClass.Report report, StreamObserver<ResponseOuterClass.Response> observer) {
        // Unlocked fast path after the first call; init rechecks isInit itself, so this check only
        // avoids taking the lock.
        if (!isInit) {
            init();
        }
        this.batchSendReportTask.sendReportLater(report, observer);
    }

    /**
     * Sends an already batched report with the same per-call deadline as the other unary calls.
     */
    public void batchSendReport(DaemonAgentReportOuterClass.DaemonAgentReport daemonAgentReport,
                                StreamObserver<ResponseOuterClass.Response> streamObserver) {
        this.asyncStub
                .withDeadlineAfter(timeoutWithSeconds, TimeUnit.SECONDS)
                .batchSendReport(daemonAgentReport, streamObserver);
    }

    @Override
    public void fetchConfig(AgentRegisterOuterClass.AgentRegister agentRegister,
                            StreamObserver<ControlMessageOuterClass.ControlAgentMessage> observer) {
        // The wrapper reduces the server's ControlMessage reply to its first agent message before
        // the observer sees it.
        this.asyncStub
                .withDeadlineAfter(timeoutWithSeconds, TimeUnit.SECONDS)
                .daemonFetchConfig(wrap(agentRegister), new ControlMessageObserverWrapper(observer));
    }

    /**
     * Builds a batch holding exactly one agent, copying the sign, node, application, timestamp and
     * metric from the single register message.
     */
    private DaemonAgentRegisterOuterClass.DaemonAgentRegister wrap(AgentRegisterOuterClass.AgentRegister agentRegister) {
        return DaemonAgentRegisterOuterClass.DaemonAgentRegister.newBuilder()
                .setSign(agentRegister.getSign())
                .addAgents(agentRegister.getAgent())
                .setNode(agentRegister.getNode())
                .setApplication(agentRegister.getApplication())
                .setTimestamp(agentRegister.getTimestamp())
                .setMetric(agentRegister.getMetric())
                .build();
    }

    /**
     * Adapts the caller's ControlAgentMessage observer to the ControlMessage stream that the
     * server RPCs return; errors and completion pass through unchanged.
     */
    static class ControlMessageObserverWrapper implements StreamObserver<ControlMessageOuterClass.ControlMessage> {
        private final StreamObserver<ControlMessageOuterClass.ControlAgentMessage> observer;

        public ControlMessageObserverWrapper(StreamObserver<ControlMessageOuterClass.ControlAgentMessage> observer) {
            this.observer = observer;
        }

        /**
         * The message must hold at least one agent message; with none, the indexed protobuf getter
         * throws instead of forwarding anything.
         */
        @Override
        public void onNext(ControlMessageOuterClass.ControlMessage controlMessage) {
            // 只转发第一条agent消息
            observer.onNext(controlMessage.getControlAgentMsg(0));
        }

        @Override
        public void onError(Throwable throwable) {
            observer.onError(throwable);
        }

        @Override
        public void onCompleted() {
            this.observer.onCompleted();
        }
    }
}
