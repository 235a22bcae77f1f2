/*
 * Decides whether a data collector event passes an optional DSL expression. init registers every
 * global checker in a fresh Resolver and compiles the expression; check then evaluates it per
 * event with a new CheckContext carrying the event's tags, advice and expression text. Without an
 * expression or compiled runner every event passes. Instances come from the builder, which sets
 * fields directly, so init must run before check unless a runner and resolver were supplied.
 */
package com.aliyun.rasp.core.collector.checker;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.collector.event.DataCollectorEvent;
import com.aliyun.rasp.core.context.GlobalRaspContext;
import com.aliyun.rasp.core.rule.checker.AbstractChecker;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.dsl.DslRunner;
import com.aliyun.rasp.core.rule.checker.dsl.resolver.Resolver;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.List;

public class DataCollectorChecker {

    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    private String expression;
    private DslRunner dslRunner;
    private Resolver resolver;

    /**
     * Replaces any builder-supplied resolver, and the runner too when expression is set; each call
     * also re-runs init on the shared global checkers with a new CheckContext.
     */
    public void init() {
        resolver = new Resolver();
        CheckContext context = new CheckContext();
        addCheckers(resolver, GlobalRaspContext.getGlobalCheckers(), context);
        if (expression != null) {
            this.dslRunner = DslRunner.of(expression);
        }
    }

    private void addCheckers(Resolver resolver, List<? extends AbstractChecker> checkers, CheckContext context) {
        for(AbstractChecker checker: checkers) {
            // Each checker is registered under its id and then initialised with the single context
            // built in init.
            resolver.addComputable(checker.getId(), checker);
            checker.init(context);
        }
    }

    public boolean check(DataCollectorEvent event) {
        if (expression == null || dslRunner == null) {
            return true;
        } else {
            // A new context per call keeps evaluations from sharing tags or advice.
            CheckContext context = new CheckContext();
            context.setTags(event.getDataCollectorEventHelper().getTags());
            context.setAdvice(event.getAdvice());
            context.setDslExpression(this.expression);
            return dslRunner.evaluate(resolver, context);
        }
    }

    /**
     * Package-private and only assigns fields, so nothing is compiled or registered until init
     * runs.
     */
    DataCollectorChecker(String expression, DslRunner dslRunner, Resolver resolver) {
        this.expression = expression;
        this.dslRunner = dslRunner;
        this.resolver = resolver;
    }

    /**
     * Each call returns a new builder whose fields all start null.
     */
    public static DataCollectorCheckerBuilder builder() {
        return new DataCollectorCheckerBuilder();
    }

    public static class DataCollectorCheckerBuilder {
        private String expression;
        private DslRunner dslRunner;
        private Resolver resolver;

        DataCollectorCheckerBuilder() {
        }

        public DataCollectorCheckerBuilder expression(String expression) {
            this.expression = expression;
            return this;
        }

        public DataCollectorCheckerBuilder dslRunner(DslRunner dslRunner) {
            this.dslRunner = dslRunner;
            return this;
        }

        public DataCollectorCheckerBuilder resolver(Resolver resolver) {
            this.resolver = resolver;
            return this;
        }

        public DataCollectorChecker build() {
            return new DataCollectorChecker(this.expression, this.dslRunner, this.resolver);
        }

        @Override
        public String toString() {
            return "DataCollectorChecker.DataCollectorCheckerBuilder(expression=" + this.expression + ", dslRunner=" + this.dslRunner + ", resolver=" + this.resolver + ")";
        }
    }
}
