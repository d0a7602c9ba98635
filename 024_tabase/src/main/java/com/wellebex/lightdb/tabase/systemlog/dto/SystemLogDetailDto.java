/*
 * Carries one step of a system log entry: the log it belongs to, its order, operation type, SQL id
 * and a list of field details. The systemlogId is written to JSON as a string, and
 * getOperationtypeName exposes optype under a second property name.
 */
package com.wellebex.lightdb.tabase.systemlog.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import java.io.Serializable;
import java.util.List;

public class SystemLogDetailDto implements Serializable {
    private String id;


    /**
     * Jackson writes this Long as a JSON string, so clients that parse numbers as doubles keep
     * every digit of ids above 2^53.
     */
    @JsonSerialize( using = ToStringSerializer.class)
    private Long systemlogId;

    private Integer oporder;

    private String optype;
    private String sqlId;
    private List<SystemLogFieldDetailItem> fieldDetailList;

    public SystemLogDetailDto() {
    }

    public SystemLogDetailDto(Long systemlogId) {
        this.systemlogId = systemlogId;
    }

    public Long getSystemlogId() {
        return systemlogId;
    }

    public void setSystemlogId(Long systemlogId) {
        this.systemlogId = systemlogId;
    }

    public Integer getOporder() {
        return oporder;
    }

    public void setOporder(Integer oporder) {
        this.oporder = oporder;
    }

    public String getOptype() {
        return optype;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public String getSqlId() {
        return sqlId;
    }

    public void setSqlId(String sqlId) {
        this.sqlId = sqlId;
    }

    /**
     * Returns optype unchanged; as a bean getter it adds an operationtypeName property that always
     * holds the same value as optype.
     */
    public String getOperationtypeName() {
        return getOptype();
    }

    /**
     * Builds an instance with only systemlogId set, leaving id, oporder, optype, sqlId and
     * fieldDetailList null.
     */
    public static SystemLogDetailDto exampleOf(Long systemlogId) {
        return new SystemLogDetailDto(systemlogId);
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<SystemLogFieldDetailItem> getFieldDetailList() {
        return fieldDetailList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getFieldDetailList.
     */
    public void setFieldDetailList(List<SystemLogFieldDetailItem> fieldDetailList) {
        this.fieldDetailList = fieldDetailList;
    }
}
