/*
 * Holds the outcome of one source/target comparison: a same-or-not flag, text differences, tabular
 * difference rows and a JSON result payload. A new instance starts as "same" with empty
 * containers. AbstractComparison reads the flag and JSON after CompareMetric.genReport returns the
 * instance, then clears both difference lists in place.
 */
package com.wellebex.lightdb.comparison.bean;

import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CompareReportEntity {
    /**
     * 比对结果是否一致
     */
    private Boolean isSame = true;
    /**
     * 比对差异记录
     */
    private List<String> differences = new ArrayList<>();
    /**
     * 比对差异记录
     * 主要用来做报告
     */
    private List<String[]> differenceReport = new ArrayList<>();
    /**
     * 比对结果数据
     */
    private JSONObject dataJson = new JSONObject();


    public CompareReportEntity() {
    }

    /**
     * Stores the given references as they are, so the caller keeps sharing those lists and that
     * JSON object. A null isSame breaks AbstractComparison, which unboxes the flag.
     */
    public CompareReportEntity(Boolean isSame, List<String> differences, List<String[]> differenceReport, JSONObject dataJson) {
        this.isSame = isSame;
        this.differences = differences;
        this.differenceReport = differenceReport;
        this.dataJson = dataJson;
    }

    public Boolean getIsSame() {
        return isSame;
    }

    public void setIsSame(Boolean isSame) {
        this.isSame = isSame;
    }

    /**
     * Returns the live list, not a copy; AbstractComparison clears it through this getter.
     */
    public List<String> getDifferences() {
        return differences;
    }

    public void setDifferences(List<String> differences) {
        this.differences = differences;
    }

    public List<String[]> getDifferenceReport() {
        return differenceReport;
    }

    public void setDifferenceReport(List<String[]> differenceReport) {
        this.differenceReport = differenceReport;
    }

    public JSONObject getDataJson() {
        return dataJson;
    }

    public void setDataJson(JSONObject dataJson) {
        this.dataJson = dataJson;
    }

    @Override
    public String toString() {
        return "CompareReportEntity{" +
                "isSame=" + isSame +
                ", differences=" + differences +
                ", differenceReport=" + differenceReport +
                ", dataJson=" + dataJson +
                '}';
    }
}
