/*
 * Holds the parts of one business SQL statement (text, operation type, table name, before and
 * after SQL strings), with Lombok generating accessors. It answers whether the statement is a
 * query, judged by operation type, or needs DML-to-DQL handling, judged by a flag.
 */
package com.wellebex.lightdb.unisql.utils;

import com.wellebex.lightdb.unisql.proxy.multijdbc.MultiPreparedStatement;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取SQL的信息
 */
@Data
public class SqlInfo {

    private static Logger log = LoggerFactory.getLogger(MultiPreparedStatement.class);


    /**
     * 原始SQL
     */
    String bizSql;

    /**
     * 操作类型，是SELECT/UPDATE/...
     */
    String bizSqlOperationType;
    /**
     * 表名
     */
    String bizSqlTableName;
    String beforeSql;
    String afterSql;

    /**
     * 是否为DML语句
     */
    boolean needDml2Dql;



    /**
     * 是否为查询
     */
    public boolean isDql() {
        // The comparison is case-sensitive and null-safe, so an operation type of "select" or null
        // gives false.
        if ("SELECT".equals(bizSqlOperationType)) {
            return true;
        }
        return false;
    }


    /**
     * 是否为更新
     */
    public boolean isDml() {
        return needDml2Dql;
    }

    public void setNeedDml2Dql(boolean needDml2Dql) {
        this.needDml2Dql = needDml2Dql;
    }
}
