/*
 * Holds an index's schema, table, fields, uniqueness and name, all as strings.
 */
package com.wellebex.lightdb;

public class IndexInfo {
  public String schenaName;
  public String tableName;
  public String fields;
  public String unique;
  public String indexName;
}
