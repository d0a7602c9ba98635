/*
 * Supplies PostgreSQL-style connection setup and catalog queries for the TDSQL PG-Oracle target.
 * All queries are scoped to the schema that MotionEtlGlobalCtx reports as current, lower-cased to
 * match pg_namespace, and narrowed by filterPgTable. Only ordinary and partitioned parent tables
 * are kept (relkind 'r' or 'p', relispartition false), so individual partitions never appear.
 * createSchema walks the configured schemas and creates the missing ones. tableInfo and countType
 * run their queries directly, while createColumnDdl, createTableDataColumnInfo and
 * getShardColumnsForDistributedTablesSql return SQL for callers such as the importer to execute.
 */
package com.wellebex.lightdb.core.target.tdsqlpgoracle;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.config.DbConfig;
import com.wellebex.lightdb.core.target.AbstractTargetJdbcMeta;
import com.wellebex.lightdb.motion.enums.CompareTypeEnum;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TdsqlPgOracleTargetJdbcMeta extends AbstractTargetJdbcMeta {

    static final Logger log = LoggerFactory.getLogger(TdsqlPgOracleTargetJdbcMeta.class);

    public TdsqlPgOracleTargetJdbcMeta(DbConfig targetDbConfig) {
        super(targetDbConfig);
    }

    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        String driverClassName = "org.postgresql.Driver";
        // The driver class and the jar-name pattern (names starting "tdsql-pg-connector-java8" and
        // ending ".jar") are passed to CommonUtils to open the connection.
        String regex = "^tdsql-pg-connector-java8.*\\.jar$";
        return CommonUtils.getConnectionByDbConfig(dbConfig,  driverClassName, regex,this.getClass());
    }

    @Override
    public void createSchema() throws Exception {
        // The loop makes one pass each time increaseSchema returns true, and each pass works on
        // whatever currentTargetSchema then returns.
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            // The session search_path is read first so it can be kept behind the new schema. If
            // the read fails, a fixed default path string is used instead.
            String searchPath = JdbcUtils.doQuery(openConnection(), "show search_path;", (resultSet) -> {
                try {
                    resultSet.next();
                    return resultSet.getString(1);
                } catch (SQLException e) {
                    EtlGlobalCtx.handleException(e);
                    return "\"$user\", public, \"$lt_syntax_compatible_type\", lt_catalog";
                }
            });
            // count(*) is read back as a string. On a read error the fallback "0" makes the code
            // try to create the schema.
            String schemaCnt = JdbcUtils.doQuery(openConnection(), String.format("select count(*) from pg_namespace where nspname=lower('%s');", MotionEtlGlobalCtx.getInstance().currentTargetSchema()), (resultSet) -> {
                try {
                    resultSet.next();
                    return resultSet.getString(1);
                } catch (SQLException e) {
                    EtlGlobalCtx.handleException(e);
                    return "0";
                }
            });
            if (schemaCnt.equals("0")) {
                // The new schema is put first on the search path, ahead of the old path. For
                // schema s1 and path "public" the statement ends with "set search_path to
                // s1,public".
                String sql = String.format("CREATE SCHEMA %s;set search_path to %s;", MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().currentTargetSchema() + "," + searchPath);
                JdbcUtils.executeSql(openConnection(), sql);
            } else {
                log.info("schema {} 已经存在", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
            }
        }
        // resetSchemaIndex runs once all passes are done, after increaseSchema has moved through
        // the schemas.
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }

    @Override
    public Map<String, TableInfo> tableInfo() throws Exception {
        String sql = "";
        // udt_name values 'character varying' and 'character' are shortened to 'varchar' and
        // 'char'; any other udt_name passes through unchanged. Identity columns (is_identity
        // 'YES') are left out. The filter fragment is appended after the IN subquery, so it
        // extends the outer WHERE on table_name.
        sql = String.format("select table_name,column_name,case udt_name\n" +
                "                            when 'character varying' then 'varchar'\n" +
                "                            when 'character' then 'char'\n" +
                "                            else udt_name\n" +
                "                            end,character_maximum_length,numeric_precision,numeric_scale\n" +
                "                        from information_schema.columns\n" +
                "                        where table_schema = lower('%s') and is_identity = 'NO' \n" +
                "                        and (table_schema,table_name) in \n" +
                "(\n" +
                "SELECT  \n" +
                "n.nspname,\n" +
                "c.relname as tablename\n" +
                "FROM pg_catalog.pg_class c \n" +
                "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
                "WHERE c.relkind IN ('r','p')\n" +
                "AND n.nspname  = lower('%s') \n" +
                "AND c.relispartition='f' \n" +
                ")", MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().currentTargetSchema()) +
                MotionEtlGlobalCtx.getInstance().filterPgTable("table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        return getTableInfo(sql);
    }

    @Override
    public String createColumnDdl() {
        // Lengths of varchar2 and nvarchar2 columns come from pg_attribute.atttypmod rather than
        // information_schema. For example, an atttypmod of 24 reports a length of 20. When
        // atttypmod is 0 or below, the query falls back to character_maximum_length. Joining
        // pg_class by name within the namespace ties each information_schema column to its
        // pg_attribute row.
        return String.format("SELECT \n" +
                "    c.table_name,\n" +
                "    c.column_name,\n" +
                "    c.udt_name,\n" +
                "    c.numeric_precision,\n" +
                "    c.numeric_scale,\n" +
                "\tCASE \n" +
                "            WHEN LOWER(c.udt_name) IN ('varchar2', 'nvarchar2') \n" +
                "                 AND a.atttypmod > 0 \n" +
                "            THEN a.atttypmod - 4  -- PostgreSQL typmod = length + VARHDRSZ (4)\n" +
                "            ELSE c.character_maximum_length\n" +
                "        END AS character_maximum_length,\n" +
                "    c.datetime_precision\n" +
                "FROM information_schema.columns c\n" +
                "JOIN pg_catalog.pg_namespace n ON n.nspname = c.table_schema\n" +
                "JOIN pg_catalog.pg_class cl ON cl.relname = c.table_name AND cl.relnamespace = n.oid\n" +
                "JOIN pg_catalog.pg_attribute a \n" +
                "    ON a.attrelid = cl.oid \n" +
                "   AND a.attname = c.column_name\n" +
                "WHERE c.table_schema = lower('%s')\n" +
                "  AND c.is_identity = 'NO'\n" +
                "  AND (c.table_schema, c.table_name) IN (\n" +
                "        SELECT  \n" +
                "            nsp.nspname,\n" +
                "            cls.relname\n" +
                "        FROM pg_catalog.pg_class cls \n" +
                "        LEFT JOIN pg_catalog.pg_namespace nsp ON nsp.oid = cls.relnamespace \n" +
                "        WHERE cls.relkind IN ('r','p')\n" +
                "          AND cls.relispartition = 'f'\n" +
                "          AND nsp.nspname = lower('%s') \n" +
                "    )",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(),
                MotionEtlGlobalCtx.getInstance().currentTargetSchema())
                + MotionEtlGlobalCtx.getInstance().filterPgTable("c.table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema())
                ;
    }


    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        // The map holds three entries, keyed by the TABLE, INDEX and VIEW compare types. Each
        // entry is the result of JdbcUtils.typeCountQuery on its own query.
        HashMap<String, HashMap<String, String>> result = new HashMap<>(8);
        //表
        String tableCountSql = String.format("SELECT  \n" +
                "c.relname as table_name,\n" +
                "'0' as invalid_data_filling\n" +
                " FROM pg_catalog.pg_class c \n" +
                "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
                "WHERE c.relkind IN ('r','p')\n" +
                "AND c.relispartition='f'\n" +
                "AND n.nspname  = lower('%s') %s\n",MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().filterPgTable("c.relname", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        // The table query returns each table name next to a constant '0' in a second column named
        // invalid_data_filling.
        result.put(CompareTypeEnum.TABLE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), tableCountSql));
        //index
        String indexCountSql = String.format("SELECT \n" +
                "    tbl.relname AS table_name,\n" +
                "    string_agg(idxcls.relname, ',') AS index_list\n" +
                "FROM pg_index idx\n" +
                "JOIN pg_class idxcls ON idxcls.oid = idx.indexrelid\n" +
                "JOIN pg_class tbl ON tbl.oid = idx.indrelid\n" +
                "JOIN pg_namespace n ON n.oid = tbl.relnamespace\n" +
                "WHERE \n" +
                "    n.nspname = lower('%s')\n" +
                "    AND tbl.relispartition = false \n" +
                "    AND tbl.relkind IN ('r', 'p')\n" +
                "    AND idxcls.relkind in ('i','I')\n" +
                " %s \n" +
                "GROUP BY tbl.relname\n" +
                "ORDER BY tbl.relname",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(),
                MotionEtlGlobalCtx.getInstance().filterPgTable("tbl.relname", MotionEtlGlobalCtx.getInstance().currentTargetSchema())
        );
        result.put(CompareTypeEnum.INDEX.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), indexCountSql));
        //view
        String viewCountSql = String.format("select relname,'0' as invalid_data_filling from pg_class where relkind = 'v' and relnamespace = (select oid from pg_namespace where nspname=lower('%s'))", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        result.put(CompareTypeEnum.VIEW.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), viewCountSql));
        return result;
    }

    @Override
    public String createTableDataColumnInfo() {
        // Each column of each kept table gets one row. is_unique is 1 when its attnum appears in
        // the indkey of any unique index on that table. A table may have several unique indexes,
        // so max over the grouped rows collapses them into one flag. The LEFT JOIN gives 0 for
        // tables with none. attnum>0 drops system columns.
        return String.format("select c.nspname,d.relname as table_name,b.attname,e.typname, \n" +
                "   max(case when a.indisunique and b.attnum = ANY(a.indkey) then 1 else 0 end)  is_unique \n" +
                "   from pg_attribute b\n" +
                "   join pg_class d on d.oid=b.attrelid\n" +
                "   join pg_namespace c on c.oid=d.relnamespace\n" +
                "   join pg_type e on b.atttypid=e.oid\n" +
                "   left join (select indkey,indrelid,indisunique from pg_index where indisunique) a on a.indrelid=b.attrelid\n" +
                "   where c.nspname=lower('%s') and b.attnum>0 and d.relkind IN ('r','p') AND d.relispartition='f' %s\n" +
                "   group by c.nspname,d.relname,b.attname,e.typname        \n" +
                "   order by d.relname,b.attname",MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().filterPgTable("d.relname", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
    }


    /**
     * 获取分布式表分片键的查询 SQL
     */
    @Override
    public String getShardColumnsForDistributedTablesSql() {
        // Reads pgxc_class rows whose pclocatortype is 'S' and names the table and the column at
        // pcattnum. Because pg_attribute is LEFT JOINed, shard_column comes back null when no
        // attribute matches. The importer then adds that null into the table's set.
        String partitionTableSql = String.format("SELECT \n" +
                        "    cl.relname AS table_name,\n" +
                        "    a.attname AS shard_column\n" +
                        "FROM pg_catalog.pgxc_class c\n" +
                        "JOIN pg_catalog.pg_class cl \n" +
                        "    ON cl.oid = c.pcrelid\n" +
                        "JOIN pg_catalog.pg_namespace n \n" +
                        "    ON n.oid = cl.relnamespace\n" +
                        "LEFT JOIN pg_catalog.pg_attribute a \n" +
                        "    ON a.attrelid = c.pcrelid AND a.attnum = c.pcattnum\n" +
                        "WHERE n.nspname = lower('%s') and c.pclocatortype = 'S' %s \n" +
                        "ORDER BY cl.relname;"
                ,MotionEtlGlobalCtx.getInstance().currentTargetSchema()
                ,MotionEtlGlobalCtx.getInstance().filterPgTable("cl.relname", MotionEtlGlobalCtx.getInstance().currentTargetSchema())
        );
        return partitionTableSql;
    }
}
