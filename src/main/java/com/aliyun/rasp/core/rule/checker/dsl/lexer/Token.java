/*
 * Defines the tokens a checker relation expression is split into. Each token pairs its text with
 * one of four kinds, so a parser can tell checker names apart from the operators &, | and ! and
 * from the two parentheses.
 */
package com.aliyun.rasp.core.rule.checker.dsl.lexer;

/**
 * A token of a checker relation expression. Operators and parentheses are shared singletons;
 * operands are made by {@link #newDataToken(String)}.
 */
public final class Token {

    public enum Type {
        Operand, Operation, OpenParentheses, CloseParentheses
    }

    public static final Token AND = new Token("&", Type.Operation);
    public static final Token OR = new Token("|", Type.Operation);
    public static final Token NOT = new Token("!", Type.Operation);
    public static final Token LEFT_PARENTHESES = new Token("(", Type.OpenParentheses);
    public static final Token RIGHT_PARENTHESES = new Token(")", Type.CloseParentheses);

    private final String data;
    private final Type type;

    private Token(String data, Type type) {
        this.data = data;
        this.type = type;
    }

    public static Token newDataToken(String data) {
        return new Token(data, Type.Operand);
    }

    public Type getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        // For example, AND prints as Operation(&) and newDataToken("c1") prints as Operand(c1).
        return type + "(" + data + ")";
    }
}
