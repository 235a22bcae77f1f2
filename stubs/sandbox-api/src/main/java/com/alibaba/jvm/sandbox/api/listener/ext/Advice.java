/*
 * Stand-in for the host engine's API: one watched call as the listeners see it.
 */
package com.alibaba.jvm.sandbox.api.listener.ext;

import java.lang.reflect.Executable;

import lombok.Getter;
import lombok.Setter;

public class Advice {
    /** The watched method or constructor. */
    @Getter
    private final Executable behavior;
    /** Null for a static method. */
    @Getter
    private final Object target;
    @Getter
    private final Object[] parameterArray;
    /** False while the same watcher already handles an outer call on this thread. */
    @Getter
    private final boolean processTop;
    @Getter
    @Setter
    private Object returnObj;
    private Object attachment;

    public Advice(Executable behavior, Object target, Object[] parameterArray, boolean processTop) {
        this.behavior = behavior;
        this.target = target;
        this.parameterArray = parameterArray;
        this.processTop = processTop;
    }

    public void attach(Object attachment) {
        this.attachment = attachment;
    }

    public Advice copy() {
        Advice copy = new Advice(behavior, target, parameterArray.clone(), processTop);
        copy.returnObj = returnObj;
        copy.attachment = attachment;
        return copy;
    }

    /** An index outside the parameters throws ArrayIndexOutOfBoundsException. */
    public void changeParameter(int index, Object value) {
        parameterArray[index] = value;
    }
}
