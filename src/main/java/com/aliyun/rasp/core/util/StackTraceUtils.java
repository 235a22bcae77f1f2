/*
 * Trims captured stack traces so they start at the first frame outside the sandbox, RASP agent and
 * thread machinery, caps how many frames are kept, and renders them as text. stackTraceAsString
 * fetches frames from a provider, passes them through filterFrames, then joins them one frame per
 * line. The cap is a static value shared by all callers and changed through the setter.
 */
package com.aliyun.rasp.core.util;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.utils.stack.StackTraceElementProvider;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public class StackTraceUtils {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    /**
     * Upper bound on the frames kept by filterFrames; it can be changed at runtime through
     * setMaxStackTraceLength.
     */
    private static int MAX_STACK_TRACE_LENGTH = 160;

    public static StackTraceElement[] filterFrames(StackTraceElement[] stacks) {
        int i = 0;
        // Scanning starts at index 1, so frame 0 is dropped whenever trimming happens; i stops at
        // the first frame whose class matches none of the prefixes, or at stacks.length if every
        // frame matches.
        for (i = 1; i < stacks.length; i++) {
            String className = stacks[i].getClassName();
            if (className.startsWith("com.alibaba.jvm.sandbox")
                    || className.startsWith("java.com.alibaba.jvm.sandbox")
                    || className.startsWith("java.lang.Thread")
                    || className.startsWith("com.aliyun.rasp")
                    || className.startsWith("com.aliyun.rapt.commons.utils.stack")) {
                continue;
            }
            break;
        }
        // Frame 1 is already outside the filtered packages, or there are fewer than two frames, so
        // the array comes back whole, frame 0 included and uncapped. Example: 5 frames with frames
        // 1 and 2 filtered gives i = 3, newLen = 2, and a result holding frames 3 and 4.
        if (i == 1) {
            return stacks;
        }
        int newLen = stacks.length - i;
        StackTraceElement[] res = new StackTraceElement[Math.min(
                MAX_STACK_TRACE_LENGTH, newLen)];
        // With the default cap of 160 and newLen 200, only the 160 frames starting at i are
        // copied.
        if (newLen > MAX_STACK_TRACE_LENGTH) {
            System.arraycopy(stacks, i, res, 0, MAX_STACK_TRACE_LENGTH);
        } else {
            System.arraycopy(stacks, i, res, 0, newLen);
        }
        return res;
    }

    public static String stackTraceAsString(StackTraceElementProvider provider) {
        StackTraceElement[] stacks = provider.getStackTraceElements(0,
                provider.getStackTraceDepth());
        stacks = filterFrames(stacks);
        String ret = "";
        for (StackTraceElement stack : stacks) {
            try {
                // Each frame is written as class.method(file:line); the finally block still
                // appends the newline for a frame whose text could not be built.
                ret = ret + stack.getClassName() + "." + stack.getMethodName() + "("
                        + stack.getFileName();
                ret = ret + ":" + stack.getLineNumber() + ")";
            } catch (Throwable t) {

            } finally {
                ret = ret + "\n";
            }
        }
        return ret;
    }


    /**
     * 设置栈展示的最大长度
     *
     * @param max 长度
     */
    public static void setMaxStackTraceLength(int max) {
        MAX_STACK_TRACE_LENGTH = max;
    }

    public static int getMaxStackTraceLength() {
        return MAX_STACK_TRACE_LENGTH;
    }
}
