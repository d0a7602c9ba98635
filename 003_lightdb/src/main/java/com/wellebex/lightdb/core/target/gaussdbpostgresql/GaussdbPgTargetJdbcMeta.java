/*
 * Supplies catalog queries for a PostgreSQL-style target whose schema is read from the shared
 * MotionEtlGlobalCtx singleton on every call. createSchema walks the target schemas held in that
 * context and creates each missing one. The other methods query information_schema and pg_catalog,
 * limited to ordinary and partitioned tables (relkind 'r' and 'p') and narrowed by the context's
 * filterPgTable clause. tableInfo and countType run their SQL here, while createColumnDdl and
 * createTableDataColumnInfo only return SQL text for callers to run.
 */
package com.wellebex.lightdb.core.target.gaussdbpostgresql;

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

public class GaussdbPgTargetJdbcMeta extends AbstractTargetJdbcMeta {


    static final Logger log = LoggerFactory.getLogger(GaussdbPgTargetJdbcMeta.class);

    public GaussdbPgTargetJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }

    /**
     * Hands the driver class name and a regex for jar files whose names start with gaussdbDriver
     * and end in .jar to CommonUtils.getConnectionByDbConfig, along with this class.
     */
    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {

        String driverClassName = "com.huawei.opengauss.jdbc.Driver";
        String regex = "^gaussdbDriver.*\\.jar$";
        return CommonUtils.getConnectionByDbConfig(dbConfig, driverClassName, regex, getClass());
    }


    @Override
    public void createSchema() throws Exception {
        // The loop runs while increaseSchema() returns true and reads currentTargetSchema() afresh
        // on every pass. The index behind both lives in the singleton context, so resetSchemaIndex
        // is called after the loop to put it back for later callers.
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            String schemaCnt = JdbcUtils.doQuery(this.openConnection(), String
                    .format("select count(*) from pg_namespace where nspname=lower('%s');", MotionEtlGlobalCtx.getInstance().currentTargetSchema())
                    , resultSet -> {
                        try {
                            resultSet.next();
                            return resultSet.getString(1);
                        } catch (SQLException e) {
                            EtlGlobalCtx.handleException(e);
                        }
                        // If next() or getString throws, the exception goes to
                        // EtlGlobalCtx.handleException and "0" is returned, so the code below goes
                        // on to issue CREATE SCHEMA.
                        return "0";
                    });
            // count(*) comes back as a string, so "0" means the schema is absent. The name is
            // lowercased here, as in the other queries.
            if (schemaCnt.equals("0")) {
                // The name is inserted unquoted, so a PostgreSQL-style database folds it to lower
                // case, which matches the lower() used in the lookup; a name such as Sales is
                // checked and created as sales.
                String sql = String.format("CREATE SCHEMA %s;", MotionEtlGlobalCtx.getInstance().currentTargetSchema());

                JdbcUtils.executeSql(this.openConnection(), sql);
            } else log.info("schema {} 已经存在", MotionEtlGlobalCtx.getInstance().currentTargetSchema());

        }
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();

    }

    @Override
    public Map<String, TableInfo> tableInfo() throws Exception {
        String sql = "";
        // The CASE rewrites the long type spellings character varying and character to varchar and
        // char, and leaves other udt_name values as they are. The schema fills both %s slots. The
        // filterPgTable text, built for table_name, is appended after the closing parenthesis, so
        // it extends the outer WHERE.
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
                        ")", MotionEtlGlobalCtx.getInstance().currentTargetSchema()
                , MotionEtlGlobalCtx.getInstance().currentTargetSchema()) + MotionEtlGlobalCtx.getInstance().filterPgTable("table_name", MotionEtlGlobalCtx.getInstance().currentTargetSchema());


        return getTableInfo(sql);
    }

    /**
     * Applies the same filtering as tableInfo's query, identity columns excluded. Here udt_name is
     * returned unmapped and datetime_precision is added. The text is only built here; the
     * importer's columnInfo executes it.
     */
    @Override
    public String createColumnDdl() {
        return String.format("select table_name,column_name,udt_name,\n" +
                        "                        numeric_precision, numeric_scale,character_maximum_length,datetime_precision\n" +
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
                        ")", MotionEtlGlobalCtx.getInstance().currentTargetSchema(),
                MotionEtlGlobalCtx.getInstance().currentTargetSchema()) +
                MotionEtlGlobalCtx.getInstance().filterPgTable("table_name",
                        MotionEtlGlobalCtx.getInstance().currentTargetSchema());
    }

    /**
     * Returns two entries keyed by the compare-type strings of TABLE and INDEX, each produced by
     * JdbcUtils.typeCountQuery over its own openConnection() call.
     */
    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        HashMap<String, HashMap<String, String>> result = new HashMap<>(8);
        // Returns one row per table, with the constant '0' as the second column; the filter clause
        // fills the second %s directly after the schema test.
        String tableCountSql = String.format("SELECT  \n" +
                        "c.relname as table_name,\n" +
                        "'0' as invalid_data_filling\n" +
                        " FROM pg_catalog.pg_class c \n" +
                        "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
                        "WHERE c.relkind IN ('r','p')\n" +
                        "AND n.nspname  = lower('%s') %s\n",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(),
                MotionEtlGlobalCtx.getInstance().filterPgTable("c.relname", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        result.put(CompareTypeEnum.TABLE.getCompareType(), JdbcUtils.
                typeCountQuery(this.openConnection(), tableCountSql));



        // The inner joins and GROUP BY give one row per table that has at least one index (relkind
        // 'i', or 'I' for a partitioned index), with the index names joined by commas, e.g.
        // idx_a,idx_b. Tables with no index produce no row.
        String indexCountSql = String.format("SELECT \n" +
                "    tbl.relname AS table_name,\n" +
                "    string_agg(idxcls.relname, ',') AS index_list\n" +
                "FROM pg_index idx\n" +
                "JOIN pg_class idxcls ON idxcls.oid = idx.indexrelid\n" +
                "JOIN pg_class tbl ON tbl.oid = idx.indrelid\n" +
                "JOIN pg_namespace n ON n.oid = tbl.relnamespace\n" +
                "WHERE \n" +
                "    n.nspname = lower('%s')\n" +
                "    AND tbl.relkind IN ('r', 'p')\n" +
                "    AND idxcls.relkind in ('i','I')\n" +
                " %s \n" +
                "GROUP BY tbl.relname\n" +
                "ORDER BY tbl.relname", MotionEtlGlobalCtx.getInstance().currentTargetSchema(),
                MotionEtlGlobalCtx.getInstance().filterPgTable("tbl.relname", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));

        result.put(CompareTypeEnum.INDEX.getCompareType(), JdbcUtils.typeCountQuery(this.openConnection(), indexCountSql));


        return result;

    }

    /**
     * Builds SQL giving one row per user column (attnum > 0 skips system columns) with is_unique 1
     * when the column's attnum appears in the indkey of any unique index on its table, else 0. The
     * left join keeps tables without unique indexes, and max() folds the rows from several indexes
     * into one. For a unique index on (a, b), both a and b get 1.
     */
    @Override
    public String createTableDataColumnInfo() {
        return String.format("select c.nspname,d.relname as table_name,b.attname,e.typname, \n" +
                        "   max(case when a.indisunique and b.attnum = ANY(a.indkey) then 1 else 0 end)  is_unique \n" +
                        "   from pg_attribute b\n" +
                        "   join pg_class d on d.oid=b.attrelid\n" +
                        "   join pg_namespace c on c.oid=d.relnamespace\n" +
                        "   join pg_type e on b.atttypid=e.oid\n" +
                        "   left join (select indkey,indrelid,indisunique from pg_index where indisunique) a on a.indrelid=b.attrelid\n" +
                        "   where c.nspname=lower('%s') and b.attnum>0 and d.relkind IN ('r','p') %s\n" +
                        "   group by c.nspname,d.relname,b.attname,e.typname        \n" +
                        "   order by d.relname,b.attname",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().filterPgTable("d.relname", MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
    }

}
