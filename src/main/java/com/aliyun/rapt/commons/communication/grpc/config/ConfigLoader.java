/*
 * Registers the communication config source, then loads it; the resource name comes from the
 * communication-resources system property, defaulting to communication.
 */
package com.aliyun.rapt.commons.communication.grpc.config;

import com.aliyun.rapt.commons.config.ConfigLoaders;

/**
 * 加载配置.
 *
 */
public class ConfigLoader {

    public static CommunicationConfig loadSecurityConfig() {
        registerConfigLoader();
        return ConfigLoaders.loadConfig(CommunicationConfig.class);
    }

    private static void registerConfigLoader() {
        // Keeps repeated loads from registering the source again.
        if (ConfigLoaders.contains(CommunicationConfig.class)) {
            return;
        }

        ConfigLoaders.register(CommunicationConfig.class, System.getProperty("communication-resources", "communication"),
            "/opt/aliyun-security/config/rapt-communication.conf", "communication");
    }

}
