/*
 * Typed view of a gRPC server call, from which GrpcSource reads the attributes and the method
 * descriptor.
 */
package com.aliyun.rasp.core.probe.helper;

public interface IServerCall {
    Object getAttributes();

    String getAuthority();

    Object getMethodDescriptor();
}
