/*
 * Holds the layout of one field in an interface file: the interface class, version and file type
 * it belongs to, its index, code, data type, width and precision, display name, TA field code and
 * length, null rule and default value.
 */
package com.wellebex.lightdb.file.model;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates accessors, equals, hashCode and toString; every field is a String or wrapper
 * type, so any may be null.
 */
@Data
public class InterfaceDbField implements Serializable {
    /**
     * 接口类型
     **/
    private String interfaceClass;
    /**
     * 版本号
     **/
    private String version;
    /**
     * 文件类型
     */
    private String fileType;
    /**
     * 字段索引号
     **/
    private Integer fieldIdNo;
    /**
     * 字段代码
     **/
    private String  fieldCode;
    /**
     * 字段类型
     **/
    private String  dataType;
    /**
     * 字段宽度
     **/
    private Integer fieldLen;
    /**
     * 字段精度
     **/
    private Integer precision;
    /**
     * 字段名称
     **/
    private String fieldName;
    /**
     * TA字段代码
     **/
    private String taField;
    /**
     * TA字段长度
     **/
    private Integer taFieldLen;
    /**
     * 是否允许为空
     **/
    private String isNull;
    /**
     * 默认值
     */
    private String defaultValue;

}
