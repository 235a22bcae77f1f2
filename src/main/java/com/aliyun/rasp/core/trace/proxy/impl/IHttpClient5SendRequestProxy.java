/*
 * Exposes an HttpClient 5 request as an outgoing HTTP request, setting headers on it and reading
 * header values from it.
 */
package com.aliyun.rasp.core.trace.proxy.impl;

import com.aliyun.rasp.core.probe.helper.IHttpClient5Request;
import com.aliyun.rasp.core.probe.helper.INameValuePair;
import com.aliyun.rasp.core.trace.policy.ServiceType;
import com.aliyun.rasp.core.trace.proxy.SendRequestProxy;
import com.aliyun.rasp.core.util.InterfaceProxyUtils;

import java.util.Map;

public class IHttpClient5SendRequestProxy  extends SendRequestProxy {
    final IHttpClient5Request request;

    @Override
    public ServiceType getServiceType() {
        return ServiceType.HTTP;
    }

    @Override
    public Object addHeaders(Map<String, String> headers) {
        for(Map.Entry<String, String> entry: headers.entrySet()){
            // Each map entry goes through setHeader; the same request object is returned.
            request.setHeader(entry.getKey(),entry.getValue());
        }
        return request;
    }

    @Override
    public String getHeader(String key) {
        // Only the first header with this name is read.
        Object firstHeader = request.getFirstHeader(key);
        if(firstHeader == null) {
            return null;
        }

        // The header object is viewed as INameValuePair through InterfaceProxyUtils.puppet so its
        // value can be read without the client's own classes.
        INameValuePair pair = InterfaceProxyUtils.puppet(INameValuePair.class, firstHeader);
        return pair.getValue();
    }

    @Override
    public Object getOriginalRequest() {
        return request;
    }

    public IHttpClient5SendRequestProxy(IHttpClient5Request request) {
        this.request = request;
    }
}
