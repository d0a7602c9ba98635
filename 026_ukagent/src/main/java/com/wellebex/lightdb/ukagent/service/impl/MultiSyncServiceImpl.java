/*
 * Implements SyncService by fanning column updates out to every configured data source.
 * syncMutilUuidByTraceId stores the parts of one traced change in a shared concurrent map, keyed
 * by trace id, schema, table and sequence. Once the context reports every part received, it builds
 * one parameterized UPDATE per row, runs each on its target dialect, retries if needed, and drops
 * the context. A scheduled task removes any context still present after five minutes. initOneTable
 * runs one INSERT ... SELECT on all sources to log existing rows, while single-record sync and
 * sync start go to SyncDataManager.
 */
package com.wellebex.lightdb.ukagent.service.impl;

import com.alibaba.fastjson2.JSON;
import com.wellebex.lightdb.ukagent.bean.MutilSqlResult;
import com.wellebex.lightdb.ukagent.bean.MutilSyncContext;
import com.wellebex.lightdb.ukagent.bean.MutilSyncKey;
import com.wellebex.lightdb.ukagent.bean.SqlResult;
import com.wellebex.lightdb.ukagent.bean.SyncEntity;
import com.wellebex.lightdb.ukagent.config.DataSourceProperties;
import com.wellebex.lightdb.ukagent.dto.SyncDataFromSourceRequest;
import com.wellebex.lightdb.ukagent.dto.SyncTableColumnDataRequest;
import com.wellebex.lightdb.ukagent.exception.BizException;
import com.wellebex.lightdb.ukagent.executor.MultiDataSourceExecutor;
import com.wellebex.lightdb.ukagent.service.SyncService;
import com.wellebex.lightdb.ukagent.sync.SyncDataManager;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MultiSyncServiceImpl implements SyncService {

    private final static Logger log = LoggerFactory.getLogger(MultiSyncServiceImpl.class);
    @Autowired
    private MultiDataSourceExecutor executor;

    @Autowired
    private DataSourceProperties dataSourceProperties;

    @Autowired
    private SyncDataManager syncDataManager;

    /**
     * Runs the delayed five-minute cleanup tasks that syncMutilUuidByTraceId schedules for each
     * new context.
     */
    private final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(10, new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Open contexts shared by concurrent requests; an entry lives until all its parts arrive or
     * its cleanup task removes it, whichever comes first.
     */
    private final Map<MutilSyncKey, MutilSyncContext> syncContextMap = new ConcurrentHashMap<>();


    /**
     * @param syncDataFromSourceRequest 被同步数据的请求
     * @return
     */
    @Override
    public Boolean syncOneRecordDataByTable(SyncDataFromSourceRequest syncDataFromSourceRequest) {
        // Returns true once handleSyncRequest returns; the handling itself is left to
        // SyncDataManager.
        syncDataManager.handleSyncRequest(syncDataFromSourceRequest);
        return true;
    }

    @Override
    public Boolean beginSyncRecord(String traceId) throws BizException {
        // A blank trace id returns false without touching SyncDataManager.
        if (StringUtils.isBlank(traceId)) {
            return false;
        }

        syncDataManager.beginSync(traceId);
        return true;
    }

    /**
     * Only the first column is the sync key; an empty column list throws
     * IndexOutOfBoundsException.
     */
    private String syncKeyName(SyncDataFromSourceRequest syncRequest) {
        return syncRequest.getColumnNames().get(0);
    }

    private String syncKeyValue(SyncDataFromSourceRequest syncRequest) {
        return syncRequest.getColumnValues().get(0);
    }

    /**
     * Builds an UPDATE that sets every request column and applies only while no log row for this
     * schema, table and key exists. Bind values are appended to params in placeholder order. E.g.
     * schema s, table t, columns [id,name] and values [7,x] give "UPDATE s.t SET id = ?, name = ?
     * WHERE NOT EXISTS (SELECT sync_key FROM multi_sync_data_logs WHERE schema_name = ? AND
     * table_name = ? AND sync_key = id)" with params [7,x,s,t].
     */
    public String getSyncDataSql(SyncDataFromSourceRequest request, List<String> params) {
        String schema = request.getBizSqlSchemaName();
        String table = request.getBizSqlTableName();

        String fullTableName = (schema != null && !schema.trim().isEmpty()) ? schema + "." + table : table;

        List<String> columns = request.getColumnNames();
        List<String> values = request.getColumnValues();

        StringBuilder setClause = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                setClause.append(", ");
            }
            setClause.append(columns.get(i)).append(" = ?");
            // values is read by the same index, so it needs at least as many entries as there are
            // columns.
            params.add(values.get(i));
        }
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("UPDATE ").append(fullTableName)
                .append(" SET ").append(setClause)
                .append(" WHERE NOT EXISTS (SELECT sync_key FROM multi_sync_data_logs WHERE");

        // A blank schema omits both the schema filter and its parameter, which keeps placeholders
        // and params aligned.
        if(schema != null && !schema.trim().isEmpty()) {
            sqlBuilder.append(" schema_name = ").append("?").append(" AND");
            params.add(schema);
        }

        // 构建不存在的条件
        sqlBuilder.append(" table_name = ").append("?")
                .append(" AND sync_key = ").append(syncKeyName(request))
                .append(")");

        // The key column name is written into the SQL rather than bound, so the subquery compares
        // sync_key with the updated row's own key column; table fills the last placeholder.
        params.add(table);

        return sqlBuilder.toString();
    }

    /**
     * Builds an INSERT that logs one synced key with status "1": sync_key gets the first column's
     * value and sync_key_desc gets that column's name. Six params are appended in column order,
     * and the schema is added even when it is blank.
     */
    public String getRegSuccSyncDataLogSql(SyncDataFromSourceRequest request, List<String> params) {
        String sql = "INSERT INTO multi_sync_data_logs (schema_name, table_name, sync_key, sync_key_desc, sync_timestamp, sync_status) " +
                "VALUES (?, ?, ?, ?, ?, ?)";
        params.add(request.getBizSqlSchemaName());
        params.add(request.getBizSqlTableName());
        params.add(syncKeyValue(request));
        params.add(syncKeyName(request));
        LocalDateTime now = LocalDateTime.now();

        // 定义时间格式化器，将时间格式化为字符串的格式：yyyy-MM-dd HH:mm:ss
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // 将当前时间转换为字符串
        String formattedDateTime = now.format(formatter);

        // The timestamp is the JVM's local time to the second.
        params.add(formattedDateTime);
        params.add("1");
        return sql;
    }

    /**
     * Builds an INSERT ... SELECT that logs every row of the table with status "0", taking
     * sync_key from each row's first column and skipping keys already logged for this schema and
     * table. For schema s, table t and key id, params become [s, t, id, timestamp, 0, s, t]. A
     * blank schema drops the trailing s and its filter, but the leading schema value is still
     * bound.
     */
    public String getAllRegSyncDataLogSql(SyncDataFromSourceRequest request, List<String> params) {

        String schema = request.getBizSqlSchemaName();
        String table = request.getBizSqlTableName();

        String fullTableName = (schema != null && !schema.trim().isEmpty()) ? schema + "." + table : table;

        String syncKeyName = syncKeyName(request);
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("INSERT INTO multi_sync_data_logs (schema_name, table_name, sync_key, sync_key_desc, sync_timestamp, sync_status)")
                .append(" ");

        // The key column is written in directly so each selected row supplies its own value; the
        // five ? take the constants bound next.
        sqlBuilder.append("SELECT ?,?,").append(syncKeyName).append(",?,?,? FROM ").append(fullTableName).append(" ");

        params.add(schema);
        params.add(table);
        params.add(syncKeyName);
        LocalDateTime now = LocalDateTime.now();
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        String formattedDateTime = now.format(formatter);
        params.add(formattedDateTime);
        params.add("0");

        // 构建不存在的条件
        sqlBuilder.append("WHERE NOT EXISTS (SELECT sync_key FROM multi_sync_data_logs WHERE ");
        if(schema != null && !schema.trim().isEmpty()) {
            sqlBuilder.append(" schema_name = ").append("?").append(" AND");
            params.add(schema);
        }
        sqlBuilder.append(" table_name = ").append("?")
                .append(" AND sync_key = ").append(syncKeyName)
                .append(")");

        params.add(table);

        return sqlBuilder.toString();

    }


    /**
     * @param syncTableColumnDataRequest 被同步数据的请求
     * @return
     */
    @Override
    public Boolean syncMutilUuidByTraceId(SyncTableColumnDataRequest syncTableColumnDataRequest) throws BizException {
        // Parts belong together only when they share trace id, schema, table and sequence; a
        // difference in any of these opens a separate context.
        MutilSyncKey mutilSyncKey = new MutilSyncKey(syncTableColumnDataRequest.getTraceId(),
                syncTableColumnDataRequest.getBizSqlSchemaName(),
                syncTableColumnDataRequest.getBizSqlTableName(),
                syncTableColumnDataRequest.getBizSqlSequence());

        MutilSyncContext mutilSyncContext = syncContextMap.get(mutilSyncKey);

        // A new context expects one part per configured data source, which is the count passed to
        // its constructor.
        if (mutilSyncContext == null) {
            syncContextMap.computeIfAbsent(mutilSyncKey, key ->
                    new MutilSyncContext(syncTableColumnDataRequest.getTraceId(), dataSourceProperties.getSources().size()));
            // Re-read after computeIfAbsent; if the entry is already gone, the request is rejected
            // with false.
            mutilSyncContext = syncContextMap.get(mutilSyncKey);
            if (mutilSyncContext == null) {
                return false;
            }
            // 设置定时器，5分钟后清理
            scheduler.schedule(() -> {
                // Fires five minutes after creation; if the context was already completed and
                // removed, remove returns null and nothing is logged.
                MutilSyncContext value = syncContextMap.remove(mutilSyncKey);
                if (value != null) {
                    log.info("同步超时清理 key:{}, 接收时间:{}, 当前时间:{}", JSON.toJSONString(mutilSyncKey), value.getCreateTime(), LocalDateTime.now());
                }
            }, 5, TimeUnit.MINUTES);
        }

        // Row and column totals are set on the context only when the source and target dialects
        // match.
        int columnCount = syncTableColumnDataRequest.getMultiQueryResultSet().getColumnNames().size();
        int rowCount = syncTableColumnDataRequest.getMultiQueryResultSet().getDataRows().size();
        if (StringUtils.equals(syncTableColumnDataRequest.getSourceDialect(), syncTableColumnDataRequest.getTargetDialect())) {
            mutilSyncContext.setTotalColumnCount(columnCount);
            mutilSyncContext.setTotalRowCount(rowCount);
        }

        SyncEntity syncEntity = extractSyncEntity(syncTableColumnDataRequest);
        // A true result is treated as all parts received and triggers the updates in this same
        // call; earlier parts are only stored.
        boolean recvFinish = mutilSyncContext.addSyncEntity(syncEntity);

        if (recvFinish) {
            // 如果已经接收到所有的同步数据，则发起同步更新请求。
            log.info("traceId:{} bizSqlSequence:{} bizSqlSchemaName:{} bizSqlTableName:{} 同步请求接收完毕，开始同步更新UUID",
                    syncTableColumnDataRequest.getTraceId(), syncTableColumnDataRequest.getBizSqlSequence(),
                    syncTableColumnDataRequest.getBizSqlSchemaName(), syncTableColumnDataRequest.getBizSqlTableName());
            // Each received entity becomes one UPDATE per row, and all of them are collected into
            // one result so success can be judged across sources.
            List<SyncEntity> syncEntities = mutilSyncContext.getSyncEntities();
            MutilSqlResult mutilSqlResult = new MutilSqlResult();
            List<SqlResult> sqlResultList = new ArrayList<>();
            mutilSqlResult.setSqlResultList(sqlResultList);

            for (SyncEntity entity : syncEntities) {
                List<String> params = new ArrayList<>();
                List<String> sqls = getSyncUuidSql(entity, params);
                // params holds the bind values of every row's UPDATE in turn; each UPDATE takes its own share.
                int rowParamCount = params.size() / sqls.size();
                for (int i = 0; i < sqls.size(); i++) {
                    // Each UPDATE goes to the entity's target dialect; subList hands over a view
                    // of params for that row.
                    SqlResult sqlResult = executor.executeUpdate(mutilSyncKey, entity.getTargetDialect(), sqls.get(i),
                            params.subList(i * rowParamCount, (i + 1) * rowParamCount));
                    sqlResultList.add(sqlResult);
                }
            }

            // 继续重试处理
            if (!mutilSqlResult.isAllSuccessAndChangeData()) {
                // Called only when some result failed or changed no data.
                executor.continueExecuteUpdate(mutilSqlResult, 3, 10);
            }
            log.info("traceId:{} bizSqlSequence:{} bizSqlSchemaName:{} bizSqlTableName:{} 同步请求处理结束，是否全部同步完毕:{}",
                    syncTableColumnDataRequest.getTraceId(), syncTableColumnDataRequest.getBizSqlSequence(),
                    syncTableColumnDataRequest.getBizSqlSchemaName(), syncTableColumnDataRequest.getBizSqlTableName(),
                    mutilSqlResult.isAllSuccessAndChangeData());

            // The per-source detail loop runs only when debug logging is enabled.
            if (log.isDebugEnabled()) {
                for (SqlResult sqlResult : mutilSqlResult.getSqlResultList()) {
                    log.info("traceId:{} bizSqlSequence:{} dataSouceName:{} bizSqlSchemaName:{} bizSqlTableName:{}" +
                                    " 同步请求完毕，同步明细结果是否完毕:{}",
                            sqlResult.getKey().getTraceId(), sqlResult.getKey().getBizSqlSequence(),
                            sqlResult.getDataSourceName(),
                            sqlResult.getKey().getBizSqlSchemaName(), sqlResult.getKey().getBizSqlTableName(),
                            sqlResult.isSuccess());
                }
            }

            // After removal, the pending cleanup task finds nothing, and a later part with the
            // same key would open a fresh context.
            syncContextMap.remove(mutilSyncKey);
        }
        // Returns true whether or not this call completed the set of parts.
        return true;
    }

    /**
     * For each row, builds "UPDATE t SET a = ? ,b = ? WHERE a = ? and b = ?" and adds that row's
     * new values, then its current values, to params. E.g. columns [a,b], current [1,2] and new
     * [9,8] give params [9,8,1,2]. getNewValues needs a row for each current row, each sized like
     * the column list.
     */
    private List<String> getSyncUuidSql(SyncEntity syncEntity, List<String> params) {
        List<String> sqls = new ArrayList<>();
        for (int rowIndex = 0; rowIndex < syncEntity.getCurrentValues().size(); rowIndex++) {
            List<String> currentValues = syncEntity.getCurrentValues().get(rowIndex);
            List<String> newValues = syncEntity.getNewValues().get(rowIndex);

            StringBuilder sb = new StringBuilder();
            StringBuilder setBuffer = new StringBuilder();
            StringBuilder whereBuffer = new StringBuilder();
            for (String columnName : syncEntity.getColumnName()) {
                if (setBuffer.length() == 0) {
                    setBuffer.append(String.format("%s = ? ", columnName));
                } else {
                    setBuffer.append(String.format(",%s = ? ", columnName));
                }
                // where部分
                if (whereBuffer.length() == 0) {
                    whereBuffer.append(String.format("%s = ? ", columnName));
                } else {
                    whereBuffer.append(String.format("and %s = ? ", columnName));
                }
            }
            params.addAll(newValues);
            params.addAll(currentValues);

            sb.append("UPDATE ");
            // A blank schema leaves the table name unqualified.
            if (syncEntity.getBizSqlSchemaName() != null && !syncEntity.getBizSqlSchemaName().trim().isEmpty()) {
                sb.append(syncEntity.getBizSqlSchemaName());
                sb.append(".");
                sb.append(syncEntity.getBizSqlTableName());
            } else {
                sb.append(syncEntity.getBizSqlTableName());
            }
            sb.append(" SET ");
            sb.append(setBuffer);
            sb.append(" WHERE ");
            sb.append(whereBuffer);

            sqls.add(sb.toString());
        }
        return sqls;
    }

    /**
     * Copies the request's dialects, sequence, names, columns and rows into a new SyncEntity; only
     * the current values are set here.
     */
    private SyncEntity extractSyncEntity(SyncTableColumnDataRequest syncTableColumnDataRequest) {
        SyncEntity entity = new SyncEntity();
        List<String> columnNames = new ArrayList<>();
        List<Integer> columnValuesPos = new ArrayList<>();
        // 二维表：外层为行，内层为该行各列的值
        List<List<String>> syncDataRows = new ArrayList<>();

        entity.setSourceDialect(syncTableColumnDataRequest.getSourceDialect());
        entity.setTargetDialect(syncTableColumnDataRequest.getTargetDialect());
        entity.setBizSqlSequence(syncTableColumnDataRequest.getBizSqlSequence());
        entity.setBizSqlTableName(syncTableColumnDataRequest.getBizSqlTableName());
        entity.setBizSqlSchemaName(syncTableColumnDataRequest.getBizSqlSchemaName());

        int pos = 0;
        for (String column : syncTableColumnDataRequest.getMultiQueryResultSet().getColumnNames()) {
            columnNames.add(column);
            // Positions are simply 0..n-1, so each row is copied whole in column order; a row
            // shorter than the column list throws IndexOutOfBoundsException.
            columnValuesPos.add(pos);
            pos++;
        }
        for (List<String> rowData : syncTableColumnDataRequest.getMultiQueryResultSet().getDataRows()) {
            List<String> syncRowData = new ArrayList<>();
            syncDataRows.add(syncRowData);
            for (int syncDataPos : columnValuesPos) {
                syncRowData.add(rowData.get(syncDataPos));
            }
        }
        entity.setCurrentValues(syncDataRows);
        entity.setColumnName(columnNames);
        return entity;
    }


    /**
     * Key for a table, e.g. "s.t" for schema s and table t, or just the table name when the schema
     * is blank.
     */
    public static String getConfigKey(String bizSqlSchemaName, String bizSqlTableName) {
        String key;
        if (StringUtils.isNotBlank(bizSqlSchemaName)) {
            key = String.format("%s.%s", bizSqlSchemaName, bizSqlTableName);
        } else {
            key = bizSqlTableName;
        }
        return key;
    }

    @Override
    public Boolean lastSyncUuidStatus() throws BizException {
        // Always returns true; no status is consulted.
        return true;
    }

    /**
     * 初始化表：将表中已有数据登记到同步日志中
     * @return
     * @throws BizException
     */
    @Override
    public Boolean initOneTable(String schema, String table, String cols) throws BizException {
        // A value like "id, name" becomes [id, name]; only the first entry is used as the sync key
        // for the log rows.
        List<String> columnList = Arrays.asList(cols.split(","));
       columnList.replaceAll(String::trim);
        List<String> params = new ArrayList<>();
        SyncDataFromSourceRequest request = new SyncDataFromSourceRequest();
        request.setBizSqlSchemaName(schema);
        request.setBizSqlTableName(table);
        request.setColumnNames(columnList);
        String ingoreSql = getAllRegSyncDataLogSql(request, params);
        // No trace applies here, so the key carries an empty trace id and sequence 0.
        MutilSyncKey key = new MutilSyncKey("", schema, table, 0);
        // The same INSERT ... SELECT runs on every configured data source, and success requires
        // all of them to succeed.
        MutilSqlResult res =  executor.executeUpdateOnAll(key, ingoreSql, params);
        if(res.isAllSuccess()) {
            return true;
        }else{
            // Messages from each failing source are joined into the exception text, so the caller
            // sees every target that failed.
            StringBuilder sb = new StringBuilder();
            for(SqlResult result : res.getSqlResultList()) {
                if(!result.isSuccess()) {
                    sb.append(String.format("目标库:%s 执行失败:%s", result.getDataSourceName(), result.getErrorMessage()));
                }
            }
            if(log.isDebugEnabled()) {
                log.debug("初始化失败：{}", JSON.toJSONString(res));
            }
          throw new BizException(String.format("初始化失败，%s", sb.toString()));
        }

    }
}
