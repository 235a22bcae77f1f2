/*
 * Handler for TagAction that writes one fixed info line and otherwise lets the call go on.
 */
package com.aliyun.rasp.core.rule.event.action;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.schema.TagAction;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

public class TaggerHandlerTagAction implements RuleHandlerAction<TagAction>{

    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    /**
     * Ignores advice, action and msg; it does not report or block.
     */
    @Override
    public void act(Advice advice, TagAction handlerAction, String msg) {
        logger.info("[RASP] child thread created in web servlet");

    }

    @Override
    public Class<TagAction> getActionClass() {
        return TagAction.class;
    }
}
