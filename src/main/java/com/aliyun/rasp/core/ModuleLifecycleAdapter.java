/*
 * Implements every sandbox ModuleLifecycle callback with an empty body, so a subclass overrides
 * only the load, unload, active, frozen or completion step it needs.
 */
package com.aliyun.rasp.core;

import com.alibaba.jvm.sandbox.api.ModuleLifecycle;

public class ModuleLifecycleAdapter implements ModuleLifecycle {


    @Override
    public void onLoad() throws Throwable { }

    @Override
    public void onUnload() throws Throwable { }

    @Override
    public void onActive() throws Throwable { }

    @Override
    public void onFrozen() throws Throwable { }

    @Override
    public void loadCompleted() { }

}
