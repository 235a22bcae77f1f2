/*
 * Deprecated plaintext client that talks to the daemon service through generated gRPC stubs rather
 * than a proxy. getInstance lazily builds one channel with a blocking and an async stub on it;
 * initialize takes the channel behind the async stub, attaches a state listener and queues
 * registration on the blocking stub. The listener starts the admin-channel command handler with
 * the async stub on the first READY, guarded by isAdminChannelConnected. shutdown closes that
 * channel and clears the async stub and flags so the next initialize builds a new channel.
 */
package com.aliyun.rapt.commons.communication.grpc;

import com.aliyun.rapt.commons.communication.grpc.config.CommunicationConfig;
import com.aliyun.rapt.commons.communication.grpc.config.ConfigLoader;
import com.aliyun.rapt.commons.communication.grpc.tasks.AgentCommandHandlerTask;
import com.aliyun.rapt.commons.communication.grpc.tasks.AgentRegisterTask;
import com.aliyun.rapt.commons.communication.grpc.tasks.CommunicationExecutor;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass;
import com.aliyun.rapt.commons.rpc.services.RaptDaemonServiceGrpc;
import com.aliyun.rapt.commons.utils.JavaVersion;
import com.aliyun.rapt.commons.utils.SystemUtils;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import io.grpc.Channel;
import io.grpc.ConnectivityState;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import java.util.concurrent.TimeUnit;

@Deprecated
public class GrpcRaptDaemonClient {

    private static final Logger logger = SecurityLogManager.getLogger("communication");

    /**
     * Volatile and read first in getInstance, so a non-null value marks a built client.
     */
    private static volatile RaptDaemonServiceGrpc.RaptDaemonServiceStub asyncStub;
    /**
     * Blocking stub for the registration task, rebuilt alongside asyncStub on each new channel.
     */
    private static RaptDaemonServiceGrpc.RaptDaemonServiceBlockingStub syncStub;

    private volatile static boolean isInit = false;
    private volatile static boolean isReady = false;
    private volatile static boolean isAdminChannelConnected = false;

    /**
     * The unlocked read returns an existing stub; the check under the class lock stops racing
     * threads from building two channels.
     */
    public static RaptDaemonServiceGrpc.RaptDaemonServiceStub getInstance() {

        if (asyncStub != null) {
            return asyncStub;
        }
        synchronized (GrpcRaptDaemonClient.class) {

            if (asyncStub == null) {
                CommunicationConfig config = ConfigLoader.loadSecurityConfig();

                ManagedChannel channel = null;
                try {
                    channel = ManagedChannelBuilder.forTarget(config.getTarget())
                            .keepAliveWithoutCalls(true)
                            .usePlaintext()
                            .build();
                    // Both stubs share the same channel; asyncStub is assigned last, so a caller
                    // that sees it also sees syncStub.
                    syncStub = RaptDaemonServiceGrpc.newBlockingStub(channel);
                    asyncStub = RaptDaemonServiceGrpc.newStub(channel);
                } finally {
                    // If building either stub throws, the channel just created is shut down before
                    // the exception leaves.
                    if (asyncStub == null && channel != null) {
                        channel.shutdownNow();
                    }
                }
            }

            return asyncStub;
        }
    }

    public static void initialize(Provider<AgentRegisterOuterClass.AgentRegister> provider) {

        if (!isJavaVersionSupported()) {
            return;
        }

        if (isInit) {
            return;
        }

        Channel channel = getInstance().getChannel();
        // A channel that is not a ManagedChannel cannot be watched, so initialize returns without
        // marking itself initialized.
        if (!(channel instanceof ManagedChannel)) {
            return;
        }
        ManagedChannel managedChannel = (ManagedChannel) channel;

        // Starting from IDLE, the runner fires on the channel's first state change and re-arms
        // itself each time.
        managedChannel.notifyWhenStateChanged(
                ConnectivityState.IDLE, new GrpcStatusChangeRunner(managedChannel, provider));

        //start ap register
        CommunicationExecutor.getExecutorService().
                submit(new AgentRegisterTask(provider, syncStub));

        // Registration uses the blocking stub, while the handler the runner starts uses the async
        // one.
        isInit = true;
    }

    /**
     * Does nothing to the channel if getInstance never ran; stubs and flags are cleared, so a later
     * initialize builds a new channel.
     */
    public static void shutdown() {

        // The executor goes down first so tasks using the stubs are interrupted before the channel
        // closes.
        CommunicationExecutor.getExecutorService().shutdownNow();

        Channel channel = asyncStub == null ? null : asyncStub.getChannel();
        if (channel instanceof ManagedChannel) {
            ManagedChannel managedChannel = (ManagedChannel) channel;

            managedChannel.shutdownNow();
            try {
                // Waits at most ten seconds; an interrupt is logged and the stub and flags are
                // still reset.
                managedChannel.awaitTermination(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                logger.error("Failed to shutdown channel", e);
            }
        }
        asyncStub = null;
        isInit = false;
        isAdminChannelConnected = false;
    }

    private static boolean isJavaVersionSupported() {
        return SystemUtils.isJavaVersionAtLeast(JavaVersion.JAVA_1_7);
    }

    public static boolean isInit() {
        return isInit;
    }

    public static boolean isReady() {
        return isReady;
    }

    public static void setReady(boolean isReady) {
        GrpcRaptDaemonClient.isReady = isReady;
    }

    public static boolean isAdminChannelConnected() {
        return isAdminChannelConnected;
    }

    public static void setAdminChannelConnected(boolean isAdminChannelConnected) {
        GrpcRaptDaemonClient.isAdminChannelConnected = isAdminChannelConnected;
    }

    /**
     * Re-arms for the current state on each change, then starts the command handler on READY at
     * most once per initialize cycle.
     */
    private static class GrpcStatusChangeRunner implements Runnable {

        private ManagedChannel channel;
        private Provider<AgentRegisterOuterClass.AgentRegister> provider;

        GrpcStatusChangeRunner(ManagedChannel channel, Provider<AgentRegisterOuterClass.AgentRegister> provider) {
            this.channel = channel;
            this.provider = provider;
        }

        @Override
        public void run() {

            channel.notifyWhenStateChanged(channel.getState(false), this);

            switch (channel.getState(false)) {
                case CONNECTING: {
                    break;
                }
                case READY: {
                    logger.debug("grpc connected, trying to register on admin channel");
                    // A later READY after a reconnect does nothing until shutdown resets the flag.
                    if (GrpcRaptDaemonClient.isAdminChannelConnected()) {
                        break;
                    }

                    CommunicationConfig config = ConfigLoader.loadSecurityConfig();
                    if (!config.isRegisterOnAdminChannel()) {
                        // With admin registration off the flag is still set, so later READY events
                        // skip the config reload.
                        GrpcRaptDaemonClient.setAdminChannelConnected(true);
                        break;
                    }

                    logger.info("Registering on admin channel");

                    // Set before submitting; the task gets whatever asyncStub holds at this
                    // moment.
                    GrpcRaptDaemonClient.setAdminChannelConnected(true);
                    // start admin channel command handler
                    CommunicationExecutor.getExecutorService().
                            submit(new AgentCommandHandlerTask(provider, asyncStub));
                    break;

                }
                case IDLE: {
                    break;
                }
                default: {
                     break;
                }
            }

        }
    }

}
