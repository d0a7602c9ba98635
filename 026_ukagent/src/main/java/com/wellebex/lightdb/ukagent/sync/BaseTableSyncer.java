/*
 * Spring component that accepts every context at order 0 and serializes all doSync calls on this
 * bean with one ReentrantLock. For each source entity it builds an UPDATE that sets every column,
 * guarded by a NOT EXISTS check against multi_sync_data_logs and by equality filters on the
 * non-key columns. Bind parameters are appended in the same order as their placeholders.
 */
package com.wellebex.lightdb.ukagent.sync;

import com.wellebex.lightdb.ukagent.bean.DbType;
import com.wellebex.lightdb.ukagent.executor.MultiDataSourceExecutor;
import com.wellebex.lightdb.unisql.model.DbDialect;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.springframework.stereotype.Component;

@Component
public class BaseTableSyncer extends AbstractTableSyncer {

    public static final String BASE_TABLE_SYNCER = "BaseTableSyncer";


    /**
     * One lock per bean instance, held for the whole doSync run including statement execution and
     * log inserts.
     */
    private final ReentrantLock reentrantLock = new ReentrantLock();

    public BaseTableSyncer(MultiDataSourceExecutor executor) {
        super(executor);
    }

    @Override
    protected List<SyncContext.SyncExecuteInfo> getSyncExecuteInfos(SyncContext context) {
        // 构建同步SQL
        List<SyncContext.SyncExecuteInfo> syncExecuteInfoList = new ArrayList<>();
        // One UPDATE is built per source entity, restricted to the unlogged rows whose other columns
        // hold this entity's values.
        for (SyncContext.SyncContextEntity sourceEntity : context.getSourceEntitys()) {
            // 当前是单表同步，SQL逻辑简单
            List<String> bindParams = new ArrayList<>();
            String sql = getSyncDataSql(context, sourceEntity, bindParams);

            SyncContext.SyncExecuteInfo syncExecuteInfo = new SyncContext.SyncExecuteInfo(
                    context.getKey().getTargetDialect(), sql, bindParams, sourceEntity);
            syncExecuteInfoList.add(syncExecuteInfo);
        }
        return syncExecuteInfoList;
    }

    @Override
    public String getSyncerName() {
        return BASE_TABLE_SYNCER;
    }

    @Override
    public Integer order(SyncContext context) {
        // Returns 0 for any context.
        return 0;
    }

    @Override
    public Boolean accept(SyncContext context) {
        // Matches any context, so this syncer applies when no other is chosen.
        return true;
    }

    @Override
    protected void lock(SyncContext context) {
        reentrantLock.lock();
    }

    @Override
    protected void unlock(SyncContext context) {
        reentrantLock.unlock();
    }

    private String getSyncDataSql(SyncContext context, SyncContext.SyncContextEntity sourceEntity, List<String> params) {
        // 当前是单表同步，每个sourceEntity拼成一个UPDATE语句就可以
        String schema = context.getKey().getBizSqlSchemaName();
        String table = context.getKey().getBizSqlTableName();
        String targetTable = targetTable(schema, table);
        List<String> columns = sourceEntity.getColumnNames();
        List<String> values = sourceEntity.getColumnValues();
        StringBuilder setClause = new StringBuilder();
        // The SET list covers every column, including the first (key) column; columns [id, name]
        // with values [7, a] give "id = ?, name = ?" and parameters [7, a].
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                setClause.append(", ");
            }
            setClause.append(columns.get(i)).append(" = ").append("?");
            params.add(values.get(i));
        }
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("UPDATE ").append(targetTable).append(" SET ").append(setClause);
        sqlBuilder.append(" WHERE NOT EXISTS (SELECT sync_key FROM multi_sync_data_logs WHERE");
        // The schema placeholder is added only for a non-blank schema, matching targetTable, so
        // placeholder and parameter counts stay equal.
        if (schema != null && !schema.trim().isEmpty()) {
            sqlBuilder.append(" schema_name = ").append("?").append(" AND");
            params.add(schema);
        }
        // The sync_key comparison splices in the first column's name as SQL text, so it refers to
        // that column of the updated row rather than to a bound value.
        sqlBuilder.append(" table_name = ").append("?").append(" AND sync_key = ").append(syncKeyName(sourceEntity)).append(")");
        params.add(table);
        // The key column differs on the target and is left out; a null value restricts nothing.
        for (int i = 1; i < columns.size(); i++) {
            if (values.get(i) != null) {
                sqlBuilder.append(" AND ").append(columns.get(i)).append(" = ").append("?");
                params.add(values.get(i));
            }
        }
        String dbTypeName = DbDialect.getTypeName(context.getKey().getTargetDialect());
        // MySQL-compatible targets get a row limit appended directly after the last clause.
        if (DbType.LIGHTDB_MYSQL.name().equalsIgnoreCase(dbTypeName) || DbType.OCEAN_BASE_MYSQL.name().equalsIgnoreCase(dbTypeName)) {
            sqlBuilder.append("limit 1");
        }
        return sqlBuilder.toString();
    }
}
