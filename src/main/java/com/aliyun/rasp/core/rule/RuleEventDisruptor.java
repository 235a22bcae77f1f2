/*
 * Routes a rule event to its handler, either inline on the calling thread or, when the event is
 * marked async, through the ring-buffer producer to the background consumer.
 */
package com.aliyun.rasp.core.rule;

import com.aliyun.rasp.core.rule.async.RuleAsyncEventProducer;
import com.aliyun.rasp.core.rule.event.RuleEvent;
import com.aliyun.rasp.core.rule.event.RuleEventHandler;

public abstract class RuleEventDisruptor {

    /**
     * 规则事件 Disruptor 处理
     *
     * @param ruleEventHandler 事件处理器
     * @param ruleEvent        事件
     */
    public static void onRuleEvent(RuleEventHandler ruleEventHandler, RuleEvent ruleEvent) {
        // The async path returns once the event is queued; the handler later runs on the consumer
        // thread, not this one.
        if (ruleEvent.async()) {
            // 异步处理前先在当前线程填充调用栈
            ruleEvent.stackTraceElementProvider().fillInStackTrace();
            RuleAsyncEventProducer.onEvent(ruleEventHandler, ruleEvent);
        } else {
            // The synchronous path runs the handler inline, so its cost and any exception fall on
            // the calling thread.
            ruleEventHandler.handle(ruleEvent);
        }
    }
}
