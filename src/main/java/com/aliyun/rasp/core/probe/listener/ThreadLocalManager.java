/*
 * Two probe listeners pass a Runnable to ThreadLocalHolder at two points. ThreadPoolExecute
 * captures for the first argument of its probed call. ThreadPoolBeforeExecute restores for the
 * second argument of its probed call. Both act only on the outermost call and ignore calls whose
 * argument is missing or is not a Runnable.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.threadlocal.ThreadLocalHolder;

public class ThreadLocalManager {

    public static class ThreadPoolExecute implements ProbeListener {

        @Override
        public void before(Advice advice) throws Throwable {
            if (!advice.isProcessTop()) {
                return;
            }

            // A call without arguments is skipped instead of failing on index 0; a null first
            // argument fails the instanceof test and is skipped as well.
            if (advice.getParameterArray() == null || advice.getParameterArray().length == 0) {
                return;
            }

            Object param = advice.getParameterArray()[0];

            if (param instanceof Runnable) {
                ThreadLocalHolder.captureForRunnable((Runnable) param);
            }
        }

        @Override
        public void afterReturning(Advice advice) throws Throwable {

        }

        @Override
        public void afterThrowing(Advice advice) throws Throwable {

        }
    }

    public static class ThreadPoolBeforeExecute implements ProbeListener {

        @Override
        public void before(Advice advice) throws Throwable {
            if (!advice.isProcessTop()) {
                return;
            }

            // The Runnable is read from index 1, so calls with fewer than two arguments are
            // ignored.
            if (advice.getParameterArray() == null || advice.getParameterArray().length < 2) {
                return;
            }

            Object param = advice.getParameterArray()[1];

            if (param instanceof Runnable) {
                ThreadLocalHolder.restoreForRunnable((Runnable) param);
            }
        }

        @Override
        public void afterReturning(Advice advice) throws Throwable {

        }

        @Override
        public void afterThrowing(Advice advice) throws Throwable {

        }
    }

}
