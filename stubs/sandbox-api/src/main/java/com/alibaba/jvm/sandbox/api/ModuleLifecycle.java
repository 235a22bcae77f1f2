/*
 * Stand-in for the host engine's API: the calls the host makes on a module.
 */
package com.alibaba.jvm.sandbox.api;

public interface ModuleLifecycle {
    void onLoad() throws Throwable;

    void onUnload() throws Throwable;

    void onActive() throws Throwable;

    void onFrozen() throws Throwable;

    void loadCompleted();
}
