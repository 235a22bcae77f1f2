/*
 * Checks that ThreadLocalHolder carries a TransmittedThreadLocal value from a submitting thread to
 * a pooled thread. The single pool thread first gets its own value. The submitter then captures
 * its value for a task and changes it afterwards. The pool thread restores the capture and must
 * see the value as it was at capture, not its own or the later one.
 */
package com.aliyun.rasp.core.threadlocal;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;

public class ThreadLocalHolderTest {

    /**
     * Each thread starts with its own empty builder. A child gets a new builder holding the
     * parent's text, so appends never reach the parent's builder.
     */
    private final TransmittedThreadLocal<StringBuilder> tags = new TransmittedThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }

        @Override
        protected StringBuilder childValue(StringBuilder parentValue) {
            return new StringBuilder(parentValue);
        }
    };

    @Test
    public void handsSubmittersValueToPoolThread() throws Exception {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        try {
            // Waits for the pool thread to append stale to its own builder, so a missing restore
            // would show stale.
            pool.submit(() -> tags.get().append("stale")).get();
            tags.get().append("web");
            Runnable task = () -> { };
            ThreadLocalHolder.captureForRunnable(task);
            // Appended after the capture; since seen must equal web, this append does not reach
            // the captured value.
            tags.get().append("-later");
            String seen = pool.submit(() -> {
                ThreadLocalHolder.restoreForRunnable(task);
                return tags.get().toString();
            }).get();
            assertEquals("web", seen);
        } finally {
            pool.shutdown();
        }
    }
}
