/*
 * Evaluates a rule tree to a Boolean: the generic visit dispatches on the node's class, operator
 * nodes recurse into their children, and each NameNode is answered by the Computable registered
 * under its text. Computables must be added before visiting; a name without one, or a node of any
 * other class, throws RuntimeException.
 */
package com.aliyun.rasp.core.rule.checker.dsl.resolver;

import com.aliyun.rasp.core.rule.checker.dsl.parser.AstVisitContext;
import com.aliyun.rasp.core.rule.checker.dsl.parser.AstVisitor;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.AbstractSyntaxTreeNode;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.AndNode;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.NameNode;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.NotNode;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.OrNode;
import com.google.common.collect.Maps;

import java.util.Map;

public class Resolver implements AstVisitor<Boolean> {

    /**
     * Keyed by a NameNode's data; adding the same name again replaces the earlier Computable.
     */
    private final Map<String, Computable<Boolean>> name2ComputableMap = Maps.newHashMap();

    public void addComputable(String name, Computable<Boolean> computable) {
        name2ComputableMap.put(name, computable);
    }

    @Override
    public Boolean visit(AbstractSyntaxTreeNode node, AstVisitContext context) {
        if (node instanceof AndNode) {
            return visit((AndNode) node, context);
        } else if (node instanceof OrNode) {
            return visit((OrNode) node, context);
        } else if (node instanceof NotNode) {
            return visit((NotNode) node, context);
        } else if (node instanceof NameNode) {
            return visit((NameNode) node, context);
        } else {
            // A null child also lands here, since instanceof is false for null.
            throw new RuntimeException("Unexpect node" + node);
        }
    }

    @Override
    public Boolean visit(AndNode and, AstVisitContext context) {
        // Short-circuits: with a true and b false, a AND b visits both and returns false; with a
        // false only a is computed.
        Boolean result = visit(and.getLeftChild(), context);
        if (result) {
            return visit(and.getRightChild(), context);
        } else {
            return false;
        }
    }

    @Override
    public Boolean visit(NotNode not, AstVisitContext context) {
        // Only the left child is read, so a NotNode's operand must be stored there.
        return !visit(not.getLeftChild(), context);
    }

    @Override
    public Boolean visit(OrNode or, AstVisitContext context) {
        // A true left side returns at once, so a Computable on the right runs only when the left
        // is false.
        Boolean result = visit(or.getLeftChild(), context);
        if (result) {
            return true;
        } else {
            return visit(or.getRightChild(), context);
        }
    }

    @Override
    public Boolean visit(NameNode name, AstVisitContext context) {
        Computable<Boolean> computable = name2ComputableMap.get(name.getData());
        if (computable == null) {
            throw new RuntimeException("Unexpect name" + name.getData());
        } else {
            return computable.compute(context);
        }
    }
}
