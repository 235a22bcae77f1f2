package com.aliyun.rasp.core.trace.proxy;

import com.aliyun.rasp.core.trace.policy.ServiceType;

import java.util.Map;

/**
 * Common view over a request from a client or RPC library.
 */
public abstract class RequestProxy {

    /**
     * 获取Header标头信息
     * @param key
     * @return
     */
    public abstract String getHeader(String key);

    /**
     * 获取服务类型
     * @return
     */
    public abstract ServiceType getServiceType();

    /**
     * 给Request增加Header标头
     * @param headers
     * @return
     */
    public abstract Object addHeaders(Map<String, String> headers);

    /**
     * 获取原始请求对象
     * @return
     */
    public abstract Object getOriginalRequest();

}
