package com.aliyun.rasp.core;

/**
 * Fields here are implicitly public static final; MODULE_VERSION is read from the module's
 * Information annotation when this interface initializes.
 */
public interface RaspConstants {
    /**
     *  Rasp name
     */
    String AGENT_NAME = "rasp";
    /**
     * Default control port; RaspAgentServer binds it on the loopback address.
     */
    public final static int SERVER_PORT = 12315;

    /**
     * At least 1G memory
     */
    public final static int AT_LEAST_MEMORY_MB = 1024;

    /**
     * At least 43M MetaSpace memory
     */
    public final static int AT_LEAST_METASPACE_MiB = 43;
    /**
     * Default Tag
     */
    public final static String DEFAULT_TAG = "untrusted";
    /**
     * Rasp module version
     */
    public final static String MODULE_VERSION = RuntimeApplicationSelfProtectionModule.getModuleVersion();

    /**
     * RASP API VERSION
     */
    public final static String API_VERSION = "0.1";

    /**
     * Tps default limit rate.
     */
    int TPS_LIMIT_RATE = 100;

    /**
     * Tps default limit capability.
     */
    int TPS_LIMIT_CAPABILITY = 1000;

    /**
     * Tps default init tokens.
     */
    int TPS_LIMIT_INIT_TOKENS = 100;

    /**
     * Indicator of the manual circuit breaker of RASP.
     */
    public final static String MANUAL_CIRCUIT_BREAKER_INDICATOR = "rapt_fusing_rasp.xml";

}
