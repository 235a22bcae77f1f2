/*
 * Groups the sandbox file checkers and registers each one with SandboxCheckerFactory as a default
 * checker. When nothing was added before registration, it first fills the list with one read, one
 * write and one delete checker, all with the id "sandbox-dummy".
 */
package com.aliyun.rasp.core.rule.checker.extension.sandbox;

import com.aliyun.rasp.core.rule.checker.extension.CompositeFileChecker;
import com.aliyun.rasp.core.rule.checker.extension.FileChecker;
import com.aliyun.rasp.core.sandbox.SandboxCheckerFactory;

public class SandboxCompositeFileChecker extends CompositeFileChecker {

    @Override
    protected void addDefaultDummyCheckers() {
        // read, write, delete + dummy = false
        addChecker(new SandboxFileReadChecker("sandbox-dummy"));
        addChecker(new SandboxFileWriteChecker("sandbox-dummy"));
        addChecker(new SandboxFileDeleteChecker("sandbox-dummy"));
    }

    @Override
    public void registerCheckers() {
        // Only an empty list gets the dummy set, so checkers added earlier are registered as they
        // are, without dummies beside them.
        if (checkers.isEmpty()) {
            addDefaultDummyCheckers();
        }
        for (FileChecker checker: checkers) {
            SandboxCheckerFactory.INSTANCE.registerDefaultChecker(checker);
        }
    }

}
