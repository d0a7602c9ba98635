/*
 * Keeps comparison counters in static Guava tables shared by every instance, and writes comparison
 * reports. genReport runs CompareServiceImpl.doCompare first. It then makes sure the report file
 * exists, appends the differences followed by a separator line, and converts I/O failures into the
 * module's own exceptions. Instance calls go through the static incrMetric, so all counting lands
 * in the same shared table.
 */
package com.wellebex.lightdb.comparison.util;

import com.google.common.collect.HashBasedTable;
import com.wellebex.lightdb.comparison.bean.CompareReportEntity;
import com.wellebex.lightdb.comparison.enums.CompareMessageEnums;
import com.wellebex.lightdb.comparison.exception.CompareCreatePrintWriterException;
import com.wellebex.lightdb.comparison.exception.CompareFoundFileException;
import com.wellebex.lightdb.comparison.metric.CaseMetric;
import com.wellebex.lightdb.comparison.metric.MetricTypeEnum;
import com.wellebex.lightdb.comparison.service.impl.CompareServiceImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompareMetric {

	 private static final Logger log = LoggerFactory.getLogger(CompareMetric.class);
	/**
	 * Static map from a string key to its CaseMetric, shared across all instances.
	 */
	static ConcurrentHashMap<String, CaseMetric>  allMetrics = new ConcurrentHashMap<String, CaseMetric>();
	
	/**
	 * Counter table where the row is a string key, the column is the metric type and the cell
	 * holds the count; an absent cell means zero.
	 */
	static HashBasedTable<String, MetricTypeEnum, Integer> metrics = HashBasedTable.create();  
	
	/**
	 * Static table mapping a string key and an integer to a list of path strings.
	 */
	static HashBasedTable<String, Integer, List<String>> outputPaths = HashBasedTable.create();  

	
	/**
	 * Per-instance count that starts at 0 and changes only through incrQueryCount.
	 */
	int queryCount;
	
	/**
	 * 查询次数+1
	 */

	public void incrQueryCount(){
		this.queryCount++;
	}
	
	
	
	/**
	 * Delegates to the static counter, using hashKey() as the row.
	 */
	public void incrMetric(MetricTypeEnum type){
		incrMetric(this.hashKey(), type);
	}
	
	private String hashKey(){
		return null;
	}
	
	/**
	 * 数值加1
	 * @param key
	 * @param type
	 */
	public static void incrMetric(String key, MetricTypeEnum type){
		
		// The first increment stores 1 and later ones add 1, so two calls for the same key and
		// type leave 2.
		Integer val  = metrics.get(key, type);
		if(val == null){
			metrics.put(key, type, 1);
		}
		else{
			metrics.put(key, type, val + 1);
		}
	}
	
	/**
	 * 生成比对报告并追加写入报告文件
	 * @return
	 */
	public static CompareReportEntity genReport(String metaFieldNames,String fileName,String LightdbpathName,String OraclepathName){
		CompareReportEntity compareReport = null;
		PrintWriter writer = null;
		try {
		// The comparison runs before any file work, so an exception here leaves the report file
		// untouched.
		compareReport = CompareServiceImpl.doCompare(metaFieldNames, LightdbpathName, OraclepathName);
		if (log.isDebugEnabled()) {
			log.debug("============产生比对报告()=============");
		}
		// The file is created only if it is missing, so earlier reports are kept.
		File file = ToolsUtil.createNewFileNoExists(fileName);
		if (log.isDebugEnabled()) {
			log.debug("create foreign key file path is {}", fileName);
		}
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		
			// The true flag opens the file in append mode, so each report goes after the previous
			// one.
			writer = new PrintWriter(new FileWriter(file, true));
		
		writer.println(compareReport.getDifferences());
		// The asterisk line separates consecutive reports in the same file.
		writer.println("***********************************");
		writer.flush();
		writer.close();
	} catch (FileNotFoundException e) {
		throw new CompareFoundFileException(CompareMessageEnums.COMPARISON_FILE_NOT_FOUND_ERROR.getCode(),
				CompareMessageEnums.COMPARISON_FILE_NOT_FOUND_ERROR.getMessage(), e);
	} catch (CompareFoundFileException e) {
		throw new CompareFoundFileException(CompareMessageEnums.COMPARISON_FILE_NOT_FOUND_ERROR.getCode(),
				CompareMessageEnums.COMPARISON_FILE_NOT_FOUND_ERROR.getMessage(), e);
	} catch (IOException e) {
		throw new CompareCreatePrintWriterException(CompareMessageEnums.COMPARISON_CREATE_PRINT_WRITER_ERROR.getCode(),
				CompareMessageEnums.COMPARISON_CREATE_PRINT_WRITER_ERROR.getMessage(), e);
	}catch (CompareCreatePrintWriterException e) {
		throw new CompareCreatePrintWriterException(CompareMessageEnums.COMPARISON_CREATE_PRINT_WRITER_ERROR.getCode(),
				CompareMessageEnums.COMPARISON_CREATE_PRINT_WRITER_ERROR.getMessage(), e);
	}
		// The report is returned as well as written, so the caller can use its contents directly.
		return compareReport;
	}	
	
}
