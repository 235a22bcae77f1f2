package com.aliyun.rapt.commons.utils;

/**
 * Java versions the agent checks for; each name matches the commons-lang3 constant it stands for.
 */
public enum JavaVersion {
    /**
     * Renaming a constant breaks the valueOf lookup in SystemUtils.isJavaVersionAtLeast.
     */
    JAVA_1_7,
    JAVA_9
}
