/*
 * Records the source and target database types and SQL of one spec, with a type of convert or
 * execute, result text and success flag.
 */
package com.wellebex.lightdb.dbabrun.bean;

import com.alibaba.fastjson2.JSON;

import lombok.Data;

@Data
public class SpecResultEntity {
    public static final String TYPE_CONVERT = "convert";
    public static final String TYPE_EXECUTE = "execute";
    private String type;
    private String spec;
    private String sourceDbType;
    private String targetDbType;
    private String sourceSql;
    private String targetSql;
    private String result;
    private Boolean success;

    /**
     * Serializes through the getters Lombok generates, using fastjson2 defaults.
     */
    public String toJson(){
        return JSON.toJSONString(this);
    }
}
