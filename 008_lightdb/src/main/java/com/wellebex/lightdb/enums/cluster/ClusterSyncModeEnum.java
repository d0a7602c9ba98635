/*
 * Dictionary codes "0" to "2" for cluster replication layouts: one primary with one replica, one
 * primary with several replicas, and a primary-replica-replica chain. No lookup method exists, so
 * callers must match dictCode themselves.
 */
package com.wellebex.lightdb.enums.cluster;

/**
 * @Description : 集群数据同步模式枚举
 */
public enum ClusterSyncModeEnum {
    MASTER_SLAVE("0", "一主一从"),
    MASTER_MULTI_SALVE("1", "一主多从"),
    MASTER_SLAVE_SALVE("2", "主从从");

    private String dictCode;
    private String dictItem;

    ClusterSyncModeEnum(String dictCode, String dictItem) {
        this.dictCode = dictCode;
        this.dictItem = dictItem;
    }

    public String getDictCode() {
        return dictCode;
    }

    public String getDictItem() {
        return dictItem;
    }
}
