/*
 * File-delete checker for the sandbox whose allow and deny matchers both start as DUMMY_FALSE
 * until replaced through the setters; doCheck is the parent's, unchanged.
 */
package com.aliyun.rasp.core.rule.checker.extension.sandbox;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.extension.FileDeleteChecker;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;

public class SandboxFileDeleteChecker extends FileDeleteChecker {

    public SandboxFileDeleteChecker(String id) {
        super(id);
        setAllowedMatcher(DummyStringMatcher.DUMMY_FALSE);
        setDisallowedMatcher(DummyStringMatcher.DUMMY_FALSE);
    }

    @Override
    public boolean matchString(String str) {
        // A path passes only when the allowed matcher accepts it and the disallowed one does not,
        // so a path matching both is refused.
        return allowedMatcher.matches(str) && !disallowedMatcher.matches(str);
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        return super.doCheck(advice, context);
    }
}
