/*
 * Splits a DSL expression into tokens: alphanumeric names, the operators &, | and !, and
 * parentheses. It configures a java.io.StreamTokenizer from scratch and checks parentheses balance
 * while scanning, so the Parser receives only balanced input.
 */
package com.aliyun.rasp.core.rule.checker.dsl.lexer;

import com.aliyun.rasp.core.rule.checker.dsl.DslException;
import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.List;
import java.util.Stack;

import org.apache.commons.io.IOUtils;

public class Tokenizer {

    private final String expression;
    /**
     * Results accumulate in this field, so a second tokenize call appends a second copy of the
     * tokens; call it once per instance.
     */
    private final List<Token> tokens;

    public Tokenizer(String expression) {
        this.expression = expression;
        this.tokens = Lists.newArrayList();
    }

    public List<Token> tokenize() throws IOException {
        InputStream inputStream = IOUtils.toInputStream(this.expression, "UTF-8");
        StreamTokenizer tokenizer = new StreamTokenizer(
                new BufferedReader(new InputStreamReader(inputStream)));
        // resetSyntax makes every character ordinary and clears the number flags set by the
        // constructor. Digits therefore become word characters, and a name like 42 or A1 comes
        // back as TT_WORD rather than TT_NUMBER.
        tokenizer.resetSyntax();
        tokenizer.wordChars('a', 'z');
        tokenizer.wordChars('A', 'Z');
        tokenizer.wordChars('0', '9');
        tokenizer.whitespaceChars(0, ' ');
        tokenizer.whitespaceChars('\n', '\t');
        tokenizer.ordinaryChar('(');
        tokenizer.ordinaryChar(')');
        tokenizer.ordinaryChar('&');
        tokenizer.ordinaryChar('|');
        tokenizer.ordinaryChar('!');

        // Used only as a depth counter: each '(' pushes and each ')' pops. A pop on an empty
        // stack, or anything left after the loop, means the parentheses are unbalanced, e.g. "A)"
        // fails at the ')' and "(A" fails after the loop.
        Stack<Boolean> stack = new Stack<>();

        int currentToken = tokenizer.nextToken();
        while (currentToken != StreamTokenizer.TT_EOF) {
            switch (currentToken) {
                case '(':
                    stack.push(true);
                    tokens.add(Token.LEFT_PARENTHESES);
                    break;
                case ')':
                    if (stack.isEmpty()) {
                        throw new DslException("Unbalance parentheses");
                    } else {
                        stack.pop();
                        tokens.add(Token.RIGHT_PARENTHESES);
                    }
                    break;
                case '&':
                    tokens.add(Token.AND);
                    break;
                case '|':
                    tokens.add(Token.OR);
                    break;
                case '!':
                    tokens.add(Token.NOT);
                    break;
                case '\n':
                    break;
                case StreamTokenizer.TT_WORD:
                    tokens.add(Token.newDataToken(tokenizer.sval));
                    break;
                // Any character outside the configured sets, such as '_' or '=', lands here and
                // aborts tokenizing, so a name like A_B is rejected.
                default:
                    throw new DslException("Unrecognized token" + tokenizer.sval);
            }

            currentToken = tokenizer.nextToken();
        }

        if (!stack.isEmpty()) {
            throw new DslException("Unbalance parentheses");
        }

        return tokens;
    }

    public static void main(String[] args) throws IOException {
        String expression = "AA & ((BB | CC) & !(DD & EE))";
        Tokenizer tokenizer = new Tokenizer(expression);
        List<Token> tokenize = tokenizer.tokenize();
        for (Token token : tokenize) {
            System.out.println(token.getData());
        }
    }
}
