package com.aliyun.rasp.core.rule.checker.dsl.parser.support;

import com.aliyun.rasp.core.rule.checker.dsl.parser.Printer;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.AbstractSyntaxTreeNode;

/**
 * Prints the tree in pre-order to standard output, one node per line, indented by depth.
 */
public class SimplePrinter implements Printer {

    @Override
    public void print(AbstractSyntaxTreeNode node) {
        print(node, "");
    }

    private void print(AbstractSyntaxTreeNode node, String indent) {
        // Null children end the recursion, so a leaf or a NOT node's empty right side prints
        // nothing.
        if (node != null) {
            System.out.println(indent + node.getData());
            // Each level adds two spaces: the root prints flush, its children with two spaces,
            // grandchildren with four.
            print(node.getLeftChild(), indent + "  ");
            print(node.getRightChild(), indent + "  ");
        }
    }
}
