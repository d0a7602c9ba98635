/*
 * Holds one system log record for display: who acted, from which menu and IP, what operation on
 * which table, when, and the record contents before and after. Every field is a plain property
 * with no validation, and the content lists are stored and returned by reference.
 */
package com.wellebex.lightdb.tabase.systemlog.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SystemLogFieldDetailDto implements Serializable {
    /**
     * Long wrapper, so an unset log id is null rather than 0; userId behaves the same way.
     */
    private Long systemLogId;
    private Long userId;
    private String menuId;
    private String optType;
    private String optName;
    private String tabCode;
    private String tabName;
    private String ip;
    /**
     * The setter keeps the caller's Date object and the getter hands back that same object, so
     * changing it afterwards changes this DTO.
     */
    private Date operationDatetime;
    private String remark;
    /**
     * Same name and String type as sqlId in SystemLogDetailDto.
     */
    private String sqlId;

    public Long getSystemLogId() {
        return systemLogId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getOptType() {
        return optType;
    }

    public String getOptName() {
        return optName;
    }

    public String getTabCode() {
        return tabCode;
    }

    public String getTabName() {
        return tabName;
    }

    public String getIp() {
        return ip;
    }

    public Date getOperationDatetime() {
        return operationDatetime;
    }

    public String getRemark() {
        return remark;
    }

    public String getSqlId() {
        return sqlId;
    }

    /**
     * Returns the stored list itself, not a copy; null until setBeforeContent is called.
     */
    public List<Map<String, Object>> getBeforeContent() {
        return beforeContent;
    }

    public List<Map<String, Object>> getAfterContent() {
        return afterContent;
    }

    /**
     * Declared after the getters but used like the other fields; each list element is a map from
     * String key to value, and both lists are null until set.
     */
    private List<Map<String, Object>> beforeContent;
    private List<Map<String, Object>> afterContent;

    public void setSystemLogId(final Long systemLogId) {
        this.systemLogId = systemLogId;
    }

    public void setUserId(final Long userId) {
        this.userId = userId;
    }

    public void setMenuId(final String menuId) {
        this.menuId = menuId;
    }

    public void setOptType(final String optType) {
        this.optType = optType;
    }

    public void setOptName(final String optName) {
        this.optName = optName;
    }

    public void setTabCode(final String tabCode) {
        this.tabCode = tabCode;
    }

    public void setTabName(final String tabName) {
        this.tabName = tabName;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public void setOperationDatetime(final Date operationDatetime) {
        this.operationDatetime = operationDatetime;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setSqlId(final String sqlId) {
        this.sqlId = sqlId;
    }

    /**
     * Keeps the caller's list reference; passing null clears the field.
     */
    public void setBeforeContent(final List<Map<String, Object>> beforeContent) {
        this.beforeContent = beforeContent;
    }

    public void setAfterContent(final List<Map<String, Object>> afterContent) {
        this.afterContent = afterContent;
    }
}
