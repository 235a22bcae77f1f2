package com.aliyun.rasp.core.rule.checker.dsl.parser;

/**
 * DSL Context
 *
 */
public interface AstVisitContext {
}
