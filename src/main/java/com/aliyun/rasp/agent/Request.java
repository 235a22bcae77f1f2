/*
 * Contract for a request that exposes a string signature identifying it.
 */
package com.aliyun.rasp.agent;

public interface Request {
    String getSignature();
}
