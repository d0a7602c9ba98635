/*
 * JSON-serializable result tree. One model carries trace id, creation time, function id, both
 * database types, a success flag, a failure reason and a list of TableColDiff. Each TableColDiff
 * holds its SQL, table name, affected-row count and RecordDiff list; each RecordDiff holds a
 * target record and its ColDiff list; each ColDiff holds a column name with original and target
 * values. fastjson2 ordinals fix the key order at every level, and all fields start null until set
 * through setters or, for package-private ones, directly.
 */
package com.wellebex.lightdb.comparison.bean;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

public class UnisqlComparisonResultModel {
    /**
     * Fields without an access modifier are package-private, so same-package code can set them
     * without the setters.
     */
    @JSONField(ordinal = 1)
    String traceId;

    /**
     * Creation time is a plain String, and no date format is enforced here.
     */
    @JSONField(ordinal = 2)
    String createTime;

    @JSONField(ordinal = 3)
    String functionId;

    @JSONField(ordinal = 4)
    String originalDbType;

    @JSONField(ordinal = 5)
    String destDbType;

    /**
     * The success flag is a String rather than a boolean, so any value, including null, can be
     * stored.
     */
    @JSONField(ordinal = 6)
    String successFlag;

    @JSONField(ordinal = 7)
    String failureReason;

    @JSONField(ordinal = 8)
    List<TableColDiff> tableColDiffList;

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

    public static class TableColDiff {
        @JSONField(ordinal = 1)
        String sql;

        @JSONField(ordinal = 2)
        private String tableName;

        @JSONField(ordinal = 3)
        private List<RecordDiff> recordDiffList;
        /**
         * Boxed Integer, so an unset row count stays null rather than 0.
         */
        @JSONField(ordinal = 4)
        private Integer effectRows;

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

    public static class RecordDiff {
        /**
         * Ordinals only set relative order, so starting at 2 still puts destRecord first and
         * colDiffList second. Because destRecord is typed Object, fastjson2 writes whatever
         * runtime value was set, such as a map or a list.
         */
        @JSONField(ordinal = 2)
        private Object destRecord;

        @JSONField(ordinal = 3)
        private List<ColDiff> colDiffList;

        public Object getDestRecord() {
            return destRecord;
        }

        public void setDestRecord(Object destRecord) {
            this.destRecord = destRecord;
        }

        public List<ColDiff> getColDiffList() {
            return colDiffList;
        }

        public void setColDiffList(List<ColDiff> colDiffList) {
            this.colDiffList = colDiffList;
        }
    }

    public static class ColDiff {
        @JSONField(ordinal = 1)
        private String colName;

        /**
         * Both values are typed Object, so each keeps its runtime type in JSON instead of being
         * turned into a String.
         */
        @JSONField(ordinal = 2)
        private Object originalColValue;

        @JSONField(ordinal = 3)
        private Object destColValue;

        public String getColName() {
            return colName;
        }

        public void setColName(String colName) {
            this.colName = colName;
        }

        public Object getOriginalColValue() {
            return originalColValue;
        }

        public void setOriginalColValue(Object originalColValue) {
            this.originalColValue = originalColValue;
        }

        public Object getDestColValue() {
            return destColValue;
        }

        public void setDestColValue(Object destColValue) {
            this.destColValue = destColValue;
        }
    }
}
