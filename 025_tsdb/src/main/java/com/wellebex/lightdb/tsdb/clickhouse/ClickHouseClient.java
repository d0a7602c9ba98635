/*
 * Adapts a JDBC Connection to the TimeSeriesClient interface for ClickHouse. prepareStatement
 * sends INSERT text to an insert statement that shares this client's connection and the schema
 * manager passed in. Any other SQL text goes to a query statement on the same connection.
 * setProperty dispatches string keys to per-setting handlers, and only the database key touches
 * the connection. A closed flag blocks statement creation and database changes, and close sets it
 * before it closes the connection.
 */
package com.wellebex.lightdb.tsdb.clickhouse;

import com.wellebex.lightdb.tsdb.ConsistencyLevel;
import com.wellebex.lightdb.tsdb.TimeSeriesClient;
import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;
import com.wellebex.lightdb.tsdb.utils.SqlTypeUtils;

import java.sql.Connection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ClickHouse客户端实现
 * <p>
 * 基于ClickHouse JDBC驱动实现
 *
 */
public class ClickHouseClient implements TimeSeriesClient {
	private static final Logger log = LoggerFactory.getLogger(ClickHouseClient.class);
	/**
	 * Every statement this client creates holds this connection, so closing the client closes it
	 * underneath them.
	 */
	final Connection connection;
	/** 当前数据库，可为 null 表示默认数据库 */
	private String database;

	/** 关闭状态标志 */
	private boolean closed = false;
	final ClickHouseSchemaManager schemaManager;

	/**
	 * 构造函数，schemaManager由ClickHouseDriver管理
	 *
	 * @param connection    ClickHouse JDBC连接
	 * @param database      数据库名称
	 * @param schemaManager Schema管理器
	 */
	public ClickHouseClient(Connection connection, String database, ClickHouseSchemaManager schemaManager) {
		this.connection = connection;
		this.database = database;
		this.schemaManager = schemaManager;
	}

	/**
	 * 检查客户端是否已关闭
	 */
	private void checkNotClosed() {
		if (closed) {
			throw new IllegalStateException("Client is closed");
		}
	}

	@Override
	public TimeSeriesPreparedStatement prepareStatement(String sql) {
		// The closed check comes first. The query branch prepares on the server immediately, while
		// the insert branch defers preparation until first use.
		checkNotClosed();
		// 根据SQL类型返回不同的PreparedStatement实现
		if (SqlTypeUtils.isInsert(sql)) {
			return new ClickHouseInsertPreparedStatement(connection, schemaManager, sql);
		} else {
			return new ClickHouseQueryPreparedStatement(connection, sql);
		}
	}

	@Override
	public void setProperty(String key, String value) {
		// Switching on a null String throws NullPointerException, so a null key is logged and
		// dropped instead.
		if (key == null) {
			log.warn("Ignored property with null key");
			return;
		}
		switch (key) {
		// The value is parsed first: an empty or unknown value raises IllegalArgumentException,
		// and null passes through as null.
		case "consistencyLevel":
			applyConsistency(parseConsistencyLevel(value));
			return;
		case "retentionPolicy":
			applyRetentionPolicy(value);
			return;
		case "database":
			applyDatabase(value);
			return;
		default:
			log.warn("Unsupported property key: {}, ignore", key);
			return;
		}

	}

	@Override
	public void close() {
		if (closed) {
			return;
		}
		try {
			// The flag is set before the close attempt, so even if connection.close throws, later
			// calls still fail with IllegalStateException and a second close returns at once.
			closed = true;
			if (connection != null && !connection.isClosed()) {
				connection.close();
			}
		} catch (SQLException e) {
			throw new TimeSeriesException("Failed to close ClickHouse connection", e);
		}
	}

	@Override
	public String toString() {
		return "ClickHouseClient [connection=" + connection + ", database=" + database + "]";
	}

	// ========== 私有辅助方法：配置应用 ==========

	/**
	 * 一致性级别配置，当前不做处理
	 *
	 * @param consistencyLevel 一致性级别
	 */
	private void applyConsistency(ConsistencyLevel consistencyLevel) {
	}

	/**
	 * 保留策略配置，当前不做处理
	 *
	 * @param retentionPolicy 保留策略名称
	 */
	private void applyRetentionPolicy(String retentionPolicy) {
	}

	/**
	 * 应用数据库配置
	 *
	 * @param database 数据库名称
	 */
	private void applyDatabase(String database) {
		checkNotClosed();
		// The field is assigned before setSchema, so it changes even when setSchema then fails. A
		// null name clears the field but leaves the connection's schema untouched.
		this.database = database;

		try {
			if (database != null) {
				this.connection.setSchema(database);
			}
		} catch (SQLException e) {
			throw new TimeSeriesException("Failed to set database: " + database, e);
		}
	}

	// ========== 参数解析工具方法 ==========

	/**
	 * 解析一致性级别
	 * 支持枚举名称和值，忽略大小写
	 *
	 * @param value 一致性级别字符串
	 * @return ConsistencyLevel枚举，如果值为null则返回null
	 * @throws IllegalArgumentException 当值不是有效的一致性级别时抛出
	 */
	private static ConsistencyLevel parseConsistencyLevel(String value) {
		if (value == null) {
			return null;
		}

		// Trimming lets padded input match. For example, " Abc " becomes "Abc" and is compared,
		// ignoring case, against each level's name() and value(), and the first match in
		// declaration order wins.
		String trimmed = value.trim();
		if (trimmed.isEmpty()) {
			throw new IllegalArgumentException("Consistency level cannot be empty");
		}

		// 遍历所有一致性级别枚举，匹配名称或值
		for (ConsistencyLevel level : ConsistencyLevel.values()) {
			if (level.name().equalsIgnoreCase(trimmed) || level.value().equalsIgnoreCase(trimmed)) {
				return level;
			}
		}

		// 如果都不匹配，抛出异常
		throw new IllegalArgumentException("Unsupported consistency level: " + value);
	}
}
