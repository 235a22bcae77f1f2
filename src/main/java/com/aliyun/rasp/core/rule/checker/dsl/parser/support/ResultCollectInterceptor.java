/*
 * Interceptor that records nodes from its in hook, so after a travel the list holds the tree in
 * in-order sequence, e.g. a, AND, b.
 */
package com.aliyun.rasp.core.rule.checker.dsl.parser.support;

import com.aliyun.rasp.core.rule.checker.dsl.parser.Interceptor;
import com.aliyun.rasp.core.rule.checker.dsl.parser.ast.AbstractSyntaxTreeNode;
import com.google.common.collect.Lists;

import java.util.List;

public class ResultCollectInterceptor implements Interceptor {

    /**
     * Never cleared, so a second travel appends to the first; getResults hands out this same list.
     */
    private final List<AbstractSyntaxTreeNode> results = Lists.newArrayList();

    @Override
    public void preIntercept(AbstractSyntaxTreeNode node) {

    }

    @Override
    public void inIntercept(AbstractSyntaxTreeNode node) {
        results.add(node);
    }

    @Override
    public void postIntercept(AbstractSyntaxTreeNode node) {

    }


    public List<AbstractSyntaxTreeNode> getResults() {
        return results;
    }
}
