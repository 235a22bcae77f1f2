package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;

import org.junit.Test;

public class UdfSandboxPropertiesTest {

    @Test
    public void propertiesOutsideASandboxAreLeftAlone() throws Throwable {
        Advice getProperties = new Advice(System.class.getMethod("getProperties"), null, new Object[0], true);
        getProperties.setReturnObj(System.getProperties());
        new UdfSandboxManager.PropertiesListener().afterReturning(getProperties);
    }
}
