/*
 * Evaluates one rule against an intercepted call and runs a handler action when the rule's
 * expression is false. Instances are built with the builder and then need init. It registers the
 * global, value and stack checkers under their ids in one Resolver, initializes each one, and
 * compiles the expression. handle then builds a CheckContext from the event and the current
 * request and evaluates the expression. A true result returns without action. Otherwise the
 * policy's global action override, or failing that the handler's own action, is looked up and run.
 */
package com.aliyun.rasp.core.rule.event;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.context.RequestContainer;
import com.aliyun.rasp.core.rule.checker.AbstractChecker;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.common.ValueChecker;
import com.aliyun.rasp.core.rule.checker.dsl.DslRunner;
import com.aliyun.rasp.core.rule.checker.dsl.resolver.Resolver;
import com.aliyun.rasp.core.rule.checker.stack.StackChecker;
import com.aliyun.rasp.core.rule.event.action.RuleHandlerActions;
import com.aliyun.rasp.core.schema.HandlerAction;
import com.aliyun.rasp.core.schema.Rule;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Singular;

@Getter
@EqualsAndHashCode(of = "handler")
@Builder
public class RuleEventHandler {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");

    /**
     * Set by init, so handle's log message needs init to have run.
     */
    private Rule rule;
    private Rule.Handler handler;
    @Singular
    private List<ValueChecker> valueCheckers;
    @Singular
    private List<StackChecker> stackCheckers;
    /**
     * Names checkers by id, and may use global checkers as well as the ones listed here.
     */
    private String expression;
    private DslRunner dslRunner;
    private Resolver resolver;

    /**
     * after create the new object, will call this method to init object.
     *
     * @param rule rule config
     * @param context context to init checker
     */
    public void init(Rule rule, CheckContext context) {
        this.rule = rule;
        // A fresh Resolver on every call, so calling init again re-registers and re-initializes
        // every checker.
        this.resolver = new Resolver();

        addCheckers(this.resolver, GlobalRaspContext.getGlobalCheckers(), context);
        addCheckers(this.resolver, valueCheckers, context);
        addCheckers(this.resolver, stackCheckers, context);

        this.dslRunner = DslRunner.of(this.expression);
    }

    /**
     * Each checker is registered as its own computable, keyed by its id, and is then initialized
     * with the shared context.
     */
    private void addCheckers(Resolver resolver, List<? extends  AbstractChecker> checkers, CheckContext context) {
        for (AbstractChecker checker: checkers) {
            resolver.addComputable(checker.getId(), checker);
            checker.init(context);
        }
    }

    public void handle(RuleEvent ruleEvent) {

        // Built per event, because advice, stack and request differ on every call.
        CheckContext context = new CheckContext();
        context.setAdvice(ruleEvent.advice());
        context.setDslExpression(this.expression);
        context.setStackTraceElementProvider(ruleEvent.stackTraceElementProvider());
        context.setRequest(RequestContainer.getRequest());

        // A true result means the rule passed, so no action runs.
        if (dslRunner.evaluate(resolver, context)) {
            return;
        }


        // 优先全局规则，否则是策略配置
        HandlerAction action = GlobalRaspContext.getCurrentPolicy().getProperties().getGlobalActionOverwrite() != null
                ? GlobalRaspContext.getCurrentPolicy().getProperties().getGlobalActionOverwrite()
                : handler.getAction();
        // The rule name is added to the message so the action output shows which rule fired.
        RuleHandlerActions.getRuleHandlerAction(action).act(ruleEvent.advice(), action,"rule name: " + rule.getName());

    }

}
