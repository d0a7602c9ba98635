/*
 * Builds catalog queries for a MySQL-style target from information_schema, reading the target
 * schema from the shared MotionEtlGlobalCtx on each call and narrowing tables with its
 * filterMiteRelTable clause. Views are kept out of the column and table listings and are counted
 * separately in countType. tableInfo and countType execute their SQL here; createColumnDdl and
 * createTableDataColumnInfo return text for callers to run, and createSchema does nothing.
 */
package com.wellebex.lightdb.core.target.goldenmysql;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.target.AbstractTargetJdbcMeta;
import com.wellebex.lightdb.motion.enums.CompareTypeEnum;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

/**
 * MiteRel (MySQL mode) target metadata. Queries use information_schema with the current target
 * schema compared as given, without lowercasing.
 */
public class GoldenMysqlTargetJdbcMeta extends AbstractTargetJdbcMeta {
    public GoldenMysqlTargetJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    /**
     * The NOT EXISTS against information_schema.views drops view columns, which
     * INFORMATION_SCHEMA.COLUMNS also lists. The filter clause, built for a.table_name, is
     * appended after the subquery.
     */
    @Override
    public Map<String, TableInfo> tableInfo() throws Exception {
        String sql = String.format("select TABLE_NAME,COLUMN_NAME,DATA_TYPE,CHARACTER_MAXIMUM_LENGTH,NUMERIC_PRECISION,NUMERIC_SCALE from INFORMATION_SCHEMA.COLUMNS a\n" +
                " where TABLE_SCHEMA = '%s' and not exists(  \n" +
                " select 1 from information_schema.views b where a.table_schema=b.table_schema and a.table_name=b.table_name)", MotionEtlGlobalCtx.getInstance().currentTargetSchema())
                + MotionEtlGlobalCtx.getInstance().filterMiteRelTable("a.table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema());

        return getTableInfo(sql);
    }

    /**
     * Does nothing, so the importer's init, which calls it, creates no schema for this target.
     */
    @Override
    public void createSchema() {

    }

    /**
     * Returns three entries keyed by the TABLE, INDEX and VIEW compare-type strings, each from
     * JdbcUtils.typeCountQuery on its own openConnection() call.
     */
    @Override
    public HashMap<String, HashMap<String, String>> countType() throws Exception {
        HashMap<String, HashMap<String, String>> result = new HashMap<>(8);
        // TABLE_TYPE = 'BASE TABLE' leaves out views, which information_schema.tables also holds.
        String countTableSql = String.format("select TABLE_NAME,                            '0' as invalid_data_filling\n" +
                        "                        from information_schema.tables \n" +
                        "                        where TABLE_SCHEMA = '%s'\n" +
                        "                               and TABLE_TYPE = 'BASE TABLE'\n" +
                        "                              %s\n",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().filterMiteRelTable("TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentTargetSchema()));

        result.put(CompareTypeEnum.TABLE.getCompareType(), JdbcUtils.
                typeCountQuery(this.openConnection(), countTableSql));


        // STATISTICS has one row per index column, so DISTINCT keeps a composite index from being
        // listed twice. The primary key is left out by its name PRIMARY, so a table whose only
        // index is its primary key gives no row. E.g. idx_ab on (a, b) plus uk_c gives
        // "idx_ab,uk_c".
        String indexCountSql = String.format("SELECT \n" +
                        "    TABLE_NAME,\n" +
                        "    GROUP_CONCAT(DISTINCT index_name ORDER BY index_name SEPARATOR ',') AS index_list\n" +
                        "FROM \n" +
                        "    INFORMATION_SCHEMA.STATISTICS\n" +
                        "where table_schema = '%s' and index_name != 'PRIMARY'\n" +
                        "      %s\n" +
                        "GROUP BY \n" +
                        "    TABLE_NAME\n" +
                        "ORDER BY \n" +
                        "    TABLE_NAME",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().filterMiteRelTable("TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentTargetSchema()));

        result.put(CompareTypeEnum.INDEX.getCompareType(), JdbcUtils.typeCountQuery(this.openConnection(), indexCountSql));

        // No filterMiteRelTable clause is appended here, so every view in the schema is listed.
        String viewCountSql = String.format("select TABLE_NAME,\n" +
                        "     '0' as invalid_data_filling \n" +
                        "      from information_schema.views where TABLE_SCHEMA = '%s'",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema());

        result.put(CompareTypeEnum.VIEW.getCompareType(), JdbcUtils.typeCountQuery(this.openConnection(), viewCountSql));


        return result;
    }



    /**
     * Builds SQL that lists each column of the schema's base tables, with is_unique 1 when the
     * column belongs to a unique index (non_unique = 0, which includes the primary key) over its
     * full length, and 0 otherwise through ifnull on the left join. A column indexed only by
     * prefix, e.g. name(10), has sub_part 10 and stays 0. DISTINCT gives one row per column even
     * when several unique indexes share it. The four %s take the schema, the filter on
     * c.TABLE_NAME, the schema again and the filter on b.TABLE_NAME.
     */
    @Override
    public String createTableDataColumnInfo() {
        return String.format(
                "select a.table_schema,a.table_name,a.COLUMN_NAME, a.DATA_TYPE,        \n" +
                        "   ifnull(b.is_unique,0) is_unique                                         \n" +
                        "   from                                                                    \n" +
                        "   (select c.table_schema,c.table_name,c.COLUMN_NAME,c.DATA_TYPE                   \n" +
                        "     from information_schema.columns c      JOIN  information_schema.TABLES t          ON c.table_schema = t.table_schema \n" +
                        "     AND c.table_name = t.table_name                                 \n" +
                        "     where c.table_schema='%s' AND t.TABLE_TYPE = 'BASE TABLE' %s) a                                   \n" +
                        "   left join                                                               \n" +
                        "   (select distinct table_schema,table_name,COLUMN_NAME,1 is_unique         \n" +
                        "     from information_schema.statistics b                                  \n" +
                        "    where table_schema='%s' and non_unique=0 and sub_part is null %s) b    \n" +
                        "   on                                                                      \n" +
                        "   a.table_schema=b.table_schema and                                       \n" +
                        "   a.table_name=b.table_name and                                           \n" +
                        "   a.column_name=b.column_name                                             \n" +
                        "   order by a.table_name,a.COLUMN_NAME",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().filterMiteRelTable("c.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentTargetSchema()),
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().filterMiteRelTable("b.TABLE_NAME",MotionEtlGlobalCtx.getInstance().currentTargetSchema()));


    }

    /**
     * Passes the driver class and a regex for jar names starting with gdb_mysql-connector-java and
     * ending in .jar to CommonUtils.getConnectionByDbConfig, as GaussdbPgTargetJdbcMeta does with
     * its own values.
     */
    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        String driverClassName = "com.miterel.jdbc.Driver";
        String regex = "^gdb_mysql-connector-java.*\\.jar$";
        return CommonUtils.getConnectionByDbConfig(dbConfig, driverClassName, regex, this.getClass());
    }

    /**
     * Views are excluded by a NOT IN over information_schema.views, which takes the schema a
     * second time. Only the column names are lowercased. The filter clause, built for table_name,
     * fills the third %s after a newline.
     */
    @Override
    public String createColumnDdl() {
        return String.format("select\n" +
                        "    TABLE_NAME,\n" +
                        "    lower(COLUMN_NAME),\n" +
                        "    DATA_TYPE,\n" +
                        "    NUMERIC_PRECISION ,\n" +
                        "    NUMERIC_SCALE ,\n" +
                        "    character_maximum_length,\n" +
                        "    datetime_precision\n" +
                        "from\n" +
                        "    INFORMATION_SCHEMA.COLUMNS\n" +
                        "where \n" +
                        "    TABLE_SCHEMA = '%s' and \n" +
                        "    table_name not in(select table_name from information_schema.views where table_schema='%s') \n %s",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().currentTargetSchema()
                        ,MotionEtlGlobalCtx.getInstance().filterMiteRelTable("table_name",MotionEtlGlobalCtx.getInstance().currentTargetSchema()));

    }

}
