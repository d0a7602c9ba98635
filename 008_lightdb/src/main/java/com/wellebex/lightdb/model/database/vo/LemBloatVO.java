/*
 * Wraps a list of LemDbBloatSummary rows with a sort list, a ValueSpanModel and a server time
 * string for one response. Callers fill it through one of the three constructors or through the
 * setters. No field has a default, so anything not passed stays null.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.model.ValueSpanModel;
import com.wellebex.lightdb.model.database.LemDbBloatSummary;

import java.util.List;

/**
 * 膨胀率情况
 */
public class LemBloatVO {


    private List<LemDbBloatSummary> data;

    private List<String> sort;

    private ValueSpanModel valueSpan;

    private String serverTime;

    public LemBloatVO() {
    }

    /**
     * Leaves valueSpan and serverTime null. Both lists are stored as the same references the
     * caller passed, not as copies.
     */
    public LemBloatVO(List<LemDbBloatSummary> data, List<String> sort) {
        this.data = data;
        this.sort = sort;
    }

    public LemBloatVO(List<LemDbBloatSummary> data, List<String> sort, ValueSpanModel valueSpan, String serverTime) {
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

    public List<LemDbBloatSummary> getData() {
        return data;
    }

    public void setData(List<LemDbBloatSummary> data) {
        this.data = data;
    }

    public List<String> getSort() {
        return sort;
    }

    public void setSort(List<String> sort) {
        this.sort = sort;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
