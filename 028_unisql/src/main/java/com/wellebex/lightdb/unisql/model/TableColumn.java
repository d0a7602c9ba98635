/*
 * A Lombok bean holding only a column name.
 */
package com.wellebex.lightdb.unisql.model;

import lombok.Data;

/**
 * 表列信息
 */
@Data
public class TableColumn {
    private String columnName;
}
