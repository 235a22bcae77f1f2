/*
 * Serves as the sandbox entry module, which the platform drives through onLoad, then
 * loadCompleted, and later onUnload. onLoad registers three config classes, builds a GrpcClient
 * and runs checkRequirement, and when that passes it wires up a
 * RuntimeApplicationSelfProtectionImpl. loadCompleted checks again, initializes that instance and
 * logs metaspace now and again after 30 minutes. One AtomicReference of Status is shared by this
 * module, the client and the impl, and a failed check writes into it before calling
 * sendModification.
 */
package com.aliyun.rasp.core;

import com.alibaba.jvm.sandbox.api.Information;
import com.alibaba.jvm.sandbox.api.Module;
import com.alibaba.jvm.sandbox.api.resource.ConfigInfo;
import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.alibaba.jvm.sandbox.api.resource.ModuleManager;
import com.aliyun.rapt.commons.autoreload.config.AutoReloadConfig;
import com.aliyun.rapt.commons.communication.grpc.config.CommunicationConfig;
import com.aliyun.rapt.commons.config.ConfigLoaders;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.utils.JavaVersion;
import com.aliyun.rapt.commons.utils.SystemUtils;
import com.aliyun.rasp.api.RuntimeApplicationSelfProtection;
import com.aliyun.rasp.api.config.RaspConfig;
import com.aliyun.rasp.core.communication.GrpcClient;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.util.ManagementUtil;
import com.aliyun.rasp.core.util.ThreadLocalUtil;
import com.aliyun.security.shade.org.apache.logging.log4j.LogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Resource;

import static com.aliyun.rasp.api.RaspConstants.RASP_COMMUNICATION_PATH;
import static com.aliyun.rasp.api.RaspConstants.RASP_CONFIG_PATH;
import static com.aliyun.rasp.api.RaspConstants.RASP_RELOAD_PATH;
import static com.aliyun.rasp.api.RaspConstants.RASP_RESOURCE_NAME;
import static com.aliyun.rasp.api.RaspConstants.RASP_RESOURCE_NAME_KEY;
import static com.aliyun.rasp.api.RaspConstants.RASP_RESOURCE_PATH;

/**
 * The Rasp agent module for sandbox platform.<br/>
 * Here is the entrance which will be loaded by the platform<br/>
 * the sandbox platform will call {@link #onLoad()} -> {@link #loadCompleted()}.<br/>
 */
@Information(id = "aliyun-security-rasp-module",
        version = "1.2.14",
        author = "jdoe")
public class RuntimeApplicationSelfProtectionModule extends com.alibaba.jvm.sandbox.api.ModuleLifecycleAdapter implements Module {

    private final static Logger logger = SecurityLogManager.getLogger(RaspConstants.AGENT_NAME);
    //injected and used by sandbox.
    @Resource
    private ModuleEventWatcher moduleEventWatcher;
    @Resource
    private ModuleManager moduleManager;
    @Resource
    private ConfigInfo configInfo;

    /**
     * Stays null if onLoad returns early, which is why loadCompleted and onUnload test it first.
     */
    private RuntimeApplicationSelfProtectionImpl runtimeApplicationSelfProtection;

    /**
     * Guards onLoad so that its body runs at most once per module instance.
     */
    private final AtomicBoolean INIT = new AtomicBoolean(false);
    /**
     * Starts at INIT, and the same reference object goes to the GrpcClient and the impl, so they
     * all see a status set by checkRequirement.
     */
    private final AtomicReference<RuntimeApplicationSelfProtection.Status> status = new AtomicReference<RuntimeApplicationSelfProtection.Status>(RuntimeApplicationSelfProtection.Status.INIT);

    private GrpcClient grpcClient;
    /**
     * Created only in loadCompleted and kept so that onUnload can cancel it if the 30-minute task
     * has not fired yet.
     */
    private Timer metaSpaceTimer;

    @Override
    public void onLoad() throws Throwable {
        logger.info("The current java version is: {}", SystemUtils.JAVA_VERSION);
        // compareAndSet flips false to true for the first caller only, so a repeated or concurrent
        // onLoad cannot register configs twice or build a second client.
        if (!INIT.compareAndSet(false, true)) {
            logger.warn("RASP is already initialized!");
            return;
        }
        initConfigs();
        // The client must exist before checkRequirement, which calls sendModification on it when a
        // check fails, so reordering these gives a NullPointerException.
        grpcClient = new GrpcClient(configInfo, status);
        //if requirement is not satisfied, will not do the following initialize.
        if (!checkRequirement()) {
            return;
        }
        //prepare the resources
        runtimeApplicationSelfProtection = new RuntimeApplicationSelfProtectionImpl();
        // Hands the injected sandbox resources, the client and the shared status to the impl
        // before loadCompleted calls initialize on it.
        runtimeApplicationSelfProtection.setModuleManager(moduleManager);
        runtimeApplicationSelfProtection.setModuleEventWatcher(moduleEventWatcher);
        runtimeApplicationSelfProtection.setConfigInfo(configInfo);
        runtimeApplicationSelfProtection.setGrpcClient(grpcClient);
        runtimeApplicationSelfProtection.setStatus(status);

        // Reads this class's @Information annotation with its id, version and author, and
        // publishes it through GlobalRaspContext.
        Information information = RuntimeApplicationSelfProtectionModule.class.getAnnotation(Information.class);
        GlobalRaspContext.setInformation(information);
    }

    private boolean isJavaVersionSupported() {
        if (!SystemUtils.isJavaVersionAtLeast(JavaVersion.JAVA_1_7)) {
            return false;
        }
        return true;
    }

    /**
     * Init rasp configs.
     */
    private void initConfigs(){
        //register rasp config.
        ConfigLoaders.register(
                RaspConfig.class,
                //System.property
                System.getProperty(RASP_RESOURCE_NAME_KEY, RASP_RESOURCE_NAME),
                //default config path.
                RASP_CONFIG_PATH,
                //module name
                RASP_RESOURCE_PATH
                );
        // Like the RaspConfig registration above, this takes the resource name from the
        // RASP_RESOURCE_NAME_KEY system property, falls back to RASP_RESOURCE_NAME and uses
        // RASP_CONFIG_PATH, and the three calls differ only in their class and last path.
        ConfigLoaders.register(
                CommunicationConfig.class,
                //System.property
                System.getProperty(RASP_RESOURCE_NAME_KEY, RASP_RESOURCE_NAME),
                //default config path.
                RASP_CONFIG_PATH,
                //module name
                RASP_COMMUNICATION_PATH
        );
        ConfigLoaders.register(
                AutoReloadConfig.class,
                //System.property
                System.getProperty(RASP_RESOURCE_NAME_KEY, RASP_RESOURCE_NAME),
                //default config path.
                RASP_CONFIG_PATH,
                //module name
                RASP_RELOAD_PATH
        );
    }


    @Override
    public void onUnload() throws Throwable {
        logger.info("Unloading rasp module...");
        //first, terminate the rasp
        if (runtimeApplicationSelfProtection != null) {
            // The impl is terminated first, while the timer, log4j and the gRPC client are still
            // running.
            runtimeApplicationSelfProtection.terminate();
        }

        //stop the timer
        if (metaSpaceTimer != null) {
            metaSpaceTimer.cancel();
            metaSpaceTimer.purge();
        }

        ThreadLocalUtil.clearAllModuleThreadLocal();

        //shutdown log4j.
        LogManager.shutdown();

        if (grpcClient != null) {
            grpcClient.close();
        }
    }

    /**
     * Repeats checkRequirement, so a failing check sets the status and calls sendModification a
     * second time, and the impl is not initialized.
     */
    @Override
    public void loadCompleted() {
        //if requirement is not satisfied, will not do the following initialize.
        if (!checkRequirement()) {
            // Returning here also skips both metaspace logs and the timer.
            return;
        }
        if (runtimeApplicationSelfProtection != null) {
            runtimeApplicationSelfProtection.initialize();
        }
        ManagementUtil.logMetaSpace();
        //log the metaspace once more after 30 minutes, then stop the timer.
        metaSpaceTimer = new Timer("rasp-metaspace", true);
        // The timer is a daemon, so it doesn't keep the JVM alive, and its one task fires after
        // TimeUnit.MINUTES.toMillis(30) = 1,800,000 ms, logs metaspace and then cancels its own
        // timer so that its thread ends.
        metaSpaceTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ManagementUtil.logMetaSpace();
                metaSpaceTimer.cancel();
            }
        }, TimeUnit.MINUTES.toMillis(30));
    }


    /**
     * Returns null until onLoad has created the impl, and it stays null if the requirement check
     * failed.
     */
    public RuntimeApplicationSelfProtection getRuntimeApplicationSelfProtection() {
        return runtimeApplicationSelfProtection;
    }

    static String getModuleVersion(){
        Information information = RuntimeApplicationSelfProtectionModule.class.getAnnotation(Information.class);
        return information.version();
    }

    /**
     * The requirement of rasp running.
     * @return true if satisfied.
     */
    private boolean checkRequirement() {
        //first check jdk version.

        if (!isJavaVersionSupported()) {
            // A failed JDK check sets JDK_UNSUPPORTED, reports it and returns before the memory
            // checks run.
            logger.warn("The java version should between 1.7 ~ 17");
            status.set(RuntimeApplicationSelfProtection.Status.JDK_UNSUPPORTED);
            grpcClient.sendModification();
            return false;
        }

        // The threshold is AT_LEAST_MEMORY_MB, which is 1024, and the outcome never changes the
        // status or the return value.
        if (!ManagementUtil.checkHeapMemoryRequirement(RaspConstants.AT_LEAST_MEMORY_MB)) {
            logger.warn("The memory should be at least {}", RaspConstants.AT_LEAST_MEMORY_MB);
            //only a warning, not a stopper.
        }

        // Unlike the heap check, metaspace below AT_LEAST_METASPACE_MiB (43) is fatal, so the
        // status becomes METASPACE_LIMIT, the client is told and false is returned.
        if (!ManagementUtil.checkMetaSpaceRequirement(RaspConstants.AT_LEAST_METASPACE_MiB)) {
            logger.warn("The metaspace size should be at least {}", RaspConstants.AT_LEAST_METASPACE_MiB);
            status.set(RuntimeApplicationSelfProtection.Status.METASPACE_LIMIT);
            grpcClient.sendModification();
            return false;
        }

        // Reached only when both the JDK check and the metaspace check pass, leaving the status
        // unchanged.
        return true;
    }

}
