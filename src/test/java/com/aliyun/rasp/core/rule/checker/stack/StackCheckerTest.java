/*
 * Builds a stack checker whose only cursor wildcard-matches the outermost frame of the test's own
 * stack. Check is expected to return false, which shows the search reaches the last frame the
 * provider holds.
 */
package com.aliyun.rasp.core.rule.checker.stack;

import com.aliyun.rapt.commons.utils.stack.StackTraceElementProvider;
import com.aliyun.rapt.commons.utils.stack.StackTraceElementProviders;
import com.aliyun.rasp.core.resolver.PolicyParser;
import com.aliyun.rasp.core.rule.checker.CheckContext;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertFalse;

public class StackCheckerTest {

    @Test
    public void outermostFrameIsSearched() {
        StackTraceElementProvider stack = StackTraceElementProviders.of();
        // Index depth minus one is the outermost frame, the one farthest from this method.
        StackTraceElement outermost = stack.getStackTraceElement(stack.getStackTraceDepth() - 1);
        // A StackTraceElement prints as class.method(file:line), so the pattern *Class.method(*
        // matches that frame whatever its file and line.
        String xml = "<stack-checker xmlns=\"https://www.alibaba.com/schema/security/rasp/1.0\" id=\"s\">"
                + "<cursor id=\"notFromOutermost\" matcher-type=\"wildcard\" pattern=\"*" + outermost.getClassName() + "."
                + outermost.getMethodName() + "(*\"/><relation expression=\"notFromOutermost\"/></stack-checker>";
        StackChecker checker = new StackChecker(PolicyParser.parse(new ByteArrayInputStream(
                xml.getBytes(StandardCharsets.UTF_8)), com.aliyun.rasp.core.schema.StackChecker.class));
        CheckContext context = new CheckContext();
        // The checker reads frames from the context, so it searches the very stack the pattern was
        // built from.
        context.setStackTraceElementProvider(stack);
        checker.init(context);
        // No advice is passed; the result depends only on the stack in the context.
        assertFalse(checker.check(null, context));
    }
}
