/*
 * Passes a call only while the UDF sandbox is closed: doCheck returns false whenever
 * UdfSandboxManager reports the sandbox open and true otherwise, and initialisation does nothing.
 */
package com.aliyun.rasp.core.rule.checker.extension.sandbox;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.probe.listener.UdfSandboxManager;
import com.aliyun.rasp.core.rule.checker.AbstractChecker;
import com.aliyun.rasp.core.rule.checker.CheckContext;

public class SandboxOnOffChecker extends AbstractChecker {

    public SandboxOnOffChecker(String id) {
        super(id);
    }

    @Override
    public void doInit(CheckContext context) {
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        if (UdfSandboxManager.isSandboxOpen()) {
            return false;
        }
        return true;
    }

}
