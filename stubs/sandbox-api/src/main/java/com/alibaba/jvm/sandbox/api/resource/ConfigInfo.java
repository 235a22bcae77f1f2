/*
 * Stand-in for the host engine's API: facts about the host, injected into the module.
 */
package com.alibaba.jvm.sandbox.api.resource;

public interface ConfigInfo {
    /** The host's version. */
    String getVersion();

    /** The agent id the host was given, or null. */
    String getAppAgentId();
}
