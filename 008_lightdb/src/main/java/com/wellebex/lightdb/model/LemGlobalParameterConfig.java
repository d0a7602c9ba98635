/*
 * Holds one global parameter row (type, name, value, description) plus audit fields and two
 * display strings, with Bean Validation constraints split into insert, update and delete groups.
 * The four string setters route input through a shared trim helper, so stored values never carry
 * surrounding whitespace and are never null. Validation runs on those trimmed values, so the
 * length and blank checks see the cleaned text.
 */
package com.wellebex.lightdb.model;

import com.wellebex.lightdb.comparison.strategy.DeleteGroup;
import com.wellebex.lightdb.comparison.strategy.InsertGroup;
import com.wellebex.lightdb.comparison.strategy.UpdateGroup;

import java.util.Date;
import java.util.Optional;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

/**
 * A row of lem_global_parameter_config: a named parameter value of a parameter type. Same members
 * as the web back end's former comparison.model.LemGlobalParameterConfig, now joined into this one
 * with its validation groups.
 */
public class LemGlobalParameterConfig {

    /**
     * Required only for the update and delete groups; inserts leave it null.
     */
    @NotNull(message = "全局配置项id不能为空", groups = {UpdateGroup.class, DeleteGroup.class})
    private Integer id;

    /**
     * Only null is rejected here, unlike the blank checks on the other fields. Because the setter
     * stores an empty string in place of null, this check fails only when the setter was never
     * called.
     */
    @NotNull(message = "参数类型不能为空", groups = {InsertGroup.class, UpdateGroup.class})
    private String parameterType;

    /**
     * The 80-character limit is measured after the setter has trimmed the text, so leading and
     * trailing spaces never count toward it.
     */
    @NotBlank(message = "参数名不能为空", groups = {InsertGroup.class, UpdateGroup.class})
    @Length(max = 80, message = "参数名不能超过80个字符", groups = {InsertGroup.class, UpdateGroup.class})
    private String parameterName;

    @NotBlank(message = "参数值不能为空", groups = {InsertGroup.class, UpdateGroup.class})
    @Length(max = 150, message = "参数值不能超过150个字符", groups = {InsertGroup.class, UpdateGroup.class})
    private String parameterValue;

    @NotBlank(message = "参数描述", groups = {InsertGroup.class, UpdateGroup.class})
    @Length(max = 150, message = "参数描述不能超过150个字符", groups = {InsertGroup.class, UpdateGroup.class})
    private String parameterDesc;

    /**
     * The time, user and incr fields carry no constraints, so no validation group checks them.
     */
    private Date createTime;

    private Date updateTime;

    private Integer lastModifyUser;

    private Integer lastModifyUserIncr;

    // 是否需要校验
    private boolean needValidate;

    /**
     * These display strings are plain holders. Nothing in this class fills them or derives them
     * from the numeric fields.
     */
    private String lastModifyUserStr;

    private String parameterTypeStr;

    public String getLastModifyUserStr() {
        return lastModifyUserStr;
    }

    public void setLastModifyUserStr(String lastModifyUserStr) {
        this.lastModifyUserStr = lastModifyUserStr;
    }

    public String getParameterTypeStr() {
        return parameterTypeStr;
    }

    public void setParameterTypeStr(String parameterTypeStr) {
        this.parameterTypeStr = parameterTypeStr;
    }

    /**
     * Trimming happens on every set, so an input of "  a " is stored as "a".
     */
    public void setParameterName(String parameterName) {
        this.parameterName = trim(parameterName);
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = trim(parameterValue);
    }

    public void setParameterDesc(String parameterDesc) {
        this.parameterDesc = trim(parameterDesc);
    }

    public void setParameterType(String parameterType) {
        this.parameterType = trim(parameterType);
    }

    /**
     * A null input becomes an empty string and any other input is trimmed. For example, null gives
     * "" and "  x  " gives "x".
     */
    private String trim(String string) {
        return Optional.ofNullable(string).map(String::trim).orElse("");
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getParameterType() {
        return parameterType;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public String getParameterDesc() {
        return parameterDesc;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(Integer lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public Integer getLastModifyUserIncr() {
        return lastModifyUserIncr;
    }

    public void setLastModifyUserIncr(Integer lastModifyUserIncr) {
        this.lastModifyUserIncr = lastModifyUserIncr;
    }

    public boolean isNeedValidate() {
        return needValidate;
    }

    public void setNeedValidate(boolean needValidate) {
        this.needValidate = needValidate;
    }
}
