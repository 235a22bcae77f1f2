/*
 * Registers the agent with a blocking call and, until one attempt succeeds, reschedules itself
 * with growing delays. Each retry is a new task carrying retryTimes + 1, and that count indexes
 * the wait table. A 200 status marks the client as ready.
 */
package com.aliyun.rapt.commons.communication.grpc.tasks.v2;

import com.aliyun.rapt.commons.communication.grpc.GrpcRaptClient;
import com.aliyun.rapt.commons.communication.grpc.GrpcRaptProxy;
import com.aliyun.rapt.commons.communication.grpc.tasks.CommunicationExecutor;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.concurrent.TimeUnit;

public class AgentRegisterTask implements Runnable {
    @Override
    public void run() {
        // After shutdown, no registration is attempted and no retry is scheduled.
        if (proxy.isShutDown()) {
            return;
        }

        boolean registered = false;
        try {
            // sync call
            Response response = proxy.register(provider.provide());
            // Fallback actions are applied for every response before its status is checked.
            GrpcRaptClient.handleFallbackAction(response);

            // Only status 200 counts as registered; any other status, or an exception, leads to a
            // retry.
            if (response.getStatus() == 200) {
                registered = true;
                logger.info("Agent Register: {} ({})", response.getStatus(), response.getMsg());
                GrpcRaptClient.setReady(true);
            }
        } catch (Exception e) {
            logger.warn("error when trying to register");
            logger.debug(e);
        }

        if (!registered) {
            // For example, the attempt with retryTimes 3 failing waits 3 minutes before starting
            // the attempt with retryTimes 4. From index 10 on, every wait is 60 minutes.
            CommunicationExecutor.getExecutorService().schedule(
                new AgentRegisterTask(provider, proxy, retryTimes + 1),
                getNextWaitMinutes(retryTimes), TimeUnit.MINUTES);
        }
    }

    private static final Logger logger = SecurityLogManager.getLogger("communication");

    private final Provider<AgentRegister> provider;
    private final GrpcRaptProxy proxy;
    private final int retryTimes;

    /**
     * Minutes to wait before the next attempt, indexed by the failed attempt's retry count; the
     * last entry caps the delay at 60.
     */
    private final int[] waitMinutes = new int[]{1, 1, 2, 3, 5, 8, 13, 21, 34, 55, 60};

    private long getNextWaitMinutes(int index) {
        // A negative index or one past the end falls back to the last entry, 60.
        if (index >= waitMinutes.length || index < 0) {
            return waitMinutes[waitMinutes.length - 1];
        }

        return waitMinutes[index];
    }


    public AgentRegisterTask(Provider<AgentRegister> provider, GrpcRaptProxy proxy, int retryTimes) {
        this.provider = provider;
        this.proxy = proxy;
        this.retryTimes = retryTimes;
    }
}
