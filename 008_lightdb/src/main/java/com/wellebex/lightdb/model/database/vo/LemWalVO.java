/*
 * Carries LemDbWalSummary rows together with a list of sort strings, a ValueSpanModel and a server
 * time string, with plain hand-written accessors. The chosen constructor determines which fields
 * start filled, and any field it does not take stays null.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.model.ValueSpanModel;
import com.wellebex.lightdb.model.database.LemDbWalSummary;

import java.util.List;

public class LemWalVO {

    private List<LemDbWalSummary> data;

    private List<String> sort;

    private ValueSpanModel valueSpan;
    private String serverTime;

    /**
     * Keeps the caller's lists by reference, so changes made to them later are visible through
     * getData and getSort.
     */
    public LemWalVO(List<LemDbWalSummary> data, List<String> sort, ValueSpanModel valueSpan, String serverTime) {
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

    public LemWalVO() {
    }

    /**
     * Fills only data and sort; valueSpan and serverTime stay null until they are set.
     */
    public LemWalVO(List<LemDbWalSummary> data, List<String> sort) {
        this.data = data;
        this.sort = sort;
    }

    public List<LemDbWalSummary> getData() {
        return data;
    }

    public void setData(List<LemDbWalSummary> data) {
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
