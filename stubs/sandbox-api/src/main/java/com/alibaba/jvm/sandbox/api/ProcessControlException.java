/*
 * Stand-in for the host engine's API: thrown by a listener to make the watched call return or throw at once.
 */
package com.alibaba.jvm.sandbox.api;

public class ProcessControlException extends Exception {
    private final boolean throwing;
    private final Object respond;

    ProcessControlException(boolean throwing, Object respond) {
        super(null, null, false, false);
        this.throwing = throwing;
        this.respond = respond;
    }

    /**
     * What the watched call does instead: throws the given throwable or returns the given value.
     */
    public Object respond() throws Throwable {
        if (throwing) {
            throw (Throwable) respond;
        }
        return respond;
    }
}
