/*
 * Reads a test-case script as scanner tokens and groups them into statements by matching a growing
 * token list against the GRAM_ARRAY rules. Each statement is reported to a UnitTestListener. walk
 * drives the loop: it keeps the longest token list that formed a complete statement. When one more
 * token breaks every rule, or input ends, it pushes the extra tokens back and dispatches the
 * accepted statement. VAR statements are kept internally in a variable map that later $VAR{...}
 * references are expanded from. Errors surface as SyntaxException carrying a line and position.
 */
package com.wellebex.lightdb.multiplex.service.parser;

import static com.wellebex.lightdb.multiplex.service.parser.UnitTestScanner.Token.TOKEN_TYPE_COMMENT;
import static com.wellebex.lightdb.multiplex.service.parser.UnitTestScanner.Token.TOKEN_TYPE_EXEC;
import static com.wellebex.lightdb.multiplex.service.parser.UnitTestScanner.Token.TOKEN_TYPE_IDENT;
import static com.wellebex.lightdb.multiplex.service.parser.UnitTestScanner.Token.TOKEN_TYPE_METADATA;
import static com.wellebex.lightdb.multiplex.service.parser.UnitTestScanner.Token.TOKEN_TYPE_RELOAD;
import static com.wellebex.lightdb.multiplex.service.parser.UnitTestScanner.Token.TOKEN_TYPE_SET;
import static com.wellebex.lightdb.multiplex.service.parser.UnitTestScanner.Token.TOKEN_TYPE_SPEC;
import static com.wellebex.lightdb.multiplex.service.parser.UnitTestScanner.Token.TOKEN_TYPE_STRING;
import static com.wellebex.lightdb.multiplex.service.parser.UnitTestScanner.Token.TOKEN_TYPE_VAR;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnitTestParser {

    /*
     * test case variable
     */
    private static final String PRE_VARIABLE_REGEX="\\$VAR\\{([^}]+)\\}";
    private static final String VAR_RANDOM_NAME = "random";
    private static final String VAR_TIMESTAMP_NAME = "current_timestamp";
    private static final String VAR_USER_NAME = "user";
    private static final String VAR_NAME = "name";
    /**
     * Width that user names are cut or padded to, with 's' as padding; for example the fallback
     * "unknown" becomes "unknownssssssss".
     */
    private static int  FIX_NAME_LENGTH = 15;

    public static class SyntaxException extends Exception {
        public SyntaxException(int line, int pos, String message) {
            // The location is appended to the message, e.g. "unexpected EOF (0:0)".
            super(String.format("%s (%d:%d)", message, line, pos));
        }
    }

    final private SecureRandom SEC_RANDOM = new SecureRandom();
    private UnitTestScanner scanner;
    /**
     * Values from VAR statements, kept for the life of the parser; a later VAR with the same name
     * overwrites the earlier value.
     */
    private Map<String, String> variableMap = new HashMap<String, String>();

    private static final int PARSER_STMT_SET = 1;
    private static final int PARSER_STMT_SET_STRING = 2;
    private static final int PARSER_STMT_EXEC  = 3;
    private static final int PARSER_STMT_COMMENT = 4;
    private static final int PARSER_STMT_EXEC_WITH_ID  = 5;
    private static final int PARSER_STMT_RELOAD  = 6;
    private static final int PARSER_STMT_RELOAD_WITH_TABLES  = 7;
    private static final int PARSER_STMT_VAR  = 8;
    private static final int PARSER_STMT_EXEC_WITH_ID_SPEC = 9;
    private static final int PARSER_STMT_EXEC_SPEC = 10;
    /**
     * Means the tokens so far are a proper prefix of the first rule that did not reject them.
     */
    private static final int PARSER_STMT_INCOMPLETED = 0;
    private static final int PARSER_STMT_INVALID     = -1;

    public UnitTestParser(InputStream inputStream) {
        this.scanner = new UnitTestScanner(new InputStreamReader(inputStream));
        this.cacheTokenList = new ArrayList<UnitTestScanner.Token>();
    }

    /**
     * Case-insensitive check against the fixed list, so "dql" and "Dml2Dql" are both accepted.
     */
    public boolean isValidSqlType(String sqlType) {
        String validSqlTypes[] = {"DQL", "DML", "DCL", "DDL", "INSERT", "UPDATE", "QUERY", "SET", "DML2DQL"};
        for (String validSqlType : validSqlTypes) {
            if (sqlType.equalsIgnoreCase(validSqlType)) {
                return true;
            }
        }
        return false;
    }

    /*
     * first element: statement type, the rest: expected token types in order
     */
    private final static int[][] GRAM_ARRAY = {
            /* EXEC sql_type(id) statement*/
            {PARSER_STMT_EXEC_WITH_ID, TOKEN_TYPE_EXEC, TOKEN_TYPE_IDENT, 40, TOKEN_TYPE_STRING, 41, TOKEN_TYPE_STRING},
            /* EXEC sql_type statement */
            {PARSER_STMT_EXEC, TOKEN_TYPE_EXEC, TOKEN_TYPE_IDENT, TOKEN_TYPE_STRING},
            /* EXEC sql_type(id, spec = value) statement*/
            {PARSER_STMT_EXEC_WITH_ID_SPEC, TOKEN_TYPE_EXEC, TOKEN_TYPE_IDENT, 40, TOKEN_TYPE_STRING, 44, TOKEN_TYPE_SPEC, 61, TOKEN_TYPE_STRING, 41, TOKEN_TYPE_STRING},
            //非常规用法处理
            /* EXEC sql_type(spec = value)  statement */
            {PARSER_STMT_EXEC_SPEC, TOKEN_TYPE_EXEC, TOKEN_TYPE_IDENT, 40, TOKEN_TYPE_SPEC, 61, TOKEN_TYPE_STRING, 41, TOKEN_TYPE_STRING},
            /* comment */
            {PARSER_STMT_COMMENT, TOKEN_TYPE_COMMENT},
            /* SET name = ident */
            {PARSER_STMT_SET, TOKEN_TYPE_EXEC, TOKEN_TYPE_SET, TOKEN_TYPE_IDENT, 61, TOKEN_TYPE_IDENT},
            /* SET name = '' */
            {PARSER_STMT_SET_STRING, TOKEN_TYPE_EXEC, TOKEN_TYPE_SET, TOKEN_TYPE_IDENT, 61, TOKEN_TYPE_STRING},
            /* RELOAD METADATA */
            {PARSER_STMT_RELOAD, TOKEN_TYPE_EXEC, TOKEN_TYPE_RELOAD, TOKEN_TYPE_METADATA},
            /* RELOAD METADATA tables */
            {PARSER_STMT_RELOAD_WITH_TABLES, TOKEN_TYPE_EXEC, TOKEN_TYPE_RELOAD, TOKEN_TYPE_METADATA, TOKEN_TYPE_STRING},
            /* VAR name = value */
            {PARSER_STMT_VAR, TOKEN_TYPE_EXEC, TOKEN_TYPE_VAR, TOKEN_TYPE_IDENT, 61, TOKEN_TYPE_STRING},
    };

    /**
     * Stack of tokens pushed back by walk's rollback. getNextToken takes from its end before
     * reading the scanner, so tokens come back in their original order.
     */
    private List<UnitTestScanner.Token> cacheTokenList;

    /**
     * Compares the tokens with one rule row position by position; numeric entries in a row are
     * token types matched exactly like the named constants. With row {RELOAD, EXEC, RELOAD,
     * METADATA}: [EXEC, RELOAD] gives INCOMPLETED and [EXEC, RELOAD, METADATA] gives
     * PARSER_STMT_RELOAD. Adding a fourth token gives INVALID, because the row is shorter than the
     * list.
     */
    private int gramStmtAccept(List<UnitTestScanner.Token> tokenList, int [] gramStmt) {
        int i = 0;

        if ((gramStmt.length - 1) < tokenList.size()) {
            return PARSER_STMT_INVALID;
        }

        for (i = 0; i < tokenList.size(); i++) {
            if (tokenList.get(i).getType() != gramStmt[i + 1]) {
                return PARSER_STMT_INVALID;
            }
        }

        if ((gramStmt.length - 1) == tokenList.size()) {
            return gramStmt[0];
        } else {
            return PARSER_STMT_INCOMPLETED;
        }
    }

    private String formatFixLengthName(String userName) {
        if (userName.length() == FIX_NAME_LENGTH) {
            return userName;
        }
        if (userName.length() > FIX_NAME_LENGTH) {
            return userName.substring(0, FIX_NAME_LENGTH);
        }
        StringBuilder result = new StringBuilder(userName);

        while (result.length() < FIX_NAME_LENGTH) {
            result.append('s');
        }
        return result.toString();
    }
    /**
     * Resolves built-in names using the WELLEBEX_USER environment variable, falling back to
     * "unknown". Any other name returns null. "random" joins the 15-character name, the current
     * millisecond modulo 1000 padded to three digits, and a random number from 0 to 9999 padded to
     * four digits. For example, millis ending in 042 and a draw of 7 give
     * "unknownssssssss0420007".
     */
    private String getInternelVariable(String name) {
        String userName = System.getenv("WELLEBEX_USER");
        if (userName == null) {
            userName = "unknown";
        }
        if (VAR_USER_NAME.equals(name) ) {
            return formatFixLengthName(userName);
        }
        if (VAR_TIMESTAMP_NAME.equals(name)) {
            return String.valueOf(System.currentTimeMillis());
        }
        if (VAR_NAME.equals(name)) {
            return userName;
        }
        if (VAR_RANDOM_NAME.equals(name)) {
            long currentTimeMillis = System.currentTimeMillis() % 1000;
            String currentTimeMillisStr = String.format("%03d", currentTimeMillis);
            String randomStr = String.format("%04d", this.SEC_RANDOM.nextInt(10000));
            return formatFixLengthName(userName) + currentTimeMillisStr + randomStr;
        }
        return null;
    }
    /**
     * 使用正则表达式替换字符串 $VAR{}将自定义替换成variableMap 中，若不存在使用getInternelVariable处理
     * @param input 待替换的字符串
     * @return 替换后的字符串
     */
    private String replaceVariables(String input) {
        Pattern pattern = Pattern.compile(PRE_VARIABLE_REGEX);
        Matcher matcher = pattern.matcher(input);
        StringBuffer result = new StringBuffer();
        // VAR values take priority over built-ins. A name resolved by neither is skipped, and
        // because the next appendReplacement or appendTail copies from the previous match end, the
        // original $VAR{...} text stays in the output. "$VAR{}" never matches, since the name
        // needs at least one character. With t=abc, "from $VAR{t}_x" becomes "from abc_x".
        while (matcher.find()) {
            String variableName = matcher.group(1);
            String variableValue = variableMap.get(variableName);
            if (variableValue == null) {
                variableValue = getInternelVariable(variableName);
            }
            if (variableValue != null) {
                // quoteReplacement keeps '$' and '\' in a value literal instead of letting them be
                // read as group references.
                matcher.appendReplacement(result, Matcher.quoteReplacement(variableValue.toString()));
            }
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * Tries rows in GRAM_ARRAY order and stops at the first that is incomplete or complete, so row
     * order decides. With [EXEC, RELOAD, METADATA] the three-token RELOAD row completes before the
     * tables form is tried. walk's accept-then-continue logic is what still lets the longer form
     * win.
     */
    private int gramAccept(List<UnitTestScanner.Token> tokenList) {
        int i = 0;

        for (i = 0; i < GRAM_ARRAY.length; i++) {
            int s = gramStmtAccept(tokenList, GRAM_ARRAY[i]);
            if (s == PARSER_STMT_INCOMPLETED) {
                return 0;
            } else if (s != PARSER_STMT_INVALID) {
                return s;
            }
        }
        return PARSER_STMT_INVALID;
    }

    /**
     * Both SET forms put the name at position 2 and the value at position 4; the value reaches the
     * listener without $VAR expansion.
     */
    private void onSetStatement(List<UnitTestScanner.Token> tokenList, UnitTestListener listener) {
        //SET name ''
        listener.onSetStatement(tokenList.get(2).getValue(), tokenList.get(4).getValue());
    }

    /**
     * Token 1 is the SQL type, upper-cased, and must be one of isValidSqlType's names, or the
     * error points at that token. Token 2 is the SQL, expanded for $VAR references. The attribute
     * is empty, so id and spec stay unset.
     */
    private void onExecStatement(List<UnitTestScanner.Token> tokenList, UnitTestListener listener) throws SyntaxException {
        UnitTestScanner.Token token = tokenList.get(1);
        String sqlType = token.getValue().toUpperCase();

        if (!isValidSqlType(sqlType)) {
            throw new SyntaxException(token.getLine(), token.getPos(), "invalid sql type :" + sqlType);
        }

        String sql = tokenList.get(2).getValue();
        sql = replaceVariables(sql);
        listener.onSqlStatement(sqlType, sql, new UnitTestAttribute());
    }

    /**
     * exec sqltype(spec) statement  非常规用法解析
     */
    private void onExecSpecStatement(List<UnitTestScanner.Token> tokenList, UnitTestListener listener) {
        // Positions follow the EXEC_SPEC row: 1 type, 5 spec value, 7 SQL; no id is set.
        String sqlType = tokenList.get(1).getValue().toUpperCase();
        String sql = tokenList.get(7).getValue();
        sql = replaceVariables(sql);
        UnitTestAttribute attribute = new UnitTestAttribute();
        attribute.setSpec(tokenList.get(5).getValue());
        listener.onSqlStatement(sqlType, sql, attribute);
    }

    /**
     * exec sqltype(id) statement  解析
     */
    private void onExecWithIdStatement(List<UnitTestScanner.Token> tokenList, UnitTestListener listener) {
        // Positions follow the EXEC_WITH_ID row: 1 type, 3 id, 5 SQL.
        String sqlType = tokenList.get(1).getValue().toUpperCase();
        String sql = tokenList.get(5).getValue();
        sql = replaceVariables(sql);
        String id = tokenList.get(3).getValue();
        UnitTestAttribute attribute = new UnitTestAttribute();
        attribute.setId(id);
        listener.onSqlStatement(sqlType, sql, attribute);
    }

    private void onExecWithIdSpecStatement(List<UnitTestScanner.Token> tokenList, UnitTestListener listener) {
        //exec sql_type(id, spec)  statement
        String sqlType = tokenList.get(1).getValue().toUpperCase();
        // Positions follow the EXEC_WITH_ID_SPEC row: 1 type, 3 id, 7 spec value, 9 SQL.
        String sql = tokenList.get(9).getValue();
        sql = replaceVariables(sql);

        UnitTestAttribute attribute = new UnitTestAttribute();

        attribute.setId(tokenList.get(3).getValue());
        attribute.setSpec(tokenList.get(7).getValue());
        listener.onSqlStatement(sqlType, sql, attribute);
    }

    private void onCommentStatement(List<UnitTestScanner.Token> tokenList, UnitTestListener listener) {
        listener.onComment(tokenList.get(0).getValue());
    }

    private void onReloadMetaDataStatement(List<UnitTestScanner.Token> tokenList, UnitTestListener listener) {
        // The bare form names no tables, so the listener receives null.
        listener.onReloadMetaData(null);
    }

    private void onReloadMetaDataWithTablesStatment(List<UnitTestScanner.Token> tokenList, UnitTestListener listener) {
        // Token 3 is split on commas without trimming, so "a, b" yields "a" and " b".
        listener.onReloadMetaData(tokenList.get(3).getValue().split(","));
    }

    private void onVarStatement(List<UnitTestScanner.Token> tokenList, UnitTestListener listener) {
        // VAR name = string
        String name = tokenList.get(2).getValue();
        String value = tokenList.get(4).getValue();

        // Expanded at definition time against the variables known so far. A VAR can build on
        // earlier VARs and built-ins, but later changes to those do not affect it, and a value
        // built from $VAR{random} stays the same for every later use.
        value = replaceVariables(value);
        variableMap.put(name, value);
    }

    private void pushBackToken(UnitTestScanner.Token token) {
        this.cacheTokenList.add(token);
    }

    private UnitTestScanner.Token getNextToken() throws UnitTestScanner.ScannerException, IOException {
        if (!this.cacheTokenList.isEmpty()) {
            int i = this.cacheTokenList.size();
            UnitTestScanner.Token token = this.cacheTokenList.get(i - 1);

            this.cacheTokenList.remove(i - 1);
            return token;
        } else {
            return this.scanner.getNextToken();
        }
    }

    /**
     * Routes an accepted statement to its handler by the type from the rule row's first column.
     * The first token supplies the position for the unsupported-type error.
     */
    public void onParsedTokenStatment(int gramStmt, UnitTestListener listener, List<UnitTestScanner.Token> stmtTokenList) throws SyntaxException {
        UnitTestScanner.Token token = stmtTokenList.get(0);

        switch (gramStmt) {
            case PARSER_STMT_SET_STRING:
            case PARSER_STMT_SET:
                onSetStatement(stmtTokenList, listener);
                break;
            case PARSER_STMT_VAR:
                onVarStatement(stmtTokenList, listener);
                break;
            case PARSER_STMT_EXEC_WITH_ID_SPEC:
                onExecWithIdSpecStatement(stmtTokenList, listener);
                break;
            case PARSER_STMT_EXEC_WITH_ID:
                onExecWithIdStatement(stmtTokenList, listener);
                break;
            case PARSER_STMT_EXEC:
                onExecStatement(stmtTokenList, listener);
                break;
            case PARSER_STMT_EXEC_SPEC:
                onExecSpecStatement(stmtTokenList, listener);
                break;
            case PARSER_STMT_COMMENT:
                onCommentStatement(stmtTokenList, listener);
                break;
            case PARSER_STMT_RELOAD:
                onReloadMetaDataStatement(stmtTokenList, listener);
                break;
            case PARSER_STMT_RELOAD_WITH_TABLES:
                onReloadMetaDataWithTablesStatment(stmtTokenList, listener);
                break;
            default:
                throw new SyntaxException(token.getLine(), token.getPos(), "unsupported statement type: " + gramStmt);
        }
    }

    /**
     * Longest-match loop. Each token is appended and the list re-matched: an incomplete result
     * reads on, and a complete one is remembered as the latest accepted length while reading
     * continues in case a longer rule fits. When the next token makes the list invalid, or input
     * ends, tokens past that length are pushed back and the shortened list is re-matched,
     * dispatched and reset. Example: EXEC RELOAD METADATA accepts at 3, a following STRING accepts
     * at 4, and a further EXEC rolls back to 4 and reports the reload with tables.
     */
    public void walk(UnitTestListener listener) throws UnitTestScanner.ScannerException, IOException, SyntaxException {
        List<UnitTestScanner.Token> stmtTokenList  = new ArrayList<UnitTestScanner.Token>();
        UnitTestScanner.Token token;
        boolean isHaveAccept            = false;
        int latestAccpetLength          = 0;
        boolean isRollback              = false;

        while (true) {
            token = null;
            token = getNextToken();
            int gramStatt = PARSER_STMT_INCOMPLETED;

            if (token != null) {
                stmtTokenList.add(token);
                gramStatt = gramAccept(stmtTokenList);
            }

            if ((token == null) || (gramStatt == PARSER_STMT_INVALID)) {
                // file end
                if ((token == null) && (stmtTokenList.isEmpty())) {
                    return;
                }
                // With no complete statement among the pending tokens there is nothing to roll
                // back to. The error reports either a truncated statement at EOF or the offending
                // token with the pending token count.
                if (!isHaveAccept) {
                    if (token == null) {
                        throw new SyntaxException(0, 0, "unexpected EOF");
                    } else {
                        throw new SyntaxException(token.getLine(), token.getPos(), "syntax error: " + stmtTokenList.size());
                    }
                } else {
                    // Removing from the end and pushing onto the stack leaves the earliest extra
                    // token on top, so it is read first next time.
                    while (stmtTokenList.size() > latestAccpetLength) {
                        int lastIndex = stmtTokenList.size() - 1;
                        pushBackToken(stmtTokenList.get(lastIndex));
                        stmtTokenList.remove(lastIndex);
                    }
                    isRollback = true;
                }
            }

            // After rollback the list has exactly an accepted length, so re-matching it yields
            // that statement type again rather than INCOMPLETED.
            if (isRollback) {
                gramStatt = gramAccept(stmtTokenList);
            }
            if (gramStatt == PARSER_STMT_INCOMPLETED) {
                continue;
            } else {
                if (isRollback) {
                    onParsedTokenStatment(gramStatt, listener, stmtTokenList);
                    // State is reset so the next statement starts empty; pushed-back tokens are
                    // read again on the next iteration.
                    isHaveAccept = false;
                    latestAccpetLength = 0;
                    isRollback = false;
                    stmtTokenList.clear();
                } else {
                    // A complete match is only recorded here, not dispatched, so a longer rule can
                    // still extend it.
                    isHaveAccept = true;
                    latestAccpetLength = stmtTokenList.size();
                }
            }
        }
    }
}
