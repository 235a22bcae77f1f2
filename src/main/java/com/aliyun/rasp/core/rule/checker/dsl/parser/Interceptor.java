/*
 * Three callbacks that each receive a syntax-tree node, named for before, during and after its
 * handling.
 */
package com.aliyun.rasp.core.rule.checker.dsl.parser;

import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.AbstractSyntaxTreeNode;

public interface Interceptor {
    void preIntercept(AbstractSyntaxTreeNode node);

    void inIntercept(AbstractSyntaxTreeNode node);

    void postIntercept(AbstractSyntaxTreeNode node);
}
