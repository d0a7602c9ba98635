/*
 * Pulls column names and string-literal values out of an INSERT statement parsed with JSqlParser.
 * extractConstValues reads the column list, then walks the VALUES rows, passing each parenthesized
 * row to extractConstSingleGroup, and wraps both lists in an ExtractResult. A null return means
 * the statement could not be used: it had no column list, or parsing or casting failed.
 */
package com.wellebex.lightdb.unisql.utils;

import java.util.ArrayList;
import java.util.List;

import multiplexshaded.net.sf.jsqlparser.expression.Expression;
import multiplexshaded.net.sf.jsqlparser.expression.StringValue;
import multiplexshaded.net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import multiplexshaded.net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import multiplexshaded.net.sf.jsqlparser.parser.CCJSqlParserUtil;
import multiplexshaded.net.sf.jsqlparser.schema.Column;
import multiplexshaded.net.sf.jsqlparser.statement.insert.Insert;
import multiplexshaded.net.sf.jsqlparser.statement.select.Values;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SqlParserExtractor {

    private static final Logger log = LoggerFactory.getLogger(SqlParserExtractor.class);

    /**
     * Example: INSERT INTO t (a, b) VALUES ('x', 5), ('y', 'z') gives columns [a, b] and groups
     * [[x, null], [y, z]], while an INSERT ... SELECT gives the columns with an empty group list.
     */
    public static ExtractResult extractConstValues(String insertSql) {
        try {
        	// A statement that is not an INSERT fails this cast, lands in the catch and returns
        	// null.
        	Insert insert = (Insert) CCJSqlParserUtil.parse(insertSql);
            ExpressionList columnNamesExprList = insert.getColumns();
            List<String> columns = new ArrayList<String>();
            //列名为空不通知
            if (columnNamesExprList == null || columnNamesExprList.isEmpty()) {
            	// Null here rather than an empty result, the same signal the caller gets for a
            	// parse failure.
            	return null;
            } else {
            	for (Object columnNamesExpr : columnNamesExprList) {
                    Column column = (Column) columnNamesExpr;
                	columns.add(column.getColumnName());
                }
            }
            List<List<String>> valueGroups = new ArrayList<List<String>>();
            if (insert.getSelect() instanceof Values) {
                ExpressionList exprList = ((Values)insert.getSelect()).getExpressions();
                // A whole list that is itself parenthesized is taken as one row; otherwise each
                // parenthesized entry is a row and any other entry is skipped.
                if (exprList instanceof ParenthesedExpressionList) {
                    ParenthesedExpressionList<Expression> expressionList = (ParenthesedExpressionList<Expression>) exprList;
                    valueGroups.add(extractConstSingleGroup(expressionList));
                } else {
                    for (Object expr : exprList) {
                        if (!(expr instanceof ParenthesedExpressionList)) {
                            continue;
                        }
                        ParenthesedExpressionList<Expression> expressionList = (ParenthesedExpressionList<Expression>) expr;
                        valueGroups.add(extractConstSingleGroup(expressionList));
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
     * Keeps one slot per expression so positions still line up with the column names; only quoted
     * string literals carry a value, and anything else, such as a number, NULL or a function call,
     * becomes null.
     */
    private static List<String> extractConstSingleGroup(ExpressionList<Expression> exprList) {
        List<String> values = new ArrayList<>();
        for (Expression expr : exprList) {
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
     * 结果类，用于封装列名和值组数据
     */
    public static class ExtractResult {
        private final List<String> columnNames;
        private final List<List<String>> valueGroups;

        public ExtractResult(List<String> columnNames, List<List<String>> valueGroups) {
            this.columnNames = columnNames;
            this.valueGroups = valueGroups;
        }

        public List<String> getColumnNames() {
            return columnNames;
        }

        public List<List<String>> getValueGroups() {
            return valueGroups;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("列名：").append(columnNames).append("\n");
            sb.append("值组数量：").append(valueGroups.size()).append("\n");
            // Rows are numbered from 1 in the text.
            for (int i = 0; i < valueGroups.size(); i++) {
                sb.append("第").append(i + 1).append("组值：").append(valueGroups.get(i)).append("\n");
            }
            return sb.toString();
        }
    }
}
