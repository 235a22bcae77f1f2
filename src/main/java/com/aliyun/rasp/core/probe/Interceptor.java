package com.aliyun.rasp.core.probe;

/**
 * 探测执行流程拦截器
 */
public interface Interceptor {
    /**
     * 执行前置判断逻辑
     * @return 是否需要返回,跳过当前事件
     */
    boolean preCheck();

    /**
     * Runs only after a full pass through the listeners with no skip and no exception.
     */
    void postCheck();
}
