/*
 * An unchecked exception that carries a message and no cause.
 */
package com.aliyun.rapt.commons.utils.exception;

public class RaptCommonRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public RaptCommonRuntimeException(String message) {
        super(message);
    }
}
