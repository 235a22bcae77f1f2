/*
 * Stand-in for the host engine's API: builds a watch step by step. onWatch turns the steps into the
 * conditions of a stateful watcher and hands that watcher to the ModuleEventWatcher.
 */
package com.alibaba.jvm.sandbox.api.listener.ext;

import com.alibaba.jvm.sandbox.api.resource.ModuleEventWatcher;
import com.alibaba.jvm.sandbox.api.watcher.OnceEventWatchContext;
import com.alibaba.jvm.sandbox.api.watcher.condition.BehaviorCondition;
import com.alibaba.jvm.sandbox.api.watcher.condition.ClassCondition;
import com.alibaba.jvm.sandbox.api.watcher.condition.ClassOrMethodMatchType;
import com.alibaba.jvm.sandbox.api.watcher.condition.EventWatcherCondition;
import com.alibaba.jvm.sandbox.api.watcher.stateful.StatefulEventWatcher;
import com.alibaba.jvm.sandbox.api.watcher.stateful.StatefulEventWatcherImpl;

import java.util.Arrays;
import java.util.Collections;

/**
 * The stub only registers the listener with the ModuleEventWatcher. The host engine weaves event
 * code into the matched classes when onWatch is called; here nothing reaches the listener until a
 * call is passed through ModuleEventWatcher.invoke.
 */
public class EventWatchBuilder {
    public enum PatternType { PRECISE, WILDCARD, REGEX }

    public enum EventType { BEFORE, RETURN, THROWS }

    public interface IBuildingForClass {
        IBuildingForClass includeSubClasses();

        IBuildingForClass includeBootstrap();

        IBuildingForBehavior onBehavior(String pattern);
    }

    public interface IBuildingForBehavior {
        EventType[] DEFAULT_EVENT_TYPE_ARRAY = EventType.values();

        IBuildingForBehavior withLazyReload(boolean lazyReload);

        IBuildingForBehavior withParameterTypes(String... parameterTypes);

        EventWatcher onWatch(AdviceListener listener, EventType... eventTypes);
    }

    private final ModuleEventWatcher moduleEventWatcher;
    private final ClassOrMethodMatchType matchType;

    public EventWatchBuilder(ModuleEventWatcher moduleEventWatcher, PatternType patternType) {
        this.moduleEventWatcher = moduleEventWatcher;
        this.matchType = ClassOrMethodMatchType.valueOf(patternType.name());
    }

    public IBuildingForClass onClass(String pattern) {
        return new Building(pattern);
    }

    private class Building implements IBuildingForClass, IBuildingForBehavior {
        private final ClassCondition.ClassConditionBuilder forClass;
        private final BehaviorCondition.BehaviorConditionBuilder forBehavior =
                BehaviorCondition.builder().parameters(Collections.<String>emptyList());

        Building(String pattern) {
            forClass = ClassCondition.builder().classPath(pattern).classPathMatchType(matchType);
        }

        @Override
        public IBuildingForClass includeSubClasses() {
            forClass.isIncludeSubClasses(true);
            return this;
        }

        @Override
        public IBuildingForClass includeBootstrap() {
            forClass.isIncludeBootstrap(true);
            return this;
        }

        @Override
        public IBuildingForBehavior onBehavior(String pattern) {
            forBehavior.methodNameExpression(pattern).methodNameMatchType(matchType);
            return this;
        }

        /** The stand-in weaves no classes, so there is nothing to reload later. */
        @Override
        public IBuildingForBehavior withLazyReload(boolean lazyReload) {
            return this;
        }

        @Override
        public IBuildingForBehavior withParameterTypes(String... parameterTypes) {
            forBehavior.parameters(Arrays.asList(parameterTypes));
            return this;
        }

        @Override
        public EventWatcher onWatch(AdviceListener listener, EventType... eventTypes) {
            // The event types are stored in the condition, but this stub's ModuleEventWatcher
            // never reads them. The host engine sends only the types asked for.
            StatefulEventWatcher watcher = StatefulEventWatcherImpl.builder()
                    .moduleEventWatcher(moduleEventWatcher)
                    .eventWatcherCondition(EventWatcherCondition.builder()
                            .classCondition(forClass.build())
                            .behaviorCondition(forBehavior.eventTypes(Arrays.asList(eventTypes)).build())
                            .build())
                    .build();
            watcher.getEventListener().addEventListener(new AdviceAdapterListener(listener));
            OnceEventWatchContext context = new OnceEventWatchContext(moduleEventWatcher);
            context.addEventWatcher(watcher);
            moduleEventWatcher.watch(context);
            return watcher;
        }
    }
}
