/*
 * Stand-in for the host engine's API: which classes a stateful watcher watches.
 */
package com.alibaba.jvm.sandbox.api.watcher.condition;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class ClassCondition {
    String classPath;
    ClassOrMethodMatchType classPathMatchType;
    /** Also watch classes that extend or implement the matched one. */
    boolean isIncludeSubClasses;
    /** The stand-in sees calls from every class loader, so this changes nothing here. */
    boolean isIncludeBootstrap;
}
