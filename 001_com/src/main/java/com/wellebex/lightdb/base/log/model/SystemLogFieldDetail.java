/*
 * Holds one field-level audit entry: the parent log id, the acting user and IP, the menu and tab,
 * the operation type and name, the SQL id and the time, plus the row data before and after the
 * change. Each getter returns its field directly and each setter stores the given reference, with
 * no copying or checks.
 */
package com.wellebex.lightdb.base.log.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.annotation.Id;

public class SystemLogFieldDetail implements Serializable {

    /**
     * Keep this value fixed, because changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 6200384502876372688L;
    /**
     * Spring Data's identifier marker; addLogDetail in LoggerAspect never sets it, so it stays
     * null there.
     */
    @Id
    private String id;
    /**
     * Filled from the parameter's log id, which links the entry to a parent log.
     */
    private Long systemLogId;
    private Long userId;
    private String menuId;
    /**
     * Plain text; LoggerAspect passes the caller's string, not its OptType enum.
     */
    private String optType;
    private String optName;
    /**
     * Not set by addLogDetail, unlike tabCode and tabName.
     */
    private String tableName;
    private String tabCode;
    private String tabName;
    private String ip;
    private Date operationDatetime;
    private String remark;
    private String sqlId;
    /**
     * Each list entry is a string-keyed map; both lists stay null until set.
     */
    private List<Map<String, Object>> beforeContent;
    private List<Map<String, Object>> afterContent;

    public String getId() {
        return id;
    }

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

    public String getTableName() {
        return tableName;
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

    public List<Map<String, Object>> getBeforeContent() {
        return beforeContent;
    }

    public List<Map<String, Object>> getAfterContent() {
        return afterContent;
    }

    public void setId(final String id) {
        this.id = id;
    }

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

    public void setTableName(final String tableName) {
        this.tableName = tableName;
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
     * Stores the list as given, so later changes by the caller show here.
     */
    public void setBeforeContent(final List<Map<String, Object>> beforeContent) {
        this.beforeContent = beforeContent;
    }

    public void setAfterContent(final List<Map<String, Object>> afterContent) {
        this.afterContent = afterContent;
    }
}
