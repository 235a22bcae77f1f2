/*
 * Holds a parsed rule expression as a binary tree of nodes and offers three ways over it: printing
 * through a Printer, evaluating through an AstVisitor from the root, and a recursive walk that
 * calls every registered Interceptor before, between and after a node's children. Interceptors
 * must be added before travel is called for that walk to reach them.
 */
package com.aliyun.rasp.core.rule.checker.dsl.parser.ast;

import com.aliyun.rasp.core.rule.checker.dsl.parser.AstVisitContext;
import com.aliyun.rasp.core.rule.checker.dsl.parser.AstVisitor;
import com.aliyun.rasp.core.rule.checker.dsl.parser.Interceptor;
import com.aliyun.rasp.core.rule.checker.dsl.parser.Printer;
import com.aliyun.rasp.core.rule.checker.dsl.parser.support.SimplePrinter;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * 抽象语法树（Abstract Syntax Tree, AST）
 */
public class AbstractSyntaxTree {

    private final AbstractSyntaxTreeNode root;
    /**
     * Hooks run in the order they were added; the list starts empty, so travel visits nodes but
     * does nothing until one is added.
     */
    private final List<Interceptor> interceptors;

    private final Printer printer;

    public AbstractSyntaxTree(AbstractSyntaxTreeNode root) {
        this.root = root;
        this.interceptors = Lists.newArrayList();
        this.printer = new SimplePrinter();
    }

    public Object getRoot() {
        return root;
    }

    public boolean isLeaf(AbstractSyntaxTreeNode node) {
        return !node.hasLeftChild() && !node.hasRightChild();
    }

    public void print() {
        print(this.printer);
    }

    public void print(Printer printer) {
        printer.print(root);
    }

    public void addInterceptor(Interceptor interceptor) {
        this.interceptors.add(interceptor);
    }

    /**
     * Evaluation starts at the root and the interceptors play no part in it.
     */
    public Boolean visit(AstVisitor<Boolean> visitor, AstVisitContext context) {
        return visitor.visit(root, context);
    }

    public void travel() {
        order(root);
    }

    /**
     * For AND(a, b) the in hooks see a, AND, b and the post hooks see a, b, AND; a null node ends
     * the recursion, so an empty tree calls no hook.
     */
    private void order(AbstractSyntaxTreeNode t) {
        if (t != null) {
            for (Interceptor interceptor : interceptors) {
                interceptor.preIntercept(t);
            }
            order(t.getLeftChild());
            for (Interceptor interceptor : interceptors) {
                interceptor.inIntercept(t);
            }
            order(t.getRightChild());
            for (Interceptor interceptor : interceptors) {
                interceptor.postIntercept(t);
            }
        }
    }
}
