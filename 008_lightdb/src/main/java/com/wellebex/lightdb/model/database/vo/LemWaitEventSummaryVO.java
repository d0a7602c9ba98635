/*
 * Carries LemWaitEventSummary rows together with a list of sort strings, a ValueSpanModel and a
 * server time string, using hand-written accessors and no computed values. Each constructor fills
 * a different set of fields and leaves the rest null, so a reader must check which one built the
 * object.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.model.ValueSpanModel;
import com.wellebex.lightdb.model.database.LemWaitEventSummary;

import java.util.List;

public class LemWaitEventSummaryVO {

    private List<LemWaitEventSummary> data;

    private List<String> sort;

    private ValueSpanModel valueSpan;

    private String serverTime;

    /**
     * Sets all four fields and keeps both lists by reference, without copying them.
     */
    public LemWaitEventSummaryVO(List<LemWaitEventSummary> data, List<String> sort,ValueSpanModel valueSpan, String serverTime) {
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

    public LemWaitEventSummaryVO() {
    }

    /**
     * Unlike the two-argument constructors of the neighbouring view objects, this one takes data
     * and serverTime, so sort and valueSpan stay null.
     */
    public LemWaitEventSummaryVO(List<LemWaitEventSummary> data,String serverTime) {
        this.data = data;
        this.serverTime = serverTime;
    }

    public List<LemWaitEventSummary> getData() {
        return data;
    }

    public void setData(List<LemWaitEventSummary> data) {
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
    public static void main(String[] args) {
    }
}
