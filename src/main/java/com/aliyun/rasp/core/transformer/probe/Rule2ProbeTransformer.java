/*
 * Turns an enabled Rule into probes that carry rule listeners. For each handler it builds one
 * RuleEventHandler from the relationship expression, the value checkers and an optional stack
 * checker, and initialises it with the rule and a new CheckContext. It then resolves each event's
 * probe and attaches a RuleListener bound to that handler. An event whose probe can't be resolved
 * is logged and skipped, and the rest of the rule still produces probes.
 */
package com.aliyun.rasp.core.transformer.probe;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.probe.Probe;
import com.aliyun.rasp.core.probe.Probes;
import com.aliyun.rasp.core.probe.listener.RuleListener;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.event.RuleEventHandler;
import com.aliyun.rasp.core.schema.Rule;
import com.aliyun.rasp.core.schema.StackChecker;
import com.aliyun.rasp.core.schema.ValueChecker;
import com.aliyun.rasp.core.transformer.ITransformationService;
import com.aliyun.rasp.core.transformer.TransformationService;
import com.aliyun.rasp.core.transformer.annotation.Transformer;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

@Transformer
public class Rule2ProbeTransformer extends ProbesTransformer<Rule> {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    private final ITransformationService transformationService;

    public Rule2ProbeTransformer() {
        super(Rule.class);
        transformationService = TransformationService.instance;
    }

    @Override
    protected void doTransform(Rule rule, Probes.ProbesBuilder builder) {
        if (!rule.isEnabled())
            return;

        for (Rule.Handler handler : rule.getHandler()) {
            // Each Rule.Handler gets one CheckContext and one RuleEventHandler. Every event of
            // that handler shares them, so any state the handler keeps spans all of those events.
            CheckContext context = new CheckContext();
            RuleEventHandler ruleHandler = createRuleHandler(handler);
            // init runs before any listener refers to the handler.
            ruleHandler.init(rule, context);

            for (Object event : handler.getEvents()) {
                // The cast expects every entry to be a Rule.Event; any other type throws
                // ClassCastException.
                Probe probe = createProbe((Rule.Event) event);
                if (probe == null) {
                    continue;
                }
                builder.probe(probe);
                RuleListener ruleListener = new RuleListener(rule, (Rule.Event) event, ruleHandler);
                probe.getProbeListeners().add(ruleListener);
            }
        }
    }

    /**
     * Resolves the probe the same way as Collector2ProbeTransformer: a present probeRef takes
     * priority over the inline probe. Here a failure returns null instead of throwing, and the
     * caller skips that event.
     */
    private Probe createProbe(Rule.Event event) {
        Rule.Event.ProbeRef probeRef = event.getProbeRef();
        if (probeRef != null) {
            Object ref = probeRef.getRef();
            if (ref instanceof com.aliyun.rasp.core.schema.Probes.Probe) {
                return transformationService.transform(
                        (com.aliyun.rasp.core.schema.Probes.Probe) ref, Probe.class);
            }
        } else {
            Rule.Event.Probe probe = event.getProbe();
            if (probe != null) {
                return transformationService.transform(probe, Probe.class);
            }
        }
        logger.warn("Cannot transform event [{}], the probe doesn't exist.", event);
        return null;
    }


    /**
     * getRelationship is dereferenced without a check, so every handler needs a relationship.
     * CollectionUtils.isEmpty is true for both null and empty lists, so either case adds no value
     * checkers. Otherwise each schema checker is wrapped in a runtime ValueChecker, in list order.
     */
    private RuleEventHandler createRuleHandler(Rule.Handler handler) {
        RuleEventHandler.RuleEventHandlerBuilder builder = RuleEventHandler.builder();
        builder.handler(handler);
        //expression
        String expression = handler.getRelationship().getExpression();
        builder.expression(expression);

        List<ValueChecker> valueCheckers = handler.getChecker();
        //add valueChecker
        if (!CollectionUtils.isEmpty(valueCheckers)) {
            for (ValueChecker valueChecker : valueCheckers) {
                builder.valueChecker(new com.aliyun.rasp.core.rule.checker.common.ValueChecker(valueChecker));
            }
        }
        //add stackChecker
        StackChecker stackChecker = handler.getStackChecker();
        // The stack checker is optional, and without one the handler is built with none.
        if (stackChecker != null) {
            builder.stackChecker(new com.aliyun.rasp.core.rule.checker.stack.StackChecker(stackChecker));
        }

        return builder.build();
    }

}
