/*
 * Groups LemDbAge rows with a sort list, an instance-wide age and a ValueSpanModel. Unlike the
 * sibling view objects, it has no server time field.
 */
package com.wellebex.lightdb.model.database.vo;

import com.wellebex.lightdb.model.ValueSpanModel;
import com.wellebex.lightdb.model.database.LemDbAge;

import java.util.List;

/**
 * 实例信息统计 以及表年龄
 */
public class LemFrozenAgeVO {


    private List<LemDbAge> data;

    private List<String> sort;

    /**
     * No constructor takes this value, so it stays null until setInstanceAge is called, even when
     * the three-argument constructor is used.
     */
    private Integer instanceAge;
    private ValueSpanModel valueSpan;

    public Integer getInstanceAge() {
        return instanceAge;
    }

    public void setInstanceAge(Integer instanceAge) {
        this.instanceAge = instanceAge;
    }

    public LemFrozenAgeVO() {
    }

    /**
     * Leaves valueSpan and instanceAge null. The two lists are held by reference, not copied.
     */
    public LemFrozenAgeVO(List<LemDbAge> data, List<String> sort) {
        this.data = data;
        this.sort = sort;
    }

    public LemFrozenAgeVO(List<LemDbAge> data, List<String> sort, ValueSpanModel valueSpan) {
        this.data = data;
        this.sort = sort;
        this.valueSpan = valueSpan;
    }

    public ValueSpanModel getValueSpan() {
        return valueSpan;
    }

    public void setValueSpan(ValueSpanModel valueSpan) {
        this.valueSpan = valueSpan;
    }

    public List<LemDbAge> getData() {
        return data;
    }

    public void setData(List<LemDbAge> data) {
        this.data = data;
    }

    public List<String> getSort() {
        return sort;
    }

    public void setSort(List<String> sort) {
        this.sort = sort;
    }
}
