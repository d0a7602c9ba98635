/*
 * Identifies one synchronised statement by trace id, schema, table and sequence number, so it can
 * act as a hash map or set key. equals and hashCode both use all four fields through null-tolerant
 * Objects calls. It has no setters, so the fields set by the constructor do not change afterwards.
 */
package com.wellebex.lightdb.ukagent.bean;

import java.util.Objects;

public class MutilSyncKey {

    private String traceId;
    private String bizSqlSchemaName;
    private String bizSqlTableName;
    private Integer bizSqlSequence;

    /**
     * Leaves all four fields null; such keys are equal to each other.
     */
    public MutilSyncKey(){}

    public MutilSyncKey(String traceId, String bizSqlSchemaName, String bizSqlTableName, Integer bizSqlSequence) {
        this.traceId = traceId;
        this.bizSqlSchemaName = bizSqlSchemaName;
        this.bizSqlTableName = bizSqlTableName;
        this.bizSqlSequence = bizSqlSequence;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain MutilSyncKey.
        if (o == null || getClass() != o.getClass()) return false;
        MutilSyncKey that = (MutilSyncKey) o;
        return Objects.equals(traceId, that.traceId) && Objects.equals(bizSqlSchemaName, that.bizSqlSchemaName) && Objects.equals(bizSqlTableName, that.bizSqlTableName) && Objects.equals(bizSqlSequence, that.bizSqlSequence);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals because it hashes exactly the same four fields.
        return Objects.hash(traceId, bizSqlSchemaName, bizSqlTableName, bizSqlSequence);
    }

    @Override
    public String toString() {
        return "MutilSyncKey{" +
                "traceId='" + traceId + '\'' +
                ", bizSqlSchemaName='" + bizSqlSchemaName + '\'' +
                ", bizSqlTableName='" + bizSqlTableName + '\'' +
                ", bizSqlSequence=" + bizSqlSequence +
                '}';
    }

    public Integer getBizSqlSequence() {
        return bizSqlSequence;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getBizSqlSchemaName() {
        return bizSqlSchemaName;
    }

    public String getBizSqlTableName() {
        return bizSqlTableName;
    }
}
