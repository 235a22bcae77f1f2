/*
 * Immutable record of one lexer token and the offsets LexerUtil captured for it: startPos where it
 * began and pos where the lexer stood after reading it.
 */
package com.aliyun.rasp.core.util.druid;

import com.aliyun.rasp.core.util.druid.sql.parser.Token;

public class TokenWrap {

    private final Token token;
    private final int startPos;
    /**
     * Holds -1 for the ERROR token that LexerUtil adds when lexing fails.
     */
    private final int pos;

    public TokenWrap(Token token, int startPos, int pos) {
        this.token = token;
        this.startPos = startPos;
        this.pos = pos;
    }

    @Override
    public String toString() {
        return token.toString();
    }

    public Token getToken() {
        return token;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getPos() {
        return pos;
    }
}
