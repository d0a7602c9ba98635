/*
 * Holds LemDbDmlStatistics rows plus a sort list, a ValueSpanModel and a server time string,
 * returned together as one DML statistics view. The four-argument constructor fills every field.
 * The no-argument and two-argument constructors leave the rest null for the setters to fill.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.model.ValueSpanModel;
import com.wellebex.lightdb.model.database.LemDbDmlStatistics;

import java.util.List;

/**
 * DML 统计视图
 */
public class LemDbDmlVO {


    private List<LemDbDmlStatistics> data;

    private List<String> sort;

    private ValueSpanModel valueSpan;

    private String serverTime;

    /**
     * Stores the given list references directly, so later changes the caller makes to those lists
     * show up in this object.
     */
    public LemDbDmlVO(List<LemDbDmlStatistics> data, List<String> sort, ValueSpanModel valueSpan, String serverTime) {
        this.data = data;
        this.sort = sort;
        this.valueSpan = valueSpan;
        this.serverTime = serverTime;
    }

    public ValueSpanModel getValueSpan() {
        return valueSpan;
    }

    public void setValueSpan(ValueSpanModel valueSpan) {
        this.valueSpan = valueSpan;
    }

    public List<LemDbDmlStatistics> getData() {
        return data;
    }

    public void setData(List<LemDbDmlStatistics> data) {
        this.data = data;
    }

    public List<String> getSort() {
        return sort;
    }

    public void setSort(List<String> sort) {
        this.sort = sort;
    }

    public LemDbDmlVO() {
    }

    public LemDbDmlVO(List<LemDbDmlStatistics> data, List<String> sort) {
        this.data = data;
        this.sort = sort;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
