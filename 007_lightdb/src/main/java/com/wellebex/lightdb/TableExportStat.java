/*
 * Holds one table's export result (name, size, row count and elapsed milliseconds) in public
 * mutable fields, with a single-line text form for logging.
 */
package com.wellebex.lightdb;

public class TableExportStat {
  public String tableName;
  public long size;
  public long rows;
  public long exportElapsedMs;

  // numColumns is accepted but not stored
  public TableExportStat(String tableName, long size, long rows, short numColumns, long exportElapsedMs) {
    this.tableName = tableName;
    this.size = size;
    this.rows = rows;
    this.exportElapsedMs = exportElapsedMs;
  }

  @Override
  public String toString() {
    // Prints all four stored fields in declaration order, with only the table name quoted.
    return "TableExportStat{" +
      "tableName='" + tableName + '\'' +
      ", size=" + size +
      ", rows=" + rows +
      ", exportElapsedMs=" + exportElapsedMs +
      '}';
  }
}
