/*
 * Packages LemDbCacheHitrate rows with a sort list, a ValueSpanModel and a server time string for
 * one response. It has the same shape as the bloat view object. Fields are set only by the
 * constructors or the setters, so any left out remain null.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.model.ValueSpanModel;
import com.wellebex.lightdb.model.database.LemDbCacheHitrate;

import java.util.List;

/**
 * 缓存命中率情况
 */
public class LemCachHitVO {


    private List<LemDbCacheHitrate> data;

    private List<String> sort;

    private ValueSpanModel valueSpan;

    private String serverTime;

    public LemCachHitVO() {
    }

    /**
     * Only data and sort are set here; valueSpan and serverTime stay null until their setters run.
     * The lists are kept by reference.
     */
    public LemCachHitVO(List<LemDbCacheHitrate> data, List<String> sort) {
        this.data = data;
        this.sort = sort;
    }

    public LemCachHitVO(List<LemDbCacheHitrate> data, List<String> sort, ValueSpanModel valueSpan, String serverTime) {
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

    public List<LemDbCacheHitrate> getData() {
        return data;
    }

    public void setData(List<LemDbCacheHitrate> data) {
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
