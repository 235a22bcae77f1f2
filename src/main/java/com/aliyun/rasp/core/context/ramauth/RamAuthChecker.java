/*
 * Checks, per thread, whether the current HTTP request carries parameter values tagged as RAM
 * auth. A caller stores a code for the thread with setHeader; check then scans every parameter
 * value, collects the names whose values ParamsContext has tagged RAM_AUTH, and logs the result
 * with the code and current trace id. Every path through check clears the code, so one setHeader
 * serves at most one check.
 */
package com.aliyun.rasp.core.context.ramauth;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.agent.Request;
import com.aliyun.rasp.agent.http.HttpRequest;
import com.aliyun.rasp.core.context.ParamTagType;
import com.aliyun.rasp.core.context.ParamsContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.context.trace.Traces;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.Map;

/**
 * ram鉴权检测
 */

public enum RamAuthChecker {
    INSTANCE;

    private final static Logger logger = SecurityLogManager.getLogger("rasp");

    /**
     * 当前线程的ram鉴权码, 为空表示不检测ram鉴权
     */
    final ThreadLocal<String> ramAuthThreadLocal = new ThreadLocal<String>();

    /**
     * 设置ram鉴权码, 如果ram鉴权码为null, 表示清除ram鉴权码
     *
     * @param value ram鉴权码
     */
    public void setHeader(String value) {
        ramAuthThreadLocal.set(value);
    }

    public boolean isEnabled() {
        // An empty string counts as unset, the same as null.
        return !Strings.isNullOrEmpty(ramAuthThreadLocal.get());
    }

    /**
     * 检测ram鉴权码是否存在于http请求参数中, 检测后清除当前线程的鉴权码
     */
    public void check() {
        if (!isEnabled()) {
            clear();
            return;
        }

        // The finally block also covers the early returns for a missing or non-HTTP request, so
        // the code does not stay on the thread after check.
        try {
            Request request = RequestContainer.getRequest();
            if (request == null) {
                return;
            }

            Map<String, String> authedKeyValueMap = new HashMap<String, String>();

            if (!(request instanceof HttpRequest)) {
                return;
            }

            Map<String, String[]> paramMap = ((HttpRequest) request).getParameterMap();
            // With a null parameter map nothing is logged at all, not even the "nothing checked"
            // line.
            if (paramMap != null) {
                for (Map.Entry<String, String[]> paramEntry : paramMap.entrySet()) {
                    String[] paramValues = paramEntry.getValue();
                    // Each parameter name is kept once: if both values of a=[x, y] are tagged, the
                    // map ends with a=y, since the later put overwrites.
                    for (String param : paramValues) {
                        if (ParamsContext.INSTANCE.hasParam(param, ParamTagType.RAM_AUTH)) {
                            authedKeyValueMap.put(paramEntry.getKey(), param);
                        }
                    }
                }

                if (!authedKeyValueMap.isEmpty()) {
                    logger.info("[RASP] RamAuth checked on {} with code: {}, params: {}, traceId: {}", request.getSignature(), ramAuthThreadLocal.get(), authedKeyValueMap, Traces.INSTANCE.getCurrentTraceId());
                } else {
                    logger.info("[RASP] RamAuth nothing checked with code: {}, traceId: {}", ramAuthThreadLocal.get(), Traces.INSTANCE.getCurrentTraceId());
                }
            }
        } finally {
            clear();
        }
    }

    private void clear() {
        ramAuthThreadLocal.remove();
    }

}
