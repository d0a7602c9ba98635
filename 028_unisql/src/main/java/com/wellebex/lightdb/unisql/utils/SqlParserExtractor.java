/*
 * Parses an INSERT statement with JSqlParser and returns its column names plus, for each VALUES
 * row, the string literals in column order, with null for any non-string expression.
 * extractConstValues drives the parse and builds an ExtractResult, and extractConstSingleGroup
 * turns one parenthesised row into a list of strings. A parse failure or a statement that is not
 * an INSERT is logged and yields null, as does an INSERT without an explicit column list.
 */
package com.wellebex.lightdb.unisql.utils;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.Values;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SQL解析器，提取INSERT SQL的列名和VALUES值（仅提取字符串常量，其余值为null）
 */
public class SqlParserExtractor {
    private static final Logger log = LoggerFactory.getLogger(SqlParserExtractor.class);

    /**
     * Example: INSERT INTO t (a, b) VALUES ('x', 1) gives columns [a, b] and one group ['x',
     * null]. A non-INSERT statement fails the cast to Insert inside the try and so returns null.
     */
    public static ExtractResult extractConstValues(String insertSql) {
        try {
            // 1. 解析SQL为Statement对象
            Insert insert = (Insert) CCJSqlParserUtil.parse(insertSql);


            // 2. 提取INSERT列名
            ExpressionList<Column> columnNamesExprList = insert.getColumns();
            List<String> columns = new ArrayList<>();
            // Without a column list the values cannot be matched to names, so null is returned
            // rather than an empty result.
            if (columnNamesExprList == null || columnNamesExprList.isEmpty()) {
                return null;
            }
            for (Column columnNamesExpr : columnNamesExprList) {
                columns.add(columnNamesExpr.getColumnName());
            }

            // 3. 提取VALUES值（支持单组/多组）
            List<List<String>> valueGroups = new ArrayList<>();
            // When the rows come from a SELECT rather than VALUES, valueGroups stays empty but the
            // columns are still returned.
            if (insert.getSelect() instanceof Values) {
                ExpressionList<?> exprList = ((Values) insert.getSelect()).getExpressions();
                // A single row arrives as one parenthesised list. Several rows arrive as a list
                // whose elements are themselves parenthesised lists, so each element is unwrapped
                // separately.
                if (exprList instanceof ParenthesedExpressionList) { // 单组VALUES（如("cs","cs")）
                    ParenthesedExpressionList<Expression> expressionList = (ParenthesedExpressionList<Expression>) exprList;
                    valueGroups.add(extractConstSingleGroup(expressionList));
                } else { // 多组VALUES（如("cs","cs"),("sc","sc")）
                    for (Expression expr : exprList) {
                        // Elements that are not parenthesised lists are skipped, so the group
                        // count can be lower than the number of elements.
                        if (expr instanceof ParenthesedExpressionList) {
                            ParenthesedExpressionList<Expression> expressionList = (ParenthesedExpressionList<Expression>) expr;
                            valueGroups.add(extractConstSingleGroup(expressionList));
                        }
                    }
                }
            }

            return new ExtractResult(columns, valueGroups);

        } catch (Exception e) {
            log.warn("SQL解析失败: {}", insertSql, e);
            return null;
        }
    }

    /**
     * 辅助方法：提取单组括号内的常量值（仅处理字符串）
     */
    private static List<String> extractConstSingleGroup(ExpressionList<Expression> exprList) {
        List<String> values = new ArrayList<>();
        for (Expression expr : exprList) {
            // Only StringValue literals keep their text. Numbers, NULL, functions and parameters
            // all become null, so each row list has one entry per expression.
            String value = null;
            if (expr instanceof StringValue) {
                value = ((StringValue) expr).getNotExcapedValue();
            } else {
                value = null;
            }
            values.add(value);
        }
        return values;
    }

    /**
     * 封装列名和值组的结果
     */
    public static class ExtractResult {
        private final List<String> columnNames;       // INSERT SQL的列名列表
        private final List<List<String>> valueGroups; // VALUES的值组（单组为1个子列表）

        public ExtractResult(List<String> columnNames, List<List<String>> valueGroups) {
            this.columnNames = columnNames;
            this.valueGroups = valueGroups;
        }

        // Getter方法
        public List<String> getColumnNames() { return columnNames; }
        public List<List<String>> getValueGroups() { return valueGroups; }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("列名：").append(columnNames).append("\n");
            // extractConstValues always passes a non-null valueGroups, so size() is reached
            // without a null check on that path.
            sb.append("值组数量：").append(valueGroups.size()).append("\n");
            for (int i = 0; i < valueGroups.size(); i++) {
                sb.append("第").append(i + 1).append("组值：").append(valueGroups.get(i)).append("\n");
            }
            return sb.toString();
        }
        
    }
}
