/*
 * Unchecked error for DSL failures, carrying either a message or a wrapped cause.
 */
package com.aliyun.rasp.core.rule.checker.dsl;

/**
 * Dsl Exception
 */
public class DslException extends RuntimeException {
    public DslException(String message) {
        super(message);
    }

    public DslException(Throwable cause) {
        super(cause);
    }
}
