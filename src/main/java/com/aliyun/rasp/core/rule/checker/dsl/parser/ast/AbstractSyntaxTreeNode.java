package com.aliyun.rasp.core.rule.checker.dsl.parser.ast;

import lombok.Getter;
import lombok.Setter;

/**
 * A node of the expression tree: an operator with its operands as children, or a name. A NOT
 * node keeps its operand in the left child.
 */
@Getter
public abstract class AbstractSyntaxTreeNode {

    private final String data;
    /**
     * Children are set after construction, so a node can be built first and get its operands
     * attached later.
     */
    @Setter
    private AbstractSyntaxTreeNode leftChild;
    @Setter
    private AbstractSyntaxTreeNode rightChild;

    protected AbstractSyntaxTreeNode(String data) {
        this.data = data;
    }

    public boolean hasLeftChild() {
        return leftChild != null;
    }

    public boolean hasRightChild() {
        return rightChild != null;
    }

    @Override
    public String toString() {
        // Prints the runtime subclass name, for example a subclass named Foo holding "&" prints
        // Foo(&).
        return getClass().getSimpleName() + "(" + data + ")";
    }
}
