/*
 * Declares each RASP setting with its value type and the handler that merges its registered
 * providers into one value; each constant is backed by its own RaspConfigService.
 */
package com.aliyun.rasp.core.config;

import com.aliyun.rasp.core.config.handler.FirstValueHandler;
import com.aliyun.rasp.core.config.handler.OrLogicHandler;
import com.aliyun.rasp.core.exception.ConfigTypeException;

public enum RaspConfigCenter {
    WITHOUT_INNER_PROBES(Boolean.class, OrLogicHandler.INSTANCE),
    POLICY_ENCRYPTED(Boolean.class, OrLogicHandler.INSTANCE),
    POLICY_ENCRYPTED_KEY(String.class, FirstValueHandler.INSTANCE),
    POLICY_FORCE_RELOAD(Boolean.class, OrLogicHandler.INSTANCE),
    PRIVATE_CLOUD(Boolean.class, OrLogicHandler.INSTANCE);

    private final Class<?> type;
    private final RaspConfigService<?> raspConfigService;

    <T> RaspConfigCenter(Class<T> type, ConfigHandler<T> handler) {
        this.type = type;
        this.raspConfigService = new RaspConfigService<>(handler, type);
    }

    /**
     * Only for Boolean settings: calling it on POLICY_ENCRYPTED_KEY throws ConfigTypeException,
     * because String is not assignable from Boolean.
     */
    public boolean isActive() {
        return value(Boolean.class);
    }

    public String stringValue() {
        return value(String.class);
    }

    /**
     * Suppress warnings because we have already checked the type is assignable
     *
     * @param type Class of {@code T}
     * @param <T>  Type of value
     * @return Value
     */
    @SuppressWarnings("unchecked")
    public <T> T value(Class<T> type) {
        // The requested class must equal or extend the declared type, so value(Object.class) on a
        // Boolean setting throws while value(Boolean.class) passes.
        if (this.type.isAssignableFrom(type)) {
            return (T) raspConfigService.getValue();
        } else {
            throw new ConfigTypeException(type, this.type);
        }
    }

    /**
     * The service silently drops providers whose type does not fit.
     */
    public void register(ConfigProvider<?> configProvider) {
        raspConfigService.addConfigProvider(configProvider);
    }
}
