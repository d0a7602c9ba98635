/*
 * Records one index build: its table and index names, a one-character isPart flag and the elapsed
 * milliseconds.
 */
package com.wellebex.lightdb;

public class IndexCreateStat {
  public String tableName;
  public String indexName;
  public char isPart;
  public long importElapsedMs;

  public IndexCreateStat(String tableName, String indexName, char isPart, long elapsedMs) {
    this.tableName = tableName;
    this.indexName = indexName;
    this.isPart = isPart;
    this.importElapsedMs = elapsedMs;
  }
}
