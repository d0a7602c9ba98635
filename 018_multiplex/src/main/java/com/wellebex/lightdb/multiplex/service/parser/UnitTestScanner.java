package com.wellebex.lightdb.multiplex.service.parser;

import java.io.IOException;
import java.io.InputStreamReader;

/*
 * Scanner for unit testing tools
 */
public class UnitTestScanner {

    /**
     * The caller owns this reader; nothing in this class closes it.
     */
    private final InputStreamReader inputStream;

    /* Waiting for any token */
    private static final int SCANNER_STATE_EMPTY = 0;
    /* First '-' appeared, may be comment start */
    private static final int SCANNER_STATE_COMMENT_FIRST = 1;
    /* Read till end of line */
    private static final int SCANNER_STATE_COMMENT = 5;
    /* first '`' appeared (sql string start) */
    private static final int SCANNER_STATE_BEGIN_SQL1 = 2;
    /* second '`' appeared (sql string start) */
    private static final int SCANNER_STATE_BEGIN_SQL2 = 3;
    /* read till end of sql string, sql string terminates with ``` */
    private static final int SCANNER_STATE_END_SQL1 = 8;
    /**
     * Two closing backticks have been read; a third one ends the SQL text.
     */
    private static final int SCANNER_STATE_END_SQL2 = 9;
    /**
     * Inside the SQL text that follows the opening triple backtick, collecting characters until a
     * backtick is read.
     */
    private static final int SCANNER_STATE_SQL_IDENT = 4;
    /* All states were unsuccessful, now reading an ident
    (exec, set, var, etc.) */
    private static final int SCANNER_STATE_IDENT = 6;
    /* " token */
    private static final int SCANNER_STATE_BEGIN_DOUBLE_DOT = 7;
    /*
    * / token, multiline comment starts
    */
    private static final int SCANNER_MULTILINE_COMMENT = 10;
    private static final int SCANNER_MULTILINE_COMMENT2 = 11;
    /**
     * A '*' was just read inside a multiline comment; a '/' now closes it.
     */
    private static final int SCANNER_MULTILINE_END = 12;

    /**
     * Carries the partial-token state between loop iterations.
     */
    private int state;

    /**
     * One-based line number; it increases each time a newline is read.
     */
    private int line;

    /**
     * Column of the last character read on the current line; it is 1 for the first character and 0
     * right after a newline.
     */
    private int pos;

    public static class ScannerException extends Exception {
        public ScannerException(int line, int pos, String message) {
            super(String.format("%s (%d:%d)", message, line, pos));
        }
    }

    /**
     * The named types start at 300, above the character codes used as types for single-character
     * tokens ('(' is 40 and '=' is 61), so the two kinds never collide.
     */
    public static class Token {
        public final static int TOKEN_TYPE_STRING = 300;
        public final static int TOKEN_TYPE_IDENT = 301;
        public final static int TOKEN_TYPE_COMMENT = 302;
        public final static int TOKEN_TYPE_EXEC = 303;
        public final static int TOKEN_TYPE_SET = 304;
        public final static int TOKEN_TYPE_RELOAD = 305;
        public final static int TOKEN_TYPE_METADATA = 306;
        public final static int TOKEN_TYPE_VAR = 307;
        public final static int TOKEN_TYPE_SPEC = 308;

        private final String value;
        private final int type;
        private final int line;
        private final int pos;


        public Token(String value, int type, int line, int pos) {
            this.value = value;
            this.type = type;
            this.pos = pos;
            this.line = line;
        }

        public String getValue() {
            return value;
        }

        public int getType() {
            return type;
        }

        public int getLine() {
            return line;
        }

        public int getPos() {
            return pos;
        }
    }

    UnitTestScanner(InputStreamReader inputStream) {
        this.inputStream = inputStream;
        this.state = SCANNER_STATE_EMPTY;
        this.line = 1;
        this.pos = 0;
    }

    /**
     * Decides only whether an identifier may start with this character; once one has started, any
     * non-whitespace character is added to it.
     */
    private boolean isIdentChar(char c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') ||
                c == '.' || c == '_' || (c >= '0' && c <= '9');
    }

    private boolean isValidSingleChar(char c) {
        return c == '=' || c == '(' || c == ')' || c == ',';
    }

    /**
     * Reads characters until a token is complete, then returns it with the line and column of the
     * last character consumed. It returns null once EOF is reached between tokens.
     */
    public Token getNextToken() throws ScannerException, IOException {
        int readValue = -1;
        boolean readNextChar = true;
        boolean eof = false;
        // At EOF, c holds 0xFF; each state tests eof before treating c as input.
        char c = 0xFF;

        StringBuilder stringBuilder = new StringBuilder();

        while (true) {
            // When readNextChar is false, the character that ended the previous state is fed
            // unchanged to the new state instead of being consumed again.
            if (readNextChar) {
                readValue = inputStream.read();
                if (readValue == -1) {
                    eof = true;
                    c = 0xFF;
                } else {
                    c = (char) readValue;
                    pos++;
                    if (c == '\n') {
                        line++;
                        pos = 0;
                    }
                }
            }
            readNextChar = true;

            switch (state) {
                case SCANNER_STATE_EMPTY:
                    if (eof) {
                        // Returns null only at end of input with no partial token.
                        return null;
                    }
                    if (Character.isWhitespace(c)) {
                        break;
                    }
                    /* Comment - ignore all chars till newline */
                    if (c == '-') {
                        stringBuilder.append(c);
                        state = SCANNER_STATE_COMMENT_FIRST;
                        break;
                    }
                    /* Read text */
                    if (c == '`') {
                        stringBuilder.append(c);
                        state = SCANNER_STATE_BEGIN_SQL1;
                        break;
                    }
                    if (c == '"') {
                        stringBuilder.append(c);
                        state = SCANNER_STATE_BEGIN_DOUBLE_DOT;
                        break;
                    }
                    if (c == '/') {
                        stringBuilder.append(c);
                        state = SCANNER_MULTILINE_COMMENT;
                        break;
                    }
                    if (isValidSingleChar(c)) {
                        // The token type is the character code itself, and the value is empty.
                        return new Token("", c, line, pos);
                    }
                    if (isIdentChar(c)) {
                        stringBuilder.append(c);
                        state = SCANNER_STATE_IDENT;
                        break;
                    }
                    // Characters not handled above, such as '#' or ';', are rejected at this
                    // position.
                    throw new ScannerException(line, pos, "unexpected character: " + c);

                case SCANNER_STATE_COMMENT_FIRST:
                    // A lone '-' falls back to an identifier, so "-5 " gives IDENT "-5"; the
                    // current character is reprocessed there.
                    if (eof || c != '-') {
                        state = SCANNER_STATE_IDENT;
                        readNextChar = false;
                        break;
                    }

                    stringBuilder.append(c);
                    state = SCANNER_STATE_COMMENT;
                    break;

                case SCANNER_STATE_IDENT:
                    // Only whitespace or EOF ends an identifier, and the whitespace is consumed.
                    // Keywords match regardless of case and return an empty value, so "EXEC"
                    // yields TOKEN_TYPE_EXEC.
                    if (eof || Character.isWhitespace(c)) {
                        state = SCANNER_STATE_EMPTY;
                        String value = stringBuilder.toString();
                        if (value.equalsIgnoreCase("exec")) {
                            return new Token("", Token.TOKEN_TYPE_EXEC, line, pos);
                        }
                        if (value.equalsIgnoreCase("set")) {
                            return new Token("", Token.TOKEN_TYPE_SET, line, pos);
                        }
                        if (value.equalsIgnoreCase("reload")) {
                            return new Token("", Token.TOKEN_TYPE_RELOAD, line, pos);
                        }
                        if (value.equalsIgnoreCase("metadata")) {
                            return new Token("", Token.TOKEN_TYPE_METADATA, line, pos);
                        }
                        if (value.equalsIgnoreCase("var")) {
                            return new Token("", Token.TOKEN_TYPE_VAR, line, pos);
                        }
                        if (value.equalsIgnoreCase("spec")) {
                            return new Token("", Token.TOKEN_TYPE_SPEC, line, pos);
                        }
                        return new Token(stringBuilder.toString(), Token.TOKEN_TYPE_IDENT, line, pos);
                    }
                    stringBuilder.append(c);
                    break;

                case SCANNER_STATE_COMMENT:
                    if (c == '\n' || eof) {
                        state = SCANNER_STATE_EMPTY;
                        // substring(2) drops the leading "--". The newline is consumed but not
                        // stored, so with CRLF input a trailing '\r' stays in the value.
                        return new Token(stringBuilder.substring(2), Token.TOKEN_TYPE_COMMENT, line, pos);
                    }
                    stringBuilder.append(c);
                    break;

                case SCANNER_STATE_BEGIN_DOUBLE_DOT:
                    if (eof) {
                        throw new ScannerException(line, pos, "unexpected EOF");
                    }

                    // Double-quoted strings must end on the same line; there is no escape for an
                    // inner quote.
                    if (c == '\r' || c == '\n') {
                        throw new ScannerException(line, pos, "unexpected new line");
                    }

                    stringBuilder.append(c);
                    if (c == '"') {
                        int length = stringBuilder.length();
                        // Strips both quotes: "\"ab\"" has length 4, which gives substring(1, 3) =
                        // "ab".
                        String str = stringBuilder.substring(1, length - 1);
                        state = SCANNER_STATE_EMPTY;
                        return new Token(str, Token.TOKEN_TYPE_STRING, line, pos);
                    }
                    break;

                case SCANNER_STATE_BEGIN_SQL1:
                    // A single backtick followed by anything else becomes the start of an
                    // identifier, and the following character is reprocessed as part of it.
                    if (eof || c != '`') {
                        state = SCANNER_STATE_IDENT;
                        readNextChar = false;
                        break;
                    }
                    stringBuilder.append(c);
                    state = SCANNER_STATE_BEGIN_SQL2;
                    break;

                case SCANNER_STATE_BEGIN_SQL2:
                    if (eof || c != '`') {
                        state = SCANNER_STATE_IDENT;
                        readNextChar = false;
                        break;
                    }
                    stringBuilder.append(c);
                    state = SCANNER_STATE_SQL_IDENT; // sql multiline mode
                    break;

                case SCANNER_STATE_SQL_IDENT:
                    // EOF before the closing triple backtick is an error.
                    if (eof) {
                        throw new ScannerException(line, pos, "unexpected EOF");
                    }

                    stringBuilder.append(c);
                    if (c == '`') {
                        state = SCANNER_STATE_END_SQL1;
                    }
                    break;

                case SCANNER_STATE_END_SQL1:
                    // A lone backtick inside the SQL text is already in the buffer; the character
                    // after it is reprocessed as ordinary content.
                    if (eof || c != '`') {
                        state = SCANNER_STATE_SQL_IDENT;
                        readNextChar = false;
                        break;
                    }

                    stringBuilder.append(c);
                    state = SCANNER_STATE_END_SQL2;
                    break;

                case SCANNER_STATE_END_SQL2:
                    if (eof || c != '`') {
                        state = SCANNER_STATE_SQL_IDENT;
                        readNextChar = false;
                        break;
                    }

                    stringBuilder.append(c);
                    state = SCANNER_STATE_EMPTY;
                    int length = stringBuilder.length();
                    // Strips the backtick fences and trims: "``` select 1 ```" has length 16,
                    // substring(3, 13) is " select 1 ", and trim gives "select 1". Six backticks
                    // in a row give an empty string.
                    String sql = stringBuilder.substring(3, length - 3).trim();
                    return new Token(sql, Token.TOKEN_TYPE_STRING, line, pos);

                case SCANNER_MULTILINE_COMMENT:
                    // This is tested before eof, which is safe because the EOF sentinel 0xFF is
                    // never '*'.
                    if (c == '*') {
                        stringBuilder.append(c);
                        state = SCANNER_MULTILINE_COMMENT2;
                        break;
                    }
                    if (eof) {
                        throw new ScannerException(line, pos, "unexpected EOF");
                    }
                    // A '/' not followed by '*' starts an identifier instead, and the current
                    // character is reprocessed there.
                    state = SCANNER_STATE_IDENT;
                    readNextChar = false;
                    break;
                case SCANNER_MULTILINE_COMMENT2:
                    if (eof) {
                        throw new ScannerException(line, pos, "unexpected EOF");
                    }
                    stringBuilder.append(c);
                    if (c == '*') {
                        state = SCANNER_MULTILINE_END;
                    }
                    break;
                case SCANNER_MULTILINE_END:
                    if (eof) {
                        throw new ScannerException(line, pos, "unexpected EOF");
                    }
                    if (c == '/') {
                        stringBuilder.append(c);
                        state = SCANNER_STATE_EMPTY;
                        // length is the local declared in the SQL case above; switch cases share
                        // one scope, and it is assigned here before it is read.
                        length = stringBuilder.length();
                        return new Token(stringBuilder.substring(2, length - 2), Token.TOKEN_TYPE_COMMENT, line, pos);
                    }
                    state = SCANNER_MULTILINE_COMMENT2;
                    readNextChar = false;
                    break;

                // Reached only if state holds a value none of the cases above handle.
                default:
                    // Some programming error
                    throw new ScannerException(line, pos, "unexpected state: " + state);
            }
        }
    }
}
