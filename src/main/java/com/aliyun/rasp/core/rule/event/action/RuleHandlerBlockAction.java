/*
 * Handler for BlockAction that always blocks: after logging and reporting, act throws a
 * SecurityException.
 */
package com.aliyun.rasp.core.rule.event.action;

import com.aliyun.rasp.core.schema.BlockAction;

public class RuleHandlerBlockAction extends AbstractLogBlockAction<BlockAction> {

    @Override
    protected boolean shouldBlock(BlockAction handlerAction) {
        return true;
    }

    @Override
    public Class<BlockAction> getActionClass() {
        return BlockAction.class;
    }
}
