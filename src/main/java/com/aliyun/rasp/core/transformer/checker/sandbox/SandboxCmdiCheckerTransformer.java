/*
 * Builds the global sandbox command checker from a Command schema. When the schema is enabled, its
 * allowed and disallowed lists are loaded into a new SandboxCmdiChecker, with
 * DummyStringMatcher.DUMMY_FALSE passed for both remaining matcher arguments.
 */
package com.aliyun.rasp.core.transformer.checker.sandbox;

import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxCmdiChecker;
import com.aliyun.rasp.core.schema.Command;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;

@Transformer
public class SandboxCmdiCheckerTransformer extends StatelessTransformer<Command, SandboxCmdiChecker> {
    @Override
    public SandboxCmdiChecker transform(Command source) {
        SandboxCmdiChecker checker = new SandboxCmdiChecker("global-sandbox-cmd-checker");
        // A disabled Command returns the checker exactly as constructed, so none of the schema's
        // lists reach it; a null source would fail here.
        if(!source.isEnabled()){
            return checker;
        }
        checker.fromAllowDenyList(
                source.getAllowed(),
                source.getDisallowed(),
                DummyStringMatcher.DUMMY_FALSE,
                DummyStringMatcher.DUMMY_FALSE
        );
        return checker;
    }

    @Override
    public Class<Command> getSourceClass() {
        return Command.class;
    }

    @Override
    public Class<SandboxCmdiChecker> getTargetClass() {
        return SandboxCmdiChecker.class;
    }
}
