/*
 * Builds a CmdiChecker named global-cmd-checker from a Command config. A disabled config returns
 * the checker with no list applied; an enabled one loads the allowed and disallowed lists with
 * DUMMY_FALSE as both default matchers.
 */
package com.aliyun.rasp.core.transformer.checker;

import com.aliyun.rasp.core.rule.checker.extension.CmdiChecker;
import com.aliyun.rasp.core.schema.Command;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;

@Transformer
public class CmdiCheckerTransformer extends StatelessTransformer<Command, CmdiChecker> {
    @Override
    public CmdiChecker transform(Command source) {
        CmdiChecker checker = new CmdiChecker("global-cmd-checker");

        // source must be non-null; this is its first dereference.
        if (!source.isEnabled()) {
            return checker;
        }

        checker.fromAllowDenyList(source.getAllowed(),
                source.getDisallowed(),
                DummyStringMatcher.DUMMY_FALSE,
                DummyStringMatcher.DUMMY_FALSE);

        return checker;
    }

    @Override
    public Class<Command> getSourceClass() {
        return Command.class;
    }

    @Override
    public Class<CmdiChecker> getTargetClass() {
        return CmdiChecker.class;
    }
}
