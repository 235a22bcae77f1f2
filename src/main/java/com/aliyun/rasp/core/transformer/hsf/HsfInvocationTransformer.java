/*
 * Converts an intercepted HSF invocation into an HsfRequest. It copies the peer address, service
 * name and method name as they are, and turns the arguments and request properties into strings
 * through GsonUtil.
 */
package com.aliyun.rasp.core.transformer.hsf;

import com.aliyun.rasp.agent.hsf.HsfRequest;
import com.aliyun.rasp.core.probe.helper.IHsfInvocation;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;
import com.aliyun.rasp.core.util.GsonUtil;

import java.util.Arrays;

@Transformer
public class HsfInvocationTransformer extends StatelessTransformer<IHsfInvocation, HsfRequest> {
    @Override
    public HsfRequest transform(IHsfInvocation source) {
        // Null argument or signature arrays become empty arrays, so the Arrays.asList calls below
        // never receive null. The clones keep the request lists apart from the invocation's own
        // arrays.
        Object[] methodArgs = source.getMethodArgs()==null?new Object[0]:source.getMethodArgs().clone();
        String[] methodArgSigs = source.getMethodArgSigs()==null?new String[0]:source.getMethodArgSigs().clone();

        return HsfRequest.builder()
                .peerIP(source.getPeerIP())
                .methodName(source.getMethodName())
                .serviceName(source.getServiceName())
                .methodArgs(GsonUtil.toStringList(Arrays.asList(methodArgs)))
                .methodArgSigs(Arrays.asList(methodArgSigs))
                .returnClass(source.getReturnClass()==null?"":source.getReturnClass().getName())
                .requestProps(GsonUtil.toStringMap(source.getRequestProps()))
                .build();
    }

    @Override
    public Class<IHsfInvocation> getSourceClass() {
        return IHsfInvocation.class;
    }

    @Override
    public Class<HsfRequest> getTargetClass() {
        return HsfRequest.class;
    }
}
