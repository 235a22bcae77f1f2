/*
 * Fans each before, afterReturning and afterThrowing event out to child listeners, wrapped by
 * interceptors. Each event method returns at once if RaspScopeContext reports the thread is
 * already in RASP scope; otherwise it enters the scope and runs each interceptor's preCheck in
 * order. The first preCheck returning true skips the event; otherwise each child listener runs in
 * list order, then each interceptor's postCheck. The scope is left in a finally block, so every
 * enter is matched by an exit. Both lists are plain ArrayLists with no locking.
 */
package com.aliyun.rasp.core.probe;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.alibaba.jvm.sandbox.api.listener.ext.AdviceListener;
import com.aliyun.rasp.core.context.RaspScopeContext;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import lombok.NonNull;

/**
 * 组合事件监听器，将事件分发给各子监听器，拦截器的preCheck返回true时跳过本次事件
 */
public class CompositeProbeListener extends AdviceListener implements ProbeListener {
    protected final List<ProbeListener> adviceListeners = Lists.newArrayList();
    /**
     * Not final because setInterceptors replaces it with the caller's list by reference, so later
     * changes to that list show here and later addInterceptors calls add to it.
     */
    private List<Interceptor> interceptors = Lists.newArrayList();


    public CompositeProbeListener(@NonNull ProbeListener... listeners){
        addAdviceListeners(listeners);
    }

    /**
     * Only the elements are copied, so later changes to the passed list do not reach this
     * listener.
     */
    public CompositeProbeListener(@NonNull List<ProbeListener> listeners) {
        this.adviceListeners.addAll(listeners);
    }

    public CompositeProbeListener addAdviceListeners(ProbeListener... listeners){
        this.adviceListeners.addAll(Arrays.asList(listeners));
        return this;
    }

    public CompositeProbeListener addInterceptors(Interceptor... interceptors){
        this.interceptors.addAll(Arrays.asList(interceptors));
        return this;
    }

    public CompositeProbeListener addInterceptors(Collection<? extends Interceptor> interceptors){
        this.interceptors.addAll(interceptors);
        return this;
    }

    public CompositeProbeListener setInterceptors(List<Interceptor> interceptors){
        this.interceptors = interceptors;
        return this;
    }

    @Override
    public void before(Advice advice) throws Throwable {
        if(RaspScopeContext.INSTANCE.isInRasp()){
            return;
        }
        RaspScopeContext.INSTANCE.enterRaspScope();
        try{
            for(Interceptor interceptor:interceptors){
                if(interceptor.preCheck()){
                    // Returning here still leaves the scope through finally, but no postCheck
                    // runs, not even for interceptors whose preCheck already ran.
                    return;
                }
            }
            for(ProbeListener adviceListener:adviceListeners){
                // An exception from a listener stops the remaining listeners and all postChecks
                // and propagates out after the scope is left.
                adviceListener.before(advice);
            }
            for(Interceptor interceptor:interceptors){
                interceptor.postCheck();
            }
        }finally {
            RaspScopeContext.INSTANCE.exitRaspScope();
        }
    }

    @Override
    public void afterReturning(Advice advice) throws Throwable {
        if(RaspScopeContext.INSTANCE.isInRasp()){
            return;
        }
        RaspScopeContext.INSTANCE.enterRaspScope();
        try{
            for(Interceptor interceptor:interceptors){
                if(interceptor.preCheck()){
                    return;
                }
            }

            for(ProbeListener adviceListener:adviceListeners){
                adviceListener.afterReturning(advice);
            }
            for(Interceptor interceptor:interceptors){
                interceptor.postCheck();
            }
        }finally {
            RaspScopeContext.INSTANCE.exitRaspScope();
        }

    }

    @Override
    public void afterThrowing(Advice advice) throws Throwable {
        if(RaspScopeContext.INSTANCE.isInRasp()){
            return;
        }
        RaspScopeContext.INSTANCE.enterRaspScope();
        try{
            for(Interceptor interceptor:interceptors){
                if(interceptor.preCheck()){
                    return;
                }
            }

            for(ProbeListener adviceListener:adviceListeners){
                adviceListener.afterThrowing(advice);
            }
            for(Interceptor interceptor:interceptors){
                interceptor.postCheck();
            }
        }finally {
            RaspScopeContext.INSTANCE.exitRaspScope();
        }

    }
}
