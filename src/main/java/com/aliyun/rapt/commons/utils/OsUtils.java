/*
 * Tells whether the JVM runs on Windows, read once from commons-lang3.
 */
package com.aliyun.rapt.commons.utils;

public class OsUtils {

    public static final boolean IS_OS_WINDOWS = org.apache.commons.lang3.SystemUtils.IS_OS_WINDOWS;
}
