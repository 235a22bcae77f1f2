package com.aliyun.rapt.commons.autoreload;

/**
 * Receives the full text of a policy each time its source changes.
 */
public interface PolicyReloadedListener {

    void reload(String content);
}
