/*
 * Wraps a ValueChecker.Object description as a Checker; init performs no setup and check returns
 * false for any advice and context.
 */
package com.aliyun.rasp.core.rule.checker.common.inner;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.Checker;
import com.aliyun.rasp.core.schema.ValueChecker;

public class DefaultObjectChecker implements Checker {
    private final ValueChecker.Object objectInfo;

    public DefaultObjectChecker(ValueChecker.Object objInfo) {
        this.objectInfo = objInfo;
    }

    @Override
    public void init(CheckContext context) {

    }

    @Override
    public boolean check(Advice advice, CheckContext context) {

        return false;
    }
}
