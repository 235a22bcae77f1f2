/*
 * Immutable request data for a service call, holding the caller address, service and method names,
 * argument signatures and values, request properties and return class, with Lombok generating
 * getters and a builder.
 */
package com.aliyun.rasp.agent.hsf;

import com.aliyun.rasp.agent.Request;
import lombok.Builder;
import lombok.Getter;

import java.util.List;
import java.util.Map;

@Getter
@Builder
public class HsfRequest implements Request {
    private final String peerIP;

    private final String serviceName;

    private final String methodName;

    private final List<String> methodArgSigs;

    private final List<String> methodArgs;

    private final Map<String, String> requestProps;

    private final String returnClass;

    /**
     * The service name is used as the signature.
     */
    @Override
    public String getSignature() {
        // Requests to different methods of the same service therefore share one signature.
        return getServiceName();
    }
}
