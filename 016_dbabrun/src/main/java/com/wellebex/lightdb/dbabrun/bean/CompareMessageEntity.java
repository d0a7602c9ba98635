/*
 * Holds one SQL test case as mutable state: the source SQL and its database type, the target SQL
 * and dialect, parameters, prepared-statement type and value lists, and flags about the case's
 * origin and conversion outcome. Most members only read or write a single field.
 * buildKeyForSqlInMicroService derives a cache-style key from trace, application and sequence.
 * generateGroupId draws an id from one counter shared across the process, so groupId stays null
 * until that method is called.
 */
package com.wellebex.lightdb.dbabrun.bean;

import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Nothing here validates input, so any object field may be null. The primitive flags start false,
 * except unisqlConvertState, which starts true.
 */
public class CompareMessageEntity {
    /**
     * 用于链路追踪
     */
    private String traceId;
    private boolean isSourceBool;
    /**
     * 缓存数据时的key
     */
    private String key;
    /**
     * source db type
     */
    private DbType sourceDbType;
    /**
     * target db type
     */
    private DbDialect targetDbDialect;
    /**
     * source sql
     */
    private String sourceSql;
    /**
     * target sql
     */
    private String targetSql;
    /**
     * sql params
     */
    private String params;
    /**
     * 在遍历预编译文件时使用
     */
    private List typeList;
    /**
     * 在遍历预编译文件时使用
     */
    private List objectList;

    /**
     * test case filename
     */
    private String filename;
    /**
     * 来自 execSQL 的直接结果
     */
    private boolean isCresBool;

    /**
     * 标记当前case是否为当前预编译文件下，最后一条case
     */
    private boolean lastTestCase;

    /**
     * 标记 sql语法否位于预编译文件
     */
    private boolean isInPreparedFile;

    /**
     * 来自prepare语法的标记
     */
    private boolean isPrepared;
    /**
     * execSQL, execPreparedStatement的groupId一致
     */
    private Long groupId;

    /**
     * 自动递增ID生成器
     */
    private static final AtomicLong GROUPID_GENERATOR = new AtomicLong(0);

    /**
     * 应用服务ID
     */
    private String appName;
    /**
     * 功能号
     */
    private String functionId;
    /**
     * SQL执行顺序
     */
    private Integer sqlSequence;

    /**
     * 测试用例的SQL类型
     */
    private String testCaseSqlType;

    public String getTestCaseSqlType() {
        return testCaseSqlType;
    }

    public void setTestCaseSqlType(String testCaseSqlType) {
        this.testCaseSqlType = testCaseSqlType;
    }

    /**
     * 标记unisql的转换引擎状态，默认转换成功
     */
    private boolean unisqlConvertState = true;

    /**
     * 注释信息
     */
    private String commentInfo;

    /**
     * 唯一键
     */
    private String execSqlId;

    /**
     * 新建测试文件
     */
    private boolean newTestFile = false;

    private String spec;

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * Joins traceId, appName and sqlSequence with underscores. For example, t1, order-svc and 3
     * give t1_order-svc_3. A null field is written as the text null, so a missing sequence yields
     * t1_order-svc_null rather than an error. functionId and key play no part in the result.
     */
    public String buildKeyForSqlInMicroService() {
        return String.format("%s_%s_%s", traceId, appName, sqlSequence);
    }

    public String getTargetSql() {
        return targetSql;
    }

    public void setTargetSql(String targetSql) {
        this.targetSql = targetSql;
    }

    public List getTypeList() {
        return typeList;
    }

    public void setTypeList(List typeList) {
        this.typeList = typeList;
    }

    public List getObjectList() {
        return objectList;
    }

    public void setObjectList(List objectList) {
        this.objectList = objectList;
    }

    public boolean isLastTestCase() {
        return lastTestCase;
    }

    /**
     * Takes the next value from the static atomic counter shared by every instance. The first call
     * in a process therefore yields 1, and concurrent calls never receive the same value. The
     * count restarts when the process restarts, and calling this again on the same object replaces
     * its id.
     */
    public void generateGroupId() {
        this.groupId = GROUPID_GENERATOR.incrementAndGet();
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public boolean isSourceBool() {
        return isSourceBool;
    }

    public void setSourceBool(boolean sourceBool) {
        isSourceBool = sourceBool;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public DbType getSourceDbType() {
        return sourceDbType;
    }

    public void setSourceDbType(DbType sourceDbType) {
        this.sourceDbType = sourceDbType;
    }

    public DbDialect getTargetDbDialect() {
        return targetDbDialect;
    }

    public void setTargetDbDialect(DbDialect targetDbDialect) {
        this.targetDbDialect = targetDbDialect;
    }

    public String getSourceSql() {
        return sourceSql;
    }

    public void setSourceSql(String sourceSql) {
        this.sourceSql = sourceSql;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isCresBool() {
        return isCresBool;
    }

    public void setCresBool(boolean cresBool) {
        isCresBool = cresBool;
    }

    /**
     * Returns null until generateGroupId has run on this object, because that method is the only
     * code that assigns groupId.
     */
    public Long getGroupId() {
        return this.groupId;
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

    public Integer getSqlSequence() {
        return sqlSequence;
    }

    public void setSqlSequence(Integer sqlSequence) {
        this.sqlSequence = sqlSequence;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void setPrepared(boolean prepared) {
        isPrepared = prepared;
    }

    public boolean isInPreparedFile() {
        return isInPreparedFile;
    }

    public void setInPreparedFile(boolean inPreparedFile) {
        isInPreparedFile = inPreparedFile;
    }

    /**
     * Reads unisqlConvertState, whose getter and setter names do not match. The value starts true
     * and changes only through setUnisqlConvertState.
     */
    public boolean getConvertState() {
        return unisqlConvertState;
    }

    public void setUnisqlConvertState(boolean convertState) {
        this.unisqlConvertState = convertState;
    }

    public String getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(String comment) {
        this.commentInfo = comment;
    }

    public String getExecSqlId() {
        return execSqlId;
    }

    public void setExecSqlId(String id) {
        this.execSqlId = id;
    }

    public void setNewTestFile(boolean newTestFile) {
        this.newTestFile = newTestFile;
    }

    public boolean isNewTestFile() {
        return newTestFile;
    }
}
