/*
 * Task record plus the extra state and filter values passed to TaskService: inherited TaskCustom
 * fields, handling info, date range strings, and list-valued filters for sources, business ids,
 * statuses, warnings, risk levels and audit types. Every field is a plain property with no checks;
 * lists are stored by reference and are null until set.
 */
package com.wellebex.lightdb.tabase.task.dto;

import com.wellebex.lightdb.tabase.task.model.TaskCustom;

import java.util.List;

public class TaskDTO extends TaskCustom {
    private String handleDetail;
    /**
     * Primitive boolean, so it is false unless set; its getter isCanHandle gives the bean property
     * canHandle.
     */
    private boolean canHandle;
    /**
     * Integer wrapper, so it is null when no node is given.
     */
    private Integer nodeId;

    private String dataStatus;

    /**
     * Start and end are kept as strings; no format or ordering between them is checked here.
     */
    private String startTime;

    private String endTime;

    /**
     * A single String, while businIds and the other filters below are lists.
     */
    private String taskIds;

    /**
     * Many sources can be given here, whereas TaskParamDTO holds a single taskSource per task.
     */
    private List<String> taskSources;

    private List<String> businIds;

    private List<String> excludeTaskCodes;

    private List<String> taskStatusList;

    /**
     * Label strings carried beside a task status and a scheme id; the underscore stays in the
     * getter and setter names, so the bean property is taskStatus_label.
     */
    private String taskStatus_label;

    private String schemeId_label;
    
    /**
     * Kept as a String, not a Date, so no parsing happens in this class.
     */
    private String cfmDate;

    private List<String> warningTypeList;
    /**
     * 筛选条件
     */
    private List<String> riskLevelList;
    /**
     * Like riskLevelList, these are list-valued so several values can be given at once; null means
     * none was set.
     */
    private List<String> auditTypeList;
    private List<String> warningLabelList;

    public String getHandleDetail() {
        return handleDetail;
    }

    /**
     * Named isCanHandle because the field is a primitive boolean; renaming it changes the property
     * name serializers use.
     */
    public boolean isCanHandle() {
        return canHandle;
    }

    public Integer getNodeId() {
        return nodeId;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTaskIds() {
        return taskIds;
    }

    public List<String> getTaskSources() {
        return taskSources;
    }

    public List<String> getBusinIds() {
        return businIds;
    }

    public List<String> getExcludeTaskCodes() {
        return excludeTaskCodes;
    }

    public List<String> getTaskStatusList() {
        return taskStatusList;
    }

    public String getTaskStatus_label() {
        return taskStatus_label;
    }

    public String getSchemeId_label() {
        return schemeId_label;
    }

    public String getCfmDate() {
        return cfmDate;
    }

    public List<String> getWarningTypeList() {
        return warningTypeList;
    }

    public List<String> getRiskLevelList() {
        return riskLevelList;
    }

    public List<String> getAuditTypeList() {
        return auditTypeList;
    }

    public List<String> getWarningLabelList() {
        return warningLabelList;
    }

    public void setHandleDetail(final String handleDetail) {
        this.handleDetail = handleDetail;
    }

    public void setCanHandle(final boolean canHandle) {
        this.canHandle = canHandle;
    }

    public void setNodeId(final Integer nodeId) {
        this.nodeId = nodeId;
    }

    public void setDataStatus(final String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    public void setTaskIds(final String taskIds) {
        this.taskIds = taskIds;
    }

    /**
     * Stores the caller's list itself; later changes to that list show through getTaskSources.
     */
    public void setTaskSources(final List<String> taskSources) {
        this.taskSources = taskSources;
    }

    public void setBusinIds(final List<String> businIds) {
        this.businIds = businIds;
    }

    public void setExcludeTaskCodes(final List<String> excludeTaskCodes) {
        this.excludeTaskCodes = excludeTaskCodes;
    }

    public void setTaskStatusList(final List<String> taskStatusList) {
        this.taskStatusList = taskStatusList;
    }

    public void setTaskStatus_label(final String taskStatus_label) {
        this.taskStatus_label = taskStatus_label;
    }

    public void setSchemeId_label(final String schemeId_label) {
        this.schemeId_label = schemeId_label;
    }

    public void setCfmDate(final String cfmDate) {
        this.cfmDate = cfmDate;
    }

    public void setWarningTypeList(final List<String> warningTypeList) {
        this.warningTypeList = warningTypeList;
    }

    public void setRiskLevelList(final List<String> riskLevelList) {
        this.riskLevelList = riskLevelList;
    }

    public void setAuditTypeList(final List<String> auditTypeList) {
        this.auditTypeList = auditTypeList;
    }

    public void setWarningLabelList(final List<String> warningLabelList) {
        this.warningLabelList = warningLabelList;
    }
}
