/*
 * Negation node; Resolver reads only its left child and inverts it.
 */
package com.aliyun.rasp.core.rule.checker.dsl.parser.ast;

public class NotNode extends AbstractSyntaxTreeNode {
    public NotNode(String data) {
        super(data);
    }
}
