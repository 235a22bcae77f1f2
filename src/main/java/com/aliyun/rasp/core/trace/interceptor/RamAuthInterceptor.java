/*
 * On receive, settles the code for the pop-scan header and hands it to RamAuthChecker; sending
 * adds nothing.
 */
package com.aliyun.rasp.core.trace.interceptor;

import com.aliyun.rasp.core.context.ramauth.RamAuthChecker;
import com.aliyun.rasp.core.context.trace.TraceAction;
import com.aliyun.rasp.core.context.trace.TraceInfo;
import com.aliyun.rasp.core.trace.data.TraceDataType;
import com.aliyun.rasp.core.trace.proxy.RequestProxy;

import org.apache.commons.lang3.StringUtils;

public class RamAuthInterceptor implements TraceInterceptor {
    private final String POP_SCAN_HEADER = "aliyun-anchashi-pop-scan";

    public RamAuthInterceptor() {
    }
    @Override
    public void traceSend(RequestProxy requestProxy, TraceInfo traceInfo) {

    }

    @Override
    public void traceReceive(RequestProxy requestProxy, TraceInfo traceInfo) {

        // A value already held in the trace info as GROUP wins over the raw request header.
        String ramAuthCode = traceInfo.get(POP_SCAN_HEADER, String.class, TraceDataType.GROUP);
        if(StringUtils.isBlank(ramAuthCode)) {

            String headerCode = requestProxy.getHeader(POP_SCAN_HEADER);
            // With neither source set, the checker is left untouched.
            if(StringUtils.isBlank(headerCode)) {
                return;
            }

            ramAuthCode = headerCode;

            // Storing the header into the trace info is deferred to the lazy actions; the captured
            // headerCode, not the action's parameters, supplies the value.
            traceInfo.addLazyTraceAction(new TraceAction() {
                @Override
                public void act(RequestProxy requestProxy, TraceInfo traceInfo) {

                    traceInfo.set(POP_SCAN_HEADER, headerCode, TraceDataType.GROUP);

                }
            });

        }

        RamAuthChecker.INSTANCE.setHeader(ramAuthCode);

    }

}
