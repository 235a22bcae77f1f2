/*
 * Reusable ring-buffer slot pairing a rule event with the handler that must process it; the fluent
 * setters return the slot.
 */
package com.aliyun.rasp.core.rule.async;

import com.aliyun.rasp.core.rule.event.RuleEvent;
import com.aliyun.rasp.core.rule.event.RuleEventHandler;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(fluent = true)
public class RuleAsyncEvent {
    private RuleEvent ruleEvent;
    private RuleEventHandler ruleEventHandler;
}
