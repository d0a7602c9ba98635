/*
 * Syncs rows of a DM-dialect target table whose identity column must keep its value. For each
 * source and target row pair, it reads the target row by the first target column value and
 * overlays the source values that differ. It then deletes that row and inserts the merged row
 * back, with SET IDENTITY_INSERT switched on for the whole run. All rows share one connection and
 * one transaction, so any failure rolls back every row of the call and rethrows. Each row whose
 * values changed, or that needed no change, also gets a sync log entry written through the
 * executor.
 */
package com.wellebex.lightdb.ukagent.sync;

import com.alibaba.fastjson2.JSON;
import com.wellebex.lightdb.ukagent.bean.MutilSqlResult;
import com.wellebex.lightdb.ukagent.bean.MutilSyncKey;
import com.wellebex.lightdb.ukagent.bean.SqlResult;
import com.wellebex.lightdb.ukagent.exception.BizException;
import com.wellebex.lightdb.ukagent.executor.MultiDataSourceExecutor;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.utils.JsonUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@SuppressFBWarnings("SQL_INJECTION_JDBC")
public class DmIdentifyOrderMatchTableSyncer extends AbstractTableSyncer {
    private final Logger log = LoggerFactory.getLogger(DmIdentifyOrderMatchTableSyncer.class);

    public static final String ORDER_MATCH_TABLE_SYNCER = "DmIdentifyOrderMatchTableSyncer";

    public DmIdentifyOrderMatchTableSyncer(MultiDataSourceExecutor executor) {
        super(executor);
    }

    /**
     * Returns no execute infos; this class overrides doSync and builds and runs its statements
     * there directly.
     */
    @Override
    protected List<SyncContext.SyncExecuteInfo> getSyncExecuteInfos(SyncContext context) {
        return null;
    }

    @Override
    public String getSyncerName() {
        return ORDER_MATCH_TABLE_SYNCER;
    }

    /**
     * Fixed rank of 10, where OrderMatchTableSyncer returns 1.
     */
    @Override
    public Integer order(SyncContext context) {
        return 10;
    }

    /**
     * Applies only when all of these hold: the target dialect equals DbType.DM's name ignoring
     * case (so "dm" matches), the source and target row lists are the same non-zero size, and
     * auto-increment sync is enabled. The equal sizes let doSync pair rows by index.
     */
    @Override
    public Boolean accept(SyncContext context) {
        return StringUtils.equalsIgnoreCase(context.getKey().getTargetDialect(), DbType.DM.name()) &&
                context.getSourceEntitys().size() == context.getTargetEntitys().size() &&
                !context.getSourceEntitys().isEmpty()
                && context.isSyncAutoIncrement();
    }

    /**
     * Builds "SELECT * FROM table WHERE col = ? " from only the first target column name and
     * value, and appends the parsed value to params. For example, a value of "42" binds 42L. Empty
     * names or values, or a value that is not a whole number such as "abc", raise BizException.
     */
    private String getQuerySyncRecordSql(SyncContext context, SyncContext.SyncContextEntity sourceEntity,
                                         SyncContext.SyncContextEntity targetEntity, List<Object> params) throws BizException {
        StringBuilder queryBuilder = new StringBuilder();
        StringBuilder whereClauseBuilder = new StringBuilder();
        if (targetEntity.getColumnNames().isEmpty() || targetEntity.getColumnValues().isEmpty()) {
            log.warn("生成查询语句失败，同步上下文key：{}, 同步列大小：{}, 同步列值大小：{}", context.getKey().toString(), targetEntity.getColumnNames().size(),
                    targetEntity.getColumnValues().size());
            throw new BizException("目标库同步信息不完整， 缺少列名或缺少值");
        }
        String columnName = targetEntity.getColumnNames().get(0);
        Long columnValue;
        try {
            // Parsing comes before the add, so a bad value leaves params untouched when
            // BizException is thrown.
            columnValue = Long.valueOf(targetEntity.getColumnValues().get(0));
            params.add(columnValue);
        } catch (NumberFormatException e) {
            throw new BizException("无效的自增同步列值: " + targetEntity.getColumnValues().get(0));
        }
        whereClauseBuilder.append(String.format("%s = ? ", columnName));
        queryBuilder.append("SELECT * FROM ");
        queryBuilder.append(targetTable(context.getKey().getBizSqlSchemaName(), context.getKey().getBizSqlTableName()));
        queryBuilder.append(" WHERE ");
        queryBuilder.append(whereClauseBuilder);
        return queryBuilder.toString();
    }

    /**
     * Uses the same key shape and Long parsing as the query, so it deletes exactly the row that
     * doSync has just read.
     */
    private String getDeleteSyncRecordSql(SyncContext context, SyncContext.SyncContextEntity sourceEntity,
                                          SyncContext.SyncContextEntity targetEntity, List<Object> params) throws BizException {
        List<String> newValues = targetEntity.getColumnValues();
        StringBuilder deleteBuilder = new StringBuilder();
        StringBuilder whereClauseBuilder = new StringBuilder();
        if (targetEntity.getColumnNames().isEmpty() || targetEntity.getColumnValues().isEmpty()) {
            log.warn("生成删除语句失败，同步上下文key：{}, 同步列大小：{}, 同步列值大小：{}", context.getKey().toString(), targetEntity.getColumnNames().size(),
                    targetEntity.getColumnValues().size());
            throw new BizException("目标库同步信息不完整， 缺少列名或缺少值");
        }
        String columnName = targetEntity.getColumnNames().get(0);
        Long columnValue;
        try {
            columnValue = Long.valueOf(targetEntity.getColumnValues().get(0));
            params.add(columnValue);
        } catch (NumberFormatException e) {
            throw new BizException("无效的自增同步列值: " + targetEntity.getColumnValues().get(0));
        }
        whereClauseBuilder.append(String.format("%s = ? ", columnName));
        deleteBuilder.append("DELETE FROM ").append(targetTable(context.getKey().getBizSqlSchemaName(), context.getKey().getBizSqlTableName()))
                .append(" WHERE ").append(whereClauseBuilder);
        return deleteBuilder.toString();
    }

    /**
     * Column list and placeholders come from the record's keys, in HashMap iteration order. Each
     * value is added to params in the same loop pass as its column, which keeps the bind positions
     * aligned with the columns. doSync only calls this with a non-empty record, because an empty
     * one never sets hasUpdate.
     */
    private String getInsertSyncRecordSql(SyncContext context, SyncContext.SyncContextEntity targetEntity,
                                          Map<String, Object> record, List<Object> params) {
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, Object> entry : record.entrySet()) {
            if (columns.length() == 0) {
                columns.append(entry.getKey());
                values.append("?");
            } else {
                columns.append(", ").append(entry.getKey());
                values.append(", ").append("?");
            }
            params.add(entry.getValue());
        }
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT INTO ");
        sb.append(targetTable(context.getKey().getBizSqlSchemaName(), context.getKey().getBizSqlTableName()));
        sb.append(" (").append(columns).append(") VALUES (").append(values).append(")");
        return sb.toString();
    }

    // 对于dm的同步方案，需要在同步数据前执行 SET IDENTITY_INSERT {table_name} ON
    @Override
    public void doSync(SyncContext context) throws Exception {
        // With no source rows, it returns before any connection is opened.
        if (context.getSourceEntitys().isEmpty()) {
            log.warn("源数据为空，无法进行同步， 上下文内容：{}", context.toString());
            return;
        }
        int sqlNo = 0;
        List<SqlResult> sqlResultList = new ArrayList<>();
        MutilSqlResult multiSqlResult = new MutilSqlResult(sqlResultList);
        // The data source is looked up by the lower-cased dialect, so "DM" becomes "dm".
        DataSource datasource = executor.getDataSource(StringUtils.lowerCase(context.getKey().getTargetDialect()));
        // The connection is not in try-with-resources; it is closed explicitly, either in the
        // catch below or in the final finally block.
        Connection connect = datasource.getConnection();
        if (connect == null) {
            log.error("获取数据库连接失败，无法进行同步，上下文内容：{}", context.toString());
            throw new RuntimeException("数据库连接为空");
        }
        // Identity insert is switched on for the same connection that later issues the inserts.
        // This lets the reinserted rows keep their original identity values.
        try (Statement stmt = connect.createStatement()) {
            if (stmt == null) {
                log.error("创建Statement失败，无法进行同步，上下文内容：{}", context.toString());
                throw new RuntimeException("Statement创建失败");
            }
            String tableName = targetTable(context.getKey().getBizSqlSchemaName(), context.getKey().getBizSqlTableName());
            // The schema-qualified name from targetTable is used here, as in the other
            // statements.
            stmt.execute("SET IDENTITY_INSERT " + tableName + " ON");
        } catch (SQLException e) {
            log.error("执行 SET IDENTITY_INSERT 失败，无法进行同步， 上下文内容：{}", context.toString(), e);
            // Closing is needed here because the later try and finally that would close the
            // connection have not been entered yet.
            connect.close();
            throw e;
        }
        try {
            // With auto-commit off, every row's delete and insert stay pending until the single
            // commit after the loop.
            connect.setAutoCommit(false);
            // Source and target rows are paired by position; accept has checked that both lists
            // are the same size.
            for (int rowIndex = 0; rowIndex < context.getSourceEntitys().size(); rowIndex++) {
                SyncContext.SyncContextEntity sourceEntity = context.getSourceEntitys().get(rowIndex);
                SyncContext.SyncContextEntity targetEntity = context.getTargetEntitys().get(rowIndex);
                List<Object> queryBindParam = new ArrayList<>();
                // Holds the current target row keyed by lower-cased column name. It stays empty if
                // no row matches the key.
                Map<String, Object> oldRecord = new HashMap<>(16);
                String querySql = getQuerySyncRecordSql(context, sourceEntity, targetEntity, queryBindParam);
                try(PreparedStatement queryStmt = connect.prepareStatement(querySql)) {
                    for (int bindPos = 0; bindPos < queryBindParam.size(); bindPos++) {
                        queryStmt.setObject(bindPos + 1, queryBindParam.get(bindPos));
                    }
                    try (ResultSet rs = queryStmt.executeQuery()) {
                        ResultSetMetaData metaData = rs.getMetaData();
                        while (rs.next()) {
                            // A second matching row ends the whole sync and rolls back the
                            // earlier rows of this call.
                            if (!oldRecord.isEmpty()) {
                                log.error("目标库数据命中多条，无法进行同步， 上下文内容：{}", context.toString());
                                throw new BizException("目标库数据命中多条，无法进行同步");
                            }
                            // JDBC column indexes start at 1 and run up to the column count.
                            for (int colIndex = 1; colIndex <= metaData.getColumnCount(); colIndex++) {
                                String columnName = metaData.getColumnName(colIndex);
                                Object columnValue = rs.getObject(colIndex);
                                // Lower-casing the key lets source names match regardless of case,
                                // so "ID" and "id" both become "id".
                                oldRecord.put(StringUtils.lowerCase(columnName), columnValue);
                            }
                        }
                    }
                } catch (SQLException e) {
                    log.error("查询同步记录失败，无法进行同步， 上下文内容：{}", context.toString(), e);
                    throw e;
                }
                // Only source columns that exist in the fetched row are compared. If the row was
                // not found, nothing matches, hasUpdate stays false and the row goes down the
                // no-change path.
                boolean hasUpdate = false;
                try {
                    for (String columnName : sourceEntity.getColumnNames()) {
                        String lowerColumnName = StringUtils.lowerCase(columnName);
                        if(!oldRecord.containsKey(lowerColumnName)) {
                            continue;
                        }
                        // indexOf returns the first position of the name, so a name listed twice
                        // is compared using its first value both times.
                        int index = sourceEntity.getColumnNames().indexOf(columnName);
                        Object oldValue = oldRecord.get(lowerColumnName);
                        Object newValue = sourceEntity.getColumnValues().get(index);
                        // Both sides are compared as strings, so an Integer 5 equals "5", and null
                        // equals null.
                        if (!StringUtils.equals(Objects.toString(oldValue, null), Objects.toString(newValue, null))) {
                            hasUpdate = true;
                            // The source string replaces the typed value read from the row, and it
                            // is that string that the insert binds.
                            oldRecord.put(lowerColumnName, newValue);
                        }
                    }
                } catch (Exception e) {
                    log.error("根据sourceEntity修改oldRecord为新值失败，无法进行同步， 上下文内容：{}", context.toString(), e);
                    throw e;
                }
                // Nothing is deleted or inserted when nothing changed, but a sync log row is still
                // written for this row.
                if (!hasUpdate) {
                    log.debug("新旧值一致，无需更新，跳过；目标库的值 {}， 上下文内容：{}", JSON.toJSONString(oldRecord), context.toString());
                    SyncContext.SyncExecuteInfo syncExecuteInfo = new SyncContext.SyncExecuteInfo(
                            context.getKey().getTargetDialect(), "delete and insert...", new ArrayList<>(), sourceEntity);
                    MutilSyncKey key = new MutilSyncKey(context.getKey().getTraceId(),
                            context.getKey().getBizSqlSchemaName(), context.getKey().getBizSqlTableName(), sqlNo);
                    List<String> bindParams = new ArrayList<>();
                    String syncLogInsertSql = getSyncDataLogSql(context, syncExecuteInfo, bindParams);
                    executor.executeUpdate(key, context.getKey().getTargetDialect(), syncLogInsertSql, bindParams);
                    continue;
                }
                // Delete first, then insert the full merged row. Together these act as an update
                // that rewrites the identity column under IDENTITY_INSERT.
                List<Object> deleteBindParams = new ArrayList<>();
                String deleteSql = getDeleteSyncRecordSql(context, sourceEntity, targetEntity, deleteBindParams);
                try(PreparedStatement deleteStmt = connect.prepareStatement(deleteSql)) {
                    for (int bindPos = 0; bindPos < deleteBindParams.size(); bindPos++) {
                        deleteStmt.setObject(bindPos + 1, deleteBindParams.get(bindPos));
                    }
                    deleteStmt.executeUpdate();
                } catch (SQLException e) {
                    log.error("执行删除SQL失败，无法进行同步， 上下文内容：{}", context.toString(), e);
                    throw e;
                }
                List<Object> insertBindParams = new ArrayList<>();
                // oldRecord now holds every column of the old row, with the changed source values
                // merged in.
                String insertSql = getInsertSyncRecordSql(context, targetEntity, oldRecord, insertBindParams);
                try(PreparedStatement insertStmt = connect.prepareStatement(insertSql)) {
                    for (int bindPos = 0; bindPos < insertBindParams.size(); bindPos++) {
                        insertStmt.setObject(bindPos + 1, insertBindParams.get(bindPos));
                    }
                    insertStmt.executeUpdate();
                } catch (SQLException e) {
                    log.error("执行插入SQL失败，无法进行同步");
                    throw e;
                }
                SyncContext.SyncExecuteInfo syncExecuteInfo = new SyncContext.SyncExecuteInfo(
                        context.getKey().getTargetDialect(), "delete and insert...", new ArrayList<>(), sourceEntity);
                MutilSyncKey key = new MutilSyncKey(context.getKey().getTraceId(),
                        context.getKey().getBizSqlSchemaName(), context.getKey().getBizSqlTableName(), sqlNo);
                List<String> bindParams = new ArrayList<>();
                String syncLogInsertSql = getSyncDataLogSql(context, syncExecuteInfo, bindParams);
                executor.executeUpdate(key, context.getKey().getTargetDialect(), syncLogInsertSql, bindParams);
            }
            // A single commit covers all rows; if any row failed, the catch below rolls all of
            // them back.
            connect.commit();
        } catch (Throwable e) {
            log.error("同步异常，上下文内容：{}", JsonUtils.toJson(context));
            // Catching Throwable means Errors also trigger the rollback, and the original
            // exception is then rethrown.
            connect.rollback();
            throw e;
        } finally {
            // Identity insert is switched off even after a failure. A failure here is only logged,
            // so the connection is still reset and closed.
            try (Statement offStmt = connect.createStatement()) {
                offStmt.execute("SET IDENTITY_INSERT "
                        + targetTable(context.getKey().getBizSqlSchemaName(), context.getKey().getBizSqlTableName()) + " OFF");
            } catch (SQLException e) {
                log.warn("执行 SET IDENTITY_INSERT OFF 失败， 上下文内容：{}", context.toString(), e);
            }
            // Auto-commit is restored before closing; the inner finally closes the connection even
            // if that call throws.
            try {
                connect.setAutoCommit(true);
            } finally {
                connect.close();
            }
        }
        // Reached only when no exception escaped, so a summary is printed for successful syncs
        // only.
        printSyncSummary(context, multiSqlResult);
    }

}
