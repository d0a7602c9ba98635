/*
 * Holds per-table sync metadata (source name, DML type, key and column lists, update columns,
 * index strings, column types and filter options), with lookups for a column's type and for where
 * the ta_code column sits in a column list.
 */
package com.wellebex.lightdb.base.cdc.meta;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class TableSyncInfo {
    String srcDataSourceName;
    String tableName;
    String dmlType;
    String pkCols;
    String cols;
    int colCount;
    /**
     * Insertion order is kept; getColType upper-cases its argument, so keys must be stored
     * upper-case to be found.
     */
    Map<String, Integer> colTypeList  = new LinkedHashMap<>();
    String updateCols;
    int updateColCount;
    String pkColIndexes;
    String allColIndexes;
    public static final String FILTER_BY_TA = "consumeOnlyMatchedTaCode";

    Map<String, Object> filterOptions;

    /**
     * A name absent from colTypeList yields null, and unboxing it to int throws
     * NullPointerException.
     */
    public int getColType(String updateCol) {
        return colTypeList.get(updateCol.toUpperCase());
    }

    /**
     * Returns the first index matching "ta_code" ignoring case, e.g. [id, TA_CODE] gives 1; -1
     * when absent or the list is empty.
     */
    public int taCodeFieldIdx (List<String> cols) {
        for (int i = 0; i < cols.size(); i++) {
            if (StringUtils.equalsIgnoreCase(cols.get(i),"ta_code")) {
                return i;
            }
        }
        return -1;
    }
}
