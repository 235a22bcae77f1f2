/*
 * Checker built from a schema ValueChecker entry. doInit, run once, creates a delegate checker
 * when a classpath is set, picking a SandboxProxyChecker or an ExtentCheckerFactory product by the
 * sandbox flag. It also builds a thread-local checker, one DefaultParamChecker per configured
 * param and, if present, a parameter mapper. doCheck first remaps the Advice, then lets the
 * delegate decide alone if one exists; otherwise the thread test must match and at least one param
 * checker must match.
 */
package com.aliyun.rasp.core.rule.checker.common;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.AbstractChecker;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.IdentifiableChecker;
import com.aliyun.rasp.core.rule.checker.common.inner.DefaultObjectChecker;
import com.aliyun.rasp.core.rule.checker.common.inner.DefaultParamChecker;
import com.aliyun.rasp.core.rule.checker.common.inner.DefaultThreadLocalChecker;
import com.aliyun.rasp.core.rule.checker.extension.ExtentCheckerFactory;
import com.aliyun.rasp.core.rule.checker.param.BasicParamMapper;
import com.aliyun.rasp.core.sandbox.SandboxProxyChecker;
import com.aliyun.rasp.core.schema.ParamMappings;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ValueChecker extends AbstractChecker {

    private final com.aliyun.rasp.core.schema.ValueChecker valueChecker;
    private final ExtentCheckerFactory extentCheckerFactory;
    private DefaultThreadLocalChecker threadLocalChecker;
    private DefaultObjectChecker objectChecker;
    private BasicParamMapper basicParamMapper;
    private final List<DefaultParamChecker> paramCheckers;
    private IdentifiableChecker checker;

    public ValueChecker(com.aliyun.rasp.core.schema.ValueChecker valueChecker) {
        super(valueChecker.getId());
        this.valueChecker = valueChecker;
        this.paramCheckers = Lists.newArrayList();
        extentCheckerFactory = ExtentCheckerFactory.INSTANCE;
    }

    @Override
    public void doInit(CheckContext context) {
        String classpath = valueChecker.getClasspath();
        // A null or empty classpath leaves checker null, so the thread and param rules decide
        // instead.
        if (!StringUtils.isEmpty(classpath)) {
           if (valueChecker.isSandbox()) {
               checker = new SandboxProxyChecker(classpath);
           } else {
               checker = extentCheckerFactory.getChecker(classpath, valueChecker.getId());
           }
           checker.init(context);
        }

        threadLocalChecker = DefaultThreadLocalChecker.builder().threadInfo(valueChecker.getThread()).build();
        threadLocalChecker.init(context);

        // Each param checker is initialized as it is added; the once-only guard on init keeps the
        // list from being filled twice.
        for (com.aliyun.rasp.core.schema.ValueChecker.Param param : valueChecker.getParam()) {
            DefaultParamChecker defaultParamChecker = new DefaultParamChecker(param);
            paramCheckers.add(defaultParamChecker);
            defaultParamChecker.init(context);
        }

        // paramMapping is held as Object; only a ParamMappings instance enables remapping, and any
        // other value or null leaves the Advice unchanged.
        Object paramMapping = valueChecker.getParamMapping();
        if (paramMapping instanceof ParamMappings) {
            basicParamMapper = new BasicParamMapper((ParamMappings)paramMapping);
        }
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        // Remapping comes before both paths, so the delegate and the param checkers see the same
        // mapped Advice.
        if (null != basicParamMapper) {
            advice = basicParamMapper.map(advice);
        }

        // A delegate's result is final; the thread and param rules are not evaluated.
        if (checker != null) {
            return checker.check(advice, context);
        }

        return checkThreadLocal(advice, context) && checkObject(advice, context)
                && checkParamValues(advice, context);
    }

    private boolean checkThreadLocal(Advice advice, CheckContext context) {
        return threadLocalChecker.check(advice, context);
    }

    private boolean checkObject(Advice advice, CheckContext context) {
        return true;
    }

    /**
     * Params are OR-ed, so the first match returns true; with no params configured this returns
     * false, which makes the whole check fail.
     */
    private boolean checkParamValues(Advice advice, CheckContext context) {
        for (DefaultParamChecker paramChecker : paramCheckers) {
            if (paramChecker.check(advice, context)) {
                return true;
            }
        }
        return false;
    }

    public com.aliyun.rasp.core.schema.ValueChecker getValueChecker() {
        return valueChecker;
    }

}
