/*
 * Shared helpers for the comparison module. They create files (either recreated empty or kept if
 * present), read a file and split it into cleaned tokens, and build per-trace output paths. They
 * also translate SQL between dialects through Transformer, turn DML into a matching query, and
 * strip surrounding double quotes. Each method is static and stateless apart from logging.
 */
package com.wellebex.lightdb.comparison.util;

import com.alibaba.fastjson2.JSONObject;
import com.google.common.base.Throwables;
import com.wellebex.lightdb.comparison.enums.CompareMessageEnums;
import com.wellebex.lightdb.comparison.exception.CompareCreateFileException;
import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.golang.VariableParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToolsUtil {

	private static final Logger log = LoggerFactory.getLogger(ToolsUtil.class);

	/**
	 * Always starts from an empty file: it creates missing parent directories and deletes any
	 * existing file first. fullPath must contain a parent directory, because getParentFile() is
	 * dereferenced.
	 */
	public static File createNewFile(String fullPath) {
		File file = new File(fullPath);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}

		if (file.exists()) {
			file.delete();
		}
		// A creation failure is only logged and the File is still returned, so the caller cannot
		// tell whether it exists.
		try {
			file.createNewFile();
		} catch (IOException e) {
			if (log.isErrorEnabled()) {
				String trace = Throwables.getStackTraceAsString(e);
				String msg = String.format("创建文件失败 %s", trace);
				log.error(msg);
			}
		}
		return file;

	}
	
	/**
	 *  创建校对文件，从外部输入的文件路径中获取目录，无则新建；文件不存在时新建文件
	 * @param fullPath
	 * @return
	 */
	public static File createNewFileNoExists(String fullPath) {
		// Unlike createNewFile, this keeps existing content, which lets callers append to it.
		File file = new File(fullPath);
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
			// Unlike createNewFile, a failure here is raised as the module's own exception instead
			// of being swallowed.
			throw new CompareCreateFileException(CompareMessageEnums.COMPARISON_CREATE_FILE_ERROR.getCode(),
					CompareMessageEnums.COMPARISON_CREATE_FILE_ERROR.getMessage(), e);
		}
		return file;
	}

	
	/**
	 * 读取文件内容并按分隔符拆分
	 * @param filePath
	 * @return
	 */
	public static List<String> read(String filePath, String splitStr) {
		File file = new File(filePath);  
		// A missing file yields an empty list, not an error.
		if(!file.exists()) {
			return Collections.emptyList();
		}
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = br.readLine()) != null) {
				// Each line is re-terminated with the platform separator, so tokens spanning
				// several lines keep their breaks until the trim below.
				sb.append(line).append(System.getProperty("line.separator"));
			}
			br.close();
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				String trace = Throwables.getStackTraceAsString(e);
				String msg = String.format("读取文件失败 %s", trace);
				log.error(msg);
			}
		}
		// splitStr is treated as a regular expression both here and in replaceAll. Blank pieces
		// are dropped, and every double quote is removed before trimming. Example: content "a";
		// newline "b"; newline, split on ";", gives the pieces "a", newline "b" and a lone
		// newline; the last is blank, so the result is a, b.
		return Arrays.stream(sb.toString().split(splitStr)).filter(StringUtils::isNotBlank).
				map(e -> e.replaceAll(splitStr, "").replace("\"","").trim()).
				collect(Collectors.toList());
	}
	
	
	/**
	 * 拼接文件全路径
	 * @param traceId
	 * @param directoryName
	 * @param dbTypeName
	 * @return
	 */
	public static String getFullFilePath(String traceId, String directoryName, String dbTypeName, JSONObject param) {
		// Example: traceId "t1", directoryName "out" and dbTypeName "ORACLE" give
		// out/t1_ORACLE.txt, using the platform separator.
		String split = "_";
		String fileType = ".txt";
		StringBuffer sb = new StringBuffer();
		// When skipDmlExecute is true, appName and sqlSequence are added to the name, for example
		// out/t1_app_3_ORACLE.txt; a missing value appears as "null".
		if(param != null && param.containsKey("skipDmlExecute") && param.getBooleanValue("skipDmlExecute")) {
			String appName = param.getString("appName");
			String sqlSequence = param.getString("sqlSequence");
			String keyForSqlInMicroService = String.format("%s_%s_%s", traceId, appName, sqlSequence);
			return String.format("%s%s%s%s%s%s",directoryName,File.separator, keyForSqlInMicroService, split,dbTypeName, fileType );
		}
		return String.format("%s%s%s%s%s%s",directoryName,File.separator, traceId, split,dbTypeName, fileType );
	}
	
	
	/**
	 * SQL对照模块获取结果SQL
	 * @param sourceSql
	 * @param sourceDbType
	 * @param targetDbTyoe
	 * @return
	 */
	public static String getTranserSql(String sourceSql, String sourceDbType, String targetDbTyoe) {
		// Both dialect names are upper-cased before translation, so they must not be null.
		String exceptSql = Transformer.parse(sourceSql, sourceDbType.toUpperCase(), targetDbTyoe.toUpperCase());
		return exceptSql;
	}
	
	
	/**
	 * 将DML语句转换为对应的查询SQL，非DML原样返回
	 * @param sourceSql
	 * @param sourceDbType
	 * @param targetDbTyoe
	 * @return
	 */
	public static String getSelectSql(String sourceSql, String sourceDbType, String targetDbTyoe) {
		// Anything that is not DML is returned unchanged, so callers can pass any statement.
		if(!isDML(sourceSql)) {
			return sourceSql;
		}
		VariableParameter variableParameter = new VariableParameter();
		variableParameter.setSourceSql(sourceSql);
		variableParameter.setSourceDialect(sourceDbType);
		variableParameter.setTargetDialect(targetDbTyoe);	
		// The query text comes from the after value of Transformer's result.
		ReturnParameter returnParameter = Transformer.getDqlByDml(variableParameter);
		String selectsql = returnParameter.getAfter();
		return selectsql;
	}
	
    /**
     * 判断是否是DML
     * @param dmlStatement
     * @return  true:DML  false:非DML
     */
    private static boolean  isDML (String dmlStatement){
         // A prefix test on the trimmed, upper-cased text, so case and leading spaces do not
         // matter: "  merge into t ..." counts as DML, while "select ..." does not.
         String dmlStatementIgnoreCase = dmlStatement.trim().toUpperCase();
         return  dmlStatementIgnoreCase.startsWith("INSERT") ||
                 dmlStatementIgnoreCase.startsWith("INSERT ALL") ||
                 dmlStatementIgnoreCase.startsWith("UPDATE") ||
                 dmlStatementIgnoreCase.startsWith("DELETE") ||
                 dmlStatementIgnoreCase.startsWith("MERGE INTO");
    }
    
    /**
     * 去除外面的双引号
     * @param field
     * @return
     */
    public static String removeOutParentheses(String field) {
		// Null, empty or blank input is returned as given.
		if(!StringUtils.isNotBlank(field)) {
			return field;
		}
    	// Only a pair of quotes at both ends is removed: "NAME" in quotes becomes NAME, while a
    	// value with only a leading quote stays unchanged.
    	String result = field;
    	//判断再删
    	if (field.startsWith("\"") && field.endsWith("\"")) {
            // 删除外部的双引号
            result = field.substring(1, field.length() - 1);
        }
        return result;
    }
}
