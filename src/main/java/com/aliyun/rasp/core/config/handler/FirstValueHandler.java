/*
 * Resolves a string setting from only the first provider in the list. List order therefore sets
 * precedence, and later providers are never queried.
 */
package com.aliyun.rasp.core.config.handler;

import com.aliyun.rasp.core.collector.handler.Handler;
import com.aliyun.rasp.core.config.ConfigHandler;
import com.aliyun.rasp.core.config.ConfigProvider;

import java.util.List;

@Handler
public enum FirstValueHandler implements ConfigHandler<String> {

    INSTANCE;

    @Override
    public String value(List<ConfigProvider<String>> configProviders) {
        // An empty list yields null instead of an index error.
        if (configProviders.isEmpty()) {
            return null;
        }

        return configProviders.get(0).value();
    }

}
