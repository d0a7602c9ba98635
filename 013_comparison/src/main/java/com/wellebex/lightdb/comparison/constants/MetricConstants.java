/*
 * String pieces CaseMetric joins into case paths such as root/expect/name.sql and
 * root/out/name.sql.
 */
package com.wellebex.lightdb.comparison.constants;

public interface MetricConstants {

  String Expect = "expect";
  String Sql = "sql";
  String expectFileName = "%s.sql";
  String Out = "out";
  String Dot = ".";
  String SPECIAL_CONTENT= "***********************************";
}
