/*
 * Opens ClickHouse JDBC connections and wraps each one in a ClickHouseClient with no initial
 * database. Every client from one driver instance receives the same lazily built schema manager,
 * which is constructed from the type mapping set at the moment the first client is created.
 */
package com.wellebex.lightdb.tsdb.clickhouse;

import com.wellebex.lightdb.tsdb.TimeSeriesClient;
import com.wellebex.lightdb.tsdb.TimeSeriesDriver;
import com.wellebex.lightdb.tsdb.TimeSeriesException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * ClickHouse时序数据库驱动实现
 * <p>
 * 基于ClickHouse JDBC驱动实现，使用JDBC方式连接ClickHouse数据库
 *
 */
public class ClickHouseDriver implements TimeSeriesDriver {
	private static final String URL_PREFIX = "jdbc:clickhouse:";

	private volatile ClickHouseTypeMapping typeMapping = new ClickHouseTypeMapping();

	/**
	 * Built once by double-checked locking. The volatile field makes the published instance
	 * visible to other threads.
	 */
	private volatile ClickHouseSchemaManager schemaManager;

	/**
	 * 设置类型映射器
	 *
	 * @param mapping 新的类型映射器，null时使用默认映射器
	 */
	public void setTypeMapping(ClickHouseTypeMapping mapping) {
		// Replacing the mapping after the schema manager exists has no effect on it, because that
		// manager is never rebuilt.
		this.typeMapping = mapping != null ? mapping : new ClickHouseTypeMapping();
	}

	/**
	 * 获取Schema管理器（懒加载）
	 * <p>
	 * Schema管理器在该驱动创建的所有客户端之间共享
	 *
	 */
	private ClickHouseSchemaManager getSchemaManager() {
		if (schemaManager == null) {
			synchronized (this) {
				if (schemaManager == null) {
					schemaManager = new ClickHouseSchemaManagerImpl(typeMapping);
				}
			}
		}
		return schemaManager;
	}

	@Override
	public String getDatabaseType() {
		return "clickhouse";
	}

	@Override
	public String getUrlPrefix() {
		return URL_PREFIX;
	}

	@Override
	public TimeSeriesClient createClient(String url, Properties config) throws TimeSeriesException {
		try {
			// 1. 验证URL格式
			if (url == null || !url.startsWith(URL_PREFIX)) {
				throw new TimeSeriesException("Invalid URL format: " + url);
			}

			// 2. 使用JDBC驱动创建连接
			Connection connection = DriverManager.getConnection(url, config);

			return new ClickHouseClient(connection, null, getSchemaManager());

		} catch (SQLException e) {
			throw new TimeSeriesException("Failed to create ClickHouse client", e);
		}
	}

}
