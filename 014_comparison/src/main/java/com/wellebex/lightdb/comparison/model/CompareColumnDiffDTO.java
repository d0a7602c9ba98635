/*
 * Holds one column's source value s and target value t as plain Objects, with an Integer diff and
 * a tooltip text about the compare rule.
 */
package com.wellebex.lightdb.comparison.model;

/**
 * 比对不一致数据
 * 包含拆分出来的字段内容
 * 该类用于封装两个对比对象之间字段的差异信息
 */

public class CompareColumnDiffDTO {
    /**
     * 原始数据源段
     */
    private Object s;

    /**
     * 目标数据源段
     */
    private Object t;

    /**
     * 目标对象相对于原始对象的差异
     */
    private Integer diff;

    /**
     * 差异比较规则提示
     */
    private String compareRulesTooltip;

    public Object getS() {
        return s;
    }

    public void setS(Object s) {
        this.s = s;
    }

    public Object getT() {
        return t;
    }

    public void setT(Object t) {
        this.t = t;
    }

    /**
     * Boxed and null until set, so unboxing it before it has been filled throws
     * NullPointerException.
     */
    public Integer getDiff() {
        return diff;
    }

    public void setDiff(Integer diff) {
        this.diff = diff;
    }

    public String getCompareRulesTooltip() {
        return compareRulesTooltip;
    }

    public void setCompareRulesTooltip(String compareRulesTooltip) {
        this.compareRulesTooltip = compareRulesTooltip;
    }

    /**
     * Values are concatenated through their own toString; null values print as null.
     */
    @Override
    public String toString() {
        return "CompareColumnDiffDTO{" +
                "s=" + s +
                ", t=" + t +
                ", diff=" + diff +
                ", compareRulesTooltip='" + compareRulesTooltip + '\'' +
                '}';
    }
}
