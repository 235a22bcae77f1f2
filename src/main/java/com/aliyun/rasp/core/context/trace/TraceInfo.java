/*
 * Abstract per-request trace state holding a queue of deferred actions. getInstance picks the
 * implementation: a shared dummy while tracing is disabled, otherwise a new EagleEye-backed or
 * RASP instance depending on the eagleEyeEnabled property. Actions queued with addLazyTraceAction
 * run in insertion order when act is called for the outgoing request.
 */
package com.aliyun.rasp.core.context.trace;

import com.aliyun.rasp.core.eagleeye.EagleEyeTraceInfo;
import com.aliyun.rasp.core.trace.DummyTraceInfo;
import com.aliyun.rasp.core.trace.RaspTraceInfo;
import com.aliyun.rasp.core.trace.TraceController;
import com.aliyun.rasp.core.trace.proxy.RequestProxy;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class TraceInfo {

    private final ConcurrentLinkedQueue<TraceAction> traceActions = new ConcurrentLinkedQueue<TraceAction>();

    private static TraceInfo dummy;

    public static TraceInfo getInstance() {

        if (!TraceController.INSTANCE.isEnabled()) {
            // One dummy is created lazily and reused for every caller while tracing stays off.
            if (dummy == null) {
                dummy = new DummyTraceInfo();
            }
            return dummy;
        }

        // Only the exact string "true" selects EagleEye; the default "false" and any other value
        // give RaspTraceInfo.
        if (TraceController.INSTANCE.getProperty("eagleEyeEnabled", "false").equals("true")) {
            return new EagleEyeTraceInfo();
        }
        return new RaspTraceInfo();
    }

    /**
     * 存放trace在后续阶段才能执行的action
     *
     * @param traceAction traceAction
     */
    public void addLazyTraceAction(TraceAction traceAction) {
        traceActions.add(traceAction);
    }

    /**
     * 在request内执行traceActions
     *
     * @param requestProxy request
     */
    public void act(RequestProxy requestProxy) {
        // Polling removes each action as it runs, so a second act runs nothing unless new actions
        // were queued, while an action queued during act runs in the same loop.
        while (!traceActions.isEmpty()) {
            TraceAction traceAction = traceActions.poll();
            traceAction.act(requestProxy, this);
        }
    }

    public abstract String getCurrentTraceId();

    public abstract void fromRequest(RequestProxy requestProxy);

    public abstract Object attachRequest(RequestProxy requestProxy);

    public abstract <T> T get(String key, Class<T> clz, int type);

    public abstract void set(String key, Object value, int type);

}
