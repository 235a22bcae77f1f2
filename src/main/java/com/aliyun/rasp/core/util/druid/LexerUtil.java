/*
 * Splits a SQL string into a flat array of tokens with their source offsets, using a lexer chosen
 * for the given database type. Comments and name quotes are kept so the token stream reflects the
 * raw text, and lexing stops at end of input or at the first lexer error, which is recorded as a
 * trailing ERROR token.
 */
package com.aliyun.rasp.core.util.druid;

import com.aliyun.rapt.commons.logger.SecurityLogManager;
import com.aliyun.rasp.core.util.druid.sql.parser.Lexer;
import com.aliyun.rasp.core.util.druid.sql.parser.ParserException;
import com.aliyun.rasp.core.util.druid.sql.parser.SQLParserFeature;
import com.aliyun.rasp.core.util.druid.sql.parser.SQLParserUtils;
import com.aliyun.rasp.core.util.druid.sql.parser.Token;
import com.aliyun.security.shade.org.apache.logging.log4j.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供SQL词法解析的能力
 **/
public class LexerUtil {

    private static final Logger logger = SecurityLogManager.getLogger(LexerUtil.class);


    /**
     * 获得SQL的token列表
     */
    public static TokenWrap[] getTokens(String rawSql, DbType db) {
        List<TokenWrap> tokens = new ArrayList<TokenWrap>();
        Lexer lexer = SQLParserUtils.createLexer(rawSql, db,
                SQLParserFeature.KeepComments,
                SQLParserFeature.KeepNameQuotes,
                SQLParserFeature.KeepSourceLocation);
        // Comment skipping is switched off explicitly so comment tokens are returned rather than
        // dropped.
        lexer.config(SQLParserFeature.SkipComments, false);
        Token token = null;
        do {

            try {
                lexer.nextToken();
            } catch (ParserException ex) {
                logger.info("sql parse exception: {}, db type {}:  raw sql: {}", ex, db, rawSql);
                // The ERROR token has end position -1, which marks a failed lex; tokens read
                // before the failure stay in the result.
                tokens.add(new TokenWrap(Token.ERROR, lexer.startPos(), -1));
                break;
            }
            token = lexer.token();
            // The EOF token is also added before the loop ends, so a successful result always ends
            // with EOF.
            tokens.add(new TokenWrap(lexer.token(), lexer.startPos(), lexer.pos()));
        } while (token != Token.EOF);
        return tokens.toArray(new TokenWrap[0]);
    }
}
