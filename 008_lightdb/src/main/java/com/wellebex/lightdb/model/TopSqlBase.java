/*
 * Database, user, statement text and hash fields inherited by the Top SQL query and record
 * classes.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

@Data
public class TopSqlBase {
    /**
     * 数据库名称
     */
    private String datName;
    /**
     * 用户名称
     */
    private String rolName;
    /**
     * SQL语句
     */
    private String query;
    /**
     * Query的hash
     */
    private Long queryId;

}
