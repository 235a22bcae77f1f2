package com.aliyun.rasp.core.exception;

/**
 * Unchecked failure while building or running a rule.
 */
public class RuleException extends RaspRuntimeException {
    /**
     * Only wraps a cause; there is no constructor that takes just a message.
     */
    public RuleException(Throwable cause) {
        super(cause);
    }
}
