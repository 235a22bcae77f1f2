/*
 * Visitor over the syntax tree returning T, with one overload per node kind. Java picks the
 * overload from the argument's static type, and the context argument is passed through and may be
 * null.
 */
package com.aliyun.rasp.core.rule.checker.dsl.parser;

import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.AbstractSyntaxTreeNode;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.AndNode;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.NameNode;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.NotNode;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.OrNode;

public interface AstVisitor<T> {
    T visit(AbstractSyntaxTreeNode node, AstVisitContext context);

    T visit(AndNode node, AstVisitContext context);

    T visit(NotNode node, AstVisitContext context);

    T visit(OrNode node, AstVisitContext context);

    T visit(NameNode node, AstVisitContext context);
}
