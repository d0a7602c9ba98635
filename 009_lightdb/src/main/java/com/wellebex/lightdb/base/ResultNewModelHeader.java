/*
 * Carries the header fields of a response record as plain strings: function id, external serial,
 * error number and text, system date and time, and three reserve slots. It is a serializable bean
 * whose accessors only read and write these fields, with no validation, defaults or formatting.
 */
package com.wellebex.lightdb.base;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Header 结果集返回结果实体类
 */

public class ResultNewModelHeader implements Serializable {
    private static final Logger log = LoggerFactory.getLogger(ResultNewModelHeader.class);
    /**
     * 功能号
     */
    private String FunctionId;
    /**
     * 外部流水
     */
    private String ExSerial;

    /**
     * 错误号
     */
    private String ErrorNo;

    /**
     * 错误信息
     */
    private String ErrorInfo;
    /**
     * 系统日期
     */
    private String SysDate;
    /**
     * 系统时间
     */
    private String SysTime;

    /**
     * 预留字段1
     */
    private String Reserve1;

    /**
     * 预留字段2
     */
    private String Reserve2;

    /**
     * 预留字段3
     */
    private String Reserve3;

    /**
     * The fields are capitalized while the accessors follow bean naming, so bean-based tools see
     * properties such as functionId and errorNo rather than the field names.
     */
    public String getFunctionId() {
        return FunctionId;
    }

    public void setFunctionId(String functionId) {
        // Assigns the capitalized field directly; no this prefix is needed because the parameter
        // name differs in case.
        FunctionId = functionId;
    }

    public String getExSerial() {
        return ExSerial;
    }

    public void setExSerial(String exSerial) {
        ExSerial = exSerial;
    }

    public String getErrorNo() {
        return ErrorNo;
    }

    public void setErrorNo(String errorNo) {
        ErrorNo = errorNo;
    }

    public String getErrorInfo() {
        return ErrorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        ErrorInfo = errorInfo;
    }

    /**
     * Date and time are kept as two separate strings, and no format is enforced here.
     */
    public String getSysDate() {
        return SysDate;
    }

    public void setSysDate(String sysDate) {
        SysDate = sysDate;
    }

    public String getSysTime() {
        return SysTime;
    }

    public void setSysTime(String sysTime) {
        SysTime = sysTime;
    }

    /**
     * The three reserve slots behave the same way: whatever string is set, including null, is
     * returned unchanged.
     */
    public String getReserve1() {
        return Reserve1;
    }

    public void setReserve1(String reserve1) {
        Reserve1 = reserve1;
    }

    public String getReserve2() {
        return Reserve2;
    }

    public void setReserve2(String reserve2) {
        Reserve2 = reserve2;
    }

    public String getReserve3() {
        return Reserve3;
    }

    public void setReserve3(String reserve3) {
        Reserve3 = reserve3;
    }
}
