/*
 * Gives the running Java version and tests it against a required JavaVersion through
 * commons-lang3.
 */
package com.aliyun.rapt.commons.utils;

public class SystemUtils {

    /**
     * The java.version system property, read once.
     */
    public static final String JAVA_VERSION = org.apache.commons.lang3.SystemUtils.JAVA_VERSION;

    public static boolean isJavaVersionAtLeast(JavaVersion requiredVersion) {
        // valueOf throws IllegalArgumentException for a name commons-lang3 lacks.
        return org.apache.commons.lang3.SystemUtils.isJavaVersionAtLeast(
                org.apache.commons.lang3.JavaVersion.valueOf(requiredVersion.name()));
    }
}
