/*
 * Buffers INSERT parameters per row and prepares the JDBC statement only on the first addBatch,
 * executeBatch or executeUpdate. Each setter records a column type keyed by column name, marks the
 * parameter in a bit set and stores the value in a list. The first prepare hands those recorded
 * types to the schema manager before preparing the standardized INSERT text built from the parsed
 * SQL. If any JDBC step fails with a table-missing error, the statement is closed and the table's
 * cached schema is dropped. The schema is then ensured again and the same work is retried once on
 * a newly prepared statement.
 */
package com.wellebex.lightdb.tsdb.clickhouse;

import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSet;
import com.wellebex.lightdb.tsdb.utils.TimeSeriesInsertSqlAnalyzer;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings("SQL_INJECTION_JDBC")
class ClickHouseInsertPreparedStatement implements TimeSeriesPreparedStatement {
	private static final Logger log = LoggerFactory.getLogger(ClickHouseInsertPreparedStatement.class);

	private final Connection connection;
	private final ClickHouseSchemaManager schemaManager;
	private final TimeSeriesInsertSqlAnalyzer insertInfo;
	private final String standardInsertSql;
	/**
	 * Becomes true once ensureSchema has run, and is reset to false when a table-missing error
	 * forces a rebuild.
	 */
	private volatile boolean schemaChecked = false;
	private PreparedStatement jdbcStatement;
	/**
	 * Values for the current row: slot i holds parameter i+1, and a null slot is left unbound.
	 */
	private final List<Object> parameterValues;
	/**
	 * Copies of every row added since the last successful executeBatch or clearBatch. They let the
	 * batch be replayed onto a new JDBC statement after the table is recreated.
	 */
	private final List<List<Object>> batchRows = new ArrayList<>();
	/**
	 * Bit i marks parameter i+1 as set for the current row. The bits are cleared after each
	 * successful addBatch.
	 */
	private final BitSet setParameters;
	private final Map<String, ClickHouseSchemaManager.ColumnType> columnBindingTypes; // 按列名索引的类型映射
	private final Object columnTypesLock = new Object(); // 列类型同步锁
	private boolean closed = false;

	ClickHouseInsertPreparedStatement(Connection connection, ClickHouseSchemaManager schemaManager, String sql) {
		this.connection = connection;
		this.schemaManager = schemaManager;
		// The SQL is parsed once here. Its column count sizes the bit set and sets the limit for
		// checkAllParametersSet.
		this.insertInfo = TimeSeriesInsertSqlAnalyzer.parseInsert(sql);
		this.standardInsertSql = insertInfo.buildStandardInsertSql();
		this.parameterValues = new ArrayList<>();
		this.setParameters = new BitSet(insertInfo.getColumnCount());
		this.columnBindingTypes = new LinkedHashMap<>();
	}

	private void ensureSchema() {
		if (!schemaChecked) {
			// The setters never call this, so by the first prepare the map already holds the types
			// bound for the current row.
			schemaManager.ensureTableSchema(connection, insertInfo, columnBindingTypes);
			schemaChecked = true;
		}
	}

	private void ensureParameterCapacity(int index) {
		// Pads with nulls so that set can address the slot. For example, setting parameter 3 on an
		// empty list adds three nulls, making index 2 exist.
		while (parameterValues.size() < index) {
			parameterValues.add(null);
		}
	}

	private void lazyPrepare() throws SQLException {
		if (jdbcStatement == null) {
			ensureSchema();
			jdbcStatement = connection.prepareStatement(standardInsertSql);
		}
	}

	/**
	 * 判断原始异常是否表示表不存在
	 *
	 * @param cause 原始异常
	 * @return 如果表不存在返回true
	 */
	private boolean isTableNotExistError(Throwable cause) {
		final int ERR_CODE_TABLE_NOT_FIND = 60;
		final String ERR_INFO_TABLE_NOT_FIND = "doesn't exist";

		// Walks the whole cause chain, so a matching SQLException nested as a cause also counts.
		// Either the error code or the message text is enough.
		Throwable currentCause = cause;
		while (currentCause != null) {
			if (currentCause instanceof SQLException) {
				SQLException sqlEx = (SQLException) currentCause;
				// 检查错误码（ClickHouse: 表不存在通常为60）
				boolean isErrorCodeMatch = sqlEx.getErrorCode() == ERR_CODE_TABLE_NOT_FIND;
				// 检查错误信息中的关键词（ClickHouse: 表不存在时，通常为 "doesn't exist"）
				boolean isErrorMessageMatch = currentCause.getMessage() != null
						&& currentCause.getMessage().contains(ERR_INFO_TABLE_NOT_FIND);
				if (isErrorCodeMatch || isErrorMessageMatch) {
					return true;
				}
			}
			currentCause = currentCause.getCause();
		}
		return false;
	}

	// ========== 辅助方法 ==========

	private void recordColumnType(int parameterIndex, ClickHouseSchemaManager.ColumnType type) {
		// The map is keyed by column name, so a later setter of another kind on the same parameter
		// replaces the recorded type.
		String columnName = insertInfo.getColumnName(parameterIndex);
		synchronized (columnTypesLock) {
			columnBindingTypes.put(columnName, type);
		}
	}

	private void markParameterSet(int parameterIndex) {
		// parameterIndex is 1-based. A value of 0 or less makes BitSet.set throw
		// IndexOutOfBoundsException.
		setParameters.set(parameterIndex - 1);
	}

	private void checkAllParametersSet() {
		int expectedCount = insertInfo.getColumnCount();
		for (int i = 0; i < expectedCount; i++) {
			if (!setParameters.get(i)) {
				throw new IllegalStateException(
						"Parameter " + (i + 1) + " is not set. All parameters must be set before execution.");
			}
		}
	}

	private void storeParameter(int parameterIndex, Object value) {
		ensureParameterCapacity(parameterIndex);
		parameterValues.set(parameterIndex - 1, value);
	}

	private void bindAllParameters() throws SQLException {
		// Clearing first ensures that no value from an earlier row stays bound in a slot that is
		// null now.
		jdbcStatement.clearParameters();
		for (int i = 0; i < parameterValues.size(); i++) {
			Object value = parameterValues.get(i);
			if (value != null) {
				int jdbcIndex = i + 1;
				jdbcStatement.setObject(jdbcIndex, value);
			}
		}
	}

	@Override
	public void setString(int parameterIndex, String x) {
		checkNotClosed();

		if (x == null) {
			throw new IllegalArgumentException("String parameter cannot be null");
		}
		recordColumnType(parameterIndex, ClickHouseSchemaManager.ColumnType.STRING);
		markParameterSet(parameterIndex);
		storeParameter(parameterIndex, x);
	}

	@Override
	public void setInt(int parameterIndex, int x) {
		checkNotClosed();
		recordColumnType(parameterIndex, ClickHouseSchemaManager.ColumnType.INTEGER);
		markParameterSet(parameterIndex);
		storeParameter(parameterIndex, x);
	}

	@Override
	public void setLong(int parameterIndex, long x) {
		checkNotClosed();

		markParameterSet(parameterIndex);
		// For a column parsed as TIMESTAMP, the long is read as nanoseconds since the epoch. For
		// example, 1_700_000_000_000_000_000 ns becomes 1_700_000_000_000 ms, then a LocalDateTime
		// in the JVM default zone, and the sub-millisecond digits are dropped.
		if (insertInfo.getColumnType(parameterIndex) == TimeSeriesInsertSqlAnalyzer.ColumnTypeEnum.TIMESTAMP) {
			long milliseconds = TimeUnit.NANOSECONDS.toMillis(x);
			LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(milliseconds), ZoneId.systemDefault());
			recordColumnType(parameterIndex, ClickHouseSchemaManager.ColumnType.DATETIME);
			storeParameter(parameterIndex, dateTime);
		} else {
			recordColumnType(parameterIndex, ClickHouseSchemaManager.ColumnType.LONG);
			storeParameter(parameterIndex, x);
		}
	}

	@Override
	public void setShort(int parameterIndex, short x) {
		checkNotClosed();

		recordColumnType(parameterIndex, ClickHouseSchemaManager.ColumnType.SHORT);
		markParameterSet(parameterIndex);
		storeParameter(parameterIndex, x);
	}

	@Override
	public void setFloat(int parameterIndex, float x) {
		checkNotClosed();
		recordColumnType(parameterIndex, ClickHouseSchemaManager.ColumnType.FLOAT);
		markParameterSet(parameterIndex);
		storeParameter(parameterIndex, x);
	}

	@Override
	public void setDouble(int parameterIndex, double x) {
		checkNotClosed();
		recordColumnType(parameterIndex, ClickHouseSchemaManager.ColumnType.DOUBLE);
		markParameterSet(parameterIndex);
		storeParameter(parameterIndex, x);
	}

	@Override
	public void setBoolean(int parameterIndex, boolean x) {
		checkNotClosed();
		recordColumnType(parameterIndex, ClickHouseSchemaManager.ColumnType.BOOLEAN);
		markParameterSet(parameterIndex);
		storeParameter(parameterIndex, x);
	}

	@Override
	public void setTimestamp(int parameterIndex, long x, TimeUnit timeUnit) {
		checkNotClosed();

		markParameterSet(parameterIndex);
		// The value is scaled from the caller's unit to milliseconds, so any finer precision is
		// lost before the conversion to LocalDateTime.
		long milliseconds = timeUnit.toMillis(x);
		LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(milliseconds), ZoneId.systemDefault());
		recordColumnType(parameterIndex, ClickHouseSchemaManager.ColumnType.DATETIME);
		storeParameter(parameterIndex, dateTime);
	}

	@Override
	public void addBatch() {
		checkNotClosed();

		try {
			// Unlike executeUpdate, no all-parameters check runs here, and any unset slot is
			// simply left unbound.
			lazyPrepare();
			bindAllParameters();
			jdbcStatement.addBatch();
			// A copy is stored because parameterValues is cleared just below and reused for the
			// next row.
			batchRows.add(new ArrayList<>(parameterValues));

			// 执行后清空状态为下一次批处理准备
			setParameters.clear();
			parameterValues.clear();
		} catch (SQLException e) {
			// 检查是否是表不存在的错误（ClickHouse）
			if (isTableNotExistError(e)) {
				// The failed row is still in parameterValues, because clearing happens only after
				// success. It can therefore be rebound once the cached schema is dropped and
				// ensureSchema runs again.
				try {
					// 1. 关闭当前语句
					if (jdbcStatement != null) {
						try {
							jdbcStatement.close();
						} catch (SQLException ignored) {
							// 忽略关闭错误
							log.debug("close exception, ignore", ignored);
						}
						jdbcStatement = null;
					}

					// 2. 重置schema检查状态
					schemaManager.clearCache(insertInfo.getTableName());
					schemaChecked = false;

					// 3. 重新准备语句（会重新创建表）
					lazyPrepare();

					// 4. 重试添加批量
					bindAllParameters();
					jdbcStatement.addBatch();
					batchRows.add(new ArrayList<>(parameterValues));

					// 5. 清空状态
					setParameters.clear();
					parameterValues.clear();
				} catch (SQLException retryEx) {
					throw new TimeSeriesException("Failed to add batch after table recreation", retryEx);
				}
			} else {
				throw new TimeSeriesException("Failed to add batch", e);
			}
		}
	}

	@Override
	public int[] executeBatch() {
		checkNotClosed();

		try {
			lazyPrepare();
			int[] results = jdbcStatement.executeBatch();
			// On success, both the JDBC batch and the replay copies are discarded.
			jdbcStatement.clearBatch();
			batchRows.clear();
			return results;
		} catch (SQLException e) {
			// 检查是否是表不存在的错误（ClickHouse）
			if (isTableNotExistError(e)) {
				try {
					// 1. 关闭当前语句
					if (jdbcStatement != null) {
						try {
							jdbcStatement.close();
						} catch (SQLException ignored) {
							// 忽略关闭错误
							log.debug("close exception, ignore", ignored);
						}
						jdbcStatement = null;
					}

					// 2. 重置schema检查状态
					schemaManager.clearCache(insertInfo.getTableName());
					schemaChecked = false;

					// 3. 重新准备语句（会重新创建表）
					lazyPrepare();

					// 4. 重试执行批量
					for (List<Object> row : batchRows) {
						jdbcStatement.clearParameters();
						for (int i = 0; i < row.size(); i++) {
							if (row.get(i) != null) {
								jdbcStatement.setObject(i + 1, row.get(i));
							}
						}
						jdbcStatement.addBatch();
					}
					int[] results = jdbcStatement.executeBatch();
					jdbcStatement.clearBatch();
					batchRows.clear();
					return results;
				} catch (SQLException retryEx) {
					throw new TimeSeriesException("Failed to execute batch after table recreation", retryEx);
				}
			} else {
				throw new TimeSeriesException("Failed to execute batch", e);
			}
		}
	}

	@Override
	public void clearBatch() {
		checkNotClosed();
		try {
			if (jdbcStatement != null) {
				jdbcStatement.clearBatch();
			}
			// The current partly set row is cleared together with the queued rows.
			setParameters.clear();
			parameterValues.clear();
			batchRows.clear();
		} catch (SQLException e) {
			throw new TimeSeriesException("Failed to clear batch", e);
		}
	}

	@Override
	public int executeUpdate() {
		checkNotClosed();

		try {
			// The statement is prepared, and the schema ensured, before the parameter check. An
			// incomplete row therefore still triggers that work before IllegalStateException is
			// thrown.
			lazyPrepare();
			checkAllParametersSet();
			bindAllParameters();
			// The parameters are not cleared after success, so the same values are rebound on the
			// next call unless overwritten.
			return jdbcStatement.executeUpdate();
		} catch (SQLException e) {
			// 检查是否是表不存在的错误（ClickHouse/JDBC方式）
			if (isTableNotExistError(e)) {
				try {
					// 1. 关闭当前语句
					if (jdbcStatement != null) {
						try {
							jdbcStatement.close();
						} catch (SQLException ignored) {
							// 忽略关闭错误
							log.debug("close exception, ignore", ignored);
						}
						jdbcStatement = null;
					}

					// 2. 重置schema检查状态
					schemaManager.clearCache(insertInfo.getTableName());
					schemaChecked = false;

					// 3. 重新准备语句（会重新创建表）
					lazyPrepare();

					// 4. 重试执行
					checkAllParametersSet();
					bindAllParameters();
					return jdbcStatement.executeUpdate();
				} catch (SQLException retryEx) {
					throw new TimeSeriesException("Failed to execute update after table recreation", retryEx);
				}
			} else {
				throw new TimeSeriesException("Failed to execute update", e);
			}
		}
	}

	@Override
	public TimeSeriesResultSet executeQuery() throws TimeSeriesException {
		checkNotClosed();
		throw new UnsupportedOperationException("INSERT statement cannot be executed with executeQuery()");
	}

	@Override
	public void close() {
		if (closed) {
			return;
		}
		try {
			// The flag is set before closing the JDBC statement, so a failed close is not retried.
			closed = true;
			if (jdbcStatement != null && !jdbcStatement.isClosed()) {
				jdbcStatement.close();
			}
		} catch (SQLException e) {
			throw new TimeSeriesException("Failed to close statement", e);
		}
	}

	private void checkNotClosed() {
		if (closed) {
			throw new IllegalStateException("Statement is closed");
		}
	}
}
