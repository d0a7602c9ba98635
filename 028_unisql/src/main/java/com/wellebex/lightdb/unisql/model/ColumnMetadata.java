/*
 * A Lombok bean describing one table column: its schema, table, name, type, nullability, default,
 * position and constraint details.
 */
package com.wellebex.lightdb.unisql.model;

import lombok.Data;

/**
 * 表列元数据
 */
@Data
public class ColumnMetadata {
    private String schemaName;
    private String tableName;
    private String columnName;
    private String dataType;
    private String isNullable;
    private String constraintType;
    private String columnDefault;
    /**
     * This is a primitive, so an unset position reads 0.
     */
    private int ordinalPosition;
    private String nullConstraint;
    private String autoIncrement;
    private String onUpdateCurrentTimestamp;
    private String constraintName;
}
