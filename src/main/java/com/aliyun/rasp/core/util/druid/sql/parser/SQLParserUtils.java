/*
 * Builds a Lexer for the given SQL text and dialect, switches on each requested feature in turn,
 * then returns the configured lexer.
 */
package com.aliyun.rasp.core.util.druid.sql.parser;

import com.aliyun.rasp.core.util.druid.DbType;

public class SQLParserUtils {

    /**
     * A null dbType gives the plain ANSI rules.
     */
    public static Lexer createLexer(String sql, DbType dbType, SQLParserFeature... features) {
        Lexer lexer = new Lexer(sql, dbType);
        for (SQLParserFeature feature : features) {
            lexer.config(feature, true);
        }
        return lexer;
    }
}
