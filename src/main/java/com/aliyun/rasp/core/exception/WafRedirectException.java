/*
 * Unchecked exception carrying a redirect location stored as given; the no-argument super
 * constructor leaves its message null.
 */
package com.aliyun.rasp.core.exception;

/**
 * 特定请求跳转
 */
public class WafRedirectException extends RuntimeException{

    private final String location;

    public WafRedirectException(String location){
        this.location = location;
    }

    public String getLocation(){
        return this.location;
    }
}
