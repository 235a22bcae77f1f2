/*
 * Builds a ReflectionChecker named global-reflection-checker from a Reflection config. When the
 * config is disabled the checker comes back with no lists applied; otherwise its allowed and
 * disallowed lists are loaded with DUMMY_FALSE for both defaults.
 */
package com.aliyun.rasp.core.transformer.checker;

import com.aliyun.rasp.core.rule.checker.extension.ReflectionChecker;
import com.aliyun.rasp.core.schema.Reflection;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.rasp.core.transformer.support.StatelessTransformer;
import com.aliyun.rasp.core.util.matcher.DummyStringMatcher;

@Transformer
public class ReflectionCheckerTransformer extends
        StatelessTransformer<Reflection, ReflectionChecker> {
    @Override
    public ReflectionChecker transform(Reflection source) {

        ReflectionChecker reflectionChecker =  new ReflectionChecker("global-reflection-checker");

        // A null source throws NullPointerException here, and nothing in this method catches it.
        if (!source.isEnabled()) {
            return reflectionChecker;
        }

        reflectionChecker.fromAllowDenyList(source.getAllowed(),
                source.getDisallowed(),
                DummyStringMatcher.DUMMY_FALSE,
                DummyStringMatcher.DUMMY_FALSE);


        return reflectionChecker;
    }

    @Override
    public Class<Reflection> getSourceClass() {
        return Reflection.class;
    }

    @Override
    public Class<ReflectionChecker> getTargetClass() {
        return ReflectionChecker.class;
    }
}
