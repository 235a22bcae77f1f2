/*
 * Loads AutoReloadConfig through ConfigLoaders, registering it on first use with a source named by
 * the system property auto-reload-resources, which defaults to "reload".
 */
package com.aliyun.rapt.commons.autoreload.config;

import com.aliyun.rapt.commons.config.ConfigLoaders;

public class ConfigLoader {
    /**
     * 加载自动规则更新配置
     */
    public static AutoReloadConfig loadAutoReloadConfig() {
        registerConfigLoader();
        return ConfigLoaders.loadConfig(AutoReloadConfig.class);
    }

    private static void registerConfigLoader() {
        // Only the first registration takes effect, so the property is read once per class
        // registration.
        if (ConfigLoaders.contains(AutoReloadConfig.class)) {
            return;
        }

        ConfigLoaders.register(AutoReloadConfig.class, System.getProperty("auto-reload-resources", "reload"), "reload");
    }
}
