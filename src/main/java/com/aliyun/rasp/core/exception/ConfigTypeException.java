/*
 * Unchecked exception whose message gives the expected and the actual config class, each printed
 * through Class.toString.
 */
package com.aliyun.rasp.core.exception;

public class ConfigTypeException extends RaspRuntimeException {
    public ConfigTypeException(Class<?> expected,Class<?> actual){
        super("Wrong config Type, expected: " + expected + ", actual: " + actual);
    }
}
