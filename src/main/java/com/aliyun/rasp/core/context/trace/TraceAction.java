/*
 * Deferred per-request step; the default act does nothing, so subclasses supply the work.
 */
package com.aliyun.rasp.core.context.trace;

import com.aliyun.rasp.core.trace.proxy.RequestProxy;

/**
 * 单个的请求相关动作
 *
 */
public class TraceAction {

    public void act(RequestProxy requestProxy, TraceInfo traceInfo){

    }

}
