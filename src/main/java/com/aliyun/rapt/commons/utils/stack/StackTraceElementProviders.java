package com.aliyun.rapt.commons.utils.stack;

import java.util.Arrays;

public final class StackTraceElementProviders {

    private StackTraceElementProviders() {
    }

    /**
     * Loads and links the provider classes ahead of the first probe, so that taking a stack inside
     * an advice never loads a class.
     */
    public static void initialize() {
        // Any read forces a capture, so the Throwable path runs once here.
        of().getStackTraceDepth();
    }

    /**
     * @return the stack of the calling thread, captured now
     */
    public static StackTraceElementProvider of() {
        return of(false);
    }

    /**
     * @param lazy when true the stack is captured on the first read (or on fillInStackTrace), on
     *             the thread that does it; a provider handed to another thread must be filled first
     */
    public static StackTraceElementProvider of(boolean lazy) {
        StackTraceElementProvider provider = new ThrowableStackTraceElementProvider();
        if (!lazy) {
            provider.fillInStackTrace();
        }
        return provider;
    }

    static class ThrowableStackTraceElementProvider implements StackTraceElementProvider {
        /**
         * It is volatile so that a capture made on one thread is seen by a reader on another.
         */
        private volatile StackTraceElement[] elements;

        @Override
        public void fillInStackTrace() {
            // The Throwable is created here, so this method's own frames sit at the top of the
            // captured stack.
            elements = new Throwable().getStackTrace();
        }

        private StackTraceElement[] elements() {
            if (elements == null) {
                fillInStackTrace();
            }
            return elements;
        }

        @Override
        public int getStackTraceDepth() {
            return elements().length;
        }

        @Override
        public StackTraceElement getStackTraceElement(int index) {
            return elements()[index];
        }

        @Override
        public StackTraceElement[] getStackTraceElements(int from, int to) {
            // Throws when from > to or when from is out of range; a to beyond the depth is padded
            // with null.
            return Arrays.copyOfRange(elements(), from, to);
        }
    }
}
