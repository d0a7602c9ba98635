/*
 * Loads data into the target database by queueing work on a shared WorkerGroup: DDL statements
 * through execute and executes, and one ImportWorker per included table through importData. init
 * must run before any other call, because it creates the group and registers it in
 * MotionEtlGlobalCtx. Every queued task reaches the database through targetJdbcMeta. importData
 * reads the target table metadata and writes a diagnostic to the result file when none is found.
 * It then optionally clears each included table, queues that table's worker, and blocks until the
 * group has drained.
 */
package com.wellebex.lightdb.core.target;

import com.wellebex.lightdb.ImportWorker;
import com.wellebex.lightdb.SchemaMappingConfig;
import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.WorkerGroup;
import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.MotionParameters;
import com.wellebex.lightdb.core.source.SourceFetcher;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.utils.CommonUtils;
import com.wellebex.lightdb.utils.JdbcUtils;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply the database-specific TargetJdbcMeta and can override divideTasks; this base
 * keeps the shared queueing flow.
 */
public abstract class AbstractTargetImporter implements TargetImporter {

    final static Logger log = LoggerFactory.getLogger(AbstractTargetImporter.class);

    protected TargetJdbcMeta targetJdbcMeta;

    protected SourceJdbcMeta sourceJdbcMeta;

    /**
     * Null until init runs, so execute, executes, importData and waitCompletion all depend on init
     * having been called first.
     */
    protected WorkerGroup workerGroup;

    public AbstractTargetImporter(TargetJdbcMeta targetJdbcMeta, SourceJdbcMeta sourceJdbcMeta) {
        this.targetJdbcMeta = targetJdbcMeta;
        this.sourceJdbcMeta = sourceJdbcMeta;
    }

    @Override
    public void init() throws Exception {

        // The guard means a repeated init keeps the existing group and its queued tasks instead of
        // replacing them or registering a second one.
        if (workerGroup == null) {
            workerGroup = new WorkerGroup(MotionEtlGlobalCtx.getInstance().concurrentThreadCount());
            MotionEtlGlobalCtx.getInstance().setWorkerGroup(workerGroup);
        }
    }

    @Override
    public void execute(String objectType, KeyValuePair ddl, String sql) {

        // Parameters are read when the task is queued, not when it runs, so later changes to the
        // global context do not reach this task.
        MotionParameters motionParameters = MotionEtlGlobalCtx.getInstance().motionParameters;

        workerGroup.addTask(() -> {
            try {
                targetJdbcMeta.executeSql(motionParameters, objectType, ddl, sql);
            } catch (Exception e) {
                // The lambda cannot declare checked exceptions, so a failure inside executeSql
                // leaves the task as an unchecked RuntimeException carrying the cause.
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public void executes(String objectType, KeyValuePair ddl, List<String> sqls) {

        MotionParameters motionParameters = MotionEtlGlobalCtx.getInstance().motionParameters;

        // Same as execute, but the whole list goes into one task, so its statements run in list
        // order on a single worker rather than being spread across workers.
        workerGroup.addTask(() -> {
            try {
                targetJdbcMeta.executeSqls(motionParameters, objectType, ddl, sqls);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    public void importData(SourceFetcher sourceFetcher) throws Exception {
        // 目标端表元数据信息
        Map<String, TableInfo> tableInfos = this.tableInfo();

        // result.info is created under the log path up front, before any of the diagnostic
        // messages below are written.
        StringBuffer resultPath = new StringBuffer();
        resultPath.append(String.format("%s/%s", CommonUtils.getLogPath(), "result.info"));
        CommonUtils.createNewFile(resultPath.toString());

        SchemaMappingConfig currMappingConfig = MotionEtlGlobalCtx.getInstance().getCurrSchemaMappingConfig();
        String currTargetSchema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
        Set<String> currIncludeTableList = MotionEtlGlobalCtx.getInstance().getCurIncludeTableName(currTargetSchema);
        // With no target tables found, the message depends on the filters, and a mapping config
        // takes priority over the include regex. For example, a mapping config with include list
        // [a, b] produces the "table a,b does not exist" text. An empty include list produces the
        // "misconfigured" text instead.
        if (tableInfos == null || tableInfos.isEmpty()) {
            if (currMappingConfig == null && currIncludeTableList == null) {
                CommonUtils.writeTransferTableDataResult("多发比对未配置参数syncCustomTableData或includeTableRegexp");
            } else if (currMappingConfig != null) {
                if (currMappingConfig.getIncludeTableList() != null && !currMappingConfig.getIncludeTableList().isEmpty()) {
                    CommonUtils.writeTransferTableDataResult(String.format("目标库【%s】的表【%s】不存在，或数据库/模式【%s】不存在", MotionEtlGlobalCtx.getInstance().currentTargetSchema(), String.join(",", currMappingConfig.getIncludeTableList()), currTargetSchema));
                } else {
                    CommonUtils.writeTransferTableDataResult("多发比对参数syncCustomTableData配置错误，未解析到正确的表名");
                }
            } else {
                if (currIncludeTableList != null && !currIncludeTableList.isEmpty()) {
                    CommonUtils.writeTransferTableDataResult(String.format("目标库【%s】的表【%s】不存在，或数据库/模式【%s】不存在", MotionEtlGlobalCtx.getInstance().currentTargetSchema(), String.join(",", currIncludeTableList), currTargetSchema));
                } else {
                    CommonUtils.writeTransferTableDataResult("多发比对参数includeTableRegexp配置错误，未匹配到任何表");
                }
            }
        }


        for (TableInfo tableInfo : tableInfos.values()) {
            // Tables outside the configured include filters are skipped without being cleared or
            // imported.
            if (!MotionEtlGlobalCtx.getInstance().isTableIncluded(tableInfo.getSchema(), tableInfo.getTableName())) {
                continue;
            }
            try {
                divideTasks(workerGroup, tableInfo, sourceFetcher.sourceJdbcMeta(), this.targetJdbcMeta);
            } catch (Exception e) {
                EtlGlobalCtx.handleException("导入数据中断", e);
            }
        }

        // Waits on the same group that execute and executes feed, not on a group private to this
        // import.
        workerGroup.waitCompletion();

        if (log.isInfoEnabled()) {
            log.info("etl表数据迁移完成");
        }
    }

    @Override
    public void waitCompletion() {
        workerGroup.waitCompletion();
    }

    protected void divideTasks(WorkerGroup workerGroup, TableInfo tableInfo, SourceJdbcMeta source, TargetJdbcMeta target) throws Exception {

        // When truncate is enabled, the delete runs synchronously on the calling thread before the
        // table's worker is queued, so the import starts only after the delete statement has
        // returned.
        if (MotionEtlGlobalCtx.getInstance().syncTableDataOpenTruncate()) {

            // The connection is not closed here. With AbstractTargetJdbcMeta it is the calling
            // thread's cached connection and is reused by later calls on that thread.
            Connection targetConn = target.openConnection();

            String deleteTableDataSql = MotionEtlGlobalCtx.getInstance().getDeleteTableDataSql(tableInfo);

            JdbcUtils.executeSql(targetConn, deleteTableDataSql);

        }

        // This base version queues exactly one ImportWorker per table, built with the current
        // batch count; subclasses may override divideTasks to queue more.
        ImportWorker importWorker = new ImportWorker(MotionEtlGlobalCtx.getInstance().motionParameters, MotionEtlGlobalCtx.getInstance().batchCount(), tableInfo, source, target, 0, 0, "", "");

        workerGroup.addTask(importWorker);

    }

    /**
     * 获取表的文件批次
     *
     * @param tableInfo 当前加载表的信息
     * @param source    源端连接
     * @return 根据当前表信息计算的文件批次
     */
    protected TreeMap<Integer, Integer> getFileBatch(TableInfo tableInfo, SourceJdbcMeta source) {
        // Plain delegation to the source side; nothing here caches the batches.
        return source.getFileBatch(tableInfo);
    }

    @Override
    public Map<String, TableInfo> tableInfo() throws Exception {
        // Reads fresh metadata from targetJdbcMeta on every call; importData calls it once per
        // run.
        return targetJdbcMeta.tableInfo();
    }

    @Override
    public TargetJdbcMeta targetJdbcMeta() {
        return this.targetJdbcMeta;
    }

    @Override
    public HashMap<String, TableInfo> tableDataColumnInfo() throws Exception {
        // The query text comes from createTableDataColumnInfo, whose TargetJdbcMeta default is an
        // empty string. The target DbType is resolved from the configured database name, and the
        // query runs on this thread's connection.
        String ddl = targetJdbcMeta.createTableDataColumnInfo();
        String targetDatabase = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase();
        DbType targetDbtype = DbType.of(targetDatabase);
        return JdbcUtils.fetchTableColumnInfo(targetJdbcMeta.openConnection(), ddl, targetDbtype);
    }

}
