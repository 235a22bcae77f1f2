/*
 * Typed view that HsfSource wraps around an intercepted invocation through
 * InterfaceProxyUtils.puppet, exposing its peer, service, method, arguments and request
 * properties.
 */
package com.aliyun.rasp.core.probe.helper;

import com.aliyun.rasp.core.util.InterfaceProxyUtils;

import java.util.Map;

public interface IHsfInvocation {
    String getPeerIP();

    @InterfaceProxyUtils.ProxyMethod(name = "getTargetServiceUniqueName")
    String getServiceName();

    String getMethodName();

    String[] getMethodArgSigs();

    Object[] getMethodArgs();

    Map<String, Object> getRequestProps();

    Class<?> getReturnClass();

    void setRequestProps(String key, Object value);
}
