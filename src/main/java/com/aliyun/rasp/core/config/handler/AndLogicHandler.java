/*
 * Combines boolean providers with logical AND. Providers are asked in list order, and evaluation
 * stops at the first false, so later providers are not queried.
 */
package com.aliyun.rasp.core.config.handler;

import com.aliyun.rasp.core.config.ConfigHandler;
import com.aliyun.rasp.core.config.ConfigProvider;

import java.util.List;

public enum AndLogicHandler implements ConfigHandler<Boolean> {

    INSTANCE;

    @Override
    public Boolean value(List<ConfigProvider<Boolean>> configProviders) {
        for (ConfigProvider<Boolean> configProvider : configProviders) {
            if (!configProvider.value()) {
                return false;
            }
        }
        // No provider returned false, which includes an empty list, so the result is true.
        return true;
    }
}
