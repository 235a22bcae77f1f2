/*
 * Registers the agent with the daemon through a blocking call, retrying until the daemon answers
 * with status 200. Retries wait longer each time in a Fibonacci sequence, never more than 60
 * minutes apart, and never give up on their own. After success the client is marked ready and, if
 * the loaded communication config asks for it, a HeartbeatTask sharing the same provider and stub
 * is scheduled at a fixed rate on the shared CommunicationExecutor.
 */
package com.aliyun.rapt.commons.communication.grpc.tasks;

import com.aliyun.rapt.commons.com.github.rholder.retry.Retryer;
import com.aliyun.rapt.commons.com.github.rholder.retry.RetryerBuilder;
import com.aliyun.rapt.commons.com.github.rholder.retry.StopStrategies;
import com.aliyun.rapt.commons.com.github.rholder.retry.WaitStrategies;
import com.aliyun.rapt.commons.com.google.common.base.Predicate;
import com.aliyun.rapt.commons.communication.grpc.GrpcRaptDaemonClient;
import com.aliyun.rapt.commons.communication.grpc.config.CommunicationConfig;
import com.aliyun.rapt.commons.communication.grpc.config.ConfigLoader;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass.Response;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass.AgentRegister;
import com.aliyun.rapt.commons.rpc.services.RaptDaemonServiceGrpc.RaptDaemonServiceBlockingStub;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class AgentRegisterTask implements Runnable {
    private static final Logger logger = SecurityLogManager.getLogger("communication");
    private Provider<AgentRegister> provider;
    private RaptDaemonServiceBlockingStub stub;

    public AgentRegisterTask(Provider<AgentRegister> provider, RaptDaemonServiceBlockingStub stub) {
        this.provider = provider;
        this.stub = stub;
    }

    @Override
    public void run() {
        Retryer<Response> retry = RetryerBuilder.<Response>newBuilder()
                .retryIfException(new Predicate<Throwable>() {
                    @Override
                    public boolean apply(@Nullable Throwable t) {
                        // An InterruptedException is not retried, so an interrupt ends the loop;
                        // the retryer then throws and the catch below logs it.
                        return !(t instanceof InterruptedException);
                    }
                })
                .retryIfResult(new Predicate<Response>() {
                    @Override
                    public boolean apply(@Nullable Response input) {
                        // A reply with any status other than 200 triggers another attempt, the
                        // same as an exception does.
                        return input.getStatus() != 200;
                    }
                })
                .retryIfRuntimeException()
                .withWaitStrategy(WaitStrategies.fibonacciWait(60, TimeUnit.MINUTES))
                .withStopStrategy(StopStrategies.neverStop())
                .build();

        try {
            Response response = retry.call(new RealAgentRegisterTask());
            logger.info("Agent Register: {} ({})",
                    response.getStatus(),
                    response.getMsg());
            // Ready is set only after a successful registration, never on failure.
            GrpcRaptDaemonClient.setReady(true);

            CommunicationConfig config = ConfigLoader.loadSecurityConfig();
            if (config.isStartHeartbeatScheduler()) {
                logger.info("Starting heartbeat scheduler");
                // Both the heartbeat delay and the interval are read as minutes.
                CommunicationExecutor.getExecutorService().scheduleAtFixedRate(
                        new HeartbeatTask(provider, stub),
                        config.getHeartbeatDelay(),
                        config.getHeartbeatInterval(),
                        TimeUnit.MINUTES
                );
            }
        } catch (Exception e) {
            // Reached on interruption or if loading the config or scheduling fails; registration
            // is not attempted again by this task.
            logger.warn("error when trying to register");
            logger.debug(e);
        }
    }

    /**
     * Calls the provider on every attempt, so each retry sends a freshly provided message and a
     * failed provide is retried like any other exception.
     */
    class RealAgentRegisterTask implements Callable {
        @Override
        public Object call() throws Exception {
            return stub.agentRegister(provider.provide());
        }
    }
}
