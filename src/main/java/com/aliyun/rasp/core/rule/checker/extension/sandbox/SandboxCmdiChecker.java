/*
 * Command-injection checker for the sandbox whose allow and deny matchers both start as
 * DUMMY_FALSE until replaced through the setters; the check itself is the parent's, unchanged.
 */
package com.aliyun.rasp.core.rule.checker.extension.sandbox;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.extension.CmdiChecker;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;

public class SandboxCmdiChecker extends CmdiChecker {

    public SandboxCmdiChecker(String id) {
        super(id);
        setAllowedMatcher(DummyStringMatcher.DUMMY_FALSE);
        setDisallowedMatcher(DummyStringMatcher.DUMMY_FALSE);
    }

    @Override
    public boolean matchString(String str) {
        // A command passes only if the allowed matcher accepts it and the disallowed one does not,
        // so a string matched by both gives true && !true, which is false.
        return allowedMatcher.matches(str) && !disallowedMatcher.matches(str);
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        return super.doCheck(advice, context);
    }

}
