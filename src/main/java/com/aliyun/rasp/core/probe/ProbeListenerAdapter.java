package com.aliyun.rasp.core.probe;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;

/**
 * ProbeListener whose callbacks do nothing; subclasses override the ones they need.
 */
public abstract class ProbeListenerAdapter implements ProbeListener {

    /**
     * An override may still throw, since each callback declares Throwable.
     */
    @Override
    public void before(Advice advice) throws Throwable { }

    @Override
    public void afterReturning(Advice advice) throws Throwable { }

    @Override
    public void afterThrowing(Advice advice) throws Throwable { }
}
