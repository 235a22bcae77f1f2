/*
 * Before a probed call, records the first argument in ParamsContext tagged SAFE when it is a
 * String; the after hooks do nothing.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.context.ParamTagType;
import com.aliyun.rasp.core.context.ParamsContext;
import com.aliyun.rasp.core.probe.ProbeListener;

public class SafeParamCleaner implements ProbeListener {
    @Override
    public void before(Advice advice) throws Throwable {
        // Assumes at least one argument; a method with none would fail here with
        // ArrayIndexOutOfBoundsException.
        Object firstParam = advice.getParameterArray()[0];
        if (firstParam instanceof String) {
            ParamsContext.INSTANCE.addParam((String)firstParam, ParamTagType.SAFE);
        }
    }

    @Override
    public void afterReturning(Advice advice) throws Throwable {

    }

    @Override
    public void afterThrowing(Advice advice) throws Throwable {

    }
}
