package com.aliyun.rapt.commons.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Decodes as UTF-8 whatever the platform charset is, and throws IOException when the file is
     * missing or unreadable.
     */
    public static String readFileToString(File file) throws IOException {
        return org.apache.commons.io.FileUtils.readFileToString(file, StandardCharsets.UTF_8);
    }

    /**
     * @return a stream on the file, or null when the file is missing, a directory or unreadable
     */
    public static InputStream openInputStreamQuietly(File file) {
        try {
            return org.apache.commons.io.FileUtils.openInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }
}
