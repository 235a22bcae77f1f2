/*
 * Turns a lexer token into a node: the AND, OR and NOT token constants give the matching operator
 * node, and every other token becomes a NameNode; each node keeps the token's data as its text.
 */
package com.aliyun.rasp.core.rule.checker.dsl.parser.ast;

import com.aliyun.rasp.core.rule.checker.dsl.lexer.Token;

import java.util.Objects;

public abstract class AstNodeFactory {

    public static AbstractSyntaxTreeNode create(Token token) {
        if (Objects.equals(token, Token.AND)) {
            return new AndNode(token.getData());
        } else if (Objects.equals(token, Token.OR)) {
            return new OrNode(token.getData());
        } else if (Objects.equals(token, Token.NOT)) {
            return new NotNode(token.getData());
        } else {
            return new NameNode(token.getData());
        }
    }
}
