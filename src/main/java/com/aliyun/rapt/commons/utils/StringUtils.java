package com.aliyun.rapt.commons.utils;

public class StringUtils {

    /**
     * @return true for null, empty or whitespace-only text
     */
    public static boolean isBlank(CharSequence cs) {
        // For example, "  " and "\t" are blank, but " a " is not.
        return org.apache.commons.lang3.StringUtils.isBlank(cs);
    }
}
