/*
 * Interceptor that writes each node's data to standard output from its post hook only, so a travel
 * prints children before their parent: a, b, then AND for AND(a, b).
 */
package com.aliyun.rasp.core.rule.checker.dsl.parser.support;

import com.aliyun.rasp.core.rule.checker.dsl.parser.Interceptor;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.AbstractSyntaxTreeNode;

public class PrintInterceptor implements Interceptor {
    @Override
    public void preIntercept(AbstractSyntaxTreeNode node) {

    }

    @Override
    public void inIntercept(AbstractSyntaxTreeNode node) {

    }

    @Override
    public void postIntercept(AbstractSyntaxTreeNode node) {
        if (node != null) {
            System.out.println(node.getData());
        }
    }
}
