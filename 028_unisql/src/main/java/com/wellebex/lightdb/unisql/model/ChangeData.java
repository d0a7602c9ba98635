/*
 * A Lombok bean describing the data change that one SQL statement made on one database. It holds
 * the original and converted SQL, the row values before and after the change, and the table and
 * column descriptions. It also records the dialects and target types, and the app, function and
 * trace that issued the statement. Instances are built through the builder or through the no-arg
 * constructor plus setters. unescapeHtml4 rewrites the two SQL texts in place, and the nested
 * DataBaseInfo carries connection details.
 */
package com.wellebex.lightdb.unisql.model;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 一条SQL在某个库上执行引起的数据变更：变更前后的记录值与其SQL、方言、应用信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ChangeData {
    private String traceId;
    private String sql;
    private String transferSql;
    private String sqlType;
    private String sqlParameters;
    private Integer sqlSequence;
    private String tableName;
    /** 变更前的记录值（二维数组） */
    private Object prev;
    /** 变更后的记录值（二维数组） */
    private Object curr;
    private String fieldColumnNames;
    private String fieldColumnTypes;
    private String sourceDialect;
    private String targetDialect;
    private String dbType;
    private Set<String> multiDbTypes;
    /**
     * This is a primitive, so the builder and the no-arg constructor leave it false unless it is
     * set.
     */
    private boolean noMultiplex;
    private String appName;
    private String functionId;
    private String ip;
    private Long recordTimestamp;
    private String preparedTestCasesName;
    private List<String> messageList;
    /**
     * 执行SQL的库的连接信息与库名（比对服务的表数据同步用）
     */
    private DataBaseInfo dataBaseInfo;
    private String databaseName;

    /**
     * Unescapes the HTML entities the gateway's request filter put into the SQL texts.
     */
    public void unescapeHtml4() {
        // A null text stays null. Each call decodes only one level: "&amp;lt;" becomes "&lt;"
        // after one call and "<" after a second.
        sql = sql != null ? StringEscapeUtils.unescapeHtml4(sql) : null;
        transferSql = transferSql != null ? StringEscapeUtils.unescapeHtml4(transferSql) : null;
    }

    /**
     * 数据库连接信息
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class DataBaseInfo {
        private String url;
        private String user;
        private String password;
    }
}
