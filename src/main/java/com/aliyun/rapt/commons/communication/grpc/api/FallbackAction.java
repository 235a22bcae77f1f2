/*
 * A named action whose act method runs it with no arguments.
 */
package com.aliyun.rapt.commons.communication.grpc.api;

public interface FallbackAction {

    String actionName();

    void act();
}
