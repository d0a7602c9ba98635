/*
 * Compares one table's rows between the source and target databases. doCompare creates two data
 * files and queues processData on the worker group. processData streams both query results in
 * step, runs every column value through the shared rule manager, and buffers rows. Every batchSize
 * rows it overwrites both files and runs an external diff on them. Any content mismatch, row-count
 * mismatch or error clears compareResult, which ends the row loop, and the final flag is stored in
 * compareResultList under the source table name. All fields must be set through the setters before
 * doCompare is called.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.WorkerGroup;
import com.wellebex.lightdb.comparison.strategy.CompareRule;
import com.wellebex.lightdb.comparison.strategy.CompareRuleBaseManager;
import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.source.SourceJdbcMeta;
import com.wellebex.lightdb.core.target.TargetJdbcMeta;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.utils.DbTypeSerializeUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings({ "PATH_TRAVERSAL_IN",//
		"COMMAND_INJECTION",//
		"DM_SYSTEM_OUT",// 已使用log，则无需使用System.out
		"DM_SYSTEM_ERR",// 已使用log，则无需使用System.err
		"SQL_INJECTION_JDBC" })
public class DiffCompareData {

	static final Logger log = LoggerFactory.getLogger(DiffCompareData.class);

	// Starts true, and every failure path sets it false. It is volatile because processData runs
	// on a worker thread while isCompareResult may be read from another thread.
	volatile boolean compareResult = true;

	// 原表
	TableInfo sourceTable;

	// 每次读取数据量
	int batchSize;

	// 目标表
	TableInfo targetTable;

	// 源数据库jdbc
	SourceJdbcMeta sourceJdbcMeta;

	// 目标数据库jdbc
	TargetJdbcMeta targetJdbcMeta;

	// 多线程
	WorkerGroup group;

	// 比较结果集
	ConcurrentHashMap<String, Boolean> compareResultList;

	// 并行参与方的个数
	int numberOfParties = 2;

	// 原表比较数据文件名
	String sourceFilePath;

	// 目标表比较数据文件名
	String targetFilePath;

	/**
	 * 多发比对策略规则库管理器
	 */

	private static CompareRuleBaseManager compareRuleBaseManager = new CompareRuleBaseManager();

	static {
		// Rules are loaded once, when the class loads, into a static manager. Every instance and
		// every worker thread uses that same manager.
		compareRuleBaseManager.loadCompareRulesInDir();
	}

	// Returns as soon as the task is queued, so the outcome is known only after the worker
	// finishes and writes compareResultList. The two SQL strings are used here only for debug
	// logging.
	public void doCompare() {

		try {

			// 创建数据文件
			CommonUtils.createNewFile(sourceFilePath);
			CommonUtils.createNewFile(targetFilePath);

			// 源数据SQL
			String sourceSql = sourceTable.getCompareSql();

			// 目标数据SQL
			String targetSql = targetTable.getCompareSql();

			if (log.isDebugEnabled()) {
				log.debug("源数据库的比较SQL: {},目标数据库的比较SQL:{}", sourceSql, targetSql);
			}

				group.addTask(() -> {
					try {
						processData();
					} catch (Exception e) {
						// 捕获异步任务中的异常并转换为未检查异常
						throw new RuntimeException(e);
					}
				});
		} catch (Exception e) {
			// Failures before the task is queued are recorded here, because processData never runs
			// and its finally block never stores a result.
			EtlGlobalCtx.handleException(String.format("%s对比失败，获取唯一字段失败", sourceTable.getTableName()), e);
			compareResult = false;
			compareResultList.put(sourceTable.getTableName(), compareResult);
		}
	}

	/**
	 * 同时读取源数据库和目标数据库的比较数据，按批写入文件并用diff对比，结果记录到比较结果集中
	 */
	private void processData() {

		// 源数据库类型
		String sourceDBType = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getSourceDatabase();

		// 目标数据库类型
		String targetDBType = MotionEtlGlobalCtx.getInstance().getGlobalConfig().getTargetDatabase();

		// 源 语句
		PreparedStatement souPreparedStatement = null;

		ResultSet souResultSet = null;

		// 源数据sql
		String sourceSql = sourceTable.getCompareSql();

		// 目标数据语句
		PreparedStatement tarPreparedStatement = null;

		ResultSet tarResultSet = null;

		// 目标数据sql
		String targetSql = targetTable.getCompareSql();
		try {

			Connection souCon = sourceJdbcMeta.openConnection();

			Connection tarCon = targetJdbcMeta.openConnection();

			log.info("读取表数据 [{}]", sourceSql);
			// 关闭自动提交
			souCon.setAutoCommit(false);
			tarCon.setAutoCommit(false);
			// 创建查询语句
			souPreparedStatement = souCon.prepareStatement(sourceSql, //
					ResultSet.TYPE_FORWARD_ONLY, //
					ResultSet.CONCUR_READ_ONLY);
			souPreparedStatement.setFetchSize(batchSize);

			tarPreparedStatement = tarCon.prepareStatement(targetSql, //
					ResultSet.TYPE_FORWARD_ONLY, //
					ResultSet.CONCUR_READ_ONLY);
			tarPreparedStatement.setFetchSize(batchSize);

			// 执行
			boolean souExecuteResult = souPreparedStatement.execute();
			// execute returns true only when the first result is a ResultSet. Otherwise
			// souResultSet stays null, the getMetaData call below throws, and the Throwable catch
			// turns that into a false result.
			if (souExecuteResult) {
				souResultSet = souPreparedStatement.getResultSet();
			}

			// 执行
			boolean tarExecuteResult = tarPreparedStatement.execute();
			if (tarExecuteResult) {
				tarResultSet = tarPreparedStatement.getResultSet();
			}
			// 保存行结果信息
			List<List<Object>> souResultList = new ArrayList<>();
			// 获取元数据
			ResultSetMetaData souMetaData = souResultSet.getMetaData();

			// 保存行结果信息
			List<List<Object>> tarResultList = new ArrayList<>();
			// 获取元数据
			ResultSetMetaData tarMetaData = tarResultSet.getMetaData();

			// 获取列数
			int columnCount = souMetaData.getColumnCount();

			int rowCount = 0;

			// 源结果集是否还有行，循环结束后用于判断行数是否一致
			boolean souHasNext;

			// 循环获取多行数据
			while ((souHasNext = souResultSet.next()) && tarResultSet.next() && compareResult) {

				// 保存行数据
				List<Object> souRowList = new ArrayList<>(columnCount);

				List<Object> tarRowList = new ArrayList<>(columnCount);

				// 循环获取一行中的所有列
				for (int i = 1; i <= columnCount; i++) {

					// Names are lowercased so that rule lookups by table and column do not depend
					// on the case the driver reports.
					String columnName = souMetaData.getColumnName(i).toLowerCase();

					String tableName = souMetaData.getTableName(i).toLowerCase();

					int columnType = DbTypeSerializeUtil.getColumnType(souMetaData, i);

					// 获取值
					DbType dbType = DbType.of(sourceDBType);
					Object object = DbTypeSerializeUtil.getResultSetValueBySqlTypeName(null, sourceSql, souResultSet,
							souMetaData, i, dbType);

					if (log.isDebugEnabled()) {
						log.debug("表名：{}，列名：{}，值：{}，类型：{}", tableName, columnName, object, //
								(object == null ? "null" : object.getClass().getName()));
					}
					/**
					 * 多发比对逻辑实现: 应用比对规则：
					 * 在原始数据比对时，根据比对规则库中的规则修改原始数据，使源数据和目标数据在比对时能够更接近于期望形式。
					 */
					CompareRule.SourceValue input = new CompareRule.SourceValue(tableName, columnName, String.valueOf(columnType),
							object);
					// 对数据库中获取的数据进行比对处理
					compareRuleBaseManager.applyCompareRules(input);

					if (log.isDebugEnabled()) {
						log.debug("多发比对转换后值：{}, 类型：{}", input.getOutputValue(), //
								(input.getOutputValue() == null ? "null" : input.getOutputValue().getClass().getName()));
					}
					souRowList.add(input.getOutputValue());

				}
				// 循环获取一行中的所有列
				for (int i = 1; i <= columnCount; i++) {

					// The target row is built from the target's own metadata and database type.
					// This means rules keyed on the target table name apply to this side.
					String columnName = tarMetaData.getColumnName(i).toLowerCase();

					String tableName = tarMetaData.getTableName(i).toLowerCase();

					int columnType = DbTypeSerializeUtil.getColumnType(tarMetaData, i);

					// 获取值
					DbType dbType = DbType.of(targetDBType);
					Object object = DbTypeSerializeUtil.getResultSetValueBySqlTypeName(null, targetSql, tarResultSet,
							tarMetaData, i, dbType);

					if (log.isDebugEnabled()) {
						log.debug("表名：{}，列名：{}，值：{}，类型：{}", tableName, columnName, object, //
								(object == null ? "null" : object.getClass().getName()));
					}
					
					CompareRule.SourceValue input = new CompareRule.SourceValue(tableName, columnName, String.valueOf(columnType),
							object);
					// 对数据库中获取的数据进行比对处理
					compareRuleBaseManager.applyCompareRules(input);

					if (log.isDebugEnabled()) {
						log.debug("多发比对转换后值：{}, 类型：{}", input.getOutputValue(), //
								(input.getOutputValue() == null ? "null" : input.getOutputValue().getClass().getName()));
					}
					tarRowList.add(input.getOutputValue());

				}
				rowCount++;

				// 收集行数据
				souResultList.add(souRowList);
				tarResultList.add(tarRowList);
				// 达到提交数据， 避免内存撑爆
				if (rowCount % batchSize == 0 && compareResult) {
					if (!writeData(souResultList, sourceFilePath)) {
						compareResult = false;
						return;
					}
					if (!writeData(tarResultList, targetFilePath)) {
						compareResult = false;
						return;
					}
					// 执行diff对比命令
					diffCommand();

					// 重置数据
					souResultList = new ArrayList<>();
					tarResultList = new ArrayList<>();
				}
			}

			// Here souHasNext is true when the source still had a row the target lacked, or when
			// the loop stopped because compareResult was already false. Otherwise one more target
			// next() detects extra target rows.
			if (souHasNext || tarResultSet.next()) {

				compareResult = false;
				return;
			}

			// 并将剩余数据写入文件
			if (rowCount % batchSize != 0 && compareResult) {
				if (!writeData(souResultList, sourceFilePath)) {
					compareResult = false;
					return;
				}
				if (!writeData(tarResultList, targetFilePath)) {
					compareResult = false;
					return;
				}
				// 执行diff对比命令
				diffCommand();
				return;
			}
			return;
		} catch (Throwable e) {
			log.error("{}执行失败，报错{}", sourceTable.getTableName(), e);
			EtlGlobalCtx.handleException("比对数据sql： " + sourceSql, e);
			compareResult = false;
			return;
		} finally {
			// 关闭语句
			JdbcUtils.close(souPreparedStatement);
			JdbcUtils.close(tarPreparedStatement);
			// 关闭结果集
			JdbcUtils.close(souResultSet);
			JdbcUtils.close(tarResultSet);

			// Always records the final flag; every early failure sets compareResult to false, so
			// it is kept.
			this.compareResultList.put(sourceTable.getTableName(), compareResult);
		}

	}

	@SuppressFBWarnings({ "PATH_TRAVERSAL_OUT", //
			"WMI_WRONG_MAP_ITERATOR", //
	})
	private boolean writeData(List<List<Object>> tableData, String filePath) {
		try (BufferedWriter writer = new BufferedWriter(
				new OutputStreamWriter(new FileOutputStream(filePath), "UTF-8"));) {

			for (List<Object> row : tableData) {
				writer.write(row.toString());
				writer.newLine();
			}
			writer.flush();
		} catch (IOException e) {
			// An IOException is reported and returns false, and the caller then marks the
			// comparison failed.
			EtlGlobalCtx.handleException("", e);
			return false;
		}
		return true;
	}

	// The formatted string is only logged. The process is started from separate arguments, so
	// paths containing spaces reach diff unchanged.
	private void diffCommand() {

		// 创建Diff命令
		String diffCommand = String.format("diff -u %s %s -q", //
				sourceFilePath,
				targetFilePath);
		log.info(diffCommand);
		// 执行Diff命令

		try {
			// 直接传递参数，不经过shell解析文件路径
			ProcessBuilder processBuilder = new ProcessBuilder("diff", "-u", sourceFilePath, targetFilePath, "-q");
			// Stderr is merged into stdout, so diff error messages are read as output too and
			// count as a mismatch.
			processBuilder.redirectErrorStream(true);
			Process process = processBuilder.start();

			// 读取diff输出，有输出即表示文件不同
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));) {
				// With -q, diff prints a single line when the files differ and nothing when they
				// match. Any output line therefore means the batch differs.
				if (reader.readLine() != null) {
					compareResult = false;
					return;
				}
			} catch (Exception e) {
				log.error("diff对比失败:", e);
				compareResult = false;
			}
			// 等待diff命令执行完成
			process.waitFor();
		} catch (Exception e) {
			log.error("diff对比数据文件出错,报错消息：", e);
			compareResult = false;
		}
	}

	// The value is final only after the queued task has run and written its entry in
	// compareResultList.
	public boolean isCompareResult() {
		return compareResult;
	}

	public void setCompareResult(boolean compareResult) {
		this.compareResult = compareResult;
	}

	public TableInfo getSourceTable() {
		return sourceTable;
	}

	public void setSourceTable(TableInfo sourceTable) {
		this.sourceTable = sourceTable;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}

	public TableInfo getTargetTable() {
		return targetTable;
	}

	public void setTargetTable(TableInfo targetTable) {
		this.targetTable = targetTable;
	}

	public SourceJdbcMeta getSourceJdbcMeta() {
		return sourceJdbcMeta;
	}

	public void setSourceJdbcMeta(SourceJdbcMeta sourceJdbcMeta) {
		this.sourceJdbcMeta = sourceJdbcMeta;
	}

	public TargetJdbcMeta getTargetJdbcMeta() {
		return targetJdbcMeta;
	}

	public void setTargetJdbcMeta(TargetJdbcMeta targetJdbcMeta) {
		this.targetJdbcMeta = targetJdbcMeta;
	}

	public WorkerGroup getGroup() {
		return group;
	}

	public void setGroup(WorkerGroup group) {
		this.group = group;
	}

	public ConcurrentHashMap<String, Boolean> getCompareResultList() {
		return compareResultList;
	}

	public void setCompareResultList(ConcurrentHashMap<String, Boolean> compareResultList) {
		this.compareResultList = compareResultList;
	}

	public int getNumberOfParties() {
		return numberOfParties;
	}

	public void setNumberOfParties(int numberOfParties) {
		this.numberOfParties = numberOfParties;
	}

	public String getSourceFilePath() {
		return sourceFilePath;
	}

	public void setSourceFilePath(String sourceFilePath) {
		this.sourceFilePath = sourceFilePath;
	}

	public String getTargetFilePath() {
		return targetFilePath;
	}

	public void setTargetFilePath(String targetFilePath) {
		this.targetFilePath = targetFilePath;
	}

	public static CompareRuleBaseManager getCompareRuleBaseManager() {
		return compareRuleBaseManager;
	}

	// This replaces the static manager for every instance, including comparisons already running
	// on other threads.
	public static void setCompareRuleBaseManager(CompareRuleBaseManager compareRuleBaseManager) {
		DiffCompareData.compareRuleBaseManager = compareRuleBaseManager;
	}
}
