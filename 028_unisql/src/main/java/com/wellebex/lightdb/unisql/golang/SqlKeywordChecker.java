/*
 * Reports whether any of a set of words appears as a whole token in a SQL string, matching without
 * regard to case and skipping text inside single quotes and after -- up to the end of the line.
 * main runs five fixed cases and throws if one gives the wrong answer.
 */
package com.wellebex.lightdb.unisql.golang;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class SqlKeywordChecker {

    /**
     * Builds tokens from letters, digits and underscores, lower-casing as it goes, and tests a
     * token whenever it ends: at any other character, at an opening quote, at the start of a --
     * comment and at the end of input. Whole-token matching means wm_concat1 does not match
     * wm_concat.
     */
    public static boolean isSqlHaveKeyword(String sql, Set<String> keywords) {
        // tokens are collected in lower case, so compare against lower-cased keywords
        Set<String> lowerKeywords = new HashSet<>();
        for (String keyword : keywords) {
            if (keyword != null) {
                lowerKeywords.add(keyword.toLowerCase(Locale.ROOT));
            }
        }
        boolean inSingleQuote = false;
        boolean inLineComment = false;
        StringBuilder currentToken = new StringBuilder();
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            // Inside a -- comment everything up to the newline is dropped, so words in comments
            // never count.
            if (inLineComment) {
                if (ch == '\n') {
                    inLineComment = false;
                }
                continue;
            }
            // A quote right after a word ends it, so the word is tested before the literal starts;
            // in x'a' the token x is tested.
            if (ch == '\'' && !inSingleQuote) {
                if (lowerKeywords.contains(currentToken.toString())) {
                    return true;
                }
                currentToken.setLength(0);
                inSingleQuote = true;
            } else if (ch == '\'' && inSingleQuote) {
                inSingleQuote = false;
                continue;
            } else if (!inSingleQuote && (i + 1 < sql.length()) && ch == '-' && sql.charAt(i + 1) == '-') {
                if (lowerKeywords.contains(currentToken.toString())) {
                    return true;
                }
                currentToken.setLength(0);
                inLineComment = true;
            } else if (!inSingleQuote) {
                if (Character.isLetterOrDigit(ch) || ch == '_') {
                    currentToken.append(Character.toLowerCase(ch));
                } else {
                    if (currentToken.length() > 0 && lowerKeywords.contains(currentToken.toString())) {
                        return true;
                    }
                    currentToken.setLength(0);
                }
            }
        }
        // A keyword at the very end has no terminating character, so it is tested here.
        return lowerKeywords.contains(currentToken.toString());
    }

    public static void main(String[] args) throws Exception {
        String sql = "SELECT * FROM wm_concat WHERE name = 'John' OR age > 30";
        Set<String> keywords = new HashSet<>();
        keywords.add("wm_concat");
        if (!SqlKeywordChecker.isSqlHaveKeyword(sql, keywords)) {
            throw new Exception("测试用例失败");
        }

        sql = "SELECT * FROM wm_concat1 WHERE name = 'John' OR age > 30";
        keywords = new HashSet<>();
        keywords.add("wm_concat");
        if (SqlKeywordChecker.isSqlHaveKeyword(sql, keywords)) {
            throw new Exception("测试用例失败");
        }

        sql = "SELECT 'wm_concat' FROM t1 WHERE name = 'John' OR age > 30";
        keywords = new HashSet<>();
        keywords.add("wm_concat");
        if (SqlKeywordChecker.isSqlHaveKeyword(sql, keywords)) {
            throw new Exception("测试用例失败");
        }

        sql = "-- wm_concat \nSELECT a FROM t1 WHERE name = 'John' OR age > 30";
        keywords = new HashSet<>();
        keywords.add("wm_concat");
        if (SqlKeywordChecker.isSqlHaveKeyword(sql, keywords)) {
            throw new Exception("测试用例失败");
        }

        sql = "SELECT * FROM wm_concat WHERE name = 'John' OR age > 30";
        keywords = new HashSet<>();
        keywords.add("WM_CONCAT");
        if (!SqlKeywordChecker.isSqlHaveKeyword(sql, keywords)) {
            throw new Exception("测试用例失败");
        }

        System.out.println("测试用例通过");
    }
}
