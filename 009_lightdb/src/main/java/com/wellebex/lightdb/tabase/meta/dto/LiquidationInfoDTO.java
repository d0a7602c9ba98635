/*
 * Carries a liquidation snapshot as plain strings: run state, current batch number, institution
 * code, the TA's code, name and status, a description, the current batch's system date, and
 * lastSysDate. Getters and setters copy values straight through with no checks, and nothing keeps
 * the fields consistent with one another.
 */
package com.wellebex.lightdb.tabase.meta.dto;

import java.io.Serializable;

public class LiquidationInfoDTO implements Serializable {

    /**
     * A fixed value keeps serialized forms compatible while it stays unchanged; altering it makes
     * previously written instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6993504824032034449L;
    private String runStatus;// 清算状态

    private String liqBatchNo;// 当前批次号

    private String tenantCode;// 机构代码

    private String longTaCode;// 清算TA

    private String taName;// 清算TA名称

    private String describe;// 描述

    private String taStatus;//清算TA状态

    /**
     * Held as text and never parsed here, so no format is enforced.
     */
    private String sysDate;//当前批次下的系统日期

    /**
     * Set independently of sysDate; nothing here parses it or keeps the two dates in any order.
     */
    private String lastSysDate;

    public String getRunStatus() {

        return runStatus;
    }

    public void setRunStatus(String runStatus) {

        this.runStatus = runStatus;
    }

    public String getLiqBatchNo() {

        return liqBatchNo;
    }

    public void setLiqBatchNo(String liqBatchNo) {

        this.liqBatchNo = liqBatchNo;
    }

    public String getTenantCode() {

        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {

        this.tenantCode = tenantCode;
    }

    public String getLongTaCode() {

        return longTaCode;
    }

    public void setLongTaCode(String longTaCode) {

        this.longTaCode = longTaCode;
    }

    public String getTaName() {

        return taName;
    }

    public void setTaName(String taName) {

        this.taName = taName;
    }

    public String getDescribe() {

        return describe;
    }

    public void setDescribe(String describe) {

        this.describe = describe;
    }

    public String getTaStatus() {

        return taStatus;
    }

    public void setTaStatus(String taStatus) {

        this.taStatus = taStatus;
    }

    public String getSysDate() {
        return sysDate;
    }

    public void setSysDate(String sysDate) {
        this.sysDate = sysDate;
    }

    public String getLastSysDate() {
        return lastSysDate;
    }

    public void setLastSysDate(String lastSysDate) {
        this.lastSysDate = lastSysDate;
    }
}
