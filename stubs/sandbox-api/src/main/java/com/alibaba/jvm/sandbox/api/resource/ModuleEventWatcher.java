/*
 * Stand-in for the host engine's API: keeps the module's watchers and passes calls to them. It weaves no
 * bytecode; whoever plays the host passes each call through invoke.
 */
package com.alibaba.jvm.sandbox.api.resource;

import com.alibaba.jvm.sandbox.api.ProcessControlException;
import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.alibaba.jvm.sandbox.api.listener.ext.AdviceAdapterListener;
import com.alibaba.jvm.sandbox.api.listener.ext.AdviceListener;
import com.alibaba.jvm.sandbox.api.listener.ext.EventWatchBuilder.EventType;
import com.alibaba.jvm.sandbox.api.util.SandboxProtector;
import com.alibaba.jvm.sandbox.api.util.StopAllSandboxProtector;
import com.alibaba.jvm.sandbox.api.watcher.EventWatcherContainer;
import com.alibaba.jvm.sandbox.api.watcher.condition.BehaviorCondition;
import com.alibaba.jvm.sandbox.api.watcher.condition.ClassCondition;
import com.alibaba.jvm.sandbox.api.watcher.stateful.StatefulEventWatcher;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Unlike the host engine, which sends a watch only the event types it asked for, invoke sends
 * before, return and throws events to every watcher that matches the call. It does so whatever
 * event types that watcher's behavior condition lists.
 */
public class ModuleEventWatcher {
    public interface Progress {
        void begin(int total);

        void progressOnSuccess(Class<?> clazz, int index);

        void progressOnFailed(Class<?> clazz, int index, Throwable cause);

        void finish(int cCnt, int mCnt);
    }

    private final Map<Integer, StatefulEventWatcher> watchers = new ConcurrentSkipListMap<Integer, StatefulEventWatcher>();
    /** Ids of the watchers handling a call on this thread. */
    private final ThreadLocal<Set<Integer>> active = new ThreadLocal<Set<Integer>>() {
        @Override
        protected Set<Integer> initialValue() {
            return new HashSet<Integer>();
        }
    };

    public void watch(EventWatcherContainer container) {
        for (StatefulEventWatcher watcher : container.getEventWatchers()) {
            watchers.put(watcher.getWatchId(), watcher);
        }
    }

    /** Drops a watcher; called when it is unwatched. */
    public void delete(int watchId) {
        watchers.remove(watchId);
    }

    /**
     * Passes a call of {@code behavior} through the watchers whose conditions match it: before, then
     * realCall, then afterReturning or afterThrowing. A ProcessControlException from a listener ends the
     * call at once with its value or throwable; any other throwable from a listener is printed and ignored.
     */
    public Object invoke(Executable behavior, Object target, Object[] args, Callable<?> realCall) throws Throwable {
        if (SandboxProtector.SandboxProtectors.getInstance() instanceof StopAllSandboxProtector) {
            return realCall.call();
        }
        Set<Integer> running = active.get();
        Map<StatefulEventWatcher, Advice> calls = new LinkedHashMap<StatefulEventWatcher, Advice>();
        for (StatefulEventWatcher watcher : watchers.values()) {
            if (matches(watcher.getEventWatcherCondition().getBehaviorCondition(), behavior)
                    && matches(watcher.getEventWatcherCondition().getClassCondition(), behavior.getDeclaringClass())) {
                calls.put(watcher, new Advice(behavior, target, args, running.add(watcher.getWatchId())));
            }
        }
        try {
            ProcessControlException control = deliver(calls, EventType.BEFORE);
            if (control != null) {
                return control.respond();
            }
            Object result;
            try {
                result = realCall.call();
            } catch (Throwable t) {
                // The caught throwable is not put on the Advice, so an afterThrowing listener
                // cannot read it in this stub. In the host engine the Advice carries the
                // throwable.
                control = deliver(calls, EventType.THROWS);
                if (control != null) {
                    return control.respond();
                }
                throw t;
            }
            for (Advice advice : calls.values()) {
                advice.setReturnObj(result);
            }
            control = deliver(calls, EventType.RETURN);
            return control != null ? control.respond() : result;
        } finally {
            for (Map.Entry<StatefulEventWatcher, Advice> call : calls.entrySet()) {
                if (call.getValue().isProcessTop()) {
                    running.remove(call.getKey().getWatchId());
                }
            }
        }
    }

    private static ProcessControlException deliver(Map<StatefulEventWatcher, Advice> calls, EventType type) {
        for (Map.Entry<StatefulEventWatcher, Advice> call : calls.entrySet()) {
            for (AdviceAdapterListener adapter : call.getKey().getEventListener()) {
                AdviceListener listener = adapter.getAdviceListener();
                try {
                    if (type == EventType.BEFORE) {
                        listener.before(call.getValue());
                    } else if (type == EventType.RETURN) {
                        listener.afterReturning(call.getValue());
                    } else {
                        listener.afterThrowing(call.getValue());
                    }
                } catch (ProcessControlException control) {
                    return control;
                } catch (Throwable t) {
                    System.err.println("[sandbox-api stand-in] listener failed on " + type + ": " + t);
                }
            }
        }
        return null;
    }

    private static boolean matches(BehaviorCondition condition, Executable behavior) {
        String name = behavior instanceof Constructor ? "<init>" : behavior.getName();
        List<String> types = new ArrayList<String>();
        for (Class<?> type : behavior.getParameterTypes()) {
            types.add(type.getTypeName());
        }
        return condition.getMethodNameMatchType().matches(condition.getMethodNameExpression(), name)
                && (condition.getParameters().isEmpty() || condition.getParameters().equals(types));
    }

    private static boolean matches(ClassCondition condition, Class<?> clazz) {
        if (clazz == null) {
            return false;
        }
        if (condition.getClassPathMatchType().matches(condition.getClassPath(), clazz.getName())) {
            return true;
        }
        if (!condition.isIncludeSubClasses()) {
            return false;
        }
        for (Class<?> type : clazz.getInterfaces()) {
            if (matches(condition, type)) {
                return true;
            }
        }
        return matches(condition, clazz.getSuperclass());
    }
}
