/*
 * Stand-in for the host engine's API: the class and method conditions of a stateful watcher.
 */
package com.alibaba.jvm.sandbox.api.watcher.condition;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class EventWatcherCondition {
    ClassCondition classCondition;
    BehaviorCondition behaviorCondition;
}
