/*
 * Runs a single-table sync: doSync returns early on an empty source list, otherwise takes the
 * subclass lock, asks the subclass for a list of statements and runs each one through the shared
 * executor. Each statement that did not succeed or changed no data is passed to the executor's
 * retry call. A row is then written to multi_sync_data_logs on the data source named by that
 * statement's result. A summary is logged at the end. lock and unlock do nothing here, and unlock
 * sits in finally so it runs after lock even when a statement throws.
 */
package com.wellebex.lightdb.ukagent.sync;

import com.wellebex.lightdb.ukagent.bean.MutilSqlResult;
import com.wellebex.lightdb.ukagent.bean.MutilSyncKey;
import com.wellebex.lightdb.ukagent.bean.SqlResult;
import com.wellebex.lightdb.ukagent.executor.MultiDataSourceExecutor;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTableSyncer implements SingleTableSyncer {

    private final Logger log = LoggerFactory.getLogger(AbstractTableSyncer.class);

    protected final MultiDataSourceExecutor executor;

    public AbstractTableSyncer(MultiDataSourceExecutor executor) {
        this.executor = executor;
    }

    @Override
    public final String getTableName(SyncContext context) {
        return targetTable(context.getKey().getBizSqlSchemaName(), context.getKey().getBizSqlTableName());
    }

    @Override
    public void doSync(SyncContext context) throws Exception {
        // The empty check comes before lock, so unlock is never reached without a matching lock.
        if (context.getSourceEntitys().isEmpty()) {
            log.warn("源数据为空，无法进行同步， 上下文内容：{}", context.toString());
            return;
        }

        try {
            lock(context);
            List<SyncContext.SyncExecuteInfo> syncExecuteInfos = getSyncExecuteInfos(context);
            // 执行同步SQL
            // 目前是单表同步
            int sqlNo = 0;
            List<SqlResult> sqlResultList = new ArrayList<>();
            MutilSqlResult multiSqlResult = new MutilSqlResult(sqlResultList);
            if (null != syncExecuteInfos) {
                for (SyncContext.SyncExecuteInfo syncInfo : syncExecuteInfos) {
                    // Statement numbers start at 1 for each call and go into the key with the
                    // trace id, schema and table; three statements get 1, 2 and 3.
                    sqlNo++;
                    MutilSyncKey key = new MutilSyncKey(context.getKey().getTraceId(), context.getKey().getBizSqlSchemaName(),
                            context.getKey().getBizSqlTableName(), sqlNo);
                    SqlResult sqlResult = executor.executeUpdate(key, context.getKey().getTargetDialect(), syncInfo.getSql(),
                            syncInfo.getBindParams());
                    sqlResultList.add(sqlResult);
                    if (!sqlResult.isSuccessAndChangeData()) {
                        // The arguments 10 and 1 are passed unchanged; the log row below is
                        // written whatever the retry outcome.
                        executor.continueExecuteUpdate(sqlResult, 10, 1);
                    }

                    // 同步日志
                    List<String> bindParams = new ArrayList<>();
                    String syncLogInsertSql = getSyncDataLogSql(context, syncInfo, bindParams);
                    // The log insert goes to the data source reported by the sync result rather
                    // than to the target dialect, keeping the log beside the rows it describes.
                    executor.executeUpdate(key, sqlResult.getDataSourceName(), syncLogInsertSql, bindParams);
                }
            }
            printSyncSummary(context, multiSqlResult);
        } finally {
            // Runs on success and on any exception from lock onward, releasing whatever lock the
            // subclass took.
            unlock(context);
        }
    }

    protected void lock(SyncContext context) {

    }

    protected void unlock(SyncContext context) {

    }

    protected abstract List<SyncContext.SyncExecuteInfo> getSyncExecuteInfos(SyncContext context);

    /**
     * Fills bindParams in placeholder order: schema, table, key value, key column name, timestamp,
     * and status "1".
     */
    protected String getSyncDataLogSql(SyncContext context, SyncContext.SyncExecuteInfo syncInfo, List<String> bindParams) {
        // 逻辑同步结果记录表
        String sql = "INSERT INTO multi_sync_data_logs (schema_name, table_name, sync_key, sync_key_desc, sync_timestamp, sync_status) VALUES (?, ?, ?, ?, ?, ?)";
        bindParams.add(context.getKey().getBizSqlSchemaName());
        bindParams.add(context.getKey().getBizSqlTableName());
        bindParams.add(syncKeyValue(syncInfo.getSourceEntity()));
        bindParams.add(syncKeyName(syncInfo.getSourceEntity()));

        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Local time at second precision, 19 characters, with no zone.
        String formattedDateTime = now.format(formatter);
        bindParams.add(formattedDateTime);
        bindParams.add("1");
        return sql;
    }

    protected String syncKeyValue(SyncContext.SyncContextEntity entity) {
        // The first column is treated as the sync key, so each entity needs at least one column or
        // get(0) throws IndexOutOfBoundsException.
        return entity.getColumnValues().get(0);
    }

    protected String syncKeyName(SyncContext.SyncContextEntity entity) {
        return entity.getColumnNames().get(0);
    }

    /**
     * 返回目标表名
     * @param schema schema名称。当schema为null或空白时，直接返回table
     * @param table 表名称
     * @return 目标表名称
     */
    protected String targetTable(String schema, String table) {
        // Schema "s" with table "t" gives "s.t"; a schema of "  " gives just "t".
        return (schema == null || schema.trim().isEmpty()) ? table : schema + "." + table;
    }

    protected void printSyncSummary(SyncContext context, MutilSqlResult mutilResult) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("同步汇总信息：syncer[%s] traceId[%s], 表名[%s] 源库[%s] 目标库[%s]",
                getSyncerName(), context.getKey().getTraceId(), targetTable(context.getKey().getBizSqlSchemaName(), context.getKey().getBizSqlTableName()),
                context.getKey().getSourceDialect(), context.getKey().getTargetDialect())).append("\n");
        // One line per executed statement, in execution order, showing the retry count and elapsed
        // milliseconds from its result.
        for (SqlResult result : mutilResult.getSqlResultList()) {
            sb.append(String.format("目标库[%s] 同步结果[%s] 同步数据[%s] 重试次数[%d] 同步时间:[%dms]",
                    result.getDataSourceName(), result.isSuccessAndChangeData(), result.getParams(), result.getReTryTimes(),
                    result.getExecutionTime())).append("\n");
        }
        log.info(sb.toString());
    }
}
