/*
 * An IOException with a message only, caught by any handler of IOException.
 */
package com.aliyun.rapt.commons.utils.watchers;

import java.io.IOException;

public class FileWatchException extends IOException {
    private static final long serialVersionUID = 1L;

    public FileWatchException(String message) {
        super(message);
    }
}
