/*
 * Result holder for a comparison: a same-or-different flag, text differences, difference rows
 * stored as String arrays, and a JSON object of data.
 */
package com.wellebex.lightdb.comparison.bean;

import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CompareReportEntity {
    private Boolean isSame;
    private List<String> differences;
    private List<String[]> differenceReport;
    private JSONObject dataJson;

    /**
     * Starts as same, with empty lists and an empty JSON object, so a report with nothing recorded
     * reads as matching. The getters return null only if a setter was given null.
     */
    public CompareReportEntity() {
        isSame = true;
        differences = new ArrayList<>();
        differenceReport = new ArrayList<>();
        dataJson = new JSONObject(); // 目前存的数据
    }

    public Boolean getIsSame() {
        return isSame;
    }

    public void setIsSame(Boolean isSame) {
        this.isSame = isSame;
    }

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
        // Elements of differenceReport are String arrays, so they print through Object.toString as
        // type-and-hash text rather than their contents.
        return "CompareReportEntity{" +
                "isSame=" + isSame +
                ", differences=" + differences +
                ", differenceReport=" + differenceReport +
                ", dataJson=" + dataJson +
                '}';
    }
}
