/*
 * Reads table, constraint, index, code-object and column metadata from an Oracle-style source
 * through the SourceJdbcMeta held by the base class. Most create methods ask the meta for a query,
 * open a new connection, and pass both to JdbcUtils.fetchDdl, which returns key/value pairs. For
 * table, foreign key, primary key, check constraint and index DDL, a transform-parameter statement
 * from the meta is first run on the source: for tables it always runs, and for the others only
 * when the configured target database is in TABLE_DBTYPE. Procedure and function bodies are
 * filtered to drop wrapped definitions. Foreign key statements are read from the global context so
 * restoreFk can replay them.
 */
package com.wellebex.lightdb.core.source.oracle;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.source.AbstractSourceFetcher;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * @description oracle DDL fetcher
 */
public class OracleSourceFetcher extends AbstractSourceFetcher {

    /**
     * Enum constant names of target databases that need the transform-parameter statement before
     * any table DDL is read. The lookup uses the upper-cased configured target, so a setting of
     * "gaussdb_pg" becomes "GAUSSDB_PG" and matches.
     */
    private final static Set<String> TABLE_DBTYPE;
    static {
        Set<String> temp = new HashSet<>();
        temp.add(DbType.DM.name());
        temp.add(DbType.OCEAN_BASE_ORACLE.name());
        temp.add(DbType.GAUSSDB_ORACLE.name());
        temp.add(DbType.TDSQL_PG_ORACLE.name());
        temp.add(DbType.GAUSSDB_PG.name());
        temp.add(DbType.OCEAN_BASE_MYSQL.name());
        // Wrapped as unmodifiable, so the set cannot change after class initialisation.
        TABLE_DBTYPE = Collections.unmodifiableSet(temp);
    }

    Map<String, TableInfo> tableInfos;
    /**
     * Static type-name map filled once in the block below and shared by every instance of this
     * class.
     */
    static HashMap<String, String> typeMapping = new HashMap<>(16);

    static {
        typeMapping.put("decimal","numeric");
        typeMapping.put("timestamp","timestamp without time zone");
    }

    public OracleSourceFetcher(SourceJdbcMeta sourceJdbcMeta) {
        super(sourceJdbcMeta);
    }

    @Override
    public void init() throws Exception {
        // Loads the source's procedure names into the process-wide MotionEtlGlobalCtx singleton.
        List<String> procedureNames = sourceJdbcMeta.fetchProcedureNames();
        MotionEtlGlobalCtx.getInstance().initProcedureNames(procedureNames);
    }

    @Override
    public List<KeyValuePair> createTableDdl() throws Exception {
        List<KeyValuePair> pairs = new ArrayList<KeyValuePair>();
        // The target database must be configured, because toUpperCase is called on it directly.
        String targetDatabaseName = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase().toUpperCase();
        // For listed targets the parameter statement runs before both queries. For all other
        // targets the plain table DDL is fetched first, and the parameter runs only before the
        // partitioned-table query. Either way the result is the plain table pairs followed by the
        // partitioned ones, and each statement uses its own connection from openConnection.
        if (TABLE_DBTYPE.contains(targetDatabaseName)) {
            // 这些目标库在获取表DDL之前先执行转换参数语句
            String transformParamSql = sourceJdbcMeta.getTransformParam();
            JdbcUtils.executeSql(sourceJdbcMeta.openConnection(), transformParamSql);

            String ddl = sourceJdbcMeta.createTableDdl();
            // This replaces the empty list created above. The addAll below requires the list
            // returned by fetchDdl to be modifiable.
            pairs = JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
            ddl = sourceJdbcMeta.createPartitionedTableDdl();
            pairs.addAll(JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl));
        } else {
            String ddl = sourceJdbcMeta.createTableDdl();
            pairs = JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
            //创建分区表
            String transformParamSql = sourceJdbcMeta.getTransformParam();
            JdbcUtils.executeSql(sourceJdbcMeta.openConnection(), transformParamSql);
            ddl = sourceJdbcMeta.createPartitionedTableDdl();
            pairs.addAll(JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl));
        }
        return pairs;
    }

    @Override
    public List<KeyValuePair> createForeignKey() throws Exception {
        String targetDatabaseName = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase().toUpperCase();
        // Same target check as in createTableDdl. Unlisted targets query foreign keys without the
        // parameter statement.
        if (TABLE_DBTYPE.contains(targetDatabaseName)) {
            String transformParamSql = sourceJdbcMeta.getTransformParam();
            JdbcUtils.executeSql(sourceJdbcMeta.openConnection(), transformParamSql);
        }
        String ddl = sourceJdbcMeta.createForeignKey();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public List<KeyValuePair> createSynonym() throws Exception {
        String ddl = sourceJdbcMeta.createSynonym();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public List<KeyValuePair> createPrimaryKey() throws Exception {
        String targetDatabaseName = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase().toUpperCase();
        // The parameter statement runs only for targets in TABLE_DBTYPE; the query itself runs for
        // every target.
        if (TABLE_DBTYPE.contains(targetDatabaseName)) {
            String transformParamSql = sourceJdbcMeta.getTransformParam();
            JdbcUtils.executeSql(sourceJdbcMeta.openConnection(), transformParamSql);
        }
        String ddl = sourceJdbcMeta.createPrimaryKey();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public List<KeyValuePair> createCheckConstraints() throws Exception {
        String targetDatabaseName = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase().toUpperCase();
        // The parameter statement runs only for targets in TABLE_DBTYPE; the query itself runs for
        // every target.
        if (TABLE_DBTYPE.contains(targetDatabaseName)) {
            String transformParamSql = sourceJdbcMeta.getTransformParam();
            JdbcUtils.executeSql(sourceJdbcMeta.openConnection(), transformParamSql);
        }
        String ddl = sourceJdbcMeta.createCheckConstraints();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    public Set<String> createKeywordsTableName() throws Exception {
        return sourceJdbcMeta.createKeywordsTableName();
    }

    /**
     * Passes the caller's table map to the meta unchanged.
     */
    public HashMap<KeyValuePair, String> createDataDdl(HashMap<String, KeyValuePair> tables) {
        return sourceJdbcMeta.createDataDdl(tables);
    }

    public HashMap<String, KeyValuePair> createDataColumn() throws Exception {
        return sourceJdbcMeta.createDataColumn();
    }

    @Override
    public List<KeyValuePair> createIndexDdl() throws Exception {
        String targetDatabaseName = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase().toUpperCase();
        // The parameter statement runs only for targets in TABLE_DBTYPE; the query itself runs for
        // every target.
        if (TABLE_DBTYPE.contains(targetDatabaseName)) {
            String transformParamSql = sourceJdbcMeta.getTransformParam();
            JdbcUtils.executeSql(sourceJdbcMeta.openConnection(), transformParamSql);
        }
        String ddl = sourceJdbcMeta.createIndexDdl();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public List<KeyValuePair> createSequenceDdl() throws Exception {
        String ddl = sourceJdbcMeta.createSequenceDdl();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public List<KeyValuePair> createViewDdl() throws Exception {
        String ddl = sourceJdbcMeta.createViewDdl();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public List<KeyValuePair> createPackageDdl() throws Exception {
        String ddl = sourceJdbcMeta.createPackageDdl();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public List<KeyValuePair> createTypeDdl() throws Exception {
        String ddl = sourceJdbcMeta.createTypeDdl();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    @Override
    public List<KeyValuePair> createProcedureDdl() throws Exception {
        String ddl = sourceJdbcMeta.createProcedureDdl();
        List<KeyValuePair> ddls = JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
        // Procedure bodies whose opening text marks them as wrapped are removed before they are
        // returned.
        return filterWrapped(ddls);
    }

    @Override
    public void compileProcedureInvalidDdl() throws Exception {
        // Runs the meta's query and collects the first column of each row as one statement to
        // execute. An SQLException while reading rows gives an empty list, so nothing is compiled.
        ArrayList<String> compileSql = JdbcUtils.doQuery(sourceJdbcMeta.openConnection(), sourceJdbcMeta.compileProcedureInvalidDdl(), resultSet -> {
            ArrayList<String> result = new ArrayList<String>(8);
            try {
                while (resultSet.next()) {
                    result.add(resultSet.getString(1));
                }
                return result;
            } catch (SQLException e) {
                return new ArrayList<String>(8);
            }
        });
        // Nothing is returned by the query, so no connections are opened for execution.
        if (compileSql.isEmpty()) {
            return;
        }
        for (String sql : compileSql) {
            // Runs each statement in row order, each on its own new connection.
            JdbcUtils.executeSql(sourceJdbcMeta.openConnection(), sql);
        }
    }

    /**
     * 过滤掉 PL/SQL 包装（wrapped）的定义
     */
    private List<KeyValuePair> filterWrapped(List<KeyValuePair> ddls) {
        return ddls
                .stream()
                .filter(
                        pair -> {
                            String procedure = pair.getValue();
                            // Only the first 100 characters are lower-cased and checked. For
                            // example, a 40-character body is checked whole, while a 500-character
                            // body is checked only in characters 0 to 99. A pair is kept unless
                            // that prefix contains " wrapped" with a leading space, so "CREATE
                            // PROCEDURE p WRAPPED" is dropped.
                            String prefix = procedure.substring(0, procedure.length() > 100 ? 100 : procedure.length()).toLowerCase();
                            return !prefix.contains(" wrapped");
                        }
                ) .collect(Collectors.toList());
    }

    @Override
    public List<KeyValuePair> createFunctionDdl() throws Exception {
        String ddl = sourceJdbcMeta.createFunctionDdl();
        List<KeyValuePair> ddls = JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
        // Function bodies go through the same wrapped-text filter as procedures.
        return filterWrapped(ddls);
    }

    @Override
    public List<KeyValuePair> createTriggerDdl() throws Exception {
        String ddl = sourceJdbcMeta.createTriggerDdl();
        return JdbcUtils.fetchDdl(sourceJdbcMeta.openConnection(), ddl);
    }

    /**
     * 进行数据比对的类型统计。
     */
    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        return sourceJdbcMeta.countType();
    }

    /**
     * 推送字段信息
     */
    @Override
    public HashMap<String, HashMap<String, String>> columnInfo() throws Exception {
        // Column metadata goes through fetchColumnInfo instead of fetchDdl and comes back as a map
        // of maps.
        String ddl = sourceJdbcMeta.createColumnDdl();
        return JdbcUtils.fetchColumnInfo(sourceJdbcMeta.openConnection(), ddl);
    }

    /**
     * 推送关键字表名
     */
    @Override
    public Set<String> keywordsTableName() throws Exception {
        // Delegates to the public helper, which asks the meta.
        return createKeywordsTableName();
    }

    /**
     * 推送数据信息
     */
    @Override
    public HashMap<KeyValuePair, String> dataInfo(HashMap<String, KeyValuePair> tables){
        // Delegates to createDataDdl, which passes the map to the meta unchanged.
        return createDataDdl(tables);
    }

    @Override
    public Map<String, Map<String, List<String>>> uniqueIndexesOfTable() throws Exception {
        return sourceJdbcMeta.uniqueIndexesOfTable();
    }

    @Override
    public void saveFkFileWithDelete() throws Exception {
        // The meta handles writing the foreign key file.
        sourceJdbcMeta.saveForeignKeyFile();
    }

    @Override
    public List<String> getCreateFkSqlList() {
        // Comes from the global context, not from the source meta, so restoreFk replays whatever
        // statements the context holds at that time.
        return MotionEtlGlobalCtx.getInstance().getFkSqls();
    }

    @Override
    public void restoreFk() {
        // Runs the statements in list order through the meta. A failure is wrapped in a
        // RuntimeException, which ends forEach, so the statements after it are not run.
        getCreateFkSqlList().forEach(v -> {
            try {
                sourceJdbcMeta.executeSql(v);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

}
