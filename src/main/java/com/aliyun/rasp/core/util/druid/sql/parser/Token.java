package com.aliyun.rasp.core.util.druid.sql.parser;

/**
 * Kinds of lexical unit. ERROR is never produced by the lexer; callers use it to mark a failure.
 */
public enum Token {
    IDENTIFIER,
    KEYWORD,
    NUMBER,
    STRING,
    /**
     * Produced only when SkipComments is off.
     */
    COMMENT,
    OPERATOR,
    PUNCTUATION,
    EOF,
    ERROR
}
