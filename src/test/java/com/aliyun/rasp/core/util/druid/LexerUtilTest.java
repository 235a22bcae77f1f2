/*
 * Lexes short SQL in four dialects and compares the text of each token, cut out by its start and
 * end offsets, with the expected pieces, so the quoting, escaping and comment rules of each
 * dialect can be seen.
 */
package com.aliyun.rasp.core.util.druid;

import com.aliyun.rasp.core.util.druid.sql.parser.Token;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class LexerUtilTest {

    /**
     * Token texts, cut from the SQL by the offsets SQLiChecker compares; EOF is left out.
     */
    private static List<String> texts(String sql, DbType db) {
        List<String> texts = new ArrayList<String>();
        for (TokenWrap token : LexerUtil.getTokens(sql, db)) {
            if (token.getToken() != Token.EOF) {
                // A negative end offset marks a token the lexer could not read, so it is shown as
                // ERROR instead of a substring.
                texts.add(token.getPos() < 0 ? "ERROR" : sql.substring(token.getStartPos(), token.getPos()));
            }
        }
        return texts;
    }

    @Test
    public void quotesAndCommentsFollowTheDialect() {
        // MySQL takes the backslash as an escape, so 'a\'b' is one string and # starts a comment.
        assertEquals(Arrays.asList("x", "=", "'a\\'b'", "# c"), texts("x = 'a\\'b' # c", DbType.mysql));
        // PostgreSQL does not: the string ends after the backslash, the rest gives an ERROR token,
        // and the list ends there.
        assertEquals(Arrays.asList("x", "=", "'a\\'", "ERROR"), texts("x = 'a\\'b' # c", DbType.postgresql));
        // Dollar-quoted text keeps the inner quote, :: is one token and -- begins a comment.
        assertEquals(Arrays.asList("$q$a'b$q$", "::", "text", "-- c"), texts("$q$a'b$q$::text -- c", DbType.postgresql));
        assertEquals(Arrays.asList("[a b]", "<>", "N'c''d'", "/* e */"), texts("[a b]<>N'c''d'/* e */", DbType.sqlserver));
        assertEquals(Arrays.asList("q'[it's]'", "||", "1.5e3"), texts("q'[it's]'||1.5e3", DbType.oracle));
    }
}
