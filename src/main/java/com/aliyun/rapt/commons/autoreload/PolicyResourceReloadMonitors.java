package com.aliyun.rapt.commons.autoreload;

import com.aliyun.rapt.commons.autoreload.adaptor.FilePolicyReloadMonitor;
import com.aliyun.rapt.commons.autoreload.config.AutoReloadConfig;

import java.nio.file.Paths;

/**
 * The reload monitor the settings ask for: with {@code reload.enabled} the policy file at
 * {@code reload.dynamicPolicyPath} is watched, otherwise nothing is.
 */
public class PolicyResourceReloadMonitors implements PolicyResourceReloadMonitor {

    private final PolicyResourceReloadMonitor monitor;

    public PolicyResourceReloadMonitors(AutoReloadConfig config, PolicyReloadedListener listener) {
        // When disabled, monitor is null and start and destroy do nothing. When enabled, a
        // malformed path throws InvalidPathException here at construction, and a null path throws
        // NullPointerException.
        this.monitor = config.isEnabled()
                ? new FilePolicyReloadMonitor(listener, Paths.get(config.getDynamicPolicyPath()))
                : null;
    }

    @Override
    public void start() throws PolicyResourceReloadingException {
        if (monitor != null) {
            monitor.start();
        }
    }

    @Override
    public void destroy() throws PolicyResourceReloadingException {
        if (monitor != null) {
            monitor.destroy();
        }
    }
}
