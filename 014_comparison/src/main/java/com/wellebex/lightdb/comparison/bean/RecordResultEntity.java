/*
 * Mutable bean for one stored compare result: the source and target databases, the SQL in three
 * forms, where it came from, its state and the comparison details. Every field uses a wrapper or
 * object type with a plain setter and no checks, so any of them may be null, and the getters hand
 * back the stored objects themselves.
 */
package com.wellebex.lightdb.comparison.bean;

import com.alibaba.fastjson2.JSONObject;
import java.util.Date;

/**
 * A stored compare report of a SQL run on several databases (table record_result).
 */
public class RecordResultEntity {
    /**
     * Integer rather than int, so an unset id stays null instead of reading as 0.
     */
    private Integer id;

    private String traceId;

    private String state;

    private String sourceDatabase;

    private String targetDatabase;

    private String sourceSql;

    private String transferSql;

    private String selectSql;

    private String appName;

    private String functionId;

    private String sqlType;

    /**
     * Integer so a missing sequence is null rather than 0.
     */
    private Integer sqlSequence;

    private String keyWord;

    private String keyWordQueryTsv;

    /**
     * A fastjson2 JSONObject, which is a map of the comparison details; the getter returns the
     * same object, so changing it changes this entity.
     */
    private JSONObject compareResult;

    /**
     * java.util.Date is mutable and is stored and returned by reference, so a caller changing it
     * changes this entity too.
     */
    private Date createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSourceDatabase() {
        return sourceDatabase;
    }

    public void setSourceDatabase(String sourceDatabase) {
        this.sourceDatabase = sourceDatabase;
    }

    public String getTargetDatabase() {
        return targetDatabase;
    }

    public void setTargetDatabase(String targetDatabase) {
        this.targetDatabase = targetDatabase;
    }

    public String getSourceSql() {
        return sourceSql;
    }

    public void setSourceSql(String sourceSql) {
        this.sourceSql = sourceSql;
    }

    public String getTransferSql() {
        return transferSql;
    }

    public void setTransferSql(String transferSql) {
        this.transferSql = transferSql;
    }

    public String getSelectSql() {
        return selectSql;
    }

    public void setSelectSql(String selectSql) {
        this.selectSql = selectSql;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getSqlType() {
        return sqlType;
    }

    public void setSqlType(String sqlType) {
        this.sqlType = sqlType;
    }

    public Integer getSqlSequence() {
        return sqlSequence;
    }

    public void setSqlSequence(Integer sqlSequence) {
        this.sqlSequence = sqlSequence;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWordQueryTsv() {
        return keyWordQueryTsv;
    }

    public void setKeyWordQueryTsv(String keyWordQueryTsv) {
        this.keyWordQueryTsv = keyWordQueryTsv;
    }

    public JSONObject getCompareResult() {
        return compareResult;
    }

    public void setCompareResult(JSONObject compareResult) {
        this.compareResult = compareResult;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
