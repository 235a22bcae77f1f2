/*
 * Handler for SkipAction that lets the intercepted call go on untouched, with no log, report or
 * exception.
 */
package com.aliyun.rasp.core.rule.event.action;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.schema.SkipAction;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public class RuleHandlerSkipAction implements RuleHandlerAction<SkipAction> {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    /**
     * Returns at once; advice, action and msg are ignored.
     */
    @Override
    public void act(Advice advice, SkipAction handlerAction, String msg) {
        //不进行任何操作
    }

    @Override
    public Class<SkipAction> getActionClass() {
        return SkipAction.class;
    }
}
