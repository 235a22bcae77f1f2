/*
 * Builds one process-wide gRPC channel and proxy lazily, then drives agent registration, periodic
 * heartbeats and the admin-channel command handler over them. getInstance creates the channel, TLS
 * or plaintext per config, and wraps it via GrpcRaptProxy.getInstance; initialize must follow it
 * and uses the static channel and proxy it leaves behind. A GrpcStatusChangeRunner watches channel
 * state and, on the first READY, starts the command handler once, guarded by
 * isAdminChannelConnected. Fallback actions sit in a concurrent map used as a set and fire when a
 * response names them. shutdown stops the executor, closes the channel and clears state so a later
 * initialize rebuilds everything.
 */
package com.aliyun.rapt.commons.communication.grpc;

import com.aliyun.rapt.commons.communication.grpc.api.FallbackAction;
import com.aliyun.rapt.commons.communication.grpc.config.CommunicationConfig;
import com.aliyun.rapt.commons.communication.grpc.config.ConfigLoader;
import com.aliyun.rapt.commons.communication.grpc.tasks.CommunicationExecutor;
import com.aliyun.rapt.commons.communication.grpc.tasks.v2.AgentCommandHandlerTask;
import com.aliyun.rapt.commons.communication.grpc.tasks.v2.AgentRegisterTask;
import com.aliyun.rapt.commons.communication.grpc.tasks.v2.HeartbeatTask;
import com.aliyun.rapt.commons.communication.grpc.utils.MetadataUtils;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.rpc.ResponseOuterClass;
import com.aliyun.rapt.commons.rpc.comm.agent.AgentRegisterOuterClass;
import com.aliyun.rapt.commons.utils.JavaVersion;
import com.aliyun.rapt.commons.utils.SystemUtils;
import com.aliyun.rapt.commons.utils.provider.Provider;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import io.grpc.ChannelCredentials;
import io.grpc.ConnectivityState;
import io.grpc.Grpc;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.TlsChannelCredentials;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class GrpcRaptClient {

    private static final Logger logger = SecurityLogManager.getLogger("communication");

    /**
     * Set only by getInstance and cleared by shutdown; the status runner reads its current value
     * when it starts the command handler.
     */
    private static GrpcRaptProxy proxy;
    /**
     * Holds the channel from the latest getInstance build; initialize attaches its state listener
     * to this field.
     */
    private static ManagedChannel channel;

    /**
     * isInit guards initialize against repeat runs; isReady is written only through setReady;
     * isAdminChannelConnected lets the command handler start at most once per initialize cycle.
     */
    private volatile static boolean isInit = false;
    private volatile static boolean isReady = false;
    private volatile static boolean isAdminChannelConnected = false;

    /**
     * Used as a concurrent set: keys are the registered actions and every value is the shared
     * EMPTY marker, so registering an action equal to one already present leaves a single entry.
     */
    private static final Map<FallbackAction, Object> actions = new ConcurrentHashMap<FallbackAction, Object>();
    private static final Object EMPTY = new Object();

    /**
     * Kept so shutdown can cancel the repeating heartbeat; null when the scheduler is disabled or
     * after shutdown.
     */
    private static ScheduledFuture<?> heartbeatScheduledFuture;

    /**
     * The unlocked read returns an existing proxy; the second null check under the class lock
     * stops two racing threads from each building a channel.
     */
    public static GrpcRaptProxy getInstance() {

        if (proxy != null) {
            return proxy;
        }
        synchronized (GrpcRaptClient.class) {

            if (proxy == null) {
                CommunicationConfig config = ConfigLoader.loadSecurityConfig();
                try {
                    // create a secure Channel when transport security is enabled, otherwise a plaintext Channel
                    ChannelCredentials tlsChannelCredentials = null;
                    if (config.isUseTransportSecurity()) {
                        try {
                            // The trust store comes from the classpath resource named in the
                            // config; a missing resource makes requireNonNull throw, which, like
                            // any builder failure, is logged and rethrown as
                            // IllegalStateException, so there is no plaintext fallback once TLS is
                            // requested.
                            tlsChannelCredentials = TlsChannelCredentials.newBuilder()
                                    .trustManager(
                                            Objects.requireNonNull(GrpcRaptClient.class
                                                    .getResourceAsStream(config.getTrustCertChainFile())))
                                    .build();
                        } catch (Exception e) {
                            logger.error("cannot create tls channel.", e);
                            throw new IllegalStateException("cannot create tls channel", e);
                        }
                    }
                    if (tlsChannelCredentials != null) {
                        channel = Grpc.newChannelBuilder(config.getTarget(), tlsChannelCredentials)
                                .keepAliveWithoutCalls(true)
                                .build();
                    } else {
                        // use insecure channel with plaintext negotiation
                        channel = ManagedChannelBuilder.forTarget(config.getTarget())
                                .keepAliveWithoutCalls(true)
                                .usePlaintext()
                                .build();
                    }

                    proxy = GrpcRaptProxy.getInstance(channel);
                } finally {
                    // If the proxy was not built, for example because GrpcRaptProxy.getInstance
                    // threw, the new channel is shut down before the exception propagates.
                    if (proxy == null && channel != null) {
                        channel.shutdownNow();
                    }
                }
            }

            return proxy;
        }
    }

    /**
     * Returns at once below Java 7 or once initialized; otherwise builds the channel, attaches the
     * state listener, queues registration and optionally schedules heartbeats.
     */
    public static void initialize(Provider<AgentRegisterOuterClass.AgentRegister> provider) {

        if (!isJavaVersionSupported()) {
            return;
        }

        if (isInit) {
            return;
        }

        getInstance();

        // Watching for a change away from IDLE fires the runner on the channel's first state
        // change; the runner then re-arms itself for every later change.
        channel.notifyWhenStateChanged(
                ConnectivityState.IDLE, new GrpcStatusChangeRunner(channel, provider));

        //start ap register
        CommunicationExecutor.getExecutorService().
                submit(new AgentRegisterTask(provider, proxy, 0));

        CommunicationConfig config = ConfigLoader.loadSecurityConfig();
        if (config.isStartHeartbeatScheduler()) {
            logger.info("Starting heartbeat scheduler");
            // Runs heartbeats at a fixed rate in minutes: with a delay of 1 and an interval of 5
            // they run at minutes 1, 6, 11 and so on, until shutdown cancels the future.
            heartbeatScheduledFuture = CommunicationExecutor.getExecutorService().
                    scheduleAtFixedRate(new HeartbeatTask(provider, proxy),
                            config.getHeartbeatDelay(), config.getHeartbeatInterval(),
                            TimeUnit.MINUTES);
        }

        // Set only after everything is queued, so if getInstance throws, isInit stays false and a
        // later call tries again.
        isInit = true;
    }

    /**
     * Stops the executor first so running tasks are interrupted before the channel they use
     * closes, then waits up to ten seconds for the channel to terminate.
     */
    public static void shutdown() {

        CommunicationExecutor.getExecutorService().shutdownNow();

        if (channel != null) {
            channel.shutdownNow();
            try {
                channel.awaitTermination(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt is only logged; the rest of the cleanup still resets flags, actions
                // and metadata.
                logger.error("Failed to shutdown channel", e);
            }
        }

        // isReady is not reset here; the admin flag is, so the next initialize starts the admin
        // handler on the rebuilt channel.
        isInit = false;
        isAdminChannelConnected = false;
        if (heartbeatScheduledFuture != null) {
            heartbeatScheduledFuture.cancel(true);
            heartbeatScheduledFuture = null;
        }
        // Registered fallback actions do not survive shutdown and must be registered again after
        // reinitializing.
        actions.clear();
        MetadataUtils.clear();

        if (proxy != null) {
            proxy.shutdown();
        }
        proxy = null;
    }

    public static void registerFallbackAction(FallbackAction action) {
        actions.put(action, EMPTY);
    }

    /**
     * Fires every registered action whose actionName equals the response's fallback action; a
     * response without a fallback, or naming no registered action, does nothing.
     */
    public static void handleFallbackAction(ResponseOuterClass.Response response) {

        if (response.hasFallback()) {
            ResponseOuterClass.FallbackOptions fallback = response.getFallback();

            for (Map.Entry<FallbackAction, Object> entry : actions.entrySet()) {
                if (fallback.getAction().equals(entry.getKey().actionName())) {
                    entry.getKey().act();
                }
            }

        }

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
        GrpcRaptClient.isReady = isReady;
    }

    public static boolean isAdminChannelConnected() {
        return isAdminChannelConnected;
    }

    public static void setAdminChannelConnected(boolean isAdminChannelConnected) {
        GrpcRaptClient.isAdminChannelConnected = isAdminChannelConnected;
    }

    /**
     * Returns the live map, so entries a caller adds or removes change what handleFallbackAction
     * fires.
     */
    public static Map<FallbackAction, Object> getActions() {
        return actions;
    }

    private static class GrpcStatusChangeRunner implements Runnable {

        private ManagedChannel channel;
        private Provider<AgentRegisterOuterClass.AgentRegister> provider;

        GrpcStatusChangeRunner(ManagedChannel channel, Provider<AgentRegisterOuterClass.AgentRegister> provider) {
            this.channel = channel;
            this.provider = provider;
        }

        @Override
        public void run() {

            // Re-arming for the current state first means the next call comes on the next change
            // and none is missed while this one is handled; without it the runner would fire only
            // once.
            channel.notifyWhenStateChanged(channel.getState(false), this);

            // Only READY does work; the other states just end after the runner has re-armed.
            switch (channel.getState(false)) {
                case CONNECTING: {
                    break;
                }
                case READY: {
                    logger.debug("grpc connected, trying to register on admin channel");
                    // A reconnect that reaches READY again does not start a second handler until
                    // shutdown resets the flag.
                    if (GrpcRaptClient.isAdminChannelConnected()) {
                        break;
                    }

                    CommunicationConfig config = ConfigLoader.loadSecurityConfig();
                    if (!config.isRegisterOnAdminChannel()) {
                        // With admin registration off the flag is still set, so later READY events
                        // skip reloading the config.
                        GrpcRaptClient.setAdminChannelConnected(true);
                        break;
                    }

                    logger.info("Registering on admin channel");

                    // Set before submitting, so a READY arriving while the task is queued is
                    // ignored.
                    GrpcRaptClient.setAdminChannelConnected(true);
                    // start admin channel command handler
                    CommunicationExecutor.getExecutorService().
                            submit(new AgentCommandHandlerTask(provider, proxy));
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
