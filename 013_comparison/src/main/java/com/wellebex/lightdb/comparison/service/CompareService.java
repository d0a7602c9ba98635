/*
 * Defines the comparison operations: building a result model for a trace from its incremental
 * changes, caching the fields to ignore, and comparing two sets of table records.
 */
package com.wellebex.lightdb.comparison.service;

import com.alibaba.fastjson2.JSONArray;
import com.wellebex.lightdb.comparison.model.ComparisonIncrementalChange;
import com.wellebex.lightdb.comparison.model.ComparisonResultModel;

import java.util.List;
import java.util.Map;

/**
 * 比对服务接口
 */
public interface CompareService {

    /**
     * 比较源库和目标库发生变化的数据，并生成比对结果模型
     * @param traceId
     * @param incrementalChanges
     * @return
     */
    ComparisonResultModel getUnisqlComparisonResultByTraceId(String traceId, List<ComparisonIncrementalChange> incrementalChanges);

    /**
     * 将比对忽略字段表中返回的ignoredFieldsMap放入缓存
     * @param putIgnoredFieldsMap
     */
    void putIgnoredFieldsMap(Map<String, List<String>> putIgnoredFieldsMap);

    /**
     * Compares the original and destination records of one table; because it returns void, any
     * differences it finds must be reported through the recordDiffList the caller supplies.
     */
    public void compareMultiColumnValueInTableRecords(String tableName, JSONArray originalRecords, JSONArray destRecords, List<ComparisonResultModel.RecordDiff> recordDiffList);

}
