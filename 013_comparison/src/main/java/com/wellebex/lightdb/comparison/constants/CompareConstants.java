/*
 * Shared string keys for MySQL-, Oracle- and PostgreSQL-compatible database targets and DM, plus a
 * result file name and the separator used to join fields.
 */
package com.wellebex.lightdb.comparison.constants;

public interface CompareConstants {
  String MYSQL = "mysql";
  String LIGHTDB_MYSQL="lightdb_mysql";
  String TDSQL_MYSQL="tdsql_mysql";
  String GAUSSDB_MYSQL ="gaussdb_mysql";
  String MITEREL_MYSQL="miterel_mysql";

  String ORACLE = "oracle";
  String LIGHTDB_ORACLE="lightdb_oracle";
  String OCEAN_BASE_ORACLE="ocean_base_oracle";
  String MITEREL_ORACLE="miterel_oracle";
  String GAUSSDB_ORACLE = "gaussdb_oracle";
  String TDSQL_PG_ORACLE = "tdsql_pg_oracle";

  String POSTGRESQL="postgresql";
  String LIGHTDB_POSTGRESQL="lightdb_postgresql";

  String DM ="dm";

  String RESULT_FILE="result";
  /**
   * 分隔符设置
   */
  String CONCATENATION_FIELD = "§¢£§";
  /**
   * Eight copies of CONCATENATION_FIELD joined end to end, so this line also contains the single
   * separator.
   */
  String BEFORE_AFTER_SPLIT_LINE = CONCATENATION_FIELD+CONCATENATION_FIELD+CONCATENATION_FIELD+CONCATENATION_FIELD+CONCATENATION_FIELD+CONCATENATION_FIELD+CONCATENATION_FIELD+CONCATENATION_FIELD;
}
