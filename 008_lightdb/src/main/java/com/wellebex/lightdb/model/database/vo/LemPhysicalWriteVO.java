/*
 * Carries LemDbPhysicalWriteSummary rows together with a list of sort strings, a ValueSpanModel
 * and a server time string. It is a plain holder with hand-written accessors and no logic. Which
 * constructor is used decides which fields start set, and the setters can replace any of them
 * later.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.model.ValueSpanModel;
import com.wellebex.lightdb.model.database.LemDbPhysicalWriteSummary;

import java.util.List;

public class LemPhysicalWriteVO {

    private List<LemDbPhysicalWriteSummary> data;

    private List<String> sort;

    private ValueSpanModel valueSpan;
    private String serverTime;
    /**
     * Sets all four fields. The lists are stored by reference, so later changes to the caller's
     * lists show up through getData and getSort.
     */
    public LemPhysicalWriteVO(List<LemDbPhysicalWriteSummary> data, List<String> sort, ValueSpanModel valueSpan, String serverTime) {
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

    /**
     * Leaves every field null until the matching setters are called.
     */
    public LemPhysicalWriteVO() {}

    /**
     * Leaves valueSpan and serverTime null, so their getters return null unless the setters are
     * called afterwards.
     */
    public LemPhysicalWriteVO(List<LemDbPhysicalWriteSummary> data, List<String> sort) {
        this.data = data;
        this.sort = sort;
    }

    public List<LemDbPhysicalWriteSummary> getData() {
        return data;
    }

    public void setData(List<LemDbPhysicalWriteSummary> data) {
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
