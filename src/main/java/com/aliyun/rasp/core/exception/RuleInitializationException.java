/*
 * Passes the given throwable unchanged to the RuleException constructor.
 */
package com.aliyun.rasp.core.exception;

public class RuleInitializationException extends RuleException{
    public RuleInitializationException(Throwable e){
        super(e);
    }
}
