/*
 * Mutable value object describing one table for a source and target dialect pair: its name, its
 * columns and the columns to ignore. Equality and hash code cover all five fields and delegate to
 * the lists' own equals and hashCode, and so to TableColumn's equality.
 */
package com.wellebex.lightdb.unisql.model;

import java.util.List;
import java.util.Objects;

public class TableMeta {
    /**
     * Fields are package-private, so classes in this package can read and write them without going
     * through the accessors.
     */
    String sourceDialect;
    String targetDialect;
    String tableName;
    List<TableColumn> tableColumns;
    List<TableColumn> ignoreColumns;

    /**
     * Both column lists are stored by reference; the caller still shares them after construction.
     */
    public TableMeta(String sourceDialect, String targetDialect, String tableName, List<TableColumn> tableColumns, List<TableColumn> ignoreColumns) {
        this.sourceDialect = sourceDialect;
        this.targetDialect = targetDialect;
        this.tableName = tableName;
        this.tableColumns = tableColumns;
        this.ignoreColumns = ignoreColumns;
    }

    /**
     * Leaves every field null; equals still works because Objects.equals treats two nulls as
     * equal.
     */
    public TableMeta() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a TableMeta, even with
        // identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        TableMeta tableMeta = (TableMeta) o;
        return Objects.equals(sourceDialect, tableMeta.sourceDialect) && Objects.equals(targetDialect, tableMeta.targetDialect) && Objects.equals(tableName, tableMeta.tableName) && Objects.equals(tableColumns, tableMeta.tableColumns) && Objects.equals(ignoreColumns, tableMeta.ignoreColumns);
    }

    @Override
    public int hashCode() {
        // Built from the same five fields as equals, so equal objects hash alike; changing a field
        // or list after putting the object in a hashed collection changes its hash.
        return Objects.hash(sourceDialect, targetDialect, tableName, tableColumns, ignoreColumns);
    }

    public String getSourceDialect() {
        return this.sourceDialect;
    }

    public String getTargetDialect() {
        return this.targetDialect;
    }

    public String getTableName() {
        return this.tableName;
    }

    public List<TableColumn> getTableColumns() {
        return this.tableColumns;
    }

    public List<TableColumn> getIgnoreColumns() {
        return this.ignoreColumns;
    }

    public void setSourceDialect(String sourceDialect) {
        this.sourceDialect = sourceDialect;
    }

    public void setTargetDialect(String targetDialect) {
        this.targetDialect = targetDialect;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTableColumns(List<TableColumn> tableColumns) {
        this.tableColumns = tableColumns;
    }

    public void setIgnoreColumns(List<TableColumn> ignoreColumns) {
        this.ignoreColumns = ignoreColumns;
    }

    @Override
    public String toString() {
        // Column lists print through the lists' own toString, and so through TableColumn's.
        return "TableMeta(sourceDialect=" + this.getSourceDialect() + ", targetDialect=" + this.getTargetDialect() + ", tableName=" + this.getTableName() + ", tableColumns=" + this.getTableColumns() + ", ignoreColumns=" + this.getIgnoreColumns() + ")";
    }
}
