/*
 * Publishes rule events into the manager's ring buffer using the claim, fill, publish sequence
 * that lets several threads produce at once.
 */
package com.aliyun.rasp.core.rule.async;

import com.aliyun.rasp.core.rule.event.RuleEvent;
import com.aliyun.rasp.core.rule.event.RuleEventHandler;
import com.lmax.disruptor.RingBuffer;

public abstract class RuleAsyncEventProducer {
    /**
     * Read once at class load, which also touches the manager enum and so builds and starts the
     * disruptor.
     */
    private static final RingBuffer<RuleAsyncEvent> ringBuffer = RuleAsyncManager.INSTANCE.getDisruptor().getRingBuffer();

    public static void onEvent(RuleEventHandler ruleEventHandler, RuleEvent ruleEvent) {
        // 申请下一个序号
        long sequence = ringBuffer.next();
        try {
            // 获取该序号对应的事件对象
            RuleAsyncEvent ruleAsyncEvent = ringBuffer.get(sequence);
            ruleAsyncEvent.ruleEvent(ruleEvent).ruleEventHandler(ruleEventHandler);
        } finally {
            // 发布
            ringBuffer.publish(sequence);
        }
    }
}
