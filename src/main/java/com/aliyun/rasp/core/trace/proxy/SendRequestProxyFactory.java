/*
 * Wraps a raw outgoing request in the matching SendRequestProxy so callers can read and add
 * headers without knowing the client type.
 */
package com.aliyun.rasp.core.trace.proxy;

import com.aliyun.rasp.core.probe.helper.IHsfInvocation;
import com.aliyun.rasp.core.probe.helper.IHttpClient5Request;
import com.aliyun.rasp.core.probe.helper.IHttpClientRequest;
import com.aliyun.rasp.core.trace.proxy.impl.IHsfInvocationSendRequestProxy;
import com.aliyun.rasp.core.trace.proxy.impl.IHttpClient5SendRequestProxy;
import com.aliyun.rasp.core.trace.proxy.impl.IHttpClientSendRequestProxy;

public class SendRequestProxyFactory {

    /**
     * 通过拓广的方式将特定请求的类拓展成能够对header信息获取的接口
     * @param source
     * @return
     */
    public static SendRequestProxy of(Object source){
        // Checks run in this order, so an object matching several interfaces gets the first
        // matching proxy.
        if (source instanceof IHsfInvocation){
            return new IHsfInvocationSendRequestProxy((IHsfInvocation) source);
        } else if(source instanceof IHttpClientRequest) {
            return new IHttpClientSendRequestProxy((IHttpClientRequest) source);
        } else if(source instanceof IHttpClient5Request) {
            return new IHttpClient5SendRequestProxy((IHttpClient5Request) source);
        }
        // Any other source has no proxy; callers must handle null, including a null source.
        return null;
    }

}
