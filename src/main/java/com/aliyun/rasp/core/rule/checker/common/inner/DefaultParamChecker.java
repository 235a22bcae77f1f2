/*
 * Decides whether one intercepted method argument passes a pair of optional string patterns. init
 * builds a positive and a negative matcher from the ValueChecker.Param settings. check then reads
 * the argument at the configured index, converts it with toString, and requires it to match the
 * positive pattern and not match the negative one. init must run before check, because both
 * matchers start null and a null matcher adds no constraint.
 */
package com.aliyun.rasp.core.rule.checker.common.inner;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.Checker;
import com.aliyun.rasp.core.rule.checker.support.TargetSelector;
import com.aliyun.rasp.core.schema.ValueChecker;
import com.aliyun.rasp.core.util.matcher.MatcherFactory;
import com.aliyun.rasp.core.util.matcher.StringMatcher;

import org.apache.commons.lang3.ObjectUtils;

public class DefaultParamChecker implements Checker {
    private final ValueChecker.Param paramInfo;
    private TargetSelector targetSelector;
    /**
     * Built in init only when both the positive regex and its matcher type are set; otherwise it
     * stays null.
     */
    private StringMatcher posMatcher;
    /**
     * Same rule as posMatcher, for the pattern the value must not match.
     */
    private StringMatcher negMatcher;

    public DefaultParamChecker(ValueChecker.Param paramInfo) {
        this.paramInfo = paramInfo;
    }

    @Override
    public void init(CheckContext context) {
        if (ObjectUtils.allNotNull(paramInfo.getPosValueRegex(),
                paramInfo.getPosValueRegexType())) {
            this.posMatcher = MatcherFactory.createWithValueMatcherType(
                    paramInfo.getPosValueRegexType(), paramInfo.getPosValueRegex()
            );
        }
        if (ObjectUtils.allNotNull(paramInfo.getNegValueRegex(),
                paramInfo.getNegValueRegexType())) {
            this.negMatcher = MatcherFactory.createWithValueMatcherType(
                    paramInfo.getNegValueRegexType(), paramInfo.getNegValueRegex()
            );
        }
    }

    @Override
    public boolean check(Advice advice, CheckContext context) {
        // if both matcher are NULL, return true.
        if (ObjectUtils.anyNotNull(posMatcher, negMatcher)) {
            int index = paramInfo.getIndex();
            Object[] parameterArray = advice.getParameterArray();
            // An index at or past the argument count does not reject: with index 2 and two
            // arguments the guard is false and check falls through to true. A null argument passes
            // the same way.
            if (parameterArray.length > index) {
                Object object = advice.getParameterArray()[index];
                // if target param is not NULL, check regex
                if (object != null) {
                    String value = object.toString();
                    if (this.posMatcher != null) {
                        if (!this.posMatcher.matches(value)) {
                            return false;
                        }
                    }

                    if (this.negMatcher != null) {
                        if (this.negMatcher.matches(value)) {
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }
}
