/*
 * Handler for LogAction that normally only logs and reports, and blocks only when the action asks
 * for sandbox blocking and the UDF sandbox is open.
 */
package com.aliyun.rasp.core.rule.event.action;

import com.aliyun.rasp.core.probe.listener.UdfSandboxManager;
import com.aliyun.rasp.core.schema.LogAction;

public class RuleHandlerLogAction extends AbstractLogBlockAction<LogAction> {

    @Override
    protected boolean shouldBlock(LogAction handlerAction) {
        // Both conditions must hold; with the sandbox closed the call is allowed even if
        // isBlockInSandbox is true.
        return handlerAction.isBlockInSandbox()
                && UdfSandboxManager.isSandboxOpen();
    }

    @Override
    public Class<LogAction> getActionClass() {
        return LogAction.class;
    }
}
