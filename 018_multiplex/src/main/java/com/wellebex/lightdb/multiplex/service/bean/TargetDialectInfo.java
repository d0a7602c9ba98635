/*
 * Describes one target of a multiplexed statement: dialect, database version, schema, an optional
 * target-specific SQL with its bind parameters, and a flag asking for result-set comparison after
 * execution. The same class appears in both MultiplexInPutDTO and MultiplexOutPutDTO, so one
 * instance can carry a target's request data and its returned data. Only getMultiCompare contains
 * logic; the other members are plain accessors and a toString.
 */
package com.wellebex.lightdb.multiplex.service.bean;

import java.io.Serializable;
import java.util.List;

/**
 * jdbc查询输入类参数
 */
public class TargetDialectInfo implements Serializable {

    /**
     * 接口输入&返回目标方言
     */
    private String targetDialect;

    /**
     * 接口输入目标方言版本
     */
    private String targetDbVersion;
    /**
     * 接口输入&返回目标方言数据库schema信息
     */
    private String schemaName;

    /**
     * 接口输入sql：目标数据源sql，不改变源sql，修改列别名，兼容大小写
     */
    private String sql;

    /**
     * 接口输入sql参数：目标数据源sql的sql参数，兼容数据格式、字段，需要将绑定参数、表名、列名封装成BindVariableDTO
     * sql参数属性信息 dataType; serialNumber （兼容老版本，可为空，但是targetDialects必须非空）
     * dataType:0:参数数值；1:参数标识符
     * serialNumber:参数序号，serial number 1,2,3...，从1开始
     * notes:note type 5: lob, return oncall description content,
     *       note type 1: identifier, return identifier content,
     *       note type is null or 0: return value content.
     *
     * type:In:0，In&Out:1，Out:2
     *
     * 如果源方言是mysql或者ob或者tdsql（metadb或metadbwl），则使用sqlType的值来做数据类型的映射关系；
     * 如果源方言是oracle或者dm或者ltdb-o，按照pgsql的text类型来构建参数即可。
     */
    private List<BindVariableDTO> sqlParameters;

    /**
     * 执行后需要进行返回集比对
     */
    private Boolean multiCompare;

    public String getTargetDialect() {
        return targetDialect;
    }

    public void setTargetDialect(String targetDialect) {
        this.targetDialect = targetDialect;
    }

    public String getTargetDbVersion() {
        return targetDbVersion;
    }

    public void setTargetDbVersion(String targetDbVersion) {
        this.targetDbVersion = targetDbVersion;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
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

    /**
     * Boolean.TRUE.equals maps both null and false to false, so a request that omits the flag
     * behaves like false and callers can unbox the result without a null check. For example, a
     * field holding null makes this return false.
     */
    public Boolean getMultiCompare() {
        return Boolean.TRUE.equals(this.multiCompare);
    }

    /**
     * Stores the value as given, null included; the null-to-false rule is applied only when
     * reading.
     */
    public void setMultiCompare(Boolean multiCompare) {
        this.multiCompare = multiCompare;
    }

    @Override
    public String toString() {
        // Prints the raw multiCompare field, so an unset flag shows as null here even though
        // getMultiCompare reports false.
        return "TargetDialectInfo{" +
                "targetDialect='" + targetDialect + '\'' +
                ", targetDbVersion='" + targetDbVersion + '\'' +
                ", schemaName='" + schemaName + '\'' +
                ", sql='" + sql + '\'' +
                ", sqlParameters=" + sqlParameters +
                ", multiCompare=" + multiCompare +
                '}';
    }
}
