/*
 * Sends one heartbeat per run for this agent, built from the provided registration. Failures are
 * counted in a static counter shared by every HeartbeatTask. The counter only limits warning logs:
 * after five failures in a row, further failures stay silent until a 200 resets it. If the server
 * replies that the agent does not exist, a fresh registration task with retry count zero is
 * submitted.
 */
package com.aliyun.rapt.commons.communication.grpc.tasks.v2;

import com.aliyun.rapt.commons.communication.grpc.GrpcRaptClient;
import com.aliyun.rapt.commons.communication.grpc.GrpcRaptProxy;
import com.aliyun.rapt.commons.communication.grpc.tasks.CommunicationExecutor;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister;
import com.aliyun.rapt.commons.utils.exception.FailedProvideException;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.protobuf.util.Timestamps;

import java.util.concurrent.atomic.AtomicInteger;

public class HeartbeatTask implements Runnable {

    @Override
    public void run() {
        if (proxy.isShutDown()) {
            return;
        }

        AgentRegister reg = null;
        try {
            // The provider is asked on every run, so each heartbeat carries the current
            // registration.
            reg = provider.provide();
        } catch (FailedProvideException e) {
            logger.warn("heartbeat message provide error");
            return;
        }

        try {
            // Name, pid and node serial are the same identity fields that AgentCommandHandlerTask
            // checks on incoming commands.
            Response response = proxy.heartbeat(AgentHeartbeat.newBuilder()
                    .setAppPid(reg.getApplication().getPid())
                    .setNodeSn(reg.getNode().getSn())
                    .setAgentName(reg.getAgent().getName())
                    .setTimestamp(Timestamps.fromMillis(System.currentTimeMillis()))
                    .build());

            if (response.getStatus() == 200) {
                failedTimes.set(0);
                logger.info("Heartbeat {}: {}", response.getStatus(), response.getMsg());
                logger.debug("Heartbeat Action: {}", response.getFallback().getAction());
            } else {
                // The counter stops at 5, so warnings appear for failures 1 to 5 and then stop
                // until a success resets it to 0.
                if (failedTimes.get() < 5) {
                    failedTimes.incrementAndGet();
                    logger.warn("Heartbeat {}: {}", response.getStatus(), response.getMsg());
                    logger.debug("Heartbeat Action: {}", response.getFallback().getAction());
                }
                // The message must match exactly. Every heartbeat that gets this reply submits
                // another registration task, separate from any retries already scheduled.
                if (response.getMsg().equals("agent not exists")) {
                    //re-register
                    CommunicationExecutor.getExecutorService().submit(new AgentRegisterTask(provider, proxy, 0));
                }
            }
            // Fallback actions are applied to both successful and failed responses, but not when
            // the call throws.
            GrpcRaptClient.handleFallbackAction(response);
        } catch (Exception e) {
            // Exceptions count toward the same cap of five logged failures.
            if (failedTimes.get() < 5) {
                failedTimes.incrementAndGet();
                logger.warn("Heartbeat failed", e);
            }
        }
    }

    private static final Logger logger = SecurityLogManager.getLogger("communication");
    /**
     * Static, so all HeartbeatTask instances share one failure count.
     */
    private static final AtomicInteger failedTimes = new AtomicInteger();

    private Provider<AgentRegister> provider;
    private GrpcRaptProxy proxy;

    public HeartbeatTask(Provider<AgentRegister> provider, GrpcRaptProxy proxy) {
        this.provider = provider;
        this.proxy = proxy;
    }
}
