/*
 * Finds every ConfigProvider implementation under com.aliyun.rasp.core.config with the Reflections
 * library and registers it with the RaspConfigCenter constants named in its Provider annotation;
 * classes without the annotation are skipped. register must run before settings are read, since
 * until then each setting's handler sees no providers.
 */
package com.aliyun.rasp.core.config;

import com.aliyun.rasp.core.config.annotation.Provider;
import com.aliyun.rasp.core.exception.RaspRuntimeException;

import java.util.Set;

import org.reflections.Reflections;

public class AutoProviderRegistrar {
    private static final String DEFAULT_PREFIX = "com.aliyun.rasp.core.config";
    private final Reflections reflections;

    public AutoProviderRegistrar() {
        this.reflections = new Reflections(DEFAULT_PREFIX);
    }

    public void register() {
        Set<Class<? extends ConfigProvider>> providers = searchProviders();
        for (Class<? extends ConfigProvider> provider : providers) {
            Provider annotation = provider.getAnnotation(Provider.class);
            if (annotation != null) {
                try {
                    // One instance per class, made with its no-arg constructor, is shared by all
                    // its targets; a failure aborts registration of the remaining classes.
                    ConfigProvider<?> configProvider = provider.newInstance();
                    for (RaspConfigCenter target : annotation.targets()) {
                        target.register(configProvider);
                    }
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new RaspRuntimeException(e);
                }
            }
        }
    }

    private Set<Class<? extends ConfigProvider>> searchProviders() {
        return reflections.getSubTypesOf(ConfigProvider.class);
    }
}
