package com.aliyun.rasp.core.rule.checker;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;

/**
 * Subclasses of AbstractChecker throw from check if init has not run.
 */
public interface Checker {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void init(CheckContext context);

    /**
     * 校验
     *
     * @param advice  切面
     * @param context 上下文
     * @return 命中结果
     */
    boolean check(Advice advice, CheckContext context);

}
