package com.wellebex.lightdb.comparison.model;

import java.util.Date;

/**
 * The report columns a user of a tenant chose to show, as stored (table column_config).
 */
public class ColumnConfig extends ColumnConfigVo {
    /**
     * Adds only the audit timestamps to the fields inherited from ColumnConfigVo.
     */
    private Date createTime;

    private Date updateTime;

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
