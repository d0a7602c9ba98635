/*
 * Holds the outcome of one comparison run for JSON output: trace and function ids, source and
 * destination database types, a success flag with a failure reason, and per-table differences that
 * each carry per-record differences. The @JSONField ordinals fix the key order fastjson2 writes
 * for each class. Failed results come from buildFailedUnisqlComparisonResultModel through
 * ExceptionBuilder, which fills only header fields, so createTime, functionId and tableColDiffList
 * stay null on such a result.
 */
package com.wellebex.lightdb.comparison.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

public class ComparisonResultModel {
    /**
     * Ordinals 1 to 8 put traceId first and tableColDiffList last in the JSON output.
     */
    @JSONField(ordinal = 1)
    String traceId;
    @JSONField(ordinal = 2)
    String createTime;
    @JSONField(ordinal = 3)
    String functionId;
    @JSONField(ordinal = 4)
    String originalDbType;
    @JSONField(ordinal = 5)
    String destDbType;
    @JSONField(ordinal = 6)
    String successFlag;
    @JSONField(ordinal = 7)
    String failureReason;
    @JSONField(ordinal = 8)
    List<TableColDiff> tableColDiffList;
    /**
     * The successFlag value that every failed result built here carries; no success value is
     * declared in this class.
     */
    public static final String FAILURE = "failure";

    /**
     * Needed because declaring the private builder constructor removes Java's implicit no-argument
     * one.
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

    public void setTableColDiffList(List<TableColDiff> tableColDiffList) {
        this.tableColDiffList = tableColDiffList;
    }

    /**
     * Per-table entry: the SQL text, table name, record differences, affected row count and the
     * ids of the source-side and destination-side change data.
     */
    public static class TableColDiff {

        /**
         * sql alone is package-private, yet it is still serialized through its public getter,
         * first in order.
         */
        @JSONField(ordinal = 1)
        String sql;

        @JSONField(ordinal = 2)
        private String tableName;
        @JSONField(ordinal = 3)
        private List<RecordDiff> recordDiffList;
        @JSONField(ordinal = 4)
        private Integer effectRows;

        @JSONField(ordinal = 5)
        private Integer srcChangeDataId;
        @JSONField(ordinal = 6)
        private Integer dstChangeDataId;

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
     * Pairs an original row with a destination row, both typed Object so any row form can be held,
     * plus a list of strings for the differing columns.
     */
    public static class RecordDiff {
        @JSONField(ordinal = 1)
        private Object originalRecord;
        @JSONField(ordinal = 2)
        private Object destRecord;

        @JSONField(ordinal = 3)
        private List<String> colDiffList;

        public RecordDiff() {
        }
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
     * Fluent builder: each setter stores its value and returns the same builder for chaining, and
     * build copies the six fields into a new model, so one builder can be built again after
     * further setter calls.
     */
    public static class ExceptionBuilder {
        String traceId;
        String functionId;
        String originalDbType;
        String destDbType;
        String successFlag;
        String failureReason;

        public ExceptionBuilder() {
        }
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
         * Each call makes a new model, so later setter calls do not change a model already built.
         */
        public ComparisonResultModel build() {
            return new ComparisonResultModel(this);
        }
    }

    /**
     * Copies the six header fields only; createTime and tableColDiffList are left null.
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
     * Maps sourceDialect to originalDbType and destDbTypeName to destDbType and sets successFlag
     * to FAILURE; for example ("t1", "oracle", "dm", "timeout") gives traceId t1, originalDbType
     * oracle, destDbType dm, successFlag failure and failureReason timeout, with functionId null.
     */
    public static ComparisonResultModel buildFailedUnisqlComparisonResultModel(String traceId, String sourceDialect, String destDbTypeName, String failureReason) {
        return new ExceptionBuilder()
                .setTraceId(traceId)
                .setOriginalDbType(sourceDialect)
                .setDestDbType(destDbTypeName)
                .setSuccessFlag(ComparisonResultModel.FAILURE)
                .setFailureReason(failureReason)
                .build();
    }

}
