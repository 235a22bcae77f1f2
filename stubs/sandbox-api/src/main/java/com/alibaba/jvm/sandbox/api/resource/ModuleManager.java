/*
 * Stand-in for the host engine's API: the host's module manager, injected into the module; nothing is called on it.
 */
package com.alibaba.jvm.sandbox.api.resource;

public interface ModuleManager {
}
