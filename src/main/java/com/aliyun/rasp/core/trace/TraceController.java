/*
 * Holds the process-wide trace policy as an enum singleton and turns the policy's interceptor ids
 * into interceptor instances taken from a fixed registry. Each resolve call swaps in the policy
 * and a newly built interceptor list through volatile fields, so readers see the new list without
 * locking. Until a policy is resolved, tracing reports disabled and the interceptor list is empty.
 */
package com.aliyun.rasp.core.trace;

import com.aliyun.rasp.core.trace.interceptor.RamAuthInterceptor;
import com.aliyun.rasp.core.trace.interceptor.TraceInterceptor;
import com.aliyun.rasp.core.trace.interceptor.TraceLogger;
import com.aliyun.rasp.core.trace.policy.TracePolicy;
import com.aliyun.rasp.core.util.StringUtils;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public enum TraceController {
    INSTANCE;

    private volatile TracePolicy tracePolicy;
    private volatile List<TraceInterceptor> interceptors = new ArrayList<>();

    /**
     * Only these two ids are recognized, and each maps to one shared instance, so the same
     * interceptor object serves every resolved policy.
     */
    private final Map<String, TraceInterceptor> registeredInterceptors = ImmutableMap.of(
            "log", new TraceLogger(),
            "ramAuth", new RamAuthInterceptor()
    );

    public void resolve(final TracePolicy policy) {
        // A null policy is ignored and leaves the previous policy and interceptors in place rather
        // than clearing them.
        if (policy == null) {
            return;
        }
        this.tracePolicy = policy;
        List<TraceInterceptor> newInterceptors = new ArrayList<TraceInterceptor>();
        if (policy.getInterceptors() != null) {
            // Ids are looked up in order and unknown ones are skipped: [log, other, ramAuth] gives
            // the logger then the RAM auth interceptor, and a repeated id adds the same instance
            // twice.
            for (String interceptorId: policy.getInterceptors()) {
                TraceInterceptor interceptor = registeredInterceptors.get(interceptorId);
                if (interceptor != null) {
                    newInterceptors.add(interceptor);
                }
            }
        }
        // The list is filled completely before this single assignment, so getInterceptors never
        // returns a half-built list.
        this.interceptors = newInterceptors;
    }

    public boolean isEnabled() {
        return tracePolicy != null && tracePolicy.isEnabled();
    }

    public String getProperty(String key, String defaultValue) {
        String property = null;
        // With no policy or no property map the lookup stays null, and only the default is passed
        // on to requireNonNull.
        if (tracePolicy != null && tracePolicy.getProperties() != null) {
            property = tracePolicy.getProperties().get(key);
        }
        return StringUtils.requireNonNull(property, defaultValue);
    }

    @VisibleForTesting
    private TracePolicy getTracePolicy() {
        return tracePolicy;
    }

    public List<TraceInterceptor> getInterceptors() {
        return interceptors;
    }
}
