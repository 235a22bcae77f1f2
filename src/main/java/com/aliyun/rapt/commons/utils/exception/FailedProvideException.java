package com.aliyun.rapt.commons.utils.exception;

/**
 * A provider could not supply its value.
 */
public class FailedProvideException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * It is checked, so every caller of Provider.provide must handle it.
     */
    public FailedProvideException(String message, Throwable cause) {
        super(message, cause);
    }
}
