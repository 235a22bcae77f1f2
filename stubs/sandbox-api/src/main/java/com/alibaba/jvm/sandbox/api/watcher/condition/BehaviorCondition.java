/*
 * Stand-in for the host engine's API: which methods of the watched classes a stateful watcher watches.
 */
package com.alibaba.jvm.sandbox.api.watcher.condition;

import com.alibaba.jvm.sandbox.api.listener.ext.EventWatchBuilder;

import java.util.List;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class BehaviorCondition {
    /** A method name, or {@code <init>} for a constructor. */
    String methodNameExpression;
    ClassOrMethodMatchType methodNameMatchType;
    /** Parameter type names ({@code java.lang.String}, {@code byte[]}); empty matches on the name alone. */
    List<String> parameters;
    List<EventWatchBuilder.EventType> eventTypes;
}
