/*
 * Holds the result of comparing a source and a destination database for one traced request.
 * fastjson2 writes the fields in the order given by their ordinal values. Each TableColDiff
 * describes one statement against one table and carries its RecordDiff entries. A RecordDiff pairs
 * an original record with a destination record and names the columns that differ. ExceptionBuilder
 * fills only the six header fields, leaving createTime and tableColDiffList null, and
 * buildFailedUnisqlComparisonResultModel uses it to produce a failure result.
 */
package com.wellebex.lightdb.comparison.model;

import com.alibaba.fastjson2.annotation.JSONField;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.util.List;

public class ComparisonResultModel {

    //注意：ordinal表示序列化到文件以后的顺序

    @JSONField(ordinal = 1)
    String traceId; // 请求 traceId

    @JSONField(ordinal = 2)
    String createTime; // 生成比对结果的时间

    @JSONField(ordinal = 3)
    String functionId; // 原始请求请求 functionId

    @JSONField(ordinal = 4)
    String originalDbType; // 源库数据库类型

    @JSONField(ordinal = 5)
    String destDbType; // 目标库数据库类型

    @JSONField(ordinal = 6)
    String successFlag; // 是否执行成功

    @JSONField(ordinal = 7)
    String failureReason; // 失败原因

    /**
     * One entry per compared table or statement; this stays null in models built through
     * ExceptionBuilder.
     */
    @JSONField(ordinal = 8)
    List<TableColDiff> tableColDiffList;

    /**
     * This is the value the failure factory writes into successFlag, and no success counterpart is
     * declared in this class.
     */
    public static final String FAILURE = "failure";

    /**
     * Declared explicitly because the private builder constructor below would otherwise remove the
     * implicit no-arg one; it leaves every field null.
     */
    public ComparisonResultModel() {
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getOriginalDbType() {
        return originalDbType;
    }

    public void setOriginalDbType(String originalDbType) {
        this.originalDbType = originalDbType;
    }

    public String getDestDbType() {
        return destDbType;
    }

    public void setDestDbType(String destDbType) {
        this.destDbType = destDbType;
    }

    public String getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(String successFlag) {
        this.successFlag = successFlag;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public List<TableColDiff> getTableColDiffList() {
        return tableColDiffList;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up in this
     * model.
     */
    public void setTableColDiffList(List<TableColDiff> tableColDiffList) {
        this.tableColDiffList = tableColDiffList;
    }

    /**
     * Per-table part of the result, holding the SQL, the table name, the record differences, the
     * affected-row count and the change-data IDs on both sides.
     */
    public static class TableColDiff {

        @JSONField(ordinal = 1)
        String sql;

        @JSONField(ordinal = 2)
        private String tableName;

        @JSONField(ordinal = 3)
        private List<RecordDiff> recordDiffList; // 普通表和历史表的数据差异

        @JSONField(ordinal = 4)
        private Integer effectRows;     //影响行数，仅限DML

        @JSONField(ordinal = 5)
        private Integer srcChangeDataId;     //源库T_CHANGEDATA表的ID

        @JSONField(ordinal = 6)
        private Integer dstChangeDataId;     //目标库T_CHANGEDATA表的ID

        public Integer getSrcChangeDataId() {
            return srcChangeDataId;
        }

        public void setSrcChangeDataId(Integer srcChangeDataId) {
            this.srcChangeDataId = srcChangeDataId;
        }

        public Integer getDstChangeDataId() {
            return dstChangeDataId;
        }

        public void setDstChangeDataId(Integer dstChangeDataId) {
            this.dstChangeDataId = dstChangeDataId;
        }

        public String getSql() {
            return sql;
        }

        public void setSql(String sql) {
            this.sql = sql;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public List<RecordDiff> getRecordDiffList() {
            return recordDiffList;
        }

        public void setRecordDiffList(List<RecordDiff> recordDiffList) {
            this.recordDiffList = recordDiffList;
        }

        public Integer getEffectRows() {
            return effectRows;
        }

        public void setEffectRows(Integer effectRows) {
            this.effectRows = effectRows;
        }
    }

    /**
     * One differing record pair; both records are typed Object, so any record representation can
     * be stored and serialized as is.
     */
    public static class RecordDiff {

        @JSONField(ordinal = 1)
        private Object originalRecord;

        @JSONField(ordinal = 2)
        private Object destRecord;

        @JSONField(ordinal = 3)
        private List<String> colDiffList; // 差异字段名

        public Object getOriginalRecord() {
            return originalRecord;
        }

        public void setOriginalRecord(Object originalRecord) {
            this.originalRecord = originalRecord;
        }

        public Object getDestRecord() {
            return destRecord;
        }

        public void setDestRecord(Object destRecord) {
            this.destRecord = destRecord;
        }

        public List<String> getColDiffList() {
            return colDiffList;
        }

        public void setColDiffList(List<String> colDiffList) {
            this.colDiffList = colDiffList;
        }

    }


    /**
     * Chained builder for failure results. Every setter returns this, no field is mandatory, and
     * unset fields reach the model as null.
     */
    public static class ExceptionBuilder {
        String traceId;
        String functionId;
        String originalDbType;
        String destDbType;
        String successFlag;
        String failureReason;

        public ExceptionBuilder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public ExceptionBuilder setFunctionId(String functionId) {
            this.functionId = functionId;
            return this;
        }

        public ExceptionBuilder setOriginalDbType(String originalDbType) {
            this.originalDbType = originalDbType;
            return this;
        }

        public ExceptionBuilder setDestDbType(String destDbType) {
            this.destDbType = destDbType;
            return this;
        }

        public ExceptionBuilder setSuccessFlag(String successFlag) {
            this.successFlag = successFlag;
            return this;
        }

        public ExceptionBuilder setFailureReason(String failureReason) {
            this.failureReason = failureReason;
            return this;
        }

        /**
         * Each call creates a new model from the builder's current values, so one builder can
         * produce several results.
         */
        public ComparisonResultModel build() {
            return new ComparisonResultModel(this);
        }
    }

    /**
     * Copies only the header fields; createTime and tableColDiffList are deliberately left unset.
     */
    private ComparisonResultModel(ExceptionBuilder exceptionBuilder) {
        this.traceId = exceptionBuilder.traceId;
        this.functionId = exceptionBuilder.functionId;
        this.originalDbType = exceptionBuilder.originalDbType;
        this.destDbType = exceptionBuilder.destDbType;
        this.successFlag = exceptionBuilder.successFlag;
        this.failureReason = exceptionBuilder.failureReason;
    }

    /**
     * Example: traceId "t1", destDbTypeName "X" and reason "timeout" yield originalDbType
     * DbType.ORACLE.name(), destDbType "X", successFlag "failure" and failureReason "timeout",
     * with functionId also left null.
     */
    public static ComparisonResultModel buildFailedUnisqlComparisonResultModel(String traceId, String destDbTypeName, String failureReason) {
        return new ComparisonResultModel.ExceptionBuilder().setTraceId(traceId).setOriginalDbType(DbType.ORACLE.name())
                .setDestDbType(destDbTypeName).setSuccessFlag(ComparisonResultModel.FAILURE)
                .setFailureReason(failureReason).build();
    }

}
