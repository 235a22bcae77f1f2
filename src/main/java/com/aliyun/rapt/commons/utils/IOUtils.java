package com.aliyun.rapt.commons.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class IOUtils {

    /**
     * Reads the rest of the stream as UTF-8; the stream is left open.
     */
    public static String toString(InputStream inputStream) throws IOException {
        return org.apache.commons.io.IOUtils.toString(inputStream, StandardCharsets.UTF_8);
    }

    /**
     * Reads to the end of the stream into memory; the stream stays open, and the caller closes it.
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        return org.apache.commons.io.IOUtils.toByteArray(inputStream);
    }
}
