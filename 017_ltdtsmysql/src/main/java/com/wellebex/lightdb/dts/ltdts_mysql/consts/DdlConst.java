/*
 * String.format templates for DDL statements; placeholders are filled in order. For example,
 * CREATE_INDEX with ("idx_a", "t", "a") gives "CREATE INDEX idx_a ON t (a);". Values are inserted
 * unchanged, with no quoting added, and the full-text template maps to a GIN index.
 */
package com.wellebex.lightdb.dts.ltdts_mysql.consts;

public interface DdlConst {

    /* 建表语句 */
    String CREATE_TABLE = "CREATE TABLE %s (%s);";
    /* 创建普通索引 */
    String CREATE_INDEX = "CREATE INDEX %s ON %s (%s);";
    /* 创建唯一索引 */
    String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX %s ON %s (%s);";
    /* 添加表备注语句 */
    String COMMENT_TABLE = "COMMENT ON TABLE %s IS '%s';";
    /* 表字段备注语句 */
    String COMMENT_TABLE_COLUMN = "COMMENT ON COLUMN %s.%s IS '%s';";
    /* 添加唯一约束语句 */
    String ALTER_UNIQUE_INDEX = "ALTER TABLE %s ADD UNIQUE %s(%s);";
    /* 添加外键语句 */
    String ALTER_FOREIGN_KEY = "ALTER TABLE %s ADD CONSTRAINT %s FOREIGN KEY (%s) REFERENCES %s(%s);";
    /* 添加外键语句-不指定外键名字 */
    String ALTER_FOREIGN_KEY_NO_KEY_NAME = "ALTER TABLE %s ADD FOREIGN KEY (%s) REFERENCES %s(%s);";
    /* 创建全文索引 */
    String CREATE_FULLTEXT_INDEX = "CREATE INDEX %s ON %s USING GIN (%s);";
    /* 创建枚举类型 */
    String CREATE_ENUM = "CREATE TYPE %s AS ENUM(%s);";

}
