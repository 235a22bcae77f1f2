package com.aliyun.rapt.commons.autoreload;

/**
 * Watches a policy source and passes each new version to its {@link PolicyReloadedListener}.
 */
public interface PolicyResourceReloadMonitor {

    void start() throws PolicyResourceReloadingException;

    void destroy() throws PolicyResourceReloadingException;
}
