/*
 * File-read checker for the sandbox that, instead of the parent's check, takes the advice's
 * normalized path and runs it straight through matchString, where a path must be allowed and not
 * disallowed; both matchers start as DUMMY_FALSE.
 */
package com.aliyun.rasp.core.rule.checker.extension.sandbox;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.extension.FileReadChecker;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;

public class SandboxFileReadChecker extends FileReadChecker {

    public SandboxFileReadChecker(String id) {
        super(id);
        setAllowedMatcher(DummyStringMatcher.DUMMY_FALSE);
        setDisallowedMatcher(DummyStringMatcher.DUMMY_FALSE);
    }

    @Override
    public boolean matchString(String str) {
        return allowedMatcher.matches(str) && !disallowedMatcher.matches(str);
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        // The parent's doCheck is bypassed, so the result is exactly the allow/deny test on the
        // normalized path.
        String filepath = getNormalizedPath(advice);
        return matchString(filepath);
    }
}
