/*
 * Compares the data changes that one trace produced on the benchmark database type, DbType.ORACLE,
 * against those recorded for each other database type, and also compares pairs of query result
 * files. For traced changes, records are grouped by database type, app name and table. Statements
 * are paired by sql sequence, and their row images are paired after sorting on a chosen column.
 * Each pair's differing column names go into one shared ComparisonResultModel, and the first
 * structural mismatch ends the run with a failed model instead. The ignored-fields map, set
 * through putIgnoredFieldsMap, is the only state kept between calls; it decides which columns are
 * skipped and which tables are matched by row position alone. The two static doCompare methods
 * read two files line by line, the second one splitting lines into separator-delimited fields and
 * building per-column JSON difference data.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.wellebex.lightdb.comparison.bean.CompareReportEntity;
import com.wellebex.lightdb.comparison.enums.CompareMessageEnums;
import com.wellebex.lightdb.comparison.enums.SqlTypeEnum;
import com.wellebex.lightdb.comparison.exception.CompareFoundFileException;
import com.wellebex.lightdb.comparison.exception.CompareReadException;
import com.wellebex.lightdb.comparison.model.ChangeDataExtend;
import com.wellebex.lightdb.comparison.model.ComparisonIncrementalChange;
import com.wellebex.lightdb.comparison.model.ComparisonResultModel;
import com.wellebex.lightdb.comparison.service.CompareService;
import com.wellebex.lightdb.monitor.utils.ChangeData;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CompareServiceImpl implements CompareService {
    /**
     * Result flags: the comparison loop tests the model's success flag against FAILURE, ignoring
     * case, to decide whether to stop early.
     */
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    /**
     * Compared with the number of distinct database types; exactly this many means there is
     * nothing to compare against.
     */
    public static final int ONE = 1;
    /**
     * Charset name used to count a value's bytes when deciding whether it is too long to compare.
     */
    public static final String UTF_8 = "UTF-8";
    private static final Logger log = LoggerFactory.getLogger(CompareServiceImpl.class);
    /**
     * Map key whose ignored columns apply to every table; getIgnoredColumnNameList merges them
     * with the table's own list.
     */
    public static final String KEY = "*";

    /**
     * Keys are table names or KEY, and values are column names matched without regard to case. A
     * value list holding "*" marks that table for positional matching in
     * compareMultiColumnValueInTableRecords. Every value list must be non-null, because
     * getTablesWithWildcard calls contains on each of them.
     */
    private Map<String, List<String>> ignoredFieldsMap = new ConcurrentHashMap<>();

    @Override
    public void putIgnoredFieldsMap(Map<String, List<String>> ignoredFieldsMap) {
        // The caller's map replaces the field outright, with no merge with earlier settings, so
        // whatever that map holds when a comparison runs is what gets read.
        this.ignoredFieldsMap = ignoredFieldsMap;
    }

    @Override
    public ComparisonResultModel getUnisqlComparisonResultByTraceId(String traceId, List<ComparisonIncrementalChange> list) {
        // This grouping uses the record-level dbType only to count distinct database types, while
        // the grouping below uses the dbType inside each parsed change JSON, so the two must agree
        // for the count check to hold. A null dbType makes groupingBy throw NullPointerException.
        Map<String, List<ComparisonIncrementalChange>> map = list.stream().collect(Collectors.groupingBy(ComparisonIncrementalChange::getDbType));

        // 校验数据库产品的个数
        ComparisonResultModel checkDbProductSizeResultError = checkDbProductSize(traceId, map.keySet());
        // Only a single distinct type fails here. An empty list yields zero types and passes, then
        // finds no groups, and the method returns null.
        if (checkDbProductSizeResultError != null) {
            return checkDbProductSizeResultError;
        }

        // 按照dbType分组，dbType下再按照 AppName分组
        Map<String, Map<String, List<ChangeDataExtend>>> dbTypeAppNameMap = list.stream().map((ComparisonIncrementalChange comparisonIncrementalChange) -> {
            // Each record's stored change text is parsed as JSON, and the record's own id is
            // copied onto the result so each TableColDiff can refer to the stored rows on both
            // sides.
            ChangeDataExtend changeDataExtend = JSON.parseObject(comparisonIncrementalChange.getSqlIncrementalChange(), ChangeDataExtend.class);
            changeDataExtend.setId(comparisonIncrementalChange.getId());
            return changeDataExtend;
        }).collect(Collectors.groupingBy(ChangeData::getDbType, Collectors.groupingBy(ChangeData::getAppName)));

        // 基准库的相关数据
        Map<String, List<ChangeDataExtend>> benchmarkAppNameListMap = dbTypeAppNameMap.get(DbType.ORACLE.name());

        // Created on the first target type and shared by all later ones, so table diffs from every
        // target land in one list. It stays null, and null is returned, when no target type is
        // present.
        ComparisonResultModel unisqlComparisonResultModel = null;
        List<String> destDbTypeNames = new ArrayList<>();
        // 开始遍历进行比较
        for (Map.Entry<String, Map<String, List<ChangeDataExtend>>> dbTypeAppNameMapEntry : dbTypeAppNameMap.entrySet()) {
            String destDbTypeName = dbTypeAppNameMapEntry.getKey();
            if (destDbTypeName.equals(DbType.ORACLE.name())) {
                continue;
            }

            // 初始化派单比对结果 once: it gathers the table diffs of every target. While a target is
            // compared, destDbType holds its name alone, as the failure messages read it from there.
            if (unisqlComparisonResultModel == null) {
                unisqlComparisonResultModel = initUnisqlComparisonResultModel(traceId, destDbTypeName);
            }
            unisqlComparisonResultModel.setDestDbType(destDbTypeName);
            destDbTypeNames.add(destDbTypeName);
            Map<String, List<ChangeDataExtend>> toBeComparedAppNameChangeDataListMap = dbTypeAppNameMapEntry.getValue();

            // Only app names from the benchmark side drive this loop and each must exist on the
            // target; app names found only on the target are never looked at.
            for (Map.Entry<String, List<ChangeDataExtend>> appNameChangeDataListEntry : benchmarkAppNameListMap.entrySet()) {
                String appName = appNameChangeDataListEntry.getKey();

                ComparisonResultModel checkAppNameError = checkIfAppNameFromOriginalDbExistInDestDb(unisqlComparisonResultModel, toBeComparedAppNameChangeDataListMap.keySet(), appName);
                if (checkAppNameError != null) {
                    return checkAppNameError;
                }

                // 第一层按照AppName分一下组
                List<ChangeDataExtend> appNameChangeDataList = appNameChangeDataListEntry.getValue();
                List<ChangeDataExtend> toBeComparedAppNameChangeDataList = toBeComparedAppNameChangeDataListMap.get(appName);

                // On success the same model comes back with more table diffs appended. On failure
                // a newly built failed model comes back, and the remaining apps and targets are
                // not compared.
                unisqlComparisonResultModel = handleTableSqlChangDataList(unisqlComparisonResultModel, appNameChangeDataList, toBeComparedAppNameChangeDataList);
                if (FAILURE.equalsIgnoreCase(unisqlComparisonResultModel.getSuccessFlag())) {
                    return unisqlComparisonResultModel;
                }
            }
        }

        // The returned result names all compared targets, comma separated.
        if (unisqlComparisonResultModel != null) {
            unisqlComparisonResultModel.setDestDbType(String.join(",", destDbTypeNames));
        }
        return unisqlComparisonResultModel;
    }

    /**
     * Compares one app's statements on the benchmark and on one target, table by table, appending
     * a TableColDiff per statement pair to the model's shared list. Tables present on only one
     * side are skipped without error. A table whose statement counts differ, or a statement whose
     * type is not DELETE, UPDATE or INSERT, fails the whole run.
     */
    private ComparisonResultModel handleTableSqlChangDataList(ComparisonResultModel unisqlComparisonResultModel, List<ChangeDataExtend> benchmarkAppNameChangeDataList, List<ChangeDataExtend> toBeComparedAppNameChangeDataList) {
        String traceId = unisqlComparisonResultModel.getTraceId();
        String destDbType = unisqlComparisonResultModel.getDestDbType();
        List<ComparisonResultModel.TableColDiff> tableColDiffList = unisqlComparisonResultModel.getTableColDiffList();

        // Grouping both sides by table and sorting each table's list by sql sequence is what lets
        // the i-th benchmark statement pair with the i-th target statement below.
        Map<String, List<ChangeDataExtend>> tableNameChangeDataListMap = getTableNameChangeDataListMap(benchmarkAppNameChangeDataList);
        Map<String, List<ChangeDataExtend>> toBeComparedTableNameChangeDataListMap = getTableNameChangeDataListMap(toBeComparedAppNameChangeDataList);
        // 按照表名再分一下组
        for (Map.Entry<String, List<ChangeDataExtend>> tableNameChangeDataListEntry : tableNameChangeDataListMap.entrySet()) {
            String tableName = tableNameChangeDataListEntry.getKey();
            if (!toBeComparedTableNameChangeDataListMap.containsKey(tableName)) {
                continue;
            }

            List<ChangeDataExtend> toBeComparedChangeDataList = toBeComparedTableNameChangeDataListMap.get(tableName);
            List<ChangeDataExtend> changeDataList = tableNameChangeDataListEntry.getValue();

            // Lists built by groupingBy are never empty, so in effect this compares counts. For
            // example, three benchmark statements on a table against two on the target fail here,
            // before any row is compared, with a message listing both sides' SQL.
            if (CollectionUtils.isNotEmpty(toBeComparedChangeDataList) && CollectionUtils.isNotEmpty(changeDataList) && toBeComparedChangeDataList.size() != changeDataList.size()) {
                String errorMsg = buildErrorMsgForSqlQuantityVaries(traceId, tableName, destDbType, changeDataList, toBeComparedChangeDataList);
                return ComparisonResultModel.buildFailedUnisqlComparisonResultModel(traceId, destDbType, errorMsg);
            }

            // 按照sql_sequence排序，进行行级别的比较
            for (int i = 0; i < changeDataList.size(); i++) {
                ChangeDataExtend changeData = changeDataList.get(i);
                ChangeDataExtend toBeComparedChangeData = toBeComparedChangeDataList.get(i);

                // 开始构建结果
                List<ComparisonResultModel.RecordDiff> recordDiffList = getRecordDiffs(changeData, toBeComparedChangeData, tableColDiffList);

                JSONArray jsonArray = null;
                JSONArray toBeComparedJsonArray = null;

                // Only the benchmark statement's type chooses which image both sides use; the
                // target statement's own type is not read.
                String sqlType = changeData.getSqlType();
                if (sqlType.equals(SqlTypeEnum.DELETE.name())) {
                    // A DELETE compares the prev images of both statements, while UPDATE and
                    // INSERT compare their curr images. Each cast needs the parsed image to be a
                    // JSONArray, or it throws ClassCastException.
                    jsonArray = (JSONArray) changeData.getPrev();
                    toBeComparedJsonArray = (JSONArray) toBeComparedChangeData.getPrev();

                    // 具体的每行内容的比较，将结果落到recordDiffList
                    compareMultiColumnValueInTableRecords(tableName, jsonArray, toBeComparedJsonArray, recordDiffList);
                    continue;
                }

                if (sqlType.equals(SqlTypeEnum.UPDATE.name())) {
                    jsonArray = (JSONArray) changeData.getCurr();
                    toBeComparedJsonArray = (JSONArray) toBeComparedChangeData.getCurr();

                    // 具体的每行内容的比较，将结果落到recordDiffList
                    compareMultiColumnValueInTableRecords(tableName, jsonArray, toBeComparedJsonArray, recordDiffList);
                    continue;
                }

                if (sqlType.equals(SqlTypeEnum.INSERT.name())) {
                    jsonArray = (JSONArray) changeData.getCurr();
                    toBeComparedJsonArray = (JSONArray) toBeComparedChangeData.getCurr();

                    // 具体的每行内容的比较，将结果落到recordDiffList
                    compareMultiColumnValueInTableRecords(tableName, jsonArray, toBeComparedJsonArray, recordDiffList);
                    continue;
                }

                // Any other statement type ends the whole comparison with a failed model for the
                // current target.
                String errorMsg = String.format("trace_id[%s]对应的源数据库产品[%s]的sql操作类型[%s]不一致", traceId, DbType.ORACLE.name(), changeData.getDbType());
                return ComparisonResultModel.buildFailedUnisqlComparisonResultModel(traceId, destDbType, errorMsg);
            }
        }
        return unisqlComparisonResultModel;
    }

    /**
     * Builds the TableColDiff for one statement pair from the benchmark statement's SQL, table
     * name and affected-row count plus the ids of both statements. It appends the entry to the
     * shared list and returns its still-empty record list, so the row comparison writes straight
     * into it.
     */
    private List<ComparisonResultModel.RecordDiff> getRecordDiffs(ChangeDataExtend changeData, ChangeDataExtend toBeComparedChangeData, List<ComparisonResultModel.TableColDiff> tableColDiffList) {
        String sql = changeData.getSql();
        String tableName = changeData.getTableName();
        Integer effectRows = changeData.getEffectRows();
        Integer srcChangeDataId = changeData.getId();
        Integer dstChangeDataId = toBeComparedChangeData.getId();
        ComparisonResultModel.TableColDiff tableColDiff = new ComparisonResultModel.TableColDiff();
        tableColDiff.setSql(sql);
        tableColDiff.setTableName(tableName);
        tableColDiff.setEffectRows(effectRows);
        tableColDiff.setSrcChangeDataId(srcChangeDataId);
        tableColDiff.setDstChangeDataId(dstChangeDataId);
        List<ComparisonResultModel.RecordDiff> recordDiffList = new ArrayList<>();
        tableColDiff.setRecordDiffList(recordDiffList);
        tableColDiffList.add(tableColDiff);
        return recordDiffList;
    }

    private Map<String, List<ChangeDataExtend>> getTableNameChangeDataListMap(List<ChangeDataExtend> appNameChangeDataList) {
        // Statements are grouped per table name. List.sort is stable, so statements with equal sql
        // sequence keep their order from the input list.
        Map<String, List<ChangeDataExtend>> tableNameChangeDataListMap = appNameChangeDataList.stream().collect(Collectors.groupingBy(ChangeData::getTableName));

        // sql按照 sql序列（sql操作时间）排序
        for (List<ChangeDataExtend> list : tableNameChangeDataListMap.values()) {
            list.sort(Comparator.comparing(ChangeData::getSqlSequence));
        }
        return tableNameChangeDataListMap;
    }

    @Override
    public void compareMultiColumnValueInTableRecords(String tableName, JSONArray jsonArray, JSONArray toBeComparedJsonArray, List<ComparisonResultModel.RecordDiff> recordDiffList) {
        // Tables whose ignore list holds "*" are first tried by position. With equal row counts
        // the i-th rows are paired as they are, no sort happens, and every pair gets an empty
        // column-difference list. With unequal counts, for example two rows against three, the
        // table falls through to the normal comparison, where "*" only suppresses a column
        // literally named "*".
        List<String> tablesWithWildcard = getTablesWithWildcard();

        // Table names are matched here without regard to case.
        boolean ignoreTable = tablesWithWildcard.stream().anyMatch(e -> e.equalsIgnoreCase(tableName));
        if(ignoreTable){
            int size = jsonArray.size();
            int sizeToCompare = toBeComparedJsonArray.size();
            if(size == sizeToCompare){
                for(int i = 0; i < jsonArray.size(); i++){
                    initRecordDiff(i, jsonArray, toBeComparedJsonArray, recordDiffList);
                }
                return;
            }
        }

        //在排序前，找出一个用来排序的字段
        String sortedColumnName = getSortedColumnName(tableName, jsonArray);

        // 先排序
        jsonArraySort(jsonArray, sortedColumnName);
        // Both arrays are sorted in place on the same key, so rows with the same key value meet at
        // the same index; the caller's arrays are reordered as a side effect.
        jsonArraySort(toBeComparedJsonArray, sortedColumnName);

        // Example: five benchmark rows against three target rows give comparedSize 3. The two
        // surplus benchmark rows are added first as one-sided records, and the three paired
        // records follow, so recordDiffList does not follow row order.
        int comparedSize = jsonArray.size() > toBeComparedJsonArray.size() ? toBeComparedJsonArray.size() : jsonArray.size();

        if(jsonArray.size() > toBeComparedJsonArray.size()){
           addLineDiff(jsonArray, recordDiffList, comparedSize, true);
        }else if(jsonArray.size() < toBeComparedJsonArray.size()){
            addLineDiff(toBeComparedJsonArray, recordDiffList, comparedSize, false);
        }

        // 按照行进行对比，即同一表同一记录对比多列的值
        for (int j = 0; j < comparedSize; j++) {
            // Each paired row gets its record entry before its columns are checked, so a pair with
            // no differing column still appears with an empty list.
            List<String> colDiffList = initRecordDiff(j, jsonArray, toBeComparedJsonArray, recordDiffList);

            JSONObject jsonObject = (JSONObject) jsonArray.get(j);
            Set<String> columnNameSet = jsonObject.keySet();

            JSONObject toBeComparedJsonObject = (JSONObject) toBeComparedJsonArray.get(j);
            Set<String> toBeComparedColumnNameSet = toBeComparedJsonObject.keySet();

            // 计算不一致的列名，没有的列也作为不一致
            extractDiffColumnName(colDiffList, columnNameSet, toBeComparedColumnNameSet);

            // jsonObject字段的交集部分的字段进行一一比较
            Set<String> intersectionColumnNameSet = columnNameSet.stream().filter(toBeComparedColumnNameSet::contains).collect(Collectors.toSet());
            for (String columnName : intersectionColumnNameSet) {
                // 忽略部分列
                if (ignoredColumn(tableName, columnName)) {
                    continue;
                }

                // 先判断下字段是否大于256字节，如果大于，则不认为是差异字段
                if (contentLengthGT256(jsonObject.getString(columnName)) || contentLengthGT256(toBeComparedJsonObject.getString(columnName))) {
                    continue;
                }

                // Values are compared as their string forms; SQL NULL equals only SQL NULL.
                if (Objects.equals(jsonObject.getString(columnName), toBeComparedJsonObject.getString(columnName))) {
                    continue;
                }

                // Columns are visited in hash-set order, so the order of names in colDiffList is
                // not the row's column order.
                colDiffList.add(columnName);
            }
        }
    }

    /**
     * Adds one record per surplus row, from comparedIndex to the end. The row goes on the side
     * named by isSource and an empty JSON object on the other. Its column-difference list stays
     * empty, so the whole row, not single columns, is the difference.
     */
    private void addLineDiff(JSONArray jsonArray, List<ComparisonResultModel.RecordDiff> recordDiffList, int comparedIndex, boolean isSource) {
        for(int i = comparedIndex; i < jsonArray.size(); i++){
            ComparisonResultModel.RecordDiff recordDiff = new ComparisonResultModel.RecordDiff();
            JSONObject line = (JSONObject) jsonArray.get(i);
            recordDiff.setOriginalRecord(isSource ? line : new JSONObject());
            recordDiff.setDestRecord(isSource ? new JSONObject() :line);
            List<String> colDiffList = new ArrayList<>();
            recordDiff.setColDiffList(colDiffList);
            recordDiffList.add(recordDiff);
        }
    }

    /**
     * Collections.sort is stable, so rows whose key values are equal, including rows that both
     * lack the column, keep their relative order.
     */
    private void jsonArraySort(JSONArray jsonArray, String sortedColumnName) {
        Collections.sort(jsonArray, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                JSONObject jsonObj1 = (JSONObject) o1;
                JSONObject jsonObj2 = (JSONObject) o2;
                //使用String的compareTo方法进行排序
                String value1 = jsonObj1.getString(sortedColumnName);
                String value2 = jsonObj2.getString(sortedColumnName);
                // Values are compared as strings, not numbers, so "10" sorts before "9". Nulls sort first.
                return Comparator.<String>nullsFirst(Comparator.naturalOrder()).compare(value1, value2);
            }
        });
    }

    // 选取不重复值最多的列作为排序字段
    private String getSortedColumnName(String tableName, JSONArray jsonArray) {
        // With no rows or no qualifying column, sortedColumn stays "", and the sort then keys on a
        // column name no row has.
        JSONObject jsonObject = jsonArray.isEmpty() ? new JSONObject() : (JSONObject) jsonArray.get(0);
        String sortedColumn = "";
        Set<String> columnNameSet = jsonObject.keySet();
        int count = 0;
        // Only the first row's columns are candidates. Each candidate's values across all rows are
        // collected in a set, where a missing value counts as one null entry. A column must beat
        // the best count strictly to win, so ties go to the earlier column in key-set order.
        // Example: rows {A:1,B:x} and {A:2,B:x} give A two distinct values and B one, so A is
        // chosen.
        for(String columnName : columnNameSet){
            // An ignored column is never chosen as the sort key.
            if (ignoredColumn(tableName, columnName)) {
                continue;
            }
            Set<String> valueOfColumnSet = new HashSet<>();

            for (int i = 0; i < jsonArray.size(); i++) {
                jsonObject = (JSONObject) jsonArray.get(i);
                valueOfColumnSet.add(jsonObject.getString(columnName));
            }

            int tempCount = valueOfColumnSet.size();
            if (tempCount > count) {
                count = tempCount;
                sortedColumn = columnName;
            }
        }

        return sortedColumn;
    }

    private boolean ignoredColumn(String tableName, String columnName) {
        // The merged list is rebuilt on every call: once per shared column per row pair, and once
        // per candidate column while choosing the sort key.
        List<String> ignoredColumnNamelist = getIgnoredColumnNameList(tableName);

        boolean containsColumnNameIgnoreCase = ignoredColumnNamelist.stream().anyMatch(s -> s.equalsIgnoreCase(columnName));
        if (containsColumnNameIgnoreCase) {
            return true;
        }

        return false;
    }

    /**
     * The table's list is looked up by exact key, so its case must match the map's key, even
     * though column names are then compared without regard to case. Both source lists are added
     * into a new list and are left unchanged.
     */
    private List<String> getIgnoredColumnNameList(String tableName) {
        List<String> ignoredColumnNamelist = new ArrayList<>();
        ignoredColumnNamelist.addAll(CollectionUtils.isEmpty(ignoredFieldsMap.get(KEY)) ? new ArrayList<>() : ignoredFieldsMap.get(KEY));
        ignoredColumnNamelist.addAll(CollectionUtils.isEmpty(ignoredFieldsMap.get(tableName)) ? new ArrayList<>() : ignoredFieldsMap.get(tableName));
        return ignoredColumnNamelist;
    }

    // 找出两边不同的地方
    private void extractDiffColumnName(List<String> colDiffList, Set<String> columnNameSet, Set<String> toBeComparedColumnNameSet) {
        // Names found only in the benchmark row are added first, then names found only in the
        // target row, each group in hash-set order.
        Set<String> differenceLeft = columnNameSet.stream().filter((String columnName) -> !toBeComparedColumnNameSet.contains(columnName)).collect(Collectors.toSet());
        for (String columnName : differenceLeft) {
            colDiffList.add(columnName);
        }

        Set<String> differenceRight = toBeComparedColumnNameSet.stream().filter((String toBeComparedColumnName) -> !columnNameSet.contains(toBeComparedColumnName)).collect(Collectors.toSet());
        for (String columnName : differenceRight) {
            colDiffList.add(columnName);
        }
    }

    /**
     * Measures UTF-8 bytes, not characters: a 100-character Chinese text is 300 bytes and counts
     * as over the limit. If encoding fails, or the value is SQL NULL, it returns false, so the value
     * is still compared.
     */
    private boolean contentLengthGT256(String inputString) {
        if (inputString == null) {
            return false;
        }
        byte[] stringBytes = null;
        try {
            stringBytes = inputString.getBytes(UTF_8);
        } catch (UnsupportedEncodingException e) {
            log.error("输入字符串({})转换为字节数组异常", inputString, e);
            return false;
        }

        // 获取字节数组的长度
        int byteLength = stringBytes.length;

        // A value of exactly 256 bytes is still compared; 257 bytes or more makes the column
        // skipped.
        int maxByteLength = 256;
        if (byteLength > maxByteLength) {
            return true;
        }
        return false;
    }

    /**
     * Pairs the rows at index j on both sides in a new record, appends it to recordDiffList, and
     * returns its empty column-difference list for the caller to fill. Both arrays must have an
     * element at j.
     */
    private List<String> initRecordDiff(int j, JSONArray jsonArray, JSONArray toBeComparedJsonArray, List<ComparisonResultModel.RecordDiff> recordDiffList) {
        ComparisonResultModel.RecordDiff recordDiff = new ComparisonResultModel.RecordDiff();
        JSONObject jsonObject = (JSONObject) jsonArray.get(j);
        recordDiff.setOriginalRecord(jsonObject);
        JSONObject toBeComparedJsonObject = (JSONObject) toBeComparedJsonArray.get(j);
        recordDiff.setDestRecord(toBeComparedJsonObject);
        List<String> colDiffList = new ArrayList<>();
        recordDiff.setColDiffList(colDiffList);
        recordDiffList.add(recordDiff);
        return colDiffList;
    }

    /**
     * A table qualifies when its column list contains the exact element "*". That element check is
     * case-sensitive, while the caller matches table names without regard to case.
     */
    private List<String> getTablesWithWildcard() {
        List<String> tablesWithWildcard = new ArrayList<>();
        for(Map.Entry<String, List<String>> entry : ignoredFieldsMap.entrySet()){
            List<String> columns = entry.getValue();
            if(columns.contains("*")){
                tablesWithWildcard.add(entry.getKey());
            }
        }
        return tablesWithWildcard;
    }

    private String buildErrorMsgForSqlQuantityVaries(String traceId, String tableName, String dbTypeName, List<ChangeDataExtend> changeDataList, List<ChangeDataExtend> toBeComparedChangeDataList) {
        // The message gives both statement counts and then every statement of each side, one SQL
        // per line, under its database type.
        String errorMsg = String.format("trace_id[%s]对应的源数据库产品[%s]下表[%s]的sql变化数量[%d]与目标数据库产品[%s]的数量[%d]不一致" + "具体如下:\n" +
                        "数据库产品[%s]\n" +
                        "%s\n" +
                        "数据库产品[%s]\n" +
                        "%s\n",
                traceId, DbType.ORACLE.name(), tableName, changeDataList.size(), dbTypeName, toBeComparedChangeDataList.size(),
                DbType.ORACLE.name(), formatChangeDataList(changeDataList), dbTypeName, formatChangeDataList(toBeComparedChangeDataList));
        return errorMsg;
    }

    private String formatChangeDataList(List<ChangeDataExtend> changeDataList) {
        return changeDataList.stream().map(changeData -> changeData.getSql() + "\n").collect(Collectors.joining());

     }

    /**
     * Returns a failed model naming the trace, source type, app and target when the benchmark app
     * is absent on the target. Returns null when the app is present, and null means the check
     * passed.
     */
    private ComparisonResultModel checkIfAppNameFromOriginalDbExistInDestDb(ComparisonResultModel unisqlComparisonResultModel, Set<String> toBeComparedAppNameSet, String originalAppName) {
        String traceId = unisqlComparisonResultModel.getTraceId();
        String originalDbType = unisqlComparisonResultModel.getOriginalDbType();
        String destDbType = unisqlComparisonResultModel.getDestDbType();

        if (!toBeComparedAppNameSet.contains(originalAppName)) {
            String errorMsg = String.format("trace_id[%s]，源数据库产品[%s]的sql增量变化中微服务名称[%s]在目标数据库产品[%s]中不存在", traceId, originalDbType, originalAppName, destDbType);
            log.error(errorMsg);

            return ComparisonResultModel.buildFailedUnisqlComparisonResultModel(traceId, destDbType, errorMsg);
        }

        return null;
    }

    private ComparisonResultModel checkDbProductSize(String traceId, Set<String> dbTypeSet) {
        // Only exactly one distinct type fails. The loop just takes that single element for the
        // message, and the failed model carries a null destination type because no target exists.
        if (ONE == dbTypeSet.size()) {
            String databaseProductName = "";
            for (String s : dbTypeSet) {
                databaseProductName = s;
            }
            String errorMsg = String.format("trace_id[%s]对应的数据库产品只有一个，数据库产品名称[%s]", traceId, databaseProductName);
            log.error(errorMsg);

            return ComparisonResultModel.buildFailedUnisqlComparisonResultModel(traceId, null, errorMsg);
        }

        return null;
    }

    /**
     * Sets DbType.ORACLE as the source type and SUCCESS as the flag, with an empty diff list that
     * every later table comparison appends to.
     */
    private ComparisonResultModel initUnisqlComparisonResultModel(String traceId, String destDbTypeName) {
        ComparisonResultModel unisqlComparisonResultModel = new ComparisonResultModel();
        unisqlComparisonResultModel.setTraceId(traceId);
        unisqlComparisonResultModel.setOriginalDbType(DbType.ORACLE.name());
        unisqlComparisonResultModel.setDestDbType(destDbTypeName);
        unisqlComparisonResultModel.setSuccessFlag(SUCCESS);
        List<ComparisonResultModel.TableColDiff> tableColDiffList = new ArrayList<>();
        unisqlComparisonResultModel.setTableColDiffList(tableColDiffList);
        return unisqlComparisonResultModel;
    }


    /**
     * @param source 源文件路径
     * @param target 目标文件路径
     * @return: com.wellebex.lightdb.comparison.bean.CompareReportEntity
     * @description: 比对文件，文件比对，按行读取进行比对
     */
    public static CompareReportEntity doCompare(String source, String target) {
        if (log.isDebugEnabled()) {
            String msg = String.format("开始对比文件：源文件 %s 目标文件 %s", source, target);
            log.debug(msg);
        }

        CompareReportEntity comparReport = new CompareReportEntity();
        // Both readers are closed by try-with-resources; FileReader decodes with the platform
        // default charset.
        try (BufferedReader readerSource = new BufferedReader(new FileReader(source));
             BufferedReader readerTarget = new BufferedReader(new FileReader(target));) {
            String readerSourceLine = readerSource.readLine();
            String readerTargetLine = readerTarget.readLine();
            // Line numbers are 1-based and advance for both files together.
            int lineNumber = 1;


            while (readerSourceLine != null || readerTargetLine != null) {

                // A difference is recorded when only the target has a line, or when the source
                // line differs from the target's, which also covers a target that has ended. Two
                // equal lines record nothing.
                if (readerSourceLine == null && readerTargetLine != null || readerSourceLine != null && !readerSourceLine.equals(readerTargetLine)) {
                    comparReport.getDifferences().add(String.format("---------------line %d is diff------------:\n %s\n %s", lineNumber, readerSourceLine, readerTargetLine));
                }

                readerSourceLine = readerSource.readLine();
                readerTargetLine = readerTarget.readLine();
                lineNumber++;
            }

        } catch (IOException e) {
            // Any read failure, including a missing file, becomes one difference entry instead of
            // being thrown, so the report then reads as not the same.
            e.printStackTrace();
            comparReport.getDifferences().add(String.format("---------------compare failed------------:\n %s", e));
        }

        // isSame is only ever set to false here; with no differences it is left as the entity
        // holds it.
        if (comparReport.getDifferences().size() >0) {
            comparReport.setIsSame(false);
        }
        // Each difference is logged on its own line at info level.
        if (comparReport.getIsSame()) {
            if (log.isInfoEnabled()) {
                log.info("结果对比一致。");
            }
        } else {
            if (log.isInfoEnabled()) {
                log.info("结果对比存在差异：\n");
            }
            for (String difference : comparReport.getDifferences()) {
                if (log.isInfoEnabled()) {
                    log.info("{}", difference);
                }
            }
        }
        return comparReport;
    }

    /**
     * @param source 源文件路径
     * @param target 目标文件路径
     * @return: com.wellebex.lightdb.comparison.bean.CompareReportEntity
     * @description: 比对文件，文件比对，按行读取进行比对并记录差异位置
     */
    public static CompareReportEntity doCompare(String columnLabels,String source, String target) {
        if (log.isDebugEnabled()) {
            String msg = String.format("开始对比文件：源文件 %s 目标文件 %s", source, target);
            log.debug(msg);
        }

        CompareReportEntity compareReport = new CompareReportEntity();
        // innerJson is shared by both sections. "columns" holds the labels, "data" and "extData"
        // hold each section's per-line differences, and the same object is stored under
        // "diffData".
        JSONObject innerJson = new JSONObject();
        // String.split drops trailing empty strings, so labels ending with empty names yield fewer
        // columns; the same holds for every data line split below.
        String[] columnLabelArray = columnLabels.split("§¢£§");
        innerJson.put("columns", columnLabelArray);

        JSONArray diffLines = new JSONArray();
        List<String> beforeQueryLines1 = new ArrayList<>();
        List<String> beforeQueryLines2 = new ArrayList<>();
        // Each flag turns true at the first marker line of its file: lines before it form the
        // first section and lines after it the extra section.
        boolean afterQueryBegin1 = false;
        boolean afterQueryBegin2 = false;
        List<String> afterQueryLines1 = new ArrayList<>();
        List<String> afterQueryLines2 = new ArrayList<>();

        try (BufferedReader sourceResultFile = new BufferedReader(new FileReader(source));
             BufferedReader targetResultFile = new BufferedReader(new FileReader(target));) {
            String currentLine;
            //按行读取内容
            while ((currentLine = sourceResultFile.readLine()) != null) {
                // Only the first marker line switches sections; a later identical line is kept as
                // data of the extra section.
                if (!afterQueryBegin1 && "§¢£§§¢£§§¢£§§¢£§§¢£§§¢£§§¢£§§¢£§".equals(currentLine)) {
                    afterQueryBegin1 = true;
                } else if (afterQueryBegin1) {
                    afterQueryLines1.add(currentLine);
                } else {
                    beforeQueryLines1.add(currentLine);
                }
            }
            while ((currentLine = targetResultFile.readLine()) != null) {
                if (!afterQueryBegin2 && "§¢£§§¢£§§¢£§§¢£§§¢£§§¢£§§¢£§§¢£§".equals(currentLine)) {
                    afterQueryBegin2 = true;
                } else if (afterQueryBegin2) {
                    afterQueryLines2.add(currentLine);
                } else {
                    beforeQueryLines2.add(currentLine);
                }
            }

            // When neither file has lines before its marker, for example when both start with the
            // marker line, the lines after it are compared as the main section and the extra
            // section is emptied, so they land under "data" rather than "extData". If only one
            // file has leading lines, no swap happens.
            if (CollectionUtils.isEmpty(beforeQueryLines1) && CollectionUtils.isEmpty(beforeQueryLines2)) {
                beforeQueryLines1 = afterQueryLines1;
                beforeQueryLines2 = afterQueryLines2;
                afterQueryLines1 = new ArrayList<>();
                afterQueryLines2 = new ArrayList<>();
            }

            // Lines are paired by position only, and the line number in each message is 1-based
            // within its section, not within the file.
            if (beforeQueryLines1.size() != 0 || beforeQueryLines2.size() != 0) {

                int minLength = Math.min(beforeQueryLines1.size(), beforeQueryLines2.size());
                for (int i = 0; i < minLength; i++) {
                    String sourceLine = beforeQueryLines1.get(i);
                    String targetLine = beforeQueryLines2.get(i);

                    if (!sourceLine.equals(targetLine)) {
                        // Besides returning the per-column JSON for this line,
                        // retrieveDifferentLineValues appends a marked-up source array and target
                        // array to the report's differenceReport.
                        diffLines.add(retrieveDifferentLineValues(compareReport, columnLabelArray, sourceLine, targetLine));
                        compareReport.getDifferences().add(String.format("---------------currentLine %d is diff------------:\n %s\n %s \n", (i + 1), sourceLine, targetLine));
                    }
                }

                // Surplus lines on the longer side are split into fields, and each field is marked
                // as differing against an empty value on the other side.
                if (beforeQueryLines1.size() != beforeQueryLines2.size()) {
                    //如果比对的两个文件结果数量不一致，则直接标记差异
                    if (beforeQueryLines1.size() > beforeQueryLines2.size()) {
                        for (int i = minLength; i < beforeQueryLines1.size(); i++) {
                            String sourceLine = beforeQueryLines1.get(i);
                            String[] sourceValues = sourceLine.split("§¢£§");
                            JSONArray diffLine = new JSONArray();
                            for (int j = 0; j < sourceValues.length; j++) {
                                JSONObject diffColumn = new JSONObject();
                                diffColumn.put("sourceValue", sourceValues[j]);
                                diffColumn.put("targetValue", "");
                                diffColumn.put("isDiff", true);
                                diffLine.add(diffColumn);
                            }
                            diffLines.add(diffLine);
                            compareReport.getDifferences().add(String.format("---------------currentLine %d is diff------------:\n %s\n %s \n", (i + 1), sourceLine, ""));
                        }
                    } else {
                        for (int i = minLength; i < beforeQueryLines2.size(); i++) {
                            String targetLine = beforeQueryLines2.get(i);
                            String[] targetValues = targetLine.split("§¢£§");
                            JSONArray diffLine = new JSONArray();
                            for (int j = 0; j < targetValues.length; j++) {
                                JSONObject diffColumn = new JSONObject();
                                diffColumn.put("sourceValue", "");
                                diffColumn.put("targetValue", targetValues[j]);
                                diffColumn.put("isDiff", true);
                                diffLine.add(diffColumn);
                            }
                            diffLines.add(diffLine);
                            compareReport.getDifferences().add(String.format("---------------currentLine %d is diff------------:\n %s\n %s \n", (i + 1), "", targetLine));
                        }
                    }
                }

                // The count includes every difference recorded so far; innerJson gains "data" only
                // when some exist.
                if (compareReport.getDifferences().size() > 0) {
                    compareReport.setIsSame(false);
                    innerJson.put("data", diffLines);
                    compareReport.getDataJson().put("diffData", innerJson);
                }
            }
            // The extra section is compared the same way as the first, into its own array.
            JSONArray afterDiffLines = new JSONArray();
            if (afterQueryLines1.size() != 0 || afterQueryLines2.size() != 0) {
                int minLength = Math.min(afterQueryLines1.size(), afterQueryLines2.size());
                for (int i = 0; i < minLength; i++) {
                    String sourceLine = afterQueryLines1.get(i);
                    String targetLine = afterQueryLines2.get(i);

                    if (!sourceLine.equals(targetLine)) {
                        afterDiffLines.add(retrieveDifferentLineValues(compareReport, columnLabelArray, sourceLine, targetLine));
                        compareReport.getDifferences().add(String.format("---------------currentLine %d is diff------------:\n %s\n %s \n", (i + 1), sourceLine, targetLine));
                    }
                }

                if (afterQueryLines1.size() != afterQueryLines2.size()) {
                    //如果比对的两个文件结果数量不一致，则直接标记差异
                    if (afterQueryLines1.size() > afterQueryLines2.size()) {
                        for (int i = minLength; i < afterQueryLines1.size(); i++) {
                            String sourceLine = afterQueryLines1.get(i);
                            String[] sourceValues = sourceLine.split("§¢£§");
                            JSONArray diffLine = new JSONArray();
                            for (int j = 0; j < sourceValues.length; j++) {
                                JSONObject diffColumn = new JSONObject();
                                diffColumn.put("sourceValue", sourceValues[j]);
                                diffColumn.put("targetValue", "");
                                diffColumn.put("isDiff", true);
                                diffLine.add(diffColumn);
                            }
                            afterDiffLines.add(diffLine);
                            compareReport.getDifferences().add(String.format("---------------currentLine %d is diff------------:\n %s\n %s \n", (i + 1), sourceLine, ""));
                        }
                    } else {
                        for (int i = minLength; i < afterQueryLines2.size(); i++) {
                            String targetLine = afterQueryLines2.get(i);
                            String[] targetValues = targetLine.split("§¢£§");
                            JSONArray diffLine = new JSONArray();
                            for (int j = 0; j < targetValues.length; j++) {
                                JSONObject diffColumn = new JSONObject();
                                diffColumn.put("sourceValue", "");
                                diffColumn.put("targetValue", targetValues[j]);
                                diffColumn.put("isDiff", true);
                                diffLine.add(diffColumn);
                            }
                            afterDiffLines.add(diffLine);
                            compareReport.getDifferences().add(String.format("---------------currentLine %d is diff------------:\n %s\n %s \n", (i + 1), "", targetLine));
                        }
                    }
                }
                // The count still includes first-section differences. So when only the first
                // section differed and the extra section has lines, "extData" is stored as an
                // empty array.
                if (compareReport.getDifferences().size() > 0) {
                    compareReport.setIsSame(false);
                    innerJson.put("extData", afterDiffLines);
                    compareReport.getDataJson().put("diffData", innerJson);
                }
            }
            // Both debug dumps serialize the whole report, which happens only when debug logging
            // is on.
            if (log.isDebugEnabled()) {
                String json = JSON.toJSONString(compareReport.getDifferenceReport());
                String msg = String.format("differenceReport is %s", json);
                log.debug(msg);
            }
            if (log.isDebugEnabled()){
                String json = JSON.toJSONString(compareReport.getDataJson());
                String msg = String.format("dataJson is %s", json);
                log.debug(msg);
            }
        } catch (FileNotFoundException e) {
            throw new CompareFoundFileException(CompareMessageEnums.COMPARISON_FILE_NOT_FOUND_ERROR.getCode(),
                    CompareMessageEnums.COMPARISON_FILE_NOT_FOUND_ERROR.getMessage(), e);
        } catch (IOException e) {
            throw new CompareReadException(CompareMessageEnums.COMPARISON_FILE_READ_ERROR.getCode(),
                    CompareMessageEnums.COMPARISON_FILE_READ_ERROR.getMessage(), e);
        }finally {
            if (log.isDebugEnabled()) {
                log.debug("doCompare finish");
            }
        }
        return compareReport;
    }

    /**
     * @param comparReport    比对后的差异报告
     * @param metaFiledArray  字段名
     * @param readerSourceLine 源文件中的一行
     * @param readerTargetLine 目标文件中的一行
     * @return: com.alibaba.fastjson2.JSONArray 每一列的比对结果
     * @description: 识别每一行中相同的列和不同的列, 并且进一步记录差异情况
     */
    private static JSONArray retrieveDifferentLineValues(CompareReportEntity comparReport, String[] metaFiledArray, String readerSourceLine, String readerTargetLine) {
        // Trailing empty fields are dropped by split, so a line ending in empty values can show
        // fewer fields than its counterpart.
        String[] sourceValues = readerSourceLine.split("§¢£§");
        String[] targetValues = readerTargetLine.split("§¢£§");

        int sourceLength = sourceValues.length;
        int targetLength = targetValues.length;
        if (log.isDebugEnabled()) {
            String msg = String.format("sourceValues.length is:%s,targetValues.length is:%s", sourceLength, targetLength);
            log.debug(msg);
        }

        int minLength = Math.min(sourceLength, targetLength);
        // The marked-up arrays start at each side's own field count; the loops below grow the
        // shorter one a slot at a time until both match the longer count.
        String[] sourceCompareResult = new String[sourceLength];
        String[] targeCompareResult = new String[targetLength];
        JSONArray arrayResult = new JSONArray();

        // Example: source fields a, b, c against target fields a, x give minLength 2. Index 0
        // yields an equal entry and index 1 marks "b:差异" and "x:差异". The loop below adds c against
        // "N/A", so three JSON entries come back and both marked-up arrays end with three slots.
        for (int i = 0; i < minLength; i++) {
            JSONObject diffResult = new JSONObject();
            if (!sourceValues[i].equals(targetValues[i])) {
                sourceCompareResult[i] = sourceValues[i] + ":差异";
                targeCompareResult[i] = targetValues[i] + ":差异";
                diffResult.put("sourceValue", sourceValues[i]);
                diffResult.put("targetValue", targetValues[i]);
                diffResult.put("isDiff",true);

            } else {
                sourceCompareResult[i] = sourceValues[i];
                targeCompareResult[i] = targetValues[i];
                diffResult.put("sourceValue", sourceValues[i]);
                diffResult.put("targetValue", targetValues[i]);
                diffResult.put("isDiff",false);

            }
            arrayResult.add(diffResult);
        }

        // 如果源文件的列数大于目标文件的列数
        if (sourceLength > minLength) {
            for (int i = minLength; i < sourceLength; i++) {
                JSONObject diffResult = new JSONObject();
                sourceCompareResult[i] = sourceValues[i] + ":差异";
                // 扩展 targeCompareResult 数组以匹配源文件的列数
                targeCompareResult = Arrays.copyOf(targeCompareResult, targeCompareResult.length + 1);
                targeCompareResult[targeCompareResult.length - 1] = "N/A:差异";
                diffResult.put("sourceValue", sourceValues[i]);
                diffResult.put("targetValue", "N/A");
                diffResult.put("isDiff",true);
                arrayResult.add(diffResult);
            }
        }
        // 如果目标文件的列数大于源文件的列数
        else if (targetLength > minLength) {
            for (int i = minLength; i < targetLength; i++) {
                JSONObject diffResult = new JSONObject();
                targeCompareResult[i] = targetValues[i] + ":差异";
                // 扩展 sourceCompareResult 数组以匹配目标文件的列数
                sourceCompareResult = Arrays.copyOf(sourceCompareResult, sourceCompareResult.length + 1);
                sourceCompareResult[sourceCompareResult.length - 1] = "N/A:差异";
                diffResult.put("sourceValue", "N/A");
                diffResult.put("targetValue", targetValues[i]);
                diffResult.put("isDiff",true);
                arrayResult.add(diffResult);
            }
        }
        // The source array is added before the target array, so differenceReport holds a
        // source-then-target pair for each differing line.
        comparReport.getDifferenceReport().add(sourceCompareResult);
        comparReport.getDifferenceReport().add(targeCompareResult);
        return arrayResult;
    }



}
