/*
 * Holds a single private key string and has no accessors or other members.
 */
package com.aliyun.rasp.agent.http;

public class HttpHeader {

    private String key;

}
