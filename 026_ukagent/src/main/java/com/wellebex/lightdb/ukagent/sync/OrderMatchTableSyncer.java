/*
 * Builds one UPDATE per source and target row pair and returns them as execute infos tagged with
 * the target dialect and the source row. Each UPDATE sets every source column to its source value
 * and locates the row by the first source column name, compared against the first target value.
 * accept only checks that the two row lists are the same size, and order is fixed at 1.
 */
package com.wellebex.lightdb.ukagent.sync;

import com.wellebex.lightdb.ukagent.executor.MultiDataSourceExecutor;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class OrderMatchTableSyncer extends AbstractTableSyncer {

    public static final String ORDER_MATCH_TABLE_SYNCER = "OrderMatchTableSyncer";

    public OrderMatchTableSyncer(MultiDataSourceExecutor executor) {
        super(executor);
    }

    /**
     * Rows are paired by index, so the i-th source row updates the row identified by the i-th
     * target row.
     */
    @Override
    protected List<SyncContext.SyncExecuteInfo> getSyncExecuteInfos(SyncContext context) {
        List<SyncContext.SyncExecuteInfo> syncExecuteInfoList = new ArrayList<>();
        for (int i = 0; i < context.getSourceEntitys().size(); i++) {
            SyncContext.SyncContextEntity sourceEntity = context.getSourceEntitys().get(i);
            SyncContext.SyncContextEntity targetEntity = context.getTargetEntitys().get(i);
            List<String> bindParams = new ArrayList<>();
            String sql = getSyncUuidSql(context, sourceEntity, targetEntity, bindParams);
            SyncContext.SyncExecuteInfo syncExecuteInfo = new SyncContext.SyncExecuteInfo(
                    context.getKey().getTargetDialect(), sql, bindParams, sourceEntity);
            syncExecuteInfoList.add(syncExecuteInfo);
        }
        return syncExecuteInfoList;
    }

    @Override
    public String getSyncerName() {
        return ORDER_MATCH_TABLE_SYNCER;
    }

    @Override
    public Integer order(SyncContext context) {
        return 1;
    }

    /**
     * Equal sizes include both lists being empty, in which case getSyncExecuteInfos returns an
     * empty list.
     */
    @Override
    public Boolean accept(SyncContext context) {
        return context.getSourceEntitys().size() == context.getTargetEntitys().size();
    }

    /**
     * Example: source columns [id, code] with values [7, A] and target values [3] produce "UPDATE
     * t SET id = ? ,code = ?  WHERE id = ? " with params [7, A, 3].
     */
    private String getSyncUuidSql(SyncContext context, SyncContext.SyncContextEntity sourceEntity,
                                  SyncContext.SyncContextEntity targetEntity, List<String> params) {
        List<String> newValues = sourceEntity.getColumnValues();
        List<String> currentValues = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        StringBuilder setBuffer = new StringBuilder();
        StringBuilder whereBuffer = new StringBuilder();
        for (String columnName : sourceEntity.getColumnNames()) {
            if (setBuffer.length() == 0) {
                setBuffer.append(String.format("%s = ? ", columnName));
            } else {
                setBuffer.append(String.format(",%s = ? ", columnName));
            }
            // Only the first column goes into WHERE, because the buffer is empty only on the first
            // pass.
            if (whereBuffer.length() == 0) {
                whereBuffer.append(String.format("%s = ? ", columnName));
                if (targetEntity.getColumnValues() != null && !targetEntity.getColumnValues().isEmpty()) {
                    currentValues.add(targetEntity.getColumnValues().get(0));
                }
            }
        }
        // All SET values are added before the WHERE value, matching the order of the placeholders
        // in the statement.
        params.addAll(newValues);
        params.addAll(currentValues);
        sb.append("UPDATE ");
        sb.append(targetTable(context.getKey().getBizSqlSchemaName(), context.getKey().getBizSqlTableName()));
        sb.append(" SET ");
        sb.append(setBuffer);
        sb.append(" WHERE ");
        sb.append(whereBuffer);
        return sb.toString();
    }

}
