/*
 * Typed view of a gRPC method descriptor; GrpcSource calls extractFullServiceName when
 * getServiceName throws.
 */
package com.aliyun.rasp.core.probe.helper;

public interface IMethodDescriptor {

    String getFullMethodName();

    String getServiceName();

    String extractFullServiceName(String fullMethodName);
}
