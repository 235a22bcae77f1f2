package com.aliyun.rasp.core.rule.checker.support;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;

/**
 * O  target
 * R  return value
 * P1  First Parameter
 * P2  Second parameter
 */
public class TargetSelector {
    private final String target;
    private final TargetEnum targetType;

    /**
     * A null target throws here; an unknown letter leaves targetType null, and the switch in
     * selectObject then throws a NullPointerException.
     */
    public TargetSelector(String target) {
        this.target = target.trim();
        this.targetType = TargetEnum.name2Target(this.target);
    }

    public Object selectObject(Advice advice) {
        switch (targetType) {
            case O:
                return advice.getTarget();
            case R:
                return advice.getReturnObj();
            case P: {
                // P1, P2, P3: one-based parameter index
                int sourceNum = Integer.parseInt(target.substring(1));
                return advice.getParameterArray()[sourceNum - 1];
            }
            default:
                throw new RuntimeException("Cannot find the target [" + target + "]");
        }
    }

    /**
     * @return param index info
     */
    public int paramIndex() {
        // Zero-based index for P targets, -1 for any other target.
        if (targetType == TargetEnum.P) {
            return Integer.parseInt(target.substring(1)) - 1;
        }
        return -1;
    }
}
