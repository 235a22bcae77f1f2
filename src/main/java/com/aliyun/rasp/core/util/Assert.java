package com.aliyun.rasp.core.util;

import com.google.common.base.Preconditions;

/**
 * Argument and state checks: a failed argument check throws IllegalArgumentException, a failed
 * state check IllegalStateException.
 */
public abstract class Assert {

    public static void checkArgument(boolean expression) {
        Preconditions.checkArgument(expression);
    }

    /**
     * The message is used as given, with no format arguments.
     */
    public static void checkArgument(boolean expression, String message) {
        Preconditions.checkArgument(expression, message);
    }

    public static void notNull(Object object, String message) {
        // A null object fails as an argument: IllegalArgumentException, not NullPointerException.
        Preconditions.checkArgument(object != null, message);
    }

    public static void state(boolean expression, String message) {
        Preconditions.checkState(expression, message);
    }
}
