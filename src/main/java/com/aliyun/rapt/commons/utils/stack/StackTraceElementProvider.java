package com.aliyun.rapt.commons.utils.stack;

/**
 * The call stack of one moment, innermost frame first. The first frames may belong to this
 * package; callers skip them by class name.
 */
public interface StackTraceElementProvider {

    /**
     * The count includes this package's frames, so index 0 is not the caller's frame.
     */
    int getStackTraceDepth();

    /**
     * The index runs from 0 to getStackTraceDepth() - 1.
     */
    StackTraceElement getStackTraceElement(int index);

    /**
     * @return the frames from index {@code from} (inclusive) to {@code to} (exclusive)
     */
    StackTraceElement[] getStackTraceElements(int from, int to);

    /**
     * Captures the stack of the calling thread now, in place of any earlier capture.
     */
    void fillInStackTrace();
}
