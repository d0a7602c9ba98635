/*
 * Holds one query's tabular result: the column names, one Integer per column type, and the rows as
 * lists of values. It also carries a fetch limit, a file path and an onlyCount value. It only
 * stores these through accessors, and MultiQueryResultDTO creates one empty instance per record by
 * default.
 */
package com.wellebex.lightdb.unisql.model;

import java.util.List;

public class MultiQueryResultSetDTO {

  private String bizSqlTableName;
  private List<String> columnNames;
  private List<Integer> columnDataTypes;
  /**
   * Each inner list is one row. MultiQueryResultDTO.deepCopyFrom copies only this outer list, so
   * the inner row lists are shared between copies.
   */
  private List<List<Object>> dataRows;
  private Integer fetchLimit;
  private String filePath;
  private Integer onlyCount;

  public String getBizSqlTableName() {
    return bizSqlTableName;
  }

  public void setBizSqlTableName(String bizSqlTableName) {
    this.bizSqlTableName = bizSqlTableName;
  }

  public List<String> getColumnNames() {
    return columnNames;
  }

  public void setColumnNames(List<String> columnNames) {
    this.columnNames = columnNames;
  }

  public List<Integer> getColumnDataTypes() {
    return columnDataTypes;
  }

  public void setColumnDataTypes(List<Integer> columnDataTypes) {
    this.columnDataTypes = columnDataTypes;
  }

  public List<List<Object>> getDataRows() {
    return dataRows;
  }

  public void setDataRows(List<List<Object>> dataRows) {
    this.dataRows = dataRows;
  }

  public Integer getFetchLimit() {
    return fetchLimit;
  }

  public void setFetchLimit(Integer fetchLimit) {
    this.fetchLimit = fetchLimit;
  }

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public Integer getOnlyCount() {
    return onlyCount;
  }

  public void setOnlyCount(Integer onlyCount) {
    this.onlyCount = onlyCount;
  }

  /**
   * onlyCount is not part of this string.
   */
  @Override
  public String toString() {
    return "MultiQueryResultSetDTO{" +
      "tableName='" + bizSqlTableName + '\'' +
      ", columnNames=" + columnNames +
      ", columnDataTypes=" + columnDataTypes +
      ", dataRows=" + dataRows +
      ", fetchLimit=" + fetchLimit +
      ", filePath=" + filePath +
      '}';
  }
}
