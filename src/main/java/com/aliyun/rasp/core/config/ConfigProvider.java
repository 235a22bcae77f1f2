/*
 * Supplies one candidate value for a setting, with its type for checking.
 */
package com.aliyun.rasp.core.config;

public interface ConfigProvider<T> {
    T value();

    Class<T> getType();

}
