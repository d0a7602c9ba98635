/*
 * Static helpers for the comparison service. It creates result files and builds their names, and
 * it converts SQL between dialects through Transformer. It also sorts SQL into DQL, DDL or DML,
 * merges two-level rule maps, and reads rule directories from system properties.
 */
package com.wellebex.lightdb.comparison.util;

import com.alibaba.fastjson2.JSONObject;
import com.google.common.base.Throwables;
import com.wellebex.lightdb.comparison.enums.ComparisonServiceEnums;
import com.wellebex.lightdb.comparison.exception.BaseException;
import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.golang.VariableParameter;
import com.wellebex.lightdb.unisql.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class ToolsUtil {

    private static final Logger log           = LoggerFactory.getLogger(ToolsUtil.class);

    private static final String DEFAULT_EMPTY = "";

    private static Long         workerId      = null;

    private static Long getWorkId() {
        if (workerId == null) {
            workerId = 100L;
        }
        return workerId;
    }

    /**
     * Creates missing parent directories, then the file itself if absent. An existing file is
     * returned as it is, not truncated. fullPath needs a parent directory, because getParentFile
     * is used without a null check.
     */
    public static File createNewFileNoExists(String fullPath) {
        String formatFilePath = String.format(fullPath + "%s", FilenameUtils.getName(""));
        File file = new File(formatFilePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                String trace = Throwables.getStackTraceAsString(e);
                String msg = String.format("创建文件失败 %s", trace);
                log.error(msg);
            }
            // The IOException is wrapped in a BaseException carrying the
            // COMPARISON_CREATE_FILE_ERROR code and message, so callers get the service's own
            // error type.
            throw new BaseException(ComparisonServiceEnums.COMPARISON_CREATE_FILE_ERROR.getCode(),
                                                         ComparisonServiceEnums.COMPARISON_CREATE_FILE_ERROR.getMessage(), e);
        }
        return file;
    }

    /**
     * Example: traceId "t1", directory "out" and dbTypeName "oracle" give "out" + File.separator +
     * "t1_oracle.txt".
     */
    public static String getFullFilePath(String traceId, String directoryName, String dbTypeName, JSONObject param) {
        String split = "_";
        String fileType = ".txt";
        StringBuffer stringBuffer = new StringBuffer();
        // With skipDmlExecute true, appName and sqlSequence are added, for example
        // "t1_app_3_oracle.txt", so each SQL in a trace gets its own file.
        if (param != null && param.containsKey("skipDmlExecute") && param.getBooleanValue("skipDmlExecute")) {
            String appName = param.getString("appName");
            String sqlSequence = param.getString("sqlSequence");
            String keyForSqlInMicroService = String.format("%s_%s_%s", traceId, appName, sqlSequence);
            // 跳过DML执行时，文件名按照：traceId_appName_sql顺序 区分
            return String.format("%s%s%s%s%s%s", directoryName, File.separator, keyForSqlInMicroService, split, dbTypeName, fileType);
        }
        return String.format("%s%s%s%s%s%s", directoryName, File.separator, traceId, split, dbTypeName, fileType);
    }

    public static String getTranserSql(String sourceSql, String sourceDbType, String targetDbTyoe) {

        // Both dialect names are upper-cased before Transformer.parse, so callers may pass either
        // case.
        String exceptSql = Transformer.parse(sourceSql, sourceDbType.toUpperCase(), targetDbTyoe.toUpperCase());

        return exceptSql;
    }

    public static String getSelectSql(String sourceSql, String sourceDbType, String targetDbType) {
        // Non-DML SQL is returned as it is; DML is turned by Transformer.getDqlByDml into a query,
        // and the converted text is read from getAfter.
        if (!Utils.isDML(sourceSql, sourceDbType, targetDbType)) {
            return sourceSql;
        }
        VariableParameter variableParameter = new VariableParameter();
        variableParameter.setSourceSql(sourceSql);
        variableParameter.setSourceDialect(sourceDbType);
        variableParameter.setTargetDialect(targetDbType);
        ReturnParameter returnParameter = Transformer.getDqlByDml(variableParameter);
        return returnParameter.getAfter();
    }
    
    // 去除字段首尾的双引号
    public static String removeOutParentheses(String field) {
        if (StringUtils.isEmpty(field)) {
            return field;
        }
        String result = field;
        // Quotes are removed only when they are at both ends: "\"id\"" becomes "id", while "\"id"
        // stays as it is.
        if (field.startsWith("\"") && field.endsWith("\"")) {
            result = field.substring(1, field.length()-1);
        }
        return result;
    }

    public static HashMap mergerHashMap(Map<String, Map> defaultRulesMap, Map<String, Map> customizeRulesMap) {
        // The copy is shallow: for a key present in both maps, the default map's inner map itself
        // receives the custom entries, so it is changed in place.
        HashMap<String, Map> mergedMap = new HashMap<>(defaultRulesMap);
        customizeRulesMap.forEach((key, value) -> {
            mergedMap.merge(key, value, (v1, v2) -> {
                v2.forEach((k, v) -> {
                    // On an inner key clash the custom value (v4) wins; default-only keys keep
                    // their values.
                    v1.merge(k, v, (v3, v4) -> {
                        return v4;
                    });
                });
                return v1;
            });
        });

        return mergedMap;
    }

    public static String getSystemDefaultRuleDirectory() {
        // A null or empty property value is returned as an empty string, so callers never receive
        // null.
        String dir = System.getProperty("unisql.compare.defaultRule.directory");
        if (StringUtils.isEmpty(dir)){
            dir = DEFAULT_EMPTY;
        }
        return dir;
    }

    // 通过系统属性指定的自定义规则文件存放目录
    public static String getCustomRuleDirectory() {
        String key = "unisql.compare.customRule.directory";
        String dir = System.getProperty(key);
        if (StringUtils.isEmpty(dir)){
            dir = DEFAULT_EMPTY;
        }
        return dir;
    }

    public static boolean isContainKeyWord(String fileName, String keyWord) {
        // A null or empty file name or keyword always gives false instead of a match.
        if(!StringUtils.isEmpty(fileName) && !StringUtils.isEmpty(keyWord)){
            return fileName.contains(keyWord);
        }else {
            return false;
        }
    }
    public static String getSqlTypeBySql(String sqlSentence, String sourceDialect, String targetDialect){
        // The DQL check comes before DDL and DML, so a statement that passes more than one check
        // is classed as DQL.
        if(Utils.isDQL(sqlSentence, sourceDialect, targetDialect)){
            // 优先判断是否为查询语句
            return "DQL";
        }
        if(Utils.isDDL(sqlSentence)){
            return "DDL";
        }else if(Utils.isDML(sqlSentence, sourceDialect, targetDialect)){
            return "DML";
        }else {
            if(log.isInfoEnabled()){
                log.info("未识别出的sql语句:{}",sqlSentence);
            }
            // 无法判定语句类型时，当作查询处理
            return "DQL";
        }
    }


}
