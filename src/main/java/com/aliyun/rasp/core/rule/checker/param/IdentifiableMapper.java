package com.aliyun.rasp.core.rule.checker.param;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;

/**
 * Maps one advice to another and names itself with an id so it can be looked up per rule.
 */
public interface IdentifiableMapper {

    /**
     * identifier for mapper
     *
     * @return id of the mapper
     */
    String getId();

    /**
     * mapping parameters of the advice
     *
     * @param advice advice to map
     * @return mapped advice
     */
    Advice map(Advice advice);

}
