/*
 * Leaf whose data Resolver looks up as the name of a Computable.
 */
package com.aliyun.rasp.core.rule.checker.dsl.parser.ast;

public class NameNode extends AbstractSyntaxTreeNode {

    public NameNode(String data) {
        super(data);
    }
}
