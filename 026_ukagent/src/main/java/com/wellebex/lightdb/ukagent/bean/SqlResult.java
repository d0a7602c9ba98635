/*
 * Records the outcome of running one statement on one named target. It holds the statement text
 * and its string parameters, whether it succeeded and how many rows it changed, the database error
 * number and message, the execution time and the retry count. Only isSuccessAndChangeData has
 * logic; every other member is a plain accessor.
 */
package com.wellebex.lightdb.ukagent.bean;

import java.util.List;

/**
 * Result of one statement on one target data source.
 */
public class SqlResult {
    private MutilSyncKey key;
    private String sql;
    private List<String> params;
    private String dataSourceName;
    private boolean success;
    private int updateCount;
    private String errorMessage;
    /**
     * Stays 0 unless a failing statement's database error number is set.
     */
    private int dbErrorNo;
    private long executionTime;
    /**
     * Starts at 0 for a result that was never retried.
     */
    private int reTryTimes;

    /**
     * True only when the statement succeeded and changed at least one row. A successful UPDATE
     * that matches nothing (count 0) gives false, and so does any failure, whatever count it
     * holds.
     */
    public boolean isSuccessAndChangeData() {
        return success && updateCount > 0;
    }

    public MutilSyncKey getKey() {
        return key;
    }

    public void setKey(MutilSyncKey key) {
        this.key = key;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getDbErrorNo() {
        return dbErrorNo;
    }

    public void setDbErrorNo(int dbErrorNo) {
        this.dbErrorNo = dbErrorNo;
    }

    public long getExecutionTime() {
        return executionTime;
    }

    public void setExecutionTime(long executionTime) {
        this.executionTime = executionTime;
    }

    public int getReTryTimes() {
        return reTryTimes;
    }

    public void setReTryTimes(int reTryTimes) {
        this.reTryTimes = reTryTimes;
    }
}
