/*
 * Mutable, serializable request that carries one source dialect, the source SQL with its bind
 * parameters, and the targets to run against. Targets come either as plain dialect names in
 * targetDialects or as TargetDialectInfo entries with their own SQL and parameters. Every field is
 * a nullable reference with a plain getter and setter, so a missing value stays null and any
 * defaulting or validation is left to callers. toString writes out every field, including the full
 * SQL and its parameters.
 */
package com.wellebex.lightdb.multiplex.service.bean;

import java.io.Serializable;
import java.util.List;

/**
 * jdbc查询输入类参数
 */
public class MultiplexInPutDTO implements Serializable {
    /**
     * 接口输入源方言：单源
     */
    private String sourceDialect;

    /**
     * 接口输入方言：兼容老版本（等同targetDialectInfos）
     */
    private List<String> targetDialects;

    /**
     * 接口输入目标方言信息：多源
     */
    private List<TargetDialectInfo> targetDialectInfos;

    /**
     * 接口输入sql：原源sql（兼容老版本，可为空，但是targetDialects必须非空）
     */
    private String sql;

    /**
     * 接口输入sql参数：原源sql参数
     * sql参数
     * sql参数属性信息 dataType; serialNumber （兼容老版本，可为空，但是targetDialects必须非空）
     * dataType:0:参数数值；1:参数标识符
     * serialNumber:参数序号，serial number 1,2,3...，从1开始
     * notes:note type 5: lob, return oncall description content,
     * note type 1: identifier, return identifier content,
     * note type is null or 0: return value content.
     * type:In:0，In&Out:1，Out:2
     */
    private List<BindVariableDTO> sqlParameters;

    /**
     * Boolean wrapper, so null is a third state distinct from false. The getter returns it
     * unchanged, unlike TargetDialectInfo.getMultiCompare, which turns null into false.
     */
    private Boolean needTransform;

    /**
     * 批量执行模式，1：独立事务，每个sql开启独立事务执行，0：事务传播执行，所有方言处于一个事务中执行(包含原源方言)
     */
    private Integer bulkMode;

    /**
     * Free-form value with no checks here; MultiplexOutPutDTO has a traceId field of the same name
     * for the response side.
     */
    private String traceId;

    public String getSourceDialect() {
        return sourceDialect;
    }

    public void setSourceDialect(String sourceDialect) {
        this.sourceDialect = sourceDialect;
    }

    public List<TargetDialectInfo> getTargetDialectInfos() {
        return targetDialectInfos;
    }

    public void setTargetDialectInfos(List<TargetDialectInfo> targetDialectInfos) {
        this.targetDialectInfos = targetDialectInfos;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public List<BindVariableDTO> getSqlParameters() {
        return sqlParameters;
    }

    public void setSqlParameters(List<BindVariableDTO> sqlParameters) {
        this.sqlParameters = sqlParameters;
    }

    public Boolean getNeedTransform() {
        return needTransform;
    }

    public void setNeedTransform(Boolean needTransform) {
        this.needTransform = needTransform;
    }

    /**
     * May return null when the request omitted the mode; nothing in this class rejects values
     * other than the 1 and 0 described on the field.
     */
    public Integer getBulkMode() {
        return bulkMode;
    }

    public void setBulkMode(Integer bulkMode) {
        this.bulkMode = bulkMode;
    }

    /**
     * Kept separate from targetDialectInfos; both lists may be set at once and nothing here
     * reconciles them.
     */
    public List<String> getTargetDialects() {
        return targetDialects;
    }

    public void setTargetDialects(List<String> targetDialects) {
        this.targetDialects = targetDialects;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public String toString() {
        // Unlike MultiJdbcProperties, nothing is masked here: the SQL text and every bind
        // parameter go straight into the string.
        return "MultiplexInPutDTO{" +
                "sourceDialect='" + sourceDialect + '\'' +
                ", targetDialects=" + targetDialects +
                ", targetDialectInfos=" + targetDialectInfos +
                ", sql='" + sql + '\'' +
                ", sqlParameters=" + sqlParameters +
                ", needTransform=" + needTransform +
                ", bulkMode=" + bulkMode +
                ", traceId='" + traceId + '\'' +
                '}';
    }
}
