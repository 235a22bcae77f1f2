/*
 * Stand-in for the host engine's API: lets a listener end the watched call with a value or a throwable.
 * The stand-in delivers no further events for a call ended this way, so the "WithIgnoreProcessEvent"
 * variants do the same as the plain ones.
 */
package com.alibaba.jvm.sandbox.api;

public final class ProcessController {
    private ProcessController() {
    }

    public static void throwsImmediately(Throwable throwable) throws ProcessControlException {
        throw new ProcessControlException(true, throwable);
    }

    public static void returnImmediately(Object object) throws ProcessControlException {
        throw new ProcessControlException(false, object);
    }

    public static void throwsImmediatelyWithIgnoreProcessEvent(Throwable throwable) throws ProcessControlException {
        throwsImmediately(throwable);
    }

    public static void returnImmediatelyWithIgnoreProcessEvent(Object object) throws ProcessControlException {
        returnImmediately(object);
    }
}
