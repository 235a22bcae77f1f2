package com.aliyun.rasp.core.util;

import com.google.common.hash.Hashing;

import org.apache.commons.lang3.ObjectUtils;

import java.nio.charset.StandardCharsets;

/**
 * String helpers of the agent, next to commons-lang3's StringUtils.
 */
public abstract class StringUtils {

    /**
     * Returns "" for null, since protobuf setters reject null.
     */
    public static String requireNonNull(String s) {
        return org.apache.commons.lang3.StringUtils.defaultString(s);
    }

    public static <T> T requireNonNull(T value, T defaultValue) {
        // Null only when both are null.
        return ObjectUtils.defaultIfNull(value, defaultValue);
    }

    /**
     * Fixes the length to len: pads on the left with '0', or keeps the rightmost len characters.
     */
    public static String formatLength(String s, int len) {
        // For example ("42", 5) gives 00042 and ("123456", 4) gives 3456. A null s stays null.
        return org.apache.commons.lang3.StringUtils.right(org.apache.commons.lang3.StringUtils.leftPad(s, len, '0'), len);
    }

    /**
     * Lowercase hex SHA-256 of the UTF-8 bytes.
     */
    public static String generateSHA256Hash(String s) {
        // Always 64 characters.
        return Hashing.sha256().hashString(s, StandardCharsets.UTF_8).toString();
    }
}
