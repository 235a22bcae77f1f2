package com.aliyun.rasp.core.util.druid.sql.parser;

import com.aliyun.rasp.core.util.druid.DbType;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Splits SQL text into tokens, one per call of nextToken. Whitespace yields no token; a quoted
 * string, a quoted name or a comment is one token including its quotes or markers. Offsets are
 * those of the raw text: startPos is the first character of the token and pos is one past its last.
 */
public class Lexer {

    /**
     * Matched against the word in upper case. Any word not listed is an IDENTIFIER, even where a
     * dialect reserves it.
     */
    private static final Set<String> KEYWORDS = new HashSet<String>(Arrays.asList(
            "SELECT", "FROM", "WHERE", "AND", "OR", "NOT", "NULL", "IS", "IN", "LIKE", "BETWEEN", "AS", "ON",
            "JOIN", "UNION", "ALL", "DISTINCT", "ORDER", "GROUP", "BY", "HAVING", "LIMIT", "INSERT", "INTO",
            "VALUES", "UPDATE", "SET", "DELETE", "CREATE", "DROP", "TABLE", "CASE", "WHEN", "THEN", "ELSE",
            "END", "EXISTS"));

    /**
     * Longest first, so "<=>" wins over "<=".
     */
    private static final String[] OPERATORS = {
            "<=>", "->>", "<=", ">=", "<>", "!=", "||", "&&", "::", ":=", "<<", ">>", "->"};

    /**
     * Characters outside this set and the operators become a one-character OPERATOR, so every
     * character ends up in some token.
     */
    private static final String PUNCTUATION = "(),;.[]{}";

    private final String text;
    private final DbType dbType;
    /**
     * Empty at first: comments come back as tokens unless SkipComments is set.
     */
    private final Set<SQLParserFeature> features = EnumSet.noneOf(SQLParserFeature.class);
    private Token token;
    private int startPos;
    private int pos;

    /**
     * With a null dbType none of the dialect rules below apply.
     */
    Lexer(String text, DbType dbType) {
        this.text = text;
        this.dbType = dbType;
    }

    public void config(SQLParserFeature feature, boolean state) {
        if (state) {
            features.add(feature);
        } else {
            features.remove(feature);
        }
    }

    public Token token() {
        return token;
    }

    public int startPos() {
        return startPos;
    }

    public int pos() {
        return pos;
    }

    /**
     * Reads the next token; at the end of the text the token is EOF, again on every later call.
     *
     * @throws ParserException for an unterminated string, quoted name or block comment
     */
    public void nextToken() {
        // Skipped comments still advance pos; startPos ends at the first token after them.
        do {
            scan();
        } while (token == Token.COMMENT && features.contains(SQLParserFeature.SkipComments));
    }

    private void scan() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        startPos = pos;
        // Trailing whitespace also gives EOF. pos stays at the length, so later calls give EOF
        // again.
        if (pos == text.length()) {
            token = Token.EOF;
            return;
        }
        boolean mysql = dbType == DbType.mysql || dbType == DbType.mariadb;
        char c = text.charAt(pos);
        // 0 past the end, which matches none of the cases below.
        char next = charAt(pos + 1);
        if (c == '\'') {
            // MySQL reads backslash escapes in strings; the other dialects only double the quote.
            token = quoted(pos + 1, '\'', mysql, Token.STRING);
        } else if (c == '"') {
            // MySQL reads double quotes as a string; other dialects use them to quote names.
            token = quoted(pos + 1, '"', mysql, mysql ? Token.STRING : Token.IDENTIFIER);
        } else if (c == '`' && mysql) {
            token = quoted(pos + 1, '`', false, Token.IDENTIFIER);
        } else if (c == '[' && dbType == DbType.sqlserver) {
            token = quoted(pos + 1, ']', false, Token.IDENTIFIER);
        } else if ((c == 'q' || c == 'Q') && next == '\'' && dbType == DbType.oracle) {
            token = oracleQuoted();
        } else if ("NnEeXxBb".indexOf(c) >= 0 && next == '\'') {
            // N'..', X'..', B'..' and PostgreSQL's E'..', which takes backslash escapes.
            boolean escapes = mysql || (dbType == DbType.postgresql && (c == 'E' || c == 'e'));
            // Scanning starts past the prefix and the quote, and the token keeps the prefix.
            token = quoted(pos + 2, '\'', escapes, Token.STRING);
        } else if (c == '$' && dbType == DbType.postgresql && dollarQuoted()) {
            token = Token.STRING;
        } else if ((c == '-' && next == '-' && (!mysql || Character.isWhitespace(charAt(pos + 2))
                || pos + 2 == text.length())) || (c == '#' && mysql)) {
            int end = text.indexOf('\n', pos);
            // The newline is not part of the comment; the next scan skips it as whitespace.
            pos = end < 0 ? text.length() : end;
            token = Token.COMMENT;
        } else if (c == '/' && next == '*') {
            int end = text.indexOf("*/", pos + 2);
            if (end < 0) {
                throw new ParserException("unterminated comment at " + startPos);
            }
            pos = end + 2;
            token = Token.COMMENT;
        } else if (Character.isDigit(c) || (c == '.' && Character.isDigit(next))) {
            number();
        } else if (isNameChar(c)) {
            while (isNameChar(charAt(pos))) {
                pos++;
            }
            // Locale.ROOT, so the default locale cannot change the upper-casing (the Turkish
            // dotless i).
            String word = text.substring(startPos, pos).toUpperCase(Locale.ROOT);
            token = KEYWORDS.contains(word) ? Token.KEYWORD : Token.IDENTIFIER;
        } else {
            // The first match wins, so the order of OPERATORS decides.
            for (String operator : OPERATORS) {
                if (text.startsWith(operator, pos)) {
                    pos += operator.length();
                    token = Token.OPERATOR;
                    return;
                }
            }
            pos++;
            token = PUNCTUATION.indexOf(c) >= 0 ? Token.PUNCTUATION : Token.OPERATOR;
        }
    }

    /**
     * Scans up to the closing quote, reading a doubled quote as one character.
     */
    private Token quoted(int from, char close, boolean backslashEscapes, Token kind) {
        for (int i = from; i < text.length(); i++) {
            char c = text.charAt(i);
            if (backslashEscapes && c == '\\') {
                // The backslash and the character after it are both skipped, so \' does not close
                // the string.
                i++;
            } else if (c == close) {
                // A doubled closing character stands for one, so 'it''s' and [a]]b] are single
                // tokens.
                if (charAt(i + 1) != close) {
                    pos = i + 1;
                    return kind;
                }
                i++;
            }
        }
        throw new ParserException("unterminated quote at " + startPos);
    }

    /**
     * Oracle's q'[..]': the text runs to the closing delimiter followed by a quote.
     */
    private Token oracleQuoted() {
        char open = charAt(pos + 2);
        int pair = "[{<(".indexOf(open);
        // A bracket closes with its partner; any other character closes itself, as in q'!..!'.
        char close = pair >= 0 ? "]}>)".charAt(pair) : open;
        // The search starts past the opener, so q'[]' is a complete five-character token.
        int end = text.indexOf(close + "'", pos + 3);
        // open is 0 when the text ends right after q'.
        if (open == 0 || end < 0) {
            throw new ParserException("unterminated quote at " + startPos);
        }
        pos = end + 2;
        return Token.STRING;
    }

    /**
     * PostgreSQL's $tag$..$tag$; false when no dollar quote starts here ($1 is a parameter name).
     */
    private boolean dollarQuoted() {
        int i = pos + 1;
        // $1 is a positional parameter, not a tag.
        if (Character.isDigit(charAt(i))) {
            return false;
        }
        while (Character.isLetterOrDigit(charAt(i)) || charAt(i) == '_') {
            i++;
        }
        // A '$' followed by name characters with no second '$' is not a quote; the name path reads
        // it, as in $abc.
        if (charAt(i) != '$') {
            return false;
        }
        // The tag includes both dollars, as in $fn$. "$$" is an empty tag.
        String tag = text.substring(pos, i + 1);
        int end = text.indexOf(tag, i + 1);
        if (end < 0) {
            throw new ParserException("unterminated quote at " + startPos);
        }
        pos = end + tag.length();
        return true;
    }

    private void number() {
        // A 0x prefix reads hex digits; "0x" with none is still a number.
        if (charAt(pos) == '0' && (charAt(pos + 1) == 'x' || charAt(pos + 1) == 'X')) {
            pos += 2;
            while (Character.digit(charAt(pos), 16) >= 0) {
                pos++;
            }
        } else {
            skipDigits();
            if (charAt(pos) == '.') {
                pos++;
                skipDigits();
            }
            // An exponent is taken only when a digit follows the e or its sign: 1e5 and 2.5E-3 are
            // numbers, while in 1ex the ex is left as a name.
            char sign = charAt(pos + 1);
            if ((charAt(pos) == 'e' || charAt(pos) == 'E') && (Character.isDigit(sign)
                    || ((sign == '+' || sign == '-') && Character.isDigit(charAt(pos + 2))))) {
                // Steps past the e and the sign or first digit.
                pos += 2;
                skipDigits();
            }
        }
        token = Token.NUMBER;
    }

    private void skipDigits() {
        while (Character.isDigit(charAt(pos))) {
            pos++;
        }
    }

    private static boolean isNameChar(char c) {
        // '@' and '$' count, so @var, @@session and a$b are each one name.
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '@';
    }

    /**
     * The character at i, or 0 past the end.
     */
    private char charAt(int i) {
        // 0 is not whitespace, a digit or a name character, so every scanning loop stops at the
        // end.
        return i < text.length() ? text.charAt(i) : 0;
    }
}
