/*
 * Fires one rule event at chosen phases of a probed call and hands it to an event handler. The
 * constructor uses the event's probe reference or inline probe to decide which of before,
 * afterReturning and afterThrowing fire. When a phase fires at the outermost call, doAction builds
 * a RuleEvent with a fresh id and passes it, with this listener's handler, to RuleEventDisruptor.
 * A SecurityException raised there becomes an immediate throw from the probed method.
 */
package com.aliyun.rasp.core.probe.listener;

import com.alibaba.jvm.sandbox.api.ProcessController;
import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rapt.commons.utils.stack.StackTraceElementProviders;
import com.aliyun.rasp.core.probe.ProbeListenerAdapter;
import com.aliyun.rasp.core.rule.RuleEventDisruptor;
import com.aliyun.rasp.core.rule.event.RuleEvent;
import com.aliyun.rasp.core.rule.event.RuleEventHandler;
import com.aliyun.rasp.core.schema.ProbeType;
import com.aliyun.rasp.core.schema.Probes;
import com.aliyun.rasp.core.schema.Rule;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class RuleListener extends ProbeListenerAdapter {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    /**
     * Shared by every instance, so ids are unique across rules. incrementAndGet on the initial 1
     * makes the first id "2", and after Integer.MAX_VALUE the ids wrap to negative numbers.
     */
    private static final AtomicInteger EVENT_ID_SEQUENCE = new AtomicInteger(1);
    private final Rule rule;
    private final Rule.Event event;
    private final RuleEventHandler ruleEventHandler;

    // before/after/throw
    private boolean[] triggerOn;


    /**
     * event must be non-null because doInit reads it at once. rule is stored but plays no part in
     * equality.
     */
    public RuleListener(Rule rule, Rule.Event event, RuleEventHandler ruleEventHandler) {
        this.rule = rule;
        this.event = event;
        this.ruleEventHandler = ruleEventHandler;
        doInit();
    }


    /**
     * Worked cases: a reference to a Probes.Probe with types BEFORE and THROW gives {true, false,
     * true}. No reference but an inline probe gives before only. A reference to anything other
     * than a Probes.Probe, or no probe at all, leaves all three false, and the listener never
     * fires. A probe type outside these three ends the scan, so types listed after it are not
     * applied.
     */
    private void doInit() {
        this.triggerOn = new boolean[3];
        Rule.Event.ProbeRef probeRef = this.event.getProbeRef();
        if (probeRef != null) {
            Object ref = probeRef.getRef();
            if (ref instanceof Probes.Probe) {
                for (ProbeType probeType : ((Probes.Probe) ref).getProbeTypes()) {
                    switch (probeType) {
                        case BEFORE:
                            this.triggerOn[0] = true;
                            break;
                        case AFTER:
                            this.triggerOn[1] = true;
                            break;
                        case THROW:
                            this.triggerOn[2] = true;
                            break;
                        default:
                            return;
                    }
                }
            }
        } else {
            Rule.Event.Probe probe = this.event.getProbe();
            if (probe != null) {
                this.triggerOn[0] = true;
            }
        }

    }


    @Override
    public void before(Advice advice) throws Throwable {
        if (this.triggerOn[0]) {
            logger.trace("Rule triggered: before");
            doAction(advice);
        }
    }

    @Override
    public void afterReturning(Advice advice) throws Throwable {
        if (this.triggerOn[1]) {
            logger.trace("Rule triggered: after");
            doAction(advice);
        }

    }

    @Override
    public void afterThrowing(Advice advice) throws Throwable {
        if (this.triggerOn[2]) {
            logger.trace("Rule triggered: throw");
            doAction(advice);
        }
    }

    private void doAction(Advice advice) throws Throwable {
        // Nested calls inside an already probed call do not fire again, so one call yields at most
        // one event per phase.
        if (!advice.isProcessTop()) {
            return;
        }

        RuleEvent e = new RuleEvent()
                .async(event.isAsync())
                .advice(advice).stackTraceElementProvider(
                        StackTraceElementProviders.of(true))
                .id(String.valueOf(EVENT_ID_SEQUENCE.incrementAndGet()));
        try {
            RuleEventDisruptor.onRuleEvent(this.ruleEventHandler, e);
        } catch (SecurityException se) {
            // Ends the probed method by throwing the SecurityException there, rather than letting
            // it leave the listener.
            ProcessController.throwsImmediately(se);
        }
    }


    /**
     * Compares event, handler and trigger flags only, so two listeners for different rules with
     * the same event and handler are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof RuleListener)) return false;
        final RuleListener other = (RuleListener) o;
        if (!other.canEqual(this)) return false;
        final Object this$event = this.event;
        final Object other$event = other.event;
        if (this$event == null ? other$event != null : !this$event.equals(other$event)) return false;
        final Object this$ruleEventHandler = this.ruleEventHandler;
        final Object other$ruleEventHandler = other.ruleEventHandler;
        if (this$ruleEventHandler == null ? other$ruleEventHandler != null : !this$ruleEventHandler.equals(other$ruleEventHandler))
            return false;
        if (!Arrays.equals(this.triggerOn, other.triggerOn)) return false;
        return true;
    }

    /**
     * Lets a subclass refuse equality with a plain RuleListener; equals checks it from the other
     * side to keep the relation symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof RuleListener;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, using 43 for a null field, so equal
        // listeners hash alike.
        final int PRIME = 59;
        int result = 1;
        final Object $event = this.event;
        result = result * PRIME + ($event == null ? 43 : $event.hashCode());
        final Object $ruleEventHandler = this.ruleEventHandler;
        result = result * PRIME + ($ruleEventHandler == null ? 43 : $ruleEventHandler.hashCode());
        result = result * PRIME + Arrays.hashCode(this.triggerOn);
        return result;
    }

}
