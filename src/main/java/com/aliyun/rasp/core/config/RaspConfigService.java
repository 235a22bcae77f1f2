/*
 * Keeps the providers for one setting in registration order and asks the handler to combine them
 * on every read, so no value is cached.
 */
package com.aliyun.rasp.core.config;

import java.util.ArrayList;
import java.util.List;

public class RaspConfigService<T> {
    private final ConfigHandler<T> handler;
    private final Class<T> type;
    private final List<ConfigProvider<T>> registeredProviders;

    public RaspConfigService(ConfigHandler<T> handler, Class<T> type) {
        this.registeredProviders = new ArrayList<>();
        this.handler = handler;
        this.type = type;
    }

    public T getValue() {
        return handler.value(registeredProviders);
    }

    public void addConfigProvider(ConfigProvider<?> configProvider) {
        // Keeps only providers whose declared type equals or extends this service's type; others
        // are ignored without error.
        if (this.type.isAssignableFrom(configProvider.getType())) {
            @SuppressWarnings("unchecked")
            ConfigProvider<T> provider = (ConfigProvider<T>) configProvider;
            this.registeredProviders.add(provider);
        }
    }
}
