/*
 * Carries LemDbTransaction rows together with a list of sort strings, a ValueSpanModel and a
 * server time string, using hand-written accessors and no logic. The three constructors differ
 * only in which fields they fill, and the others stay null.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.model.ValueSpanModel;
import com.wellebex.lightdb.model.database.LemDbTransaction;

import java.util.List;

public class LemTransationVO {

    private List<LemDbTransaction> data;

    private List<String> sort;

    private ValueSpanModel valueSpan;
    private String serverTime;

    public LemTransationVO() {
    }

    /**
     * Fills only data and sort; valueSpan and serverTime remain null until setValueSpan and
     * setServerTime are called.
     */
    public LemTransationVO(List<LemDbTransaction> data, List<String> sort) {
        this.data = data;
        this.sort = sort;
    }

    /**
     * Stores the given lists by reference, so later edits by the caller show up through the
     * getters.
     */
    public LemTransationVO(List<LemDbTransaction> data, List<String> sort, ValueSpanModel valueSpan, String serverTime) {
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

    public List<LemDbTransaction> getData() {
        return data;
    }

    public void setData(List<LemDbTransaction> data) {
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
