/*
 * Declares only an empty no-argument constructor and holds no state.
 */
package com.aliyun.rasp.core.exception;

public class PolicyResolveException {
    public PolicyResolveException(){
    }
}
