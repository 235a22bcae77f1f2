package com.aliyun.rasp.core.probe;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;

/**
 * ProbeListener
 * Probe匹配监听
 *
 */
public interface ProbeListener {
    /**
     * 方法执行前
     *
     * @param advice AOP通知
     */
    void before(Advice advice) throws Throwable;

    /**
     * 方法返回后
     *
     * @param advice AOP通知
     */
    void afterReturning(Advice advice) throws Throwable;

    /**
     * 方法抛异常后
     *
     * @param advice AOP通知
     */
    void afterThrowing(Advice advice) throws Throwable;
}
