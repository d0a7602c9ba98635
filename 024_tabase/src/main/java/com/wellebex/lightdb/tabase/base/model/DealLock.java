/*
 * Business lock record identified by tenant, deal type, deal code and deal value, with an isLock
 * flag; Lombok generates its getters and setters.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.Id;
import lombok.Getter;
import lombok.Setter;

/**
 * 业务锁
 */

@Getter
@Setter
public class DealLock extends Id {
    /**
     * 租户代码
     */
    private String tenantCode;

    /**
     * 业务类型
     */
    private String dealType;

    /**
     * 业务代码
     */
    private String dealCode;

    /**
     * 业务值
     */
    private String dealValue;

    /**
     * 是否锁定
     */
    private String isLock;


    public DealLock() {
    }

    /**
     * Sets only the four identifying fields; isLock is left null.
     */
    public DealLock(String tenantCode, String dealType, String dealCode, String dealValue) {
        this.tenantCode = tenantCode;
        this.dealType = dealType;
        this.dealCode = dealCode;
        this.dealValue = dealValue;
    }

    /**
     * Static factory taking the same four key fields as the constructor, so isLock also stays null
     * here.
     */
    public static DealLock exampleOf(String tenantCode, String dealType, String dealCode, String dealValue) {
        return new DealLock(tenantCode, dealType, dealCode, dealValue);
    }

}
