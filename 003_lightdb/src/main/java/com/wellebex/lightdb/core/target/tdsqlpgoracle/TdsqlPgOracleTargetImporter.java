/*
 * Importer for the TDSQL PG-Oracle target that hands metadata work to its TargetJdbcMeta. init
 * runs the base initialisation and then has the metadata create any missing target schemas. Column
 * info and per-type counts come from queries built by the metadata object. Shard keys of
 * distributed tables are read into a map from table name to key columns. That lookup never throws
 * and yields an empty map on failure.
 */
package com.wellebex.lightdb.core.target.tdsqlpgoracle;

import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.AbstractTargetImporter;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TdsqlPgOracleTargetImporter extends AbstractTargetImporter {

    static final Logger log = LoggerFactory.getLogger(TdsqlPgOracleTargetImporter.class);

    @Override
    public void init() throws Exception {
        super.init();
        // Schema creation runs only after super.init, so it uses whatever state the base
        // initialisation has set up.
        targetJdbcMeta.createSchema();
    }

    public TdsqlPgOracleTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {
        super(targetJdbcMeta, sourceJdbcMeta);
    }

    @Override
    public HashMap<String, HashMap<String, String>> columnInfo() throws Exception {
        String ddl = this.targetJdbcMeta.createColumnDdl();
        // The column query from createColumnDdl is executed by JdbcUtils.fetchColumnInfo on a
        // connection from openConnection.
        return JdbcUtils.fetchColumnInfo(this.targetJdbcMeta.openConnection(), ddl);
    }

    @Override
    public Map<String, HashMap<String, String>> countType() throws Exception {
        return this.targetJdbcMeta.countType();
    }

    /**
     * 查询分布式表的分片键，按表名分组
     */
    @Override
    public HashMap<String, Set<String>> fetchDistributionTableShardKeys() {
        String partitionTableSql = this.targetJdbcMeta.getShardColumnsForDistributedTablesSql();
        try {

            log.info("开始获取 {} 分区表分区键", DbType.TDSQL_PG_ORACLE.name());

            // Each result row is a table name and one shard column. Rows for the same table are
            // merged into one set, so a table with two key columns ends up with a two-element set.
            // A repeated pair collapses to a single entry.
            HashMap<String, Set<String>> distributionShardkey = JdbcUtils.doQuery(this.targetJdbcMeta.openConnection(), partitionTableSql, (resultSet) -> {
                HashMap<String, Set<String>> shardKeysMap = new HashMap<>(1000);
                try {
                    while (resultSet.next()) {
                        String tableName = resultSet.getString(1);
                        String shardColumn = resultSet.getString(2);
                        Set<String> shardColumns = shardKeysMap.computeIfAbsent(tableName, k -> new HashSet<>());
                        shardColumns.add(shardColumn);
                    }
                    return shardKeysMap;
                } catch (SQLException e1) {
                    // A read error inside the callback goes to handleException and yields an empty
                    // map instead of a partial one.
                    EtlGlobalCtx.handleException(partitionTableSql, e1);
                    return new HashMap<>();
                }
            });
            return distributionShardkey;
        } catch (Exception e) {
            // Any other failure, such as in opening the connection, is logged at info level. The
            // method then falls through to an empty map.
            log.info("获取分区表分区键失败，报错 ", e);
        }
        return new HashMap<>();
    }
}
