/*
 * Lifecycle contract for a protection implementation. RaspBootstrap finds one through
 * ServiceLoader, calls setRaspAgentContext and setRaspContext, and then calls initialize().
 */
package com.aliyun.rasp.api;

import com.aliyun.rasp.agent.RaspAgentContext;
import com.aliyun.rasp.api.context.RaspContext;

public interface RuntimeApplicationSelfProtection {

    void initialize();

    boolean reload(String reloadPath);

    void suspend();

    void resume();

    void terminate();

    RaspAgentContext getRaspAgentContext();

    void setRaspAgentContext(RaspAgentContext raspAgentContext);


    RaspContext getRaspContext();

    void setRaspContext(RaspContext raspContext);

    /**
     * Lifecycle states, together with states for reasons protection may not run.
     */
    enum Status {
        INIT,
        INITIALIZING,
        RELOADING,
        ACTIVE,
        TERMINATED,
        SILENT,
        JDK_UNSUPPORTED,
        METASPACE_LIMIT,
        CIRCUIT_BREAK
    }

}
