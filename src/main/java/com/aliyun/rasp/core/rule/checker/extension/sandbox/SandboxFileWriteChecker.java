/*
 * File-write checker for the sandbox whose allow and deny matchers both start as DUMMY_FALSE until
 * replaced through the setters; doCheck is the parent's, unchanged.
 */
package com.aliyun.rasp.core.rule.checker.extension.sandbox;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.extension.FileWriteChecker;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;

public class SandboxFileWriteChecker extends FileWriteChecker {

    public SandboxFileWriteChecker(String id) {
        super(id);
        setAllowedMatcher(DummyStringMatcher.DUMMY_FALSE);
        setDisallowedMatcher(DummyStringMatcher.DUMMY_FALSE);
    }

    @Override
    public boolean matchString(String str) {
        // A path passes only when it is allowed and not disallowed, so a match on both matchers
        // refuses it.
        return allowedMatcher.matches(str) && !disallowedMatcher.matches(str);
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        return super.doCheck(advice, context);
    }
}
