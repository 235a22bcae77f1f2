/*
 * Checker built from a schema GlobalChecker entry. Init builds a thread-local checker from the
 * entry's required and disallowed thread tags and, when a class name is set, an extension checker
 * from ExtentCheckerFactory. A check matches when the thread-tag test matches; otherwise the
 * extension checker decides, and with none configured the result is false.
 */
package com.aliyun.rasp.core.rule.checker.common;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.AbstractChecker;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.IdentifiableChecker;
import com.aliyun.rasp.core.rule.checker.common.inner.DefaultThreadLocalChecker;
import com.aliyun.rasp.core.rule.checker.extension.ExtentCheckerFactory;

import org.apache.commons.lang3.StringUtils;

public class GlobalChecker extends AbstractChecker {
    private final com.aliyun.rasp.core.schema.GlobalChecker globalChecker;
    private final ExtentCheckerFactory extentCheckerFactory;
    private IdentifiableChecker checker;
    private DefaultThreadLocalChecker threadLocalChecker;

    public GlobalChecker(com.aliyun.rasp.core.schema.GlobalChecker globalChecker) {
        super(globalChecker.getId());
        this.globalChecker = globalChecker;
        extentCheckerFactory = ExtentCheckerFactory.INSTANCE;
    }

    @Override
    public void doInit(CheckContext context) {
        // A null or empty class name means no extension checker; the field stays null and doCheck
        // skips it.
        String targetClassName = globalChecker.getClazz();
        if (!StringUtils.isEmpty(targetClassName)) {
            checker = extentCheckerFactory.getChecker(targetClassName, globalChecker.getId());
            checker.init(context);
        }

        // The tags are wrapped in a ValueChecker.Thread so the same DefaultThreadLocalChecker that
        // ValueChecker uses can evaluate them.
        com.aliyun.rasp.core.schema.ValueChecker.Thread threadInfo = new com.aliyun.rasp.core.schema.ValueChecker.Thread();
        threadInfo.setRequiredTags(globalChecker.getRequiredThreadTags());
        threadInfo.setDisallowedTags(globalChecker.getDisallowedThreadTags());
        threadLocalChecker = DefaultThreadLocalChecker.builder().threadInfo(threadInfo).build();
        threadLocalChecker.init(context);
    }

    private boolean checkThreadLocal(Advice advice, CheckContext context) {
        return threadLocalChecker.check(advice, context);
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        // The thread-tag test runs first and short-circuits: a match returns true without calling
        // the extension checker.
        if (checkThreadLocal(advice, context)) {
            return true;
        }

        if (checker != null) {
            return checker.check(advice, context);
        }
        return false;
    }

    public com.aliyun.rasp.core.schema.GlobalChecker getGlobalChecker() {
        return globalChecker;
    }

}
