/*
 * Compiles a boolean tag expression once into an abstract syntax tree and evaluates it on demand.
 * of runs the Tokenizer and then the Parser. Each evaluate call hands the stored tree a Resolver
 * plus an optional visit context.
 */
package com.aliyun.rasp.core.rule.checker.dsl;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.rule.checker.dsl.lexer.Token;
import com.aliyun.rasp.core.rule.checker.dsl.lexer.Tokenizer;
import com.aliyun.rasp.core.rule.checker.dsl.parser.AstVisitContext;
import com.aliyun.rasp.core.rule.checker.dsl.parser.Parser;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.AbstractSyntaxTree;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.AbstractSyntaxTreeNode;
import com.aliyun.rasp.core.rule.checker.dsl.resolver.Resolver;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.List;

public class DslRunner {
    private static final Logger logger = SecurityLogManager.getLogger("rasp");
    private final String expr;
    private AbstractSyntaxTree ast;

    /**
     * Private so that every instance comes from of and therefore has ast set before evaluate can
     * run.
     */
    private DslRunner(String expr) {
        this.expr = expr;
    }

    public static DslRunner of(String expr) {
        logger.info("Compile expression {}", expr);
        // Every failure during compile, including a DslException from the tokenizer or the null
        // check, is wrapped in a new DslException. Callers catch one type, and the original error
        // sits one level down as the cause.
        try {
            return new DslRunner(expr).compile();
        } catch (Exception ex) {
            throw new DslException(ex);
        }
    }

    private DslRunner compile() throws IOException {
        Preconditions.checkNotNull(expr, "The expression should not be null");
        logger.info("Tokenizing expression...");
        Tokenizer tokenizer = new Tokenizer(expr);
        List<Token> tokens = tokenizer.tokenize();
        logger.info("Parsing expression...");
        Parser parser = new Parser(tokens);
        AbstractSyntaxTreeNode root = parser.parse();
        this.ast = new AbstractSyntaxTree(root);
        return this;
    }

    public boolean evaluate(Resolver resolver) {
        return this.ast.visit(resolver, null);
    }

    public boolean evaluate(Resolver resolver, AstVisitContext context) {
        return this.ast.visit(resolver, context);
    }

}
