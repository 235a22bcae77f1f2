/*
 * Carries one agent start's config, mode flag, raw arguments, instrumentation handle and framework
 * class loader, with Lombok generating the accessors.
 */
package com.aliyun.rasp.agent;

import lombok.Data;

import java.lang.instrument.Instrumentation;

@Data
public class RaspAgentContext {
    private RaspAgentConfig raspAgentConfig;
    private boolean isDynamicMode;
    private RaspFrameworkClassloader raspFrameworkClassloader;
    private String args;
    private Instrumentation instrumentation;
}
