package com.aliyun.rapt.commons.utils.provider;

import com.aliyun.rapt.commons.utils.exception.FailedProvideException;

/**
 * Supplies a value, for example a message describing this agent, node or application.
 */
public interface Provider<T> {

    /**
     * Reports failure as FailedProvideException, keeping the underlying cause.
     */
    T provide() throws FailedProvideException;
}
