/*
 * Unchecked exception carrying only a message, passed to RaspRuntimeException.
 */
package com.aliyun.rasp.core.exception;

public class TransformationException extends RaspRuntimeException {
    public TransformationException(String message){
        super(message);
    }
}
