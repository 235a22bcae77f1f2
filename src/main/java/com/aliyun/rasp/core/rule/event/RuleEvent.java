/*
 * Carries one intercepted call to RuleEventHandler.handle: the sandbox Advice and a stack trace
 * provider, plus an id and an async flag.
 */
package com.aliyun.rasp.core.rule.event;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.utils.stack.StackTraceElementProvider;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * The fluent accessors mean getters read as advice() and setters as advice(value).
 */
@Data
@Accessors(fluent = true)
public class RuleEvent {

    private String id;

    private boolean async;

    private Advice advice;

    private StackTraceElementProvider stackTraceElementProvider;

}
