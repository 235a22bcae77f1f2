package com.aliyun.rasp.core.util.druid.sql.parser;

import com.aliyun.rasp.core.util.druid.FastsqlException;

/**
 * Thrown by the lexer for SQL it cannot split, such as an unterminated string or comment.
 */
public class ParserException extends FastsqlException {

    private static final long serialVersionUID = 1L;

    /**
     * Only a message is kept; no position in the SQL is stored separately.
     */
    public ParserException(String message) {
        super(message);
    }
}
