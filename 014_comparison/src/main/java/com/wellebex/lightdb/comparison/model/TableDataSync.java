/*
 * Request body for a whole-table data sync from a source data source to a target one. The top
 * level carries both data source ids, marked @NotNull, plus a list of SyncTableInfo entries that
 * each name a source schema, a target schema, a table and an optional where condition. The connect
 * id and the two change-data ids are kept for syncs driven by change records. Setting a where
 * condition through its setter unescapes HTML entities in it.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 全表数据同步请求
 */
public class TableDataSync {

    /**
     * 源库数据源标识
     */
    @NotNull(message = "全表同步的源库数据源标识不能为空")
    private Integer srcDataSourceId;
    /**
     * 目标库数据源标识
     */
    @NotNull(message = "全表同步的目标库数据源标识不能为空")
    private Integer dstDataSourceId;

    /**
     * 同步表信息集合
     */
    private List<SyncTableInfo> syncTableInfos = new ArrayList<>();

    /**
     * 数据库连接标识（database_info）与源库、目标库变更记录标识，供按变更记录同步使用
     */
    private String connectId;

    /**
     * Change-record id on the source side, used with connectId. It is optional and not validated.
     */
    private Integer srcChangeDataId;

    /**
     * Change-record id on the target side, used with connectId. It is optional and not validated.
     */
    private Integer dstChangeDataId;

    public String getConnectId() {
        return connectId;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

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

    public Integer getSrcDataSourceId() {
        return srcDataSourceId;
    }

    public void setSrcDataSourceId(Integer srcDataSourceId) {
        this.srcDataSourceId = srcDataSourceId;
    }

    public Integer getDstDataSourceId() {
        return dstDataSourceId;
    }

    public void setDstDataSourceId(Integer dstDataSourceId) {
        this.dstDataSourceId = dstDataSourceId;
    }

    /**
     * Starts as an empty list, so it is not null unless setSyncTableInfos(null) is called.
     */
    public List<SyncTableInfo> getSyncTableInfos() {
        return syncTableInfos;
    }

    public void setSyncTableInfos(List<SyncTableInfo> syncTableInfos) {
        this.syncTableInfos = syncTableInfos;
    }

    public static class SyncTableInfo {
        /**
         * 源库schema
         */
        @NotNull(message = "源库schema不能为空")
        private String sourceSchema;
        /**
         * 目标库schema
         */
        @NotNull(message = "目标库schema不能为空")
        private String targetSchema;
        /**
         * 表名
         */
        @NotNull(message = "表名不能为空")
        private String tableName;
        /**
         * 表同步where条件
         */
        private String whereCondition;

        /**
         * Lets the object be created empty and filled through setters.
         */
        public SyncTableInfo() {
        }

        /**
         * Assigns whereCondition directly, bypassing the setter's unescaping, so "a &gt; 1" passed
         * here stays as it is.
         */
        public SyncTableInfo(String sourceSchema, String targetSchema, String tableName, String whereCondition) {
            this.sourceSchema = sourceSchema;
            this.targetSchema = targetSchema;
            this.tableName = tableName;
            this.whereCondition = whereCondition;
        }

        public String getSourceSchema() {
            return sourceSchema;
        }

        public void setSourceSchema(String sourceSchema) {
            this.sourceSchema = sourceSchema;
        }

        public String getTargetSchema() {
            return targetSchema;
        }

        public void setTargetSchema(String targetSchema) {
            this.targetSchema = targetSchema;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public String getWhereCondition() {
            return whereCondition;
        }

        /**
         * Strings without entities pass through unchanged.
         */
        public void setWhereCondition(String whereCondition) {
            // Unescapes HTML entities so a condition sent as "a &gt; 1" becomes "a > 1"; null
            // stays null.
            this.whereCondition = whereCondition!=null? StringEscapeUtils.unescapeHtml4(whereCondition):null;
        }

        @Override
        public String toString() {
            return "SyncTableInfo{" +
                    "sourceSchema='" + sourceSchema + '\'' +
                    ", targetSchema='" + targetSchema + '\'' +
                    ", tableName='" + tableName + '\'' +
                    ", whereCondition='" + whereCondition + '\'' +
                    '}';
        }
    }

    /**
     * Leaves out connectId and both change-data ids.
     */
    @Override
    public String toString() {
        return "TableDataSync{" +
                "srcDataSourceId=" + srcDataSourceId +
                ", dstDataSourceId=" + dstDataSourceId +
                ", syncTableInfos=" + syncTableInfos +
                '}';
    }
}
