/*
 * Forwards each advice callback to every wrapped listener, in list order, using the
 * adviceListeners field inherited from CompositeProbeListener.
 */
package com.aliyun.rasp.core.probe;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;

import java.util.List;

import lombok.NonNull;

public class RunForeverCompositeListener extends CompositeProbeListener {
    public RunForeverCompositeListener(@NonNull List<ProbeListener> listeners) {
        super(listeners);
    }

    @Override
    public void before(Advice advice) throws Throwable {
        // Nothing catches exceptions in these loops, so a throw from one listener skips the
        // listeners after it.
        for (ProbeListener adviceListener : adviceListeners) {
            adviceListener.before(advice);
        }
    }

    @Override
    public void afterReturning(Advice advice) throws Throwable {
        for (ProbeListener adviceListener : adviceListeners) {
            adviceListener.afterReturning(advice);
        }
    }

    @Override
    public void afterThrowing(Advice advice) throws Throwable {
        for (ProbeListener adviceListener : adviceListeners) {
            adviceListener.afterThrowing(advice);
        }
    }
}
