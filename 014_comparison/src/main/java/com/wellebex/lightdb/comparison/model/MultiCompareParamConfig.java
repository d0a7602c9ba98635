/*
 * Holds one key/value compare parameter of a tenant, with its create and update times. initTime
 * stamps both times from one shared Date before a save, so a new row gets equal create and update
 * times. On later calls only the update time moves.
 */
package com.wellebex.lightdb.comparison.model;

import java.util.Date;

/**
 * A compare parameter of a tenant (table multi_compare_param_config), e.g. agent.tablecols.
 */
public class MultiCompareParamConfig {
    private Integer id;

    private String tenantName;

    private String paramKey;

    private String paramValue;

    private Date createTime;

    private Date updateTime;

    /**
     * Sets the update time to now, and the create time too when it is not set yet.
     */
    public void initTime() {
        Date now = new Date();
        // A null create time marks an object not stamped yet. A create time already set, such as
        // one loaded from the table, is kept, so saving the same object again does not reset it.
        if (createTime == null) {
            createTime = now;
        }
        updateTime = now;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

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
