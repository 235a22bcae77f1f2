/*
 * Listener for incoming gRPC calls that records each outermost call as an HsfRequest in
 * RequestContainer and clears it when the call ends. before reads the request message and the
 * server call from the intercepted target by reflection, then wraps the call and its method
 * descriptor in typed views. It takes the peer address from the call's attribute data, using the
 * TRANSPORT_ATTR_REMOTE_ADDR key of io.grpc.Grpc. after handles both normal and exceptional exits
 * and resets RequestContainer and ParamsContext.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.agent.hsf.HsfRequest;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.context.ParamsContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.probe.ProbeListener;
import com.aliyun.rasp.core.probe.helper.IMethodDescriptor;
import com.aliyun.rasp.core.probe.helper.IServerCall;
import com.aliyun.rasp.core.util.GsonUtil;
import com.aliyun.rasp.core.util.InterfaceProxyUtils;
import com.aliyun.rasp.core.util.ReflectionUtils;
import com.aliyun.rasp.core.util.tpslimit.TokenBucket;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.common.collect.Lists;
import lombok.EqualsAndHashCode;

import java.util.Map;

@EqualsAndHashCode
public class GrpcSource implements ProbeListener {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    @Override
    public void before(Advice advice) throws Throwable {
        if (!advice.isProcessTop()) {
            return;
        }
        // A null bucket means no rate limit. When a bucket exists and tryConsume fails, the call
        // is not recorded at all.
        TokenBucket tokenBucket = GlobalRaspContext.getTokenBucket();
        if (tokenBucket != null) {
            if (!tokenBucket.tryConsume()) {
                return;
            }
        }
        logger.trace("GRPC Invocation found");
        Object message = null;
        // The message is the first argument when the intercepted method has one; otherwise it is
        // read from the target's request field.
        if (advice.getParameterArray().length > 0) {
            message = advice.getParameterArray()[0];
        } else {
            message = ReflectionUtils.getFieldValue(advice.getTarget().getClass(), "request", advice.getTarget());
        }
        Object call = ReflectionUtils.getFieldValue(advice.getTarget().getClass(), "call", advice.getTarget());
        IServerCall serverCall = InterfaceProxyUtils.puppet(IServerCall.class, call);
        Object attributes = serverCall.getAttributes();
        Object methodDescriptor = serverCall.getMethodDescriptor();
        IMethodDescriptor method = InterfaceProxyUtils.puppet(IMethodDescriptor.class, methodDescriptor);
        Map data = (Map) ReflectionUtils.getFieldValue(attributes.getClass(), "data", attributes);
        // io.grpc.Grpc is loaded through the target's class loader without being initialized, so
        // the key comes from the same gRPC classes whose attribute map is read above.
        Object remoteAddrKey = ReflectionUtils.getFieldValue(Class.forName("io.grpc.Grpc", false, advice.getTarget().getClass().getClassLoader()), "TRANSPORT_ATTR_REMOTE_ADDR", null);
        String fullMethodName = method.getFullMethodName();
        String serviceName;
        // If getServiceName throws, the service name is derived from the full method name instead.
        try {
            serviceName = method.getServiceName();
        } catch (Exception e) {
            serviceName = method.extractFullServiceName(fullMethodName);
        }
        // The request reuses HsfRequest. The method name holds the full gRPC method name, and the
        // argument lists hold one JSON form of the message and its class name. String.valueOf
        // turns a missing address into the text "null".
        HsfRequest request = HsfRequest.builder().serviceName(serviceName).methodName(fullMethodName).peerIP(String.valueOf(data.get(remoteAddrKey))).methodArgs(Lists.newArrayList(GsonUtil.toJson(message))).methodArgSigs(Lists.newArrayList(message.getClass().getName())).build();
        advice.attach(request);
        RequestContainer.setRequest(request);
    }

    @Override
    public void afterReturning(Advice advice) throws Throwable {
        after(advice);
    }

    @Override
    public void afterThrowing(Advice advice) throws Throwable {
        after(advice);
    }

    private void after(Advice advice) throws Throwable {
        // A nested call within the request leaves the request's context to the outermost call.
        if (!advice.isProcessTop()) {
            return;
        }
        // Clearing both entries here keeps later code from seeing this call's request or
        // parameters.
        RequestContainer.setRequest(null);
        ParamsContext.INSTANCE.clear();
    }
}
