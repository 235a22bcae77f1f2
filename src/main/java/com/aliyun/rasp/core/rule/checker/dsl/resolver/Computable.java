/*
 * One named condition, computed from the visit context when Resolver reaches a NameNode with that
 * name.
 */
package com.aliyun.rasp.core.rule.checker.dsl.resolver;

import com.aliyun.rasp.core.rule.checker.dsl.parser.AstVisitContext;

public interface Computable<T> {
    T compute(AstVisitContext context);
}
