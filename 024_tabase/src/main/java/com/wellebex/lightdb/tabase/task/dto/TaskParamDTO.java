/*
 * Full detail of one task, as wrapped in ResultModel by TaskService.selectTaskDetail: identity and
 * tenant codes, title, content and type, the roles and users it targets and notifies, status,
 * creator, confirmation opinion, timestamps, business link data and risk and warning
 * classification. Several id fields are paired with a String label field, and all times are kept
 * as strings. Setters store values as given, with no copying or checks.
 */
package com.wellebex.lightdb.tabase.task.dto;

import java.io.Serializable;
import java.util.List;

public class TaskParamDTO implements Serializable {
    /**
     * Integer wrapper, so a task with no id reports null rather than 0.
     */
    private Integer id;

    private String tenantCode;

    private String taCode;

    /**
     * Numeric scheme id; a readable label for a scheme appears in TaskDTO as schemeId_label, not
     * in this class.
     */
    private Integer schemeId;

    private String taskTitle;

    private String taskCode;

    /**
     * Stored as a String; no date parsing or format check happens in this class.
     */
    private String taskTime;

    /**
     * Single value, whereas TaskDTO's taskSources holds a list.
     */
    private String taskSource;

    private String taskContent;

    private String taskType;

    private String contactType;

    /**
     * Role ids as strings; roleIds_label is a separate String set on its own, so nothing here
     * keeps the two in step.
     */
    private List<String> roleIds;

    private String roleIds_label;

    /**
     * Same id-list and label pairing as roleIds, with userIds_label set independently.
     */
    private List<String> userIds;

    private String userIds_label;

    /**
     * Notification groups and users form a second id-list and label pair, separate from the
     * roleIds and userIds pair.
     */
    private List<String> notifyGroupIds;

    private String notifyGroupIds_label;

    private List<String> notifyUserIds;

    private String notifyUserIds_label;

    private String businId;

    /**
     * Single status value; TaskDTO instead carries a taskStatusList and a taskStatus_label.
     */
    private String taskStatus;

    /**
     * Integer id with createUserId_label as its String counterpart; neither setter touches the
     * other field.
     */
    private Integer createUserId;

    private String createUserId_label;

    /**
     * Free text stored exactly as given, including null.
     */
    private String confirmOpinion;

    /**
     * Creation and modification times are both Strings, so any ordering check on them compares
     * text, not instants.
     */
    private String createDatetime;

    private String modifyDatetime;

    /**
     * businUrl, executeData and businTime sit beside businId as plain Strings with no format
     * enforced.
     */
    private String businUrl;

    private String executeData;

    private String businTime;

    /**
     * firstTask and secondTask are independent Strings; no link between them is enforced here.
     */
    private String firstTask;

    private String secondTask;
    /**
     * 风险等级
     */
    private String riskLevel;
    /**
     * 稽核类型
     */
    private String auditType;
    /**
     * 预警类型
     */
    private String warningType;
    /**
     * 预警标签
     */
    private String warningLabel;

    public Integer getId() {
        return id;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getTaCode() {
        return taCode;
    }

    public Integer getSchemeId() {
        return schemeId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public String getTaskSource() {
        return taskSource;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getContactType() {
        return contactType;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this DTO; the other list
     * getters behave the same.
     */
    public List<String> getRoleIds() {
        return roleIds;
    }

    public String getRoleIds_label() {
        return roleIds_label;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public String getUserIds_label() {
        return userIds_label;
    }

    public List<String> getNotifyGroupIds() {
        return notifyGroupIds;
    }

    public String getNotifyGroupIds_label() {
        return notifyGroupIds_label;
    }

    public List<String> getNotifyUserIds() {
        return notifyUserIds;
    }

    public String getNotifyUserIds_label() {
        return notifyUserIds_label;
    }

    public String getBusinId() {
        return businId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public Integer getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserId_label() {
        return createUserId_label;
    }

    public String getConfirmOpinion() {
        return confirmOpinion;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public String getModifyDatetime() {
        return modifyDatetime;
    }

    public String getBusinUrl() {
        return businUrl;
    }

    public String getExecuteData() {
        return executeData;
    }

    public String getBusinTime() {
        return businTime;
    }

    public String getFirstTask() {
        return firstTask;
    }

    public String getSecondTask() {
        return secondTask;
    }

    /**
     * These four hold one value each, while TaskDTO has riskLevelList, auditTypeList,
     * warningTypeList and warningLabelList that allow several.
     */
    public String getRiskLevel() {
        return riskLevel;
    }

    public String getAuditType() {
        return auditType;
    }

    public String getWarningType() {
        return warningType;
    }

    public String getWarningLabel() {
        return warningLabel;
    }

    /**
     * Accepts null, which leaves the task without an id.
     */
    public void setId(final Integer id) {
        this.id = id;
    }

    public void setTenantCode(final String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setTaCode(final String taCode) {
        this.taCode = taCode;
    }

    public void setSchemeId(final Integer schemeId) {
        this.schemeId = schemeId;
    }

    public void setTaskTitle(final String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public void setTaskCode(final String taskCode) {
        this.taskCode = taskCode;
    }

    public void setTaskTime(final String taskTime) {
        this.taskTime = taskTime;
    }

    public void setTaskSource(final String taskSource) {
        this.taskSource = taskSource;
    }

    public void setTaskContent(final String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskType(final String taskType) {
        this.taskType = taskType;
    }

    public void setContactType(final String contactType) {
        this.contactType = contactType;
    }

    /**
     * Keeps the caller's list reference; a null argument clears the field.
     */
    public void setRoleIds(final List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public void setRoleIds_label(final String roleIds_label) {
        this.roleIds_label = roleIds_label;
    }

    public void setUserIds(final List<String> userIds) {
        this.userIds = userIds;
    }

    public void setUserIds_label(final String userIds_label) {
        this.userIds_label = userIds_label;
    }

    public void setNotifyGroupIds(final List<String> notifyGroupIds) {
        this.notifyGroupIds = notifyGroupIds;
    }

    public void setNotifyGroupIds_label(final String notifyGroupIds_label) {
        this.notifyGroupIds_label = notifyGroupIds_label;
    }

    public void setNotifyUserIds(final List<String> notifyUserIds) {
        this.notifyUserIds = notifyUserIds;
    }

    public void setNotifyUserIds_label(final String notifyUserIds_label) {
        this.notifyUserIds_label = notifyUserIds_label;
    }

    public void setBusinId(final String businId) {
        this.businId = businId;
    }

    public void setTaskStatus(final String taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * Sets only the id; createUserId_label must be set separately if a label is wanted.
     */
    public void setCreateUserId(final Integer createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserId_label(final String createUserId_label) {
        this.createUserId_label = createUserId_label;
    }

    public void setConfirmOpinion(final String confirmOpinion) {
        this.confirmOpinion = confirmOpinion;
    }

    public void setCreateDatetime(final String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public void setModifyDatetime(final String modifyDatetime) {
        this.modifyDatetime = modifyDatetime;
    }

    public void setBusinUrl(final String businUrl) {
        this.businUrl = businUrl;
    }

    public void setExecuteData(final String executeData) {
        this.executeData = executeData;
    }

    public void setBusinTime(final String businTime) {
        this.businTime = businTime;
    }

    public void setFirstTask(final String firstTask) {
        this.firstTask = firstTask;
    }

    public void setSecondTask(final String secondTask) {
        this.secondTask = secondTask;
    }

    public void setRiskLevel(final String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public void setAuditType(final String auditType) {
        this.auditType = auditType;
    }

    public void setWarningType(final String warningType) {
        this.warningType = warningType;
    }

    public void setWarningLabel(final String warningLabel) {
        this.warningLabel = warningLabel;
    }
}
