/*
 * Stand-in for the host engine's API: the events of a watched call; each does nothing unless overridden.
 */
package com.alibaba.jvm.sandbox.api.listener.ext;

public class AdviceListener {
    public void before(Advice advice) throws Throwable {
    }

    public void afterReturning(Advice advice) throws Throwable {
    }

    public void afterThrowing(Advice advice) throws Throwable {
    }
}
