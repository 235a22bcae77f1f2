/*
 * Unchecked exception that the factories throw, carrying either a message or a wrapped cause.
 */
package com.aliyun.rasp.core.rule.checker.exception;

public class RaspCheckException extends RuntimeException {

    public RaspCheckException(String message) {
        super(message);
    }

    public RaspCheckException(Throwable cause) {
        super(cause);
    }
}
