/*
 * Serializable holder of a table name and a sync flag; syncFlag is a primitive boolean, so it
 * reads false until setSyncFlag is called.
 */
package com.wellebex.lightdb.tabase.base.model;

import java.io.Serializable;

public class Sharding implements Serializable {

    /**
     * 数据库同步标识
     */
    private boolean syncFlag;

    private String tableName;

    public boolean isSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(boolean syncFlag) {
        this.syncFlag = syncFlag;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
