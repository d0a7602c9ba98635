/*
 * Mutable holder for the inputs of one source-versus-target comparison: trace id, SQL text, table
 * and database names, column name and type arrays, before and after value lists for each side, two
 * rule maps, message lists and change-data ids. Every field starts null and is written only
 * through setters or, for the two rule maps, directly by same-package code. Nothing is validated
 * or derived. Arrays, lists and maps are stored and handed back by reference, so a caller that
 * changes one after setting it changes what later readers see.
 */
package com.wellebex.lightdb.comparison.bean;

import java.util.List;
import java.util.Map;

public class CompareParamEntity {

    private String traceId;
    /**
     * Column names and types for each side sit in separate arrays, and nothing here checks that
     * their lengths or order match.
     */
    private String[] sourceColumnNameArray;
    private String[] sourceColumnTypeArray;
    private String[] targetColumnNameArray;
    private String[] targetColumnTypeArray;
    private String sql;
    private String sourceTableName;
    private String targetTableName;
    private String sourceDb;
    private String targetDb;
    /**
     * Each side has a before and an after snapshot held as a list of value lists; all four are
     * independent and may be null.
     */
    private List<List<Object>> sourcePrevList;//源端修改前的数据
    private List<List<Object>> sourceCurrList;//源端修改后的数据
    private List<List<Object>> targetPrevList;//目标端修改前的数据
    private List<List<Object>> targetCurrList;//目标端修改后的数据
    /**
     * These two maps have no access modifier, so they are package-private and other classes in
     * this package can read or replace them without the accessors.
     */
    Map<String,List<CompareRuleEntity>> defaultRulesMap;
    Map<String,List<CompareRuleEntity>> customRulesMap;
    private List<String> sourceMessageList;
    private List<String> targetMessageList;
    /**
     * Boxed Integer ids default to null, not 0; unboxing one before it is set throws
     * NullPointerException.
     */
    private Integer srcChangeDataId;
    private Integer dstChangeDataId;
    /**
     * Kept apart from sourceTableName and targetTableName; setting one never updates the others.
     */
    private String tableName;



    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Integer getSrcChangeDataId() {
        return srcChangeDataId;
    }

    public void setSrcChangeDataId(Integer srcChangeDataId) {
        this.srcChangeDataId = srcChangeDataId;
    }

    public Integer getDstChangeDataId() {
        return dstChangeDataId;
    }

    public void setDstChangeDataId(Integer dstChangeDataId) {
        this.dstChangeDataId = dstChangeDataId;
    }



    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Returns the stored array itself, so writing an element through the result changes this
     * object's state.
     */
    public String[] getSourceColumnTypeArray() {
        return sourceColumnTypeArray;
    }

    public void setSourceColumnTypeArray(String[] sourceColumnTypeArray) {
        this.sourceColumnTypeArray = sourceColumnTypeArray;
    }



    public String[] getSourceColumnNameArray() {
        return sourceColumnNameArray;
    }

    public void setSourceColumnNameArray(String[] sourceColumnNameArray) {
        this.sourceColumnNameArray = sourceColumnNameArray;
    }

    public String[] getTargetColumnNameArray() {
        return targetColumnNameArray;
    }

    public void setTargetColumnNameArray(String[] targetColumnNameArray) {
        this.targetColumnNameArray = targetColumnNameArray;
    }

    public String[] getTargetColumnTypeArray() {
        return targetColumnTypeArray;
    }

    public void setTargetColumnTypeArray(String[] targetColumnTypeArray) {
        this.targetColumnTypeArray = targetColumnTypeArray;
    }



    public String getSourceTableName() {
        return sourceTableName;
    }

    public void setSourceTableName(String sourceTableName) {
        this.sourceTableName = sourceTableName;
    }

    public String getTargetTableName() {
        return targetTableName;
    }

    public void setTargetTableName(String targetTableName) {
        this.targetTableName = targetTableName;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getSourceDb() {
        return sourceDb;
    }

    public void setSourceDb(String sourceDb) {
        this.sourceDb = sourceDb;
    }

    public String getTargetDb() {
        return targetDb;
    }

    public void setTargetDb(String targetDb) {
        this.targetDb = targetDb;
    }

    /**
     * The list is returned as stored, not copied, so adding or removing entries through it alters
     * this entity.
     */
    public List<List<Object>> getSourcePrevList() {
        return sourcePrevList;
    }

    public void setSourcePrevList(List<List<Object>> sourcePrevList) {
        this.sourcePrevList = sourcePrevList;
    }

    public List<List<Object>> getSourceCurrList() {
        return sourceCurrList;
    }

    public void setSourceCurrList(List<List<Object>> sourceCurrList) {
        this.sourceCurrList = sourceCurrList;
    }

    public List<List<Object>> getTargetPrevList() {
        return targetPrevList;
    }

    public void setTargetPrevList(List<List<Object>> targetPrevList) {
        this.targetPrevList = targetPrevList;
    }

    public List<List<Object>> getTargetCurrList() {
        return targetCurrList;
    }

    public void setTargetCurrList(List<List<Object>> targetCurrList) {
        this.targetCurrList = targetCurrList;
    }

    /**
     * Returns the map by reference, so edits through it are visible to every holder of the same
     * map.
     */
    public Map<String, List<CompareRuleEntity>> getDefaultRulesMap() {
        return defaultRulesMap;
    }

    public void setDefaultRulesMap(Map<String, List<CompareRuleEntity>> defaultRulesMap) {
        this.defaultRulesMap = defaultRulesMap;
    }

    public Map<String, List<CompareRuleEntity>> getCustomRulesMap() {
        return customRulesMap;
    }

    public void setCustomRulesMap(Map<String, List<CompareRuleEntity>> customRulesMap) {
        this.customRulesMap = customRulesMap;
    }

    public List<String> getSourceMessageList() {
        return sourceMessageList;
    }

    public void setSourceMessageList(List<String> sourceMessageList) {
        this.sourceMessageList = sourceMessageList;
    }

    public List<String> getTargetMessageList() {
        return targetMessageList;
    }

    public void setTargetMessageList(List<String> targetMessageList) {
        this.targetMessageList = targetMessageList;
    }
}
