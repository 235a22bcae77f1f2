/*
 * Base class for boolean providers that fixes the reported type as Boolean and leaves value() to
 * subclasses.
 */
package com.aliyun.rasp.core.config.provider;

import com.aliyun.rasp.core.config.ConfigProvider;

public abstract class BooleanConfigProvider implements ConfigProvider<Boolean> {
    @Override
    public Class<Boolean> getType() {
        return Boolean.class;
    }
}
