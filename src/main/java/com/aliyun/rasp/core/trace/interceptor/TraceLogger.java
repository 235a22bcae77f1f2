/*
 * Logs each send and receive at debug level, with the trace info and the request's service type.
 */
package com.aliyun.rasp.core.trace.interceptor;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.context.trace.TraceInfo;
import com.aliyun.rasp.core.trace.proxy.RequestProxy;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public class TraceLogger implements TraceInterceptor {

    /**
     * Named "trace" logger from SecurityLogManager, shared by all instances.
     */
    private static final Logger logger = SecurityLogManager.getLogger("trace");

    @Override
    public void traceSend(RequestProxy requestProxy, TraceInfo traceInfo) {

        // traceInfo is rendered through its toString only when debug output is enabled.
        logger.debug("trace send, info: {} serviceType: {}", traceInfo, requestProxy.getServiceType());
    }

    @Override
    public void traceReceive(RequestProxy requestProxy, TraceInfo traceInfo) {
        logger.debug("trace receive, info: {} serviceType: {}", traceInfo, requestProxy.getServiceType());
    }

}
