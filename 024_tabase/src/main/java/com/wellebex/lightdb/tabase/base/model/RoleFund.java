/*
 * Tenant-scoped holder tying a role id to a fund code, manager code and taCode, with a check flag
 * and an optional list of fund codes. It has only getters and setters, so every field starts null
 * except checkFlag, which starts false.
 */
package com.wellebex.lightdb.tabase.base.model;

import com.wellebex.lightdb.base.model.TenantCode;

import java.util.List;

/**
 * 角色基金信息
 */
public class RoleFund extends TenantCode {

    private Long roleId;
    private String fundCode;
    private String managerCode;
    private String taCode;
    private boolean checkFlag;
    /**
     * The list given to setFundCodeList is stored, and the getter returns the same reference, so
     * later changes to that list by the caller show through this object.
     */
    private List<String> fundCodeList;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getManagerCode() {
        return managerCode;
    }

    public void setManagerCode(String managerCode) {
        this.managerCode = managerCode;
    }

    public String getTaCode() {
        return taCode;
    }

    public void setTaCode(String taCode) {
        this.taCode = taCode;
    }

    public List<String> getFundCodeList() {
        return fundCodeList;
    }

    public void setFundCodeList(List<String> fundCodeList) {
        this.fundCodeList = fundCodeList;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }
}
