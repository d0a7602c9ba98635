/*
 * Groups what a report needs to show the differing rows of one compare: column names, rows of JSON
 * cells, rule texts and a JSON message.
 */
package com.wellebex.lightdb.comparison.model;

import com.alibaba.fastjson2.JSONObject;
import java.util.List;

/**
 * Differing rows of one compare, as shown in the report: columns, rows, the rules applied and a message.
 */
public class DiffDataDTO {
    private List<String> columns;

    /**
     * Nested lists: the outer list holds the rows, and each inner list holds the cells of that row
     * as JSONObjects.
     */
    private List<List<JSONObject>> data;

    private List<String> rules;

    private JSONObject message;

    public List<String> getColumns() {
        return columns;
    }

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }

    public List<List<JSONObject>> getData() {
        return data;
    }

    public void setData(List<List<JSONObject>> data) {
        this.data = data;
    }

    public List<String> getRules() {
        return rules;
    }

    public void setRules(List<String> rules) {
        this.rules = rules;
    }

    public JSONObject getMessage() {
        return message;
    }

    public void setMessage(JSONObject message) {
        this.message = message;
    }
}
