/*
 * Categories CaseMetric counts per case; genReport sums them, treating NOT_EXECUTE as DCL.
 */
package com.wellebex.lightdb.comparison.metric;

public enum MetricTypeEnum {
  WRITE_SUCCESS, WRITE_FAIL, QUERY_SUCCESS, QUERY_FAIL, DIFF_SUCCESS, DIFF_FAIL, NOT_EXECUTE;

  public boolean isQuery() {
    return this == QUERY_SUCCESS || this == QUERY_FAIL;
  }
}
