/*
 * A checked exception carrying a message and the underlying cause of a failed monitor start or
 * destroy.
 */
package com.aliyun.rapt.commons.autoreload;

public class PolicyResourceReloadingException extends Exception {
    private static final long serialVersionUID = 1L;

    public PolicyResourceReloadingException(String message, Throwable cause) {
        super(message, cause);
    }
}
