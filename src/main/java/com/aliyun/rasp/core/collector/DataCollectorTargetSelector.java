/*
 * Resolves a comma-separated source list into the advice's objects, one per token in order: O
 * gives the advised target, R the return value, and P followed by a number the matching argument.
 * For example "O,P2" yields the target and then the second argument.
 */
package com.aliyun.rasp.core.collector;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.support.TargetEnum;

import java.util.ArrayList;
import java.util.List;

public class DataCollectorTargetSelector {
    private final String[] splits;

    public DataCollectorTargetSelector(String sources) {
        splits = sources.split(",");
    }

    public List<Object> selectObject(Advice advice) {
        List<Object> targetList = new ArrayList<Object>();
        for (String target : splits) {
            TargetEnum theTarget = TargetEnum.name2Target(target);
            switch (theTarget) {
                case O:
                    targetList.add(advice.getTarget());
                    break;
                case R:
                    targetList.add(advice.getReturnObj());
                    break;
                case P: {
                    // Parameter indices are 1-based, e.g. "P1" is the first argument
                    int targetNum = Integer.parseInt(target.substring(1));
                    // P0, or a number past the argument count, throws
                    // ArrayIndexOutOfBoundsException.
                    targetList.add(advice.getParameterArray()[targetNum - 1]);
                    break;
                }
                default:
                    // Any other token fails the whole call rather than being skipped.
                    throw new RuntimeException("Cannot find the target [" + target + "]");
            }
        }
        return targetList;
    }
}
