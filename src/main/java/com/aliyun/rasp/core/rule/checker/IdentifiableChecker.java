package com.aliyun.rasp.core.rule.checker;

/**
 * In the subclasses shown, the id comes from their schema object.
 */
public interface IdentifiableChecker extends Checker {

    /**
     * 获取 ID
     *
     * @return ID
     */
    String getId();

}
