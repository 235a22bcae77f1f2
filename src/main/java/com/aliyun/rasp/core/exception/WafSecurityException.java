/*
 * Block exception whose four constructors pass their arguments straight to RaspSecurityException,
 * adding no state, so it is still a SecurityException.
 */
package com.aliyun.rasp.core.exception;

/**
 * Waf检测阻断异常
 */
public class WafSecurityException extends RaspSecurityException {
    public WafSecurityException() {
        super();
    }

    public WafSecurityException(String err){
        super(err);
    }

    public WafSecurityException(String message,Throwable cause){
        super(message,cause);
    }

    public WafSecurityException(Throwable cause) {
        super(cause);
    }
}
