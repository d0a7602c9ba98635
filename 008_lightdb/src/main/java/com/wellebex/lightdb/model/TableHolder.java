/*
 * Pairs a table name with the text of its create statement.
 */
package com.wellebex.lightdb.model;

import lombok.Data;

@Data
public class TableHolder {

    private String tableName;

    private String createSql;
}
