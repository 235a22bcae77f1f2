/*
 * Process-wide static holder for shared RASP state: the current policy, global tags, global
 * checkers, sandbox information, the module event watcher, the token bucket and the interceptor
 * list. Lombok generates static getters and setters for these fields. Only the policy, tags and
 * checker list are volatile, so replacing them becomes visible to other threads without locking.
 */
package com.aliyun.rasp.core.context;

import com.alibaba.jvm.sandbox.api.Information;
import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.aliyun.rasp.core.probe.Interceptor;
import com.aliyun.rasp.core.probe.interceptor.SimpleInterceptor;
import com.aliyun.rasp.core.rule.checker.common.GlobalChecker;
import com.aliyun.rasp.core.schema.RaspPolicy;
import com.aliyun.rasp.core.util.tpslimit.TokenBucket;
import com.google.common.collect.Lists;
import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

public abstract class GlobalRaspContext {

    /**
     * The single SimpleInterceptor instance, created once and reused for the life of the process.
     */
    static private final SimpleInterceptor GLOBAL_INTERCEPTOR = new SimpleInterceptor();

    static public void globalEnabled(boolean enabled) {
        // Toggles the same instance that starts as the sole element of globalInterceptor, so the
        // list sees the change unless a setter has replaced the list.
        GLOBAL_INTERCEPTOR.setEnabled(enabled);
    }

    public static SimpleInterceptor getGLOBAL_INTERCEPTOR() {
        return GLOBAL_INTERCEPTOR;
    }

    @Getter
    @Setter
    private static Information information;

    @Getter
    @Setter
    private static volatile RaspPolicy currentPolicy;

    @Getter
    @Setter
    private static volatile Tags globalTags;

    /**
     * Starts as an empty list, not null.
     */
    @Getter
    @Setter
    private static volatile List<GlobalChecker> globalCheckers = new ArrayList<GlobalChecker>();

    @Getter
    @Setter
    private static ModuleEventWatcher moduleEventWatcher;

    @Getter
    @Setter
    private static List<Interceptor> globalInterceptor = Lists.<Interceptor>newArrayList(GLOBAL_INTERCEPTOR);

    @Getter
    @Setter
    private static TokenBucket tokenBucket;
}
