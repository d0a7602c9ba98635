/*
 * Bean validation requires both lists to be present but checks neither size nor shape. An empty
 * column list, or a row shorter than the columns, passes these annotations; the sync test sends
 * such bodies and gets code 1 rather than HTTP 400.
 */
package com.wellebex.lightdb.ukagent.dto;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * A result set as strings: the column names and the rows of values.
 */
public class MultiQueryResultSetDTO {
    @NotNull(message = "columnNames不能为空")
    private List<String> columnNames;
    @NotNull(message = "dataRows不能为空")
    private List<List<String>> dataRows;

    public List<String> getColumnNames() {
        return columnNames;
    }

    public void setColumnNames(List<String> columnNames) {
        this.columnNames = columnNames;
    }

    public List<List<String>> getDataRows() {
        return dataRows;
    }

    public void setDataRows(List<List<String>> dataRows) {
        this.dataRows = dataRows;
    }
}
