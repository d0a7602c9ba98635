/*
 * Holds one comparison report as a plain mutable bean: the traced SQL and its type and state, the
 * source and target databases, the lists of transformed, before and after SQL, the calling app and
 * function, the SQL's sequence and execution time, before and after diffs, a JSON message and a
 * table name. Every field starts null, and each setter stores its argument without checks. Each
 * getter returns the stored object itself, and toString prints every field in declaration order.
 */
package com.wellebex.lightdb.comparison.model;

import com.alibaba.fastjson2.JSONObject;

import java.util.Date;
import java.util.List;

/**
 * Title: 比对结果DTO
 */
public class CompareReportDTO {

    private String traceId;
    private String bizSql;
    private String state;
    private String sqlType;
    private String sourceDatabase;
    /**
     * Lists are kept by reference: setters store the caller's list and getters hand back that same
     * object, so edits on either side show up in the report.
     */
    private List<String> targetDatabases;
    private List<String> transformSqls;
    private List<String> beforeSqls;
    private List<String> afterSqls;
    private String appName;
    private String functionId;
    /**
     * Boxed, so it stays null until set; unboxing a null from getSqlSequence into an int throws
     * NullPointerException.
     */
    private Integer sqlSequence;
    /**
     * Date is mutable and is stored as given, so changing the caller's Date afterwards also
     * changes this report.
     */
    private Date sqlExecutionTime;
    private DiffDataDTO beforeDiff;
    private DiffDataDTO afterDiff;
    /**
     * fastjson2 object, rendered in toString through its own toString.
     */
    private JSONObject message;
    private String tableName;

    public DiffDataDTO getAfterDiff() {
        return afterDiff;
    }

    public void setAfterDiff(DiffDataDTO afterDiff) {
        this.afterDiff = afterDiff;
    }

    public List<String> getAfterSqls() {
        return afterSqls;
    }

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

    public Date getSqlExecutionTime() {
        return sqlExecutionTime;
    }

    public void setSqlExecutionTime(Date sqlExecutionTime) {
        this.sqlExecutionTime = sqlExecutionTime;
    }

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

    public List<String> getTargetDatabases() {
        return targetDatabases;
    }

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

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the rest are not, so a null String prints
        // as 'null' while a null list or diff prints as bare null; e.g. a report with only traceId
        // "t1" set starts traceId='t1', bizSql='null', and later shows targetDatabases=null.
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
