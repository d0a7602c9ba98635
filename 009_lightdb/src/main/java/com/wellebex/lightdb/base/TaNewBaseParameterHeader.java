/*
 * Serializable flat header of string fields used as the head of TaNewBaseParameter, with plain
 * getters and setters and a toString that renders the header as JSON through JsonUtils. No value
 * is parsed or checked, so dates, times and codes are kept as whatever strings were set.
 */
package com.wellebex.lightdb.base;

import com.wellebex.lightdb.utils.JsonUtils;

import java.io.Serializable;

public class TaNewBaseParameterHeader implements Serializable {

    /**
     * Fields start with a capital letter while the accessors use ordinary bean names such as
     * getFunctionId, so bean introspection sees lower-camel property names such as functionId.
     */
    private String FunctionId;
    private String ExSerial;
    private String BankNo;
    private String SellerCode;
    private String BranchNo;
    /**
     * Held as plain strings; this class imposes no date or time format.
     */
    private String TransDate;
    private String TransTime;
    private String PrdType;
    /**
     * Reserve slots have no behaviour of their own here and are only carried along.
     */
    private String Reserve;
    private String Reserve1;
    private String Reserve2;
    private String Reserve3;
    private String Channel;
    private String OperNo;
    private String NetNo;

    /**
     * The JSON text comes from JsonUtils, so property naming and null handling follow the mapper
     * it uses.
     */
    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

    public String getFunctionId() {
        return FunctionId;
    }

    public void setFunctionId(String functionId) {
        this.FunctionId = functionId;
    }

    public String getExSerial() {
        return ExSerial;
    }

    public void setExSerial(String exSerial) {
        this.ExSerial = exSerial;
    }

    public String getBankNo() {
        return BankNo;
    }

    public void setBankNo(String bankNo) {
        this.BankNo = bankNo;
    }

    public String getSellerCode() {
        return SellerCode;
    }

    public void setSellerCode(String sellerCode) {
        this.SellerCode = sellerCode;
    }

    public String getBranchNo() {
        return BranchNo;
    }

    public void setBranchNo(String branchNo) {
        this.BranchNo = branchNo;
    }

    public String getTransDate() {
        return TransDate;
    }

    public void setTransDate(String transDate) {
        this.TransDate = transDate;
    }

    public String getTransTime() {
        return TransTime;
    }

    public void setTransTime(String transTime) {
        this.TransTime = transTime;
    }

    public String getPrdType() {
        return PrdType;
    }

    public void setPrdType(String prdType) {
        this.PrdType = prdType;
    }

    public String getReserve() {
        return Reserve;
    }

    public void setReserve(String reserve) {
        this.Reserve = reserve;
    }

    public String getReserve1() {
        return Reserve1;
    }

    public void setReserve1(String reserve1) {
        this.Reserve1 = reserve1;
    }

    public String getReserve2() {
        return Reserve2;
    }

    public void setReserve2(String reserve2) {
        this.Reserve2 = reserve2;
    }

    public String getReserve3() {
        return Reserve3;
    }

    public void setReserve3(String reserve3) {
        this.Reserve3 = reserve3;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        this.Channel = channel;
    }

    public String getOperNo() {
        return OperNo;
    }

    public void setOperNo(String operNo) {
        this.OperNo = operNo;
    }


    public String getNetNo() {
        return NetNo;
    }

    public void setNetNo(String netNo) {
        this.NetNo = netNo;
    }
}
