/*
 * Contract for one kind of rule response: act handles a matched call, and getActionClass gives the
 * key used to find this handler.
 */
package com.aliyun.rasp.core.rule.event.action;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.schema.HandlerAction;

public interface RuleHandlerAction<T extends HandlerAction> {
    void act(Advice advice, T handlerAction, String msg);
    Class<T> getActionClass();
}
