/*
 * Supplies catalog metadata for the target database. It opens connections through a driver jar
 * chosen by file name, creates any target schema that is missing, and builds pg_catalog and
 * information_schema queries that describe tables, columns, object counts and unique columns. No
 * method takes a schema argument: each reads currentTargetSchema from the shared
 * MotionEtlGlobalCtx at call time, so every query describes whichever schema that context points
 * at. createSchema moves that shared index and resets it when it finishes.
 */
package com.wellebex.lightdb.core.target.gaussdb500oracle;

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

public class Gaussdb500OracleTargetJdbcMeta extends AbstractTargetJdbcMeta {

    static final Logger log = LoggerFactory.getLogger(Gaussdb500OracleTargetJdbcMeta.class);

 

    public Gaussdb500OracleTargetJdbcMeta(DbConfig dbConfig) {
        super(dbConfig);
    }


    @Override
    public Connection getConnection(DbConfig dbConfig) throws Exception {
        String driverClassName = "com.huawei.opengauss.jdbc.Driver";
        // The pattern picks the driver jar by file name: the name must start with gaussdbDriver
        // and end in .jar, so gaussdbDriver-x.jar matches. CommonUtils.getConnectionByDbConfig
        // receives it along with the driver class and this class.
        String regex = "^gaussdbDriver.*\\.jar$";
        return CommonUtils.getConnectionByDbConfig(dbConfig, driverClassName, regex, this.getClass());
    }



    @Override
    public void createSchema() throws Exception {
        // Each pass works on the schema that increaseSchema has just advanced the shared context
        // to; the loop stops once it returns false.
        while (MotionEtlGlobalCtx.getInstance().increaseSchema()) {
            // The current search_path is read first so the new schema can be placed in front of
            // it. If reading the row throws, the error goes to handleException and, if that
            // returns, this fixed default path is used instead.
            String searchPath = JdbcUtils.doQuery(openConnection(), "show search_path;", resultSet -> {
                try {
                    resultSet.next();
                    return resultSet.getString(1);
                } catch (SQLException e) {
                    EtlGlobalCtx.handleException(e);
                }
                return "\"$user\", public, \"$lt_syntax_compatible_type\", lt_catalog";
            });
            String sqlQueryCntTmpl = "select count(*) from pg_namespace where nspname='%s';";
            // The name is lowercased before matching nspname because the unquoted name in CREATE
            // SCHEMA below is folded to lower case, so APP is stored and found as app.
            String schemaCnt = JdbcUtils.doQuery(openConnection(), String.format(sqlQueryCntTmpl, MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase()), resultSet -> {
                try {
                    resultSet.next();
                    return resultSet.getString(1);
                } catch (SQLException e) {
                    EtlGlobalCtx.handleException(e);
                }
                return "0";
            });

            if (schemaCnt.equals("0")) {
                // Both statements are sent as one string: the schema is created and then placed
                // first in search_path. For example, schema APP with path "$user", public becomes
                // APP,"$user", public.
                String sql = String.format("CREATE SCHEMA %s;set search_path to %s;", MotionEtlGlobalCtx.getInstance().currentTargetSchema(), MotionEtlGlobalCtx.getInstance().currentTargetSchema() + "," + searchPath);
                JdbcUtils.executeSql(openConnection(), sql);
            } else {
                log.info("schema {} 已经存在", MotionEtlGlobalCtx.getInstance().currentTargetSchema());
            }
        }
        // Resets the shared index that the loop advanced, so later readers of currentTargetSchema
        // do not start from where the loop stopped.
        MotionEtlGlobalCtx.getInstance().resetSchemaIndex();
    }

    @Override
    public Map<String, TableInfo> tableInfo() throws Exception {

        String sql = "";

        // Lists columns of ordinary and partitioned tables (relkind r or p) in the current schema,
        // skipping identity columns and names like BIN$%$0; %% becomes a single % after
        // formatting. The CASE shortens character varying and character to varchar and char. The
        // filterGaussdb500Table text is appended after the closing parenthesis, so it continues
        // the WHERE clause.
        sql = String.format("select table_name,column_name,case udt_name\n" +
                        "                            when 'character varying' then 'varchar'\n" +
                        "                            when 'character' then 'char'\n" +
                        "                            else udt_name\n" +
                        "                            end,character_maximum_length,numeric_precision,numeric_scale\n" +
                        "                        from information_schema.columns\n" +
                        "                        where table_schema = lower('%s') and is_identity = 'NO' \n" +
                        "                        and table_name not like 'BIN$%%$0'\n" +
                        "                        and (table_schema,table_name) in \n" +
                        "(\n" +
                        "SELECT  \n" +
                        "n.nspname,\n" +
                        "c.relname as tablename\n" +
                        "FROM pg_catalog.pg_class c \n" +
                        "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
                        "WHERE c.relkind IN ('r','p')\n" +
                        "AND n.nspname  = lower('%s') \n" +
                        "AND c.relname not like 'BIN$%%$0'\n" +
                        ")",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema(),MotionEtlGlobalCtx.getInstance().currentTargetSchema()) + MotionEtlGlobalCtx.getInstance().filterGaussdb500Table(MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        return getTableInfo(sql);
    }




    @Override
    public String  createColumnDdl(){
        String sql = "";
        // Only builds the query; the importer's columnInfo runs it. Unlike tableInfo, there is no
        // relkind subquery and no BIN$ exclusion, so it covers every relation that
        // information_schema.columns reports for the schema. It also adds datetime_precision.
        sql = String.format("select table_name,column_name,udt_name,\n" +
                "                        numeric_precision, numeric_scale,character_maximum_length,datetime_precision\n" +
                "                        from information_schema.columns\n" +
                "                        where table_schema = lower('%s') and is_identity = 'NO' \n" ,
                MotionEtlGlobalCtx.getInstance().currentTargetSchema()) + MotionEtlGlobalCtx.getInstance().filterGaussdb500Table(MotionEtlGlobalCtx.getInstance().currentTargetSchema());
        return sql;
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        // One entry per compared object type, keyed by the TABLE, INDEX and VIEW compare-type
        // strings.
        HashMap<String, HashMap<String, String>> result = new HashMap<>(8);
        // 表数量统计
        String tableCountSql = String.format("SELECT  \n" +
                        "c.relname as table_name,\n" +
                        "'0' as invalid_data_filling\n" +
                        " FROM pg_catalog.pg_class c \n" +
                        "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
                        "WHERE c.relkind IN ('r','p')\n" +
                        "AND n.nspname  = '%s' %s\n",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase(),MotionEtlGlobalCtx.getInstance().filterGaussdb500Table(MotionEtlGlobalCtx.getInstance().currentTargetSchema()));



        // One row per ordinary or partitioned table, with a constant '0' second column. The query
        // uses the lowercased schema name and places the table filter right after the nspname
        // test.
        result.put(CompareTypeEnum.TABLE.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), tableCountSql));
        // 索引数量统计
        String indexCountSql = String.format("select \n" +
                "       tablename as table_name,\n" +
                "       string_agg(indexname, ',') AS index_list \n" +
                "from pg_indexes i  where i.schemaname = '%s'\n" +
                "and (schemaname,indexname) in \n" +
                "(\n" +
                "SELECT n.nspname, \n" +
                "  c.relname as \"index_name\"\n" +
                "  FROM pg_catalog.pg_class c\n" +
                "     LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace\n" +
                "WHERE c.relkind IN ('i')\n" +
                "      AND n.nspname = '%s'\n" +
                ")\n" +
                " %s \n" +
                "GROUP BY \n"+
                "    tablename\n" +
                "ORDER BY \n" +
                "    tablename\n",
                MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase(),MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase(),MotionEtlGlobalCtx.getInstance().filterGaussdb500Table(MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
        // Keeps only pg_indexes rows named after a relkind i relation in the schema and applies
        // the table filter before GROUP BY. It returns one row per table with its index names
        // joined by commas, such as pk_t1,ix_t1.
        result.put(CompareTypeEnum.INDEX.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), indexCountSql));
        // 视图数量统计
        String viewCountSql = String.format("select relname,'0' as invalid_data_filling from pg_class where relkind = 'v' and relnamespace = " +
                "(select oid from pg_namespace where nspname='%s')", MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase());
        result.put(CompareTypeEnum.VIEW.getCompareType(), JdbcUtils.typeCountQuery(openConnection(), viewCountSql));
        return result;
    }




    @Override
    public String createTableDataColumnInfo() {
        // One row per user column (attnum > 0) of ordinary tables. is_unique is the max over the
        // table's unique indexes: 1 if the column's attnum is in any unique index's indkey, else
        // 0. A table with no unique index gets nulls from the left join and therefore 0. For
        // example, column id with attnum 1 under a unique index with indkey 1 gives 1.
        return String.format("select c.nspname,d.relname as table_name,b.attname,e.typname, \n" +
                "   max(case when a.indisunique and b.attnum = ANY(a.indkey) then 1 else 0 end)  is_unique \n" +
                "   from pg_attribute b\n" +
                "   join pg_class d on d.oid=b.attrelid\n" +
                "   join pg_namespace c on c.oid=d.relnamespace\n" +
                "   join pg_type e on b.atttypid=e.oid\n" +
                "   left join (select indkey,indrelid,indisunique from pg_index where indisunique) a on a.indrelid=b.attrelid\n" +
                "   where c.nspname='%s' and b.attnum>0 and d.relkind='r' %s\n" +
                "   group by c.nspname,d.relname,b.attname,e.typname        \n" +
                "   order by d.relname,b.attname;", MotionEtlGlobalCtx.getInstance().currentTargetSchema().toLowerCase(),MotionEtlGlobalCtx.getInstance().filterGaussdb500Table(MotionEtlGlobalCtx.getInstance().currentTargetSchema()));
    }

}
