package com.aliyun.rasp.core.rule.event;

import lombok.Data;

/**
 * What a rule hit logs of the hooked call: the target object, the return value and the arguments.
 */
@Data
public class EventData {

    private Object source;

    private Object target;

    /**
     * Lombok stores and returns this array as is, without copying.
     */
    private Object[] params;
}
