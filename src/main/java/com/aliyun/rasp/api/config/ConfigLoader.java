/*
 * Loads RaspConfig through the shared ConfigLoaders registry, registering the config source on
 * first use.
 */
package com.aliyun.rasp.api.config;

import com.aliyun.rapt.commons.config.ConfigLoaders;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import static com.aliyun.rasp.api.RaspConstants.RASP_CONFIG_PATH;
import static com.aliyun.rasp.api.RaspConstants.RASP_RESOURCE_NAME;
import static com.aliyun.rasp.api.RaspConstants.RASP_RESOURCE_NAME_KEY;

public class ConfigLoader {

    private static final Logger logger = SecurityLogManager.getLogger(ConfigLoader.class);


    public static RaspConfig loadSecurityConfig() {
        // Registration must come before loadConfig so the registry knows where RaspConfig comes
        // from.
        registerConfigLoader();
        return ConfigLoaders.loadConfig(RaspConfig.class);
    }

    private static void registerConfigLoader() {
        // Once registered, later calls return here. The system property below is therefore read
        // only at the first registration.
        if (ConfigLoaders.contains(RaspConfig.class)) {
            return;
        }
        // The resource name comes from the "rasp-resources" system property and defaults to
        // "rasp"; the path resolves to /opt/aliyun-security/config/rasp.conf.
        ConfigLoaders.register(RaspConfig.class, System.getProperty(RASP_RESOURCE_NAME_KEY, RASP_RESOURCE_NAME),
                RASP_CONFIG_PATH, RASP_RESOURCE_NAME);
    }

    public static void clear() {
    }

}
