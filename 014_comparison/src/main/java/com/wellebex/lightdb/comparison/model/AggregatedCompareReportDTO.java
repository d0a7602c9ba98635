/*
 * Carries one aggregated comparison report as a mutable bean: the business SQL with its trace,
 * sequence and timing, the source database, lists of target databases and SQL texts, and before
 * and after diff data. List fields start as empty ArrayLists and both diff fields as new
 * DiffDataDTO objects, so a new instance can be filled by adding to them without null checks.
 * Setters store the given reference and getters hand back the same live object, so changes made
 * through either side show up here.
 */
package com.wellebex.lightdb.comparison.model;

import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 比对报告数据传输对象：聚合后的比对报告
 * 该类用于封装聚合后的数据比对请求，包括原始SQL、相关SQL语句、对比结果等信息
 */

public class AggregatedCompareReportDTO {

    /**
     * 追踪ID，用于唯一标识一个比对任务
     */
    private String traceId;

    /**
     * 原始SQL语句
     */
    private String bizSql;

    /**
     * 比对结果状态
     */
    private String state;

    /**
     * SQL语句的类型（如查询、更新等）
     */
    private String sqlType;

    /**
     * 源数据库名称
     */
    private String sourceDatabase;

    /**
     * 目标数据库名称列表
     */
    private List<String> targetDatabases = new ArrayList<>();

    /**
     * SQL转换语句列表
     */
    private List<String> transformSqls = new ArrayList<>();

    /**
     * 比对前的SQL语句列表
     */
    private List<String> beforeSqls = new ArrayList<>();

    /**
     * 比对后的SQL语句列表
     */
    private List<String> afterSqls = new ArrayList<>();

    /**
     * 应用名称
     */
    private String appName;

    /**
     * 功能ID
     */
    private String functionId;

    /**
     * SQL序列号
     */
    private Integer sqlSequence;

    /**
     * SQL执行时间
     */
    private Date sqlExecutionTime;

    /**
     * 比对前的差异数据
     */
    private DiffDataDTO beforeDiff = new DiffDataDTO();

    /**
     * 比对后的差异数据
     */
    private DiffDataDTO afterDiff = new DiffDataDTO();

    /**
     * 附加信息
     */
    private JSONObject message;

    /**
     * 表名称
     */
    private String tableName;

    /**
     * Returns the stored DiffDataDTO itself, so editing it changes this report.
     */
    public DiffDataDTO getAfterDiff() {
        return afterDiff;
    }

    /**
     * Replaces the default empty DiffDataDTO; passing null makes getAfterDiff return null.
     */
    public void setAfterDiff(DiffDataDTO afterDiff) {
        this.afterDiff = afterDiff;
    }

    public List<String> getAfterSqls() {
        return afterSqls;
    }

    /**
     * Stores the caller's list directly; later edits to that list appear in this report and in
     * toString.
     */
    public void setAfterSqls(List<String> afterSqls) {
        this.afterSqls = afterSqls;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public DiffDataDTO getBeforeDiff() {
        return beforeDiff;
    }

    /**
     * As with afterDiff, this replaces the pre-built empty DiffDataDTO rather than copying into
     * it.
     */
    public void setBeforeDiff(DiffDataDTO beforeDiff) {
        this.beforeDiff = beforeDiff;
    }

    public List<String> getBeforeSqls() {
        return beforeSqls;
    }

    public void setBeforeSqls(List<String> beforeSqls) {
        this.beforeSqls = beforeSqls;
    }

    public String getBizSql() {
        return bizSql;
    }

    public void setBizSql(String bizSql) {
        this.bizSql = bizSql;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    /**
     * Free-form JSON payload with no default, so it stays null until set.
     */
    public JSONObject getMessage() {
        return message;
    }

    public void setMessage(JSONObject message) {
        this.message = message;
    }

    public String getSourceDatabase() {
        return sourceDatabase;
    }

    public void setSourceDatabase(String sourceDatabase) {
        this.sourceDatabase = sourceDatabase;
    }

    /**
     * Date is mutable and is handed out as the stored instance, so changing it alters this
     * report's time.
     */
    public Date getSqlExecutionTime() {
        return sqlExecutionTime;
    }

    public void setSqlExecutionTime(Date sqlExecutionTime) {
        this.sqlExecutionTime = sqlExecutionTime;
    }

    /**
     * Boxed and unset by default; unboxing a null sequence into an int throws
     * NullPointerException.
     */
    public Integer getSqlSequence() {
        return sqlSequence;
    }

    public void setSqlSequence(Integer sqlSequence) {
        this.sqlSequence = sqlSequence;
    }

    public String getSqlType() {
        return sqlType;
    }

    public void setSqlType(String sqlType) {
        this.sqlType = sqlType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Live list of target database names; adding to the returned list adds to this report.
     */
    public List<String> getTargetDatabases() {
        return targetDatabases;
    }

    /**
     * A null argument replaces the default empty list, so a later add on the getter's result would
     * throw.
     */
    public void setTargetDatabases(List<String> targetDatabases) {
        this.targetDatabases = targetDatabases;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public List<String> getTransformSqls() {
        return transformSqls;
    }

    public void setTransformSqls(List<String> transformSqls) {
        this.transformSqls = transformSqls;
    }

    /**
     * Concatenates every field, calling toString on the lists, the diff objects and the JSON
     * message; null fields print as null.
     */
    @Override
    public String toString() {
        return "CompareReportDTO{" +
                "traceId='" + traceId + '\'' +
                ", bizSql='" + bizSql + '\'' +
                ", state='" + state + '\'' +
                ", sqlType='" + sqlType + '\'' +
                ", sourceDatabase='" + sourceDatabase + '\'' +
                ", targetDatabases=" + targetDatabases +
                ", transformSqls=" + transformSqls +
                ", beforeSqls=" + beforeSqls +
                ", afterSqls=" + afterSqls +
                ", appName='" + appName + '\'' +
                ", functionId='" + functionId + '\'' +
                ", sqlSequence=" + sqlSequence +
                ", sqlExecutionTime=" + sqlExecutionTime +
                ", beforeDiff=" + beforeDiff +
                ", afterDiff=" + afterDiff +
                ", message=" + message +
                ", tableName='" + tableName + '\'' +
                '}';
    }
}
