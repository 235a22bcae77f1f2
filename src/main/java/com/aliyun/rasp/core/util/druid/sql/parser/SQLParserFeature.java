package com.aliyun.rasp.core.util.druid.sql.parser;

/**
 * Switches for the lexer. Only SkipComments changes its output: when on, comments yield no token.
 * Quotes and source offsets are always kept.
 */
public enum SQLParserFeature {
    /**
     * createLexer can only switch these on, so none can be turned off through it.
     */
    KeepComments,
    KeepNameQuotes,
    KeepSourceLocation,
    SkipComments
}
