/*
 * Base for identified checkers that makes doInit run once before any doCheck, and lets a checker
 * serve as a boolean Computable evaluated against an AstVisitContext.
 */
package com.aliyun.rasp.core.rule.checker;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.dsl.parser.AstVisitContext;
import com.aliyun.rasp.core.rule.checker.dsl.resolver.Computable;

public abstract class AbstractChecker implements IdentifiableChecker, Computable<Boolean> {

    private volatile boolean init = false;
    private final String id;

    public AbstractChecker(String id) {
        this.id = id;
    }

    @Override
    public void init(CheckContext context) {
        // Double-checked locking: the volatile flag publishes the effects of doInit to other
        // threads, and it is set only after doInit returns, so a throwing doInit leaves it false
        // and a later call retries.
        if (!init) {
            synchronized (this) {
                if (!init) {
                    doInit(context);
                    init = true;
                }
            }
        }
    }

    @Override
    public boolean check(Advice advice, CheckContext context) {
        // Calling check before init is treated as an error, not as a miss.
        if (!init) {
            throw new RuntimeException("The checker has not initialized.");
        }
        return doCheck(advice, context);
    }

    @Override
    public Boolean compute(AstVisitContext context) {
        // Any context that is not a CheckContext yields false without running the check.
        if (context instanceof CheckContext) {
           return check(((CheckContext) context).getAdvice(), (CheckContext) context);
        }

        return false;
    }

    public abstract void doInit(CheckContext context);

    public abstract boolean doCheck(Advice advice, CheckContext context);

    @Override
    public String getId() {
        return id;
    }
}
