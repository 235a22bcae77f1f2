package com.aliyun.rapt.commons.utils.math;

/**
 * RFC 4648 Base64 (basic alphabet, with padding), handed on to the JDK codec.
 */
public class Base64 {

    public static java.util.Base64.Encoder getEncoder() {
        return java.util.Base64.getEncoder();
    }

    /**
     * Throws IllegalArgumentException on characters outside the basic alphabet, line breaks
     * included.
     */
    public static java.util.Base64.Decoder getDecoder() {
        return java.util.Base64.getDecoder();
    }
}
