/*
 * Builds a DslRunner from a boolean expression over named checkers and evaluates it against a
 * Resolver whose names give fixed values; two names with no operator between them must fail in
 * DslRunner.of itself.
 */
package com.aliyun.rasp.core.rule.checker.dsl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aliyun.rasp.core.rule.checker.dsl.resolver.Resolver;

import org.junit.Test;

public class DslRunnerTest {

    /**
     * Each lambda ignores its context and returns the captured flag.
     */
    private static Resolver checkers(boolean a, boolean b, boolean c) {
        Resolver resolver = new Resolver();
        resolver.addComputable("a", context -> a);
        resolver.addComputable("b", context -> b);
        resolver.addComputable("c", context -> c);
        return resolver;
    }

    @Test
    public void evaluatesRelationOverNamedCheckers() {
        DslRunner runner = DslRunner.of("(a & !b) | c");
        // With a true and b, c false, a & !b is true, so the result is true; with b true, a & !b
        // is false and c is false.
        assertTrue(runner.evaluate(checkers(true, false, false)));
        assertFalse(runner.evaluate(checkers(true, true, false)));
        // operators apply left to right without precedence: read as (a | b) & c
        assertFalse(DslRunner.of("a | b & c").evaluate(checkers(true, false, false)));
    }

    /**
     * DslRunner.of throws while parsing, so no Resolver is needed.
     */
    @Test(expected = DslException.class)
    public void namesWithoutAnOperatorBetweenThemAreRejected() {
        DslRunner.of("a b");
    }
}
