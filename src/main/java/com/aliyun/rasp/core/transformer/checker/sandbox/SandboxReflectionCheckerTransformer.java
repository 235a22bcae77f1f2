/*
 * Builds the global sandbox reflection checker from a Reflection schema. When the schema is
 * enabled, its allowed and disallowed lists are loaded into a new SandboxReflectionChecker, with
 * DummyStringMatcher.DUMMY_FALSE given for both remaining matcher arguments; otherwise the bare
 * checker is returned.
 */
package com.aliyun.rasp.core.transformer.checker.sandbox;

import com.aliyun.rasp.core.rule.checker.extension.sandbox.SandboxReflectionChecker;
import com.aliyun.rasp.core.schema.Reflection;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;

@Transformer
public class SandboxReflectionCheckerTransformer extends StatelessTransformer<Reflection, SandboxReflectionChecker> {

    @Override
    public SandboxReflectionChecker transform(Reflection source) {
        SandboxReflectionChecker checker = new SandboxReflectionChecker("global-sandbox-reflection-checker");
        // The enabled flag is read directly from source, so a null Reflection fails here rather
        // than producing an empty checker.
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
    public Class<Reflection> getSourceClass() {
        return Reflection.class;
    }

    @Override
    public Class<SandboxReflectionChecker> getTargetClass() {
        return SandboxReflectionChecker.class;
    }
}
