package com.aliyun.rasp.core.util;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Turns a file path into the absolute form the file rules match: relative paths are taken from
 * the working directory, ".", ".." and repeated separators are collapsed without touching the
 * file system, and '/' separates the names.
 */
public abstract class FilePathNormalizer {

    public static String normalize(String path) {
        return normalize(new File(path));
    }

    public static String normalize(File file) {
        // Only the text changes: symbolic links are not resolved.
        String path = file.getAbsolutePath().replace(File.separatorChar, '/');
        Deque<String> names = new ArrayDeque<>();
        for (String name : path.split("/")) {
            if ("..".equals(name)) {
                // A ".." past the root is dropped, so /a/../../b gives /b.
                names.pollLast();
            } else if (!name.isEmpty() && !".".equals(name)) {
                names.addLast(name);
            }
        }
        // An absolute path that does not start with '/' (C:/x) keeps no leading slash.
        return (path.startsWith("/") ? "/" : "") + String.join("/", names);
    }
}
