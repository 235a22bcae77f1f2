/*
 * One callback that receives a syntax-tree node to print.
 */
package com.aliyun.rasp.core.rule.checker.dsl.parser;

import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.AbstractSyntaxTreeNode;

public interface Printer {
    void print(AbstractSyntaxTreeNode node);
}
