package com.aliyun.rasp.core.rule.checker;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.utils.stack.StackTraceElementProvider;
import com.aliyun.rasp.agent.Request;
import com.aliyun.rasp.core.context.Tags;
import com.aliyun.rasp.core.rule.checker.dsl.parser.AstVisitContext;

import lombok.Data;

/**
 * State of one check: a fresh context is built per event and passed to every checker the
 * expression names. All fields start null.
 */
@Data
public class CheckContext implements AstVisitContext {

    private Advice advice;

    private String dslExpression;

    private StackTraceElementProvider stackTraceElementProvider;

    private Request request;

    /**
     * Tags captured with a collector event; null means the current thread's tags.
     */
    private Tags tags;
}
