/*
 * Reduces the providers registered for one setting into a single value.
 */
package com.aliyun.rasp.core.config;

import java.util.List;

public interface ConfigHandler<T> {
    T value(List<ConfigProvider<T>> configs);
}
