package com.aliyun.rasp.core.context;

/**
 * Parameter tags; each ordinal is a bit index in ParamsContext.
 */
public enum ParamTagType {
    SAFE,
    RAM_AUTH,
}
