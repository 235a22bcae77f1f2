/*
 * Evaluates a stack-trace rule: each configured cursor becomes a named Boolean that scans the
 * current call stack with its own string matcher, and a relation expression over those names gives
 * the result. doInit builds one matcher per cursor and compiles the relation expression, so it
 * must run before doCheck. Each doCheck builds a fresh StackCursor and a Resolver that maps every
 * cursor id to a lazy search. The DslRunner then evaluates the expression against that Resolver.
 * All searches in one check share the same StackCursor, so a position or mark left by one search
 * is what the next search sees.
 */
package com.aliyun.rasp.core.rule.checker.stack;

import com.alibaba.jvm.sandbox.api.listener.ext.Advice;
import com.aliyun.rasp.core.rule.checker.AbstractChecker;
import com.aliyun.rasp.core.rule.checker.CheckContext;
import com.aliyun.rasp.core.rule.checker.dsl.DslRunner;
import com.aliyun.rasp.core.rule.checker.dsl.parser.AstVisitContext;
import com.aliyun.rasp.core.rule.checker.dsl.resolver.Computable;
import com.aliyun.rasp.core.rule.checker.dsl.resolver.Resolver;
import com.aliyun.rasp.core.schema.StackChecker.Cursor;
import com.aliyun.rasp.core.schema.ValueMatcherType;
import com.aliyun.rasp.core.util.matcher.MatcherFactory;
import com.aliyun.rasp.core.util.matcher.StringMatcher;
import com.google.common.collect.Maps;

import java.util.Map;

public class StackChecker extends AbstractChecker {

    /**
     * Rule configuration supplying the id, the cursor list and the relation expression.
     */
    private final com.aliyun.rasp.core.schema.StackChecker stackChecker;
    /**
     * Filled once in doInit and only read afterwards; lookups depend on Cursor's equals and
     * hashCode.
     */
    private final Map<Cursor, StringMatcher> matcherMap;
    /**
     * Null until doInit runs, so doCheck fails if called first.
     */
    private DslRunner dslRunner;

    /**
     * create a StackChecker wrapper
     * @param stackChecker schema.stackChecker
     */
    public StackChecker(com.aliyun.rasp.core.schema.StackChecker stackChecker) {
        super(stackChecker.getId());
        this.stackChecker = stackChecker;
        this.matcherMap = Maps.newHashMap();
    }

    @Override
    public void doInit(CheckContext context) {
        for (Cursor cursor : stackChecker.getCursor()) {
            matcherMap.put(cursor, createMatcher(cursor));
        }
        dslRunner = DslRunner.of(stackChecker.getRelation().getExpression());
    }

    @Override
    public boolean doCheck(Advice advice, CheckContext context) {
        // Built anew per check so positions and marks from an earlier event never reach this one.
        final StackCursor stackCursor = new StackCursor(context.getStackTraceElementProvider());
        final Resolver resolver = new Resolver();
        for (final Cursor cursor : stackChecker.getCursor()) {
            // Registered lazily: a cursor is searched only if the expression asks for its id.
            resolver.addComputable(cursor.getId(), new Computable<Boolean>() {
                @Override
                public Boolean compute(AstVisitContext context) {
                    StringMatcher matcher = matcherMap.get(cursor);
                    // StackCursor.search returns true when no frame matched, so the Boolean bound
                    // to a cursor id means "pattern absent".
                    return stackCursor.search(cursor, matcher);
                }
            });
        }

        // The expression must name only cursor ids registered above.
        return dslRunner.evaluate(resolver);

    }

    /**
     * The cursor's matcher type picks the matching strategy, and its pattern becomes the
     * expression that strategy is built from.
     */
    private StringMatcher createMatcher(Cursor cursor) {
        ValueMatcherType matcherType = cursor.getMatcherType();
        String expression = cursor.getPattern();
        return MatcherFactory.createWithValueMatcherType(matcherType, expression);
    }

}
