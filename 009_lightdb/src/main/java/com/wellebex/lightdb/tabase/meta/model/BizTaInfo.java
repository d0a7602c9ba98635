/*
 * Serializable, mutable record of a TA within a tenant: its codes, name, sub-template, status,
 * current and last system dates, contact details and archive date, all held as strings.
 * Hand-written getters and setters expose each instance field with no validation or conversion.
 * There are no equals or hashCode overrides, so two instances compare by identity.
 */
package com.wellebex.lightdb.tabase.meta.model;

import java.io.Serializable;

public class BizTaInfo implements Serializable {
    
    /**
     * Row identifier kept as a string; nothing here generates or checks it.
     */
    private String rowId;
    
    /**
     * 租户
     */
    private String tenantCode;
    
    /**
     * TA代码
     */
    private String taCode;
    
    /**
     * ta名称
     */
    private String taName;
    
    /**
     * 子模板
     */
    private String subTemplateCode;
    
    /**
     * 描述
     */
    private String describe;
    
    /**
     * TA状态
     */
    private String taStatus;
    
    /**
     * Current and last system dates are free-form strings; this class enforces no format and no
     * ordering between them.
     */
    private String sysDate;
    
    private String lastSysDate;
    
    /**
     * Website and service phone are stored verbatim, with no format checks.
     */
    private String website;
    
    private String serverTel;
    
    /**
     * Archive date, also an unparsed string.
     */
    private String archiveDate;
    
    /**
     * Fixed version stamp for Java serialization; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    public String getRowId() {
        return rowId;
    }
    
    public void setRowId(String rowId) {
        this.rowId = rowId;
    }
    
    public String getTenantCode() {
        return tenantCode;
    }
    
    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
    
    public String getTaCode() {
        return taCode;
    }
    
    public void setTaCode(String taCode) {
        this.taCode = taCode;
    }
    
    public String getTaName() {
        return taName;
    }
    
    public void setTaName(String taName) {
        this.taName = taName;
    }
    
    public String getSubTemplateCode() {
        return subTemplateCode;
    }
    
    public void setSubTemplateCode(String subTemplateCode) {
        this.subTemplateCode = subTemplateCode;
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
    
    public String getWebsite() {
        return website;
    }
    
    public void setWebsite(String website) {
        this.website = website;
    }
    
    public String getServerTel() {
        return serverTel;
    }
    
    public void setServerTel(String serverTel) {
        this.serverTel = serverTel;
    }
    
    public String getArchiveDate() {
        return archiveDate;
    }
    
    public void setArchiveDate(String archiveDate) {
        this.archiveDate = archiveDate;
    }
}
