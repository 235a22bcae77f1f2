/*
 * Disjunction node; Resolver returns true once its left child is true.
 */
package com.aliyun.rasp.core.rule.checker.dsl.parser.ast;

public class OrNode extends AbstractSyntaxTreeNode {

    public OrNode(String data) {
        super(data);
    }
}
