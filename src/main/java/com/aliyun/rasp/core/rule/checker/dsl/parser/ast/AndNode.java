/*
 * Binary node for a conjunction; Resolver evaluates its left child first.
 */
package com.aliyun.rasp.core.rule.checker.dsl.parser.ast;

public class AndNode extends AbstractSyntaxTreeNode {
    public AndNode(String data) {
        super(data);
    }
}
