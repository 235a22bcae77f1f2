/*
 * Stand-in for the host engine's API: a module lifecycle that does nothing.
 */
package com.alibaba.jvm.sandbox.api;

public class ModuleLifecycleAdapter implements ModuleLifecycle {
    @Override
    public void onLoad() throws Throwable {
    }

    @Override
    public void onUnload() throws Throwable {
    }

    @Override
    public void onActive() throws Throwable {
    }

    @Override
    public void onFrozen() throws Throwable {
    }

    @Override
    public void loadCompleted() {
    }
}
