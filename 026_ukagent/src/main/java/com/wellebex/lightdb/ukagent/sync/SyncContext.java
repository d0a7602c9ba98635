/*
 * Holds the per-table state of one sync: a key made of trace, schema, table and the two dialects;
 * the rows gathered from the source side and from the target side; and a creation time and
 * execution deadline. SyncDataManager creates one context per key, adds entities to it as requests
 * arrive, and hands it to a syncer when its trace is synced. SyncContextEntity carries one row as
 * column-name and column-value lists. SyncExecuteInfo bundles a target dialect, an SQL string,
 * bind values and the source entity they came from.
 */
package com.wellebex.lightdb.ukagent.sync;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 同步单表的生命周期内的上下文信息，记录当前同步请求相关的元数据，用于同步的决策和执行等。
 *
 */
public class SyncContext {
    /**
     * isSyncAutoIncrement returns true only for this value, and the constructor starts the flag at
     * 0.
     */
    public static final Integer SYNC_AUTOINCREMENT = 1;

    /**
     * Final, so a context never moves to another key; the manager looks contexts up by the
     * equality of this key's five fields.
     */
    private final SyncContextKey key;

    /** sql业务url */
    private String bizUrl;

    /** 批量同步标识 */
    private Integer batchFlag;

    /** 自增列同步标识，等于1代表同步，其他代表不同步 */
    private Integer autoIncremtnFlag;

    /** 源端同步信息 */
    private List<SyncContextEntity> sourceEntityList;
    /** 目标端同步信息 */
    private List<SyncContextEntity> targetEntityList;

    /** 上下文对象创建时间 */
    private long createTime;
    /** 上下文对象被执行时间 */
    private long executeTime;

    /**
     * The timeout is in milliseconds because it is added to currentTimeMillis: a context created
     * at 1,000,000 with a timeout of 3000 gets executeTime 1,003,000. Both lists start empty, and
     * the auto-increment flag starts at 0, meaning off until a target-side request sets it.
     */
    public SyncContext(SyncContext.SyncContextKey key, long timeout) {
        this.key = key;
        this.createTime = System.currentTimeMillis();
        this.sourceEntityList = new ArrayList<>();
        this.targetEntityList = new ArrayList<>();
        this.executeTime = createTime + timeout;
        this.autoIncremtnFlag = 0;
    }

    /**
     * Synchronized on this context so that request threads adding rows to the same context at once
     * don't corrupt the plain ArrayList.
     */
    public synchronized void addSourceEntity(SyncContextEntity syncContextEntity) {
        sourceEntityList.add(syncContextEntity);
    }

    /**
     * Uses the same lock as addSourceEntity, so a source add and a target add never run at the
     * same time.
     */
    public synchronized void addTargetEntity(SyncContextEntity syncContextEntity) {
        targetEntityList.add(syncContextEntity);
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public void setBizUrl(String bizUrl) {
        this.bizUrl = bizUrl;
    }

    public Integer getBatchFlag() {
        return batchFlag;
    }

    public void setBatchFlag(Integer batchFlag) {
        this.batchFlag = batchFlag;
    }

    public Integer getAutoIncremtnFlag() {
        return autoIncremtnFlag;
    }

    public void setAutoIncremtnFlag(Integer autoIncremtnFlag) {
        this.autoIncremtnFlag = autoIncremtnFlag;
    }

    /**
     * Any value other than SYNC_AUTOINCREMENT, including the constructor's initial 0, means the
     * auto-increment column is not synced.
     */
    public boolean isSyncAutoIncrement() {
        return this.autoIncremtnFlag == SYNC_AUTOINCREMENT;
    }

    /**
     * 上下文对象唯一ID
     */
    public static class SyncContextKey {
        public String traceId;

        public String bizSqlSchemaName;

        public String bizSqlTableName;

        public String sourceDialect;

        public String targetDialect;

        public String getTraceId() {
            return traceId;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public String getBizSqlSchemaName() {
            return bizSqlSchemaName;
        }

        public void setBizSqlSchemaName(String bizSqlSchemaName) {
            this.bizSqlSchemaName = bizSqlSchemaName;
        }

        public String getBizSqlTableName() {
            return bizSqlTableName;
        }

        public void setBizSqlTableName(String bizSqlTableName) {
            this.bizSqlTableName = bizSqlTableName;
        }

        public String getSourceDialect() {
            return sourceDialect;
        }

        public void setSourceDialect(String sourceDialect) {
            this.sourceDialect = sourceDialect;
        }

        public String getTargetDialect() {
            return targetDialect;
        }

        public void setTargetDialect(String targetDialect) {
            this.targetDialect = targetDialect;
        }

        @Override
        public boolean equals(Object o) {
            // Every field is compared with the null-safe Objects.equals. The manager upper-cases
            // both dialects before it builds a key, so "mysql" and "MYSQL" end up in the same key.
            // Trace, schema and table names are compared exactly as given.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SyncContextKey that = (SyncContextKey) o;
            return Objects.equals(traceId, that.traceId) &&
                    Objects.equals(bizSqlSchemaName, that.bizSqlSchemaName)
                    && Objects.equals(bizSqlTableName, that.bizSqlTableName)
                    && Objects.equals(sourceDialect, that.sourceDialect)
                    && Objects.equals(targetDialect, that.targetDialect);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, which lets the key work in a hash
            // map. Changing a field after the key is stored would make the entry unreachable.
            return Objects.hash(traceId, bizSqlSchemaName, bizSqlTableName, sourceDialect, targetDialect);
        }

        @Override
        public String toString() {
            return "SyncContextKey{" +
                    "traceId='" + traceId + '\'' +
                    ", bizSqlSchemaName='" + bizSqlSchemaName + '\'' +
                    ", bizSqlTableName='" + bizSqlTableName + '\'' +
                    ", sourceDialect='" + sourceDialect + '\'' +
                    ", targetDialect='" + targetDialect + '\'' +
                    '}';
        }
    }

    /**
     * 一条数据有关信息，包括列名和列值
     */
    public static class SyncContextEntity {

        /** 列名 */
        private List<String> columnNames;

        /** 列值 */
        private List<String> columnValues;

        public List<String> getColumnNames() {
            return columnNames;
        }

        /**
         * Keeps the reference it is passed; the manager passes the request's own list, so later
         * changes to that list show here.
         */
        public void setColumnNames(List<String> columnNames) {
            this.columnNames = columnNames;
        }

        public List<String> getColumnValues() {
            return columnValues;
        }

        public void setColumnValues(List<String> columnValues) {
            this.columnValues = columnValues;
        }

        @Override
        public String toString() {
            return "SyncContextEntity{" +
                    "columnNames=" + columnNames +
                    ", columnValues=" + columnValues +
                    '}';
        }
    }

    /**
     * 数据同步时需要用到相关信息 目标端类型、SQL语句、参数数据、源端实体
     */
    public static class SyncExecuteInfo {

        /** 目标端数据库类型 */
        private final String targetDialect;

        /** SQL语句 */
        private final String sql;

        /** 参数数据 */
        private final List<String> bindParams;

        /** 源端同步实体 */
        private final SyncContextEntity sourceEntity;

        /**
         * Stores all four references as given, with no checks or copies.
         */
        public SyncExecuteInfo(String targetDialect, String sql, List<String> bindParams,
                               SyncContextEntity sourceEntity) {
            this.targetDialect = targetDialect;
            this.sql = sql;
            this.bindParams = bindParams;
            this.sourceEntity = sourceEntity;
        }

        public String getTargetDialect() {
            return targetDialect;
        }

        public String getSql() {
            return sql;
        }

        public List<String> getBindParams() {
            return bindParams;
        }

        public SyncContextEntity getSourceEntity() {
            return sourceEntity;
        }
    }

    public SyncContext.SyncContextKey getKey() {
        return key;
    }

    /**
     * Returns the live list, not a copy, so callers see later additions, and any change they make
     * alters the context itself.
     */
    public List<SyncContextEntity> getSourceEntitys() {
        return sourceEntityList;
    }

    public List<SyncContextEntity> getTargetEntitys() {
        return targetEntityList;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * This is the deadline SyncDataManager.isTimeOut compares against the current time.
     */
    public long getExecuteTime() {
        return executeTime;
    }

    @Override
    public String toString() {
        // Prints every gathered row, so the string grows with the number of entities.
        return "SyncContext{" +
                "key=" + key +
                ", bizUrl='" + bizUrl + '\'' +
                ", batchFlag=" + batchFlag +
                ", autoIncremtnFlag=" + autoIncremtnFlag +
                ", sourceEntityList=" + sourceEntityList +
                ", targetEntityList=" + targetEntityList +
                ", createTime=" + createTime +
                ", executeTime=" + executeTime +
                '}';
    }
}
