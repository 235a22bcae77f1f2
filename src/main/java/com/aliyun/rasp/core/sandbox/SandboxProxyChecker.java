/*
 * Stands in for a sandbox checker chosen by name: while the sandbox is closed every check passes,
 * and otherwise each call fetches the named checker from the factory, initializes it with that
 * call's context and returns its verdict.
 */
package com.aliyun.rasp.core.sandbox;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.probe.listener.UdfSandboxManager;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.IdentifiableChecker;

public class SandboxProxyChecker implements IdentifiableChecker {

    private final String name;
    private final String id;

    public SandboxProxyChecker(String name) {
        this.name = name;
        this.id = "sandbox proxy checker for " + name;
    }

    @Override
    public void init(CheckContext context) {
    }

    @Override
    public boolean check(Advice advice, CheckContext context) {
        if (!UdfSandboxManager.isSandboxOpen()) {
            // skip check when sandbox is closed
            return true;
        }
        // The lookup and init run on every check, because this class's own init does nothing with
        // the context.
        IdentifiableChecker realChecker = SandboxCheckerFactory.INSTANCE.getChecker(name);
        realChecker.init(context);
        return realChecker.check(advice, context);
    }

    @Override
    public String getId() {
        return this.id;
    }
}
