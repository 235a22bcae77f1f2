/*
 * Sends one heartbeat to the daemon per run, built from the agent name, application pid and node
 * serial in the provider's current registration message plus the current time. AgentRegisterTask
 * schedules it at a fixed rate once registration succeeds. If the daemon answers that the agent
 * does not exist, the same registration message is sent again to register anew.
 */
package com.aliyun.rapt.commons.communication.grpc.tasks;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentHeartbeatOuterClass.AgentHeartbeat;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister;
import com.aliyun.rapt.commons.rpc.services.RaptDaemonServiceGrpc.RaptDaemonServiceBlockingStub;
import com.aliyun.rapt.commons.utils.exception.FailedProvideException;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.protobuf.util.Timestamps;

public class HeartbeatTask implements Runnable {
    private static final Logger logger = SecurityLogManager.getLogger("communication");
    private Provider<AgentRegister> provider;
    private RaptDaemonServiceBlockingStub stub;

    public HeartbeatTask(Provider<AgentRegister> provider, RaptDaemonServiceBlockingStub stub) {
        this.provider = provider;
        this.stub = stub;
    }

    @Override
    public void run() {
        AgentRegister reg = null;
        try {
            reg = this.provider.provide();
        } catch (FailedProvideException e) {
            logger.warn("heartbeat message provide error");
            // A failed provide skips only this beat; the next scheduled run tries again.
            return;
        }
        try {
            AgentHeartbeat heartbeat = AgentHeartbeat.newBuilder()
                    .setAppPid(reg.getApplication().getPid())
                    .setNodeSn(reg.getNode().getSn())
                    .setAgentName(reg.getAgent().getName())
                    .setTimestamp(Timestamps.fromMillis(System.currentTimeMillis()))
                    .build();
            Response response = stub.agentHeartbeat(heartbeat);
            if (response.getStatus() == 200) {
                logger.info("Heartbeat {}: {}", response.getStatus(), response.getMsg());
            } else {
                logger.warn("Heartbeat {}: {}", response.getStatus(), response.getMsg());
                // Only this exact message text triggers re-registration; other non-200 replies are
                // just logged.
                if (response.getMsg().equals("agent not exists")) {
                    // A single attempt whose response is ignored; if it fails, the next heartbeat
                    // will hit the same reply and try again.
                    stub.agentRegister(reg);
                }
            }
        } catch (Exception e) {
            // Catching every exception here keeps the schedule alive, since a scheduleAtFixedRate
            // task that throws is not run again.
            logger.warn("Heartbeat failed");
            logger.debug(e);
        }

    }
}
