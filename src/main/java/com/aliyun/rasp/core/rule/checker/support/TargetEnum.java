package com.aliyun.rasp.core.rule.checker.support;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Constants are matched by the first letter of a target string, such as P2.
 */
public enum TargetEnum {
    R, O, P;

    private static final Map<String, TargetEnum> stringToEnum;

    static
    {
        // Initialize map from constant name to enum constant
        stringToEnum = Maps.newHashMap();
        for(TargetEnum target : values()) {
            stringToEnum.put(target.name(), target);
        }
    }

    /**
     * find enum by the first letter of the name.
     * @param name enum name
     * @return enum, or null if not found
     */
    public static TargetEnum name2Target(String name) {
        // An empty name throws from substring; unknown letters give null.
        return name == null ? null : stringToEnum.get(name.substring(0,1));
    }
}
