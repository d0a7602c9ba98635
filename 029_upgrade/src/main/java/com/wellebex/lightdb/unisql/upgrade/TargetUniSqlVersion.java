/*
 * Carries one target database's driver, JDBC URL, schema and version-table SQL as plain string
 * properties, each with a getter and a setter; nothing here builds, checks or runs them.
 */
package com.wellebex.lightdb.unisql.upgrade;

/**
 * Every property starts null and setters overwrite without validation, so a getter returns null
 * until its setter has been called.
 */
public class TargetUniSqlVersion {

	/**
	 * 目标端数据库驱动
	 */
	private String targetDriver;
	/**
	 * 目标端数据库连接串
	 */
	private String targetJdbcUrl;
	/**
	 * 目标端数据库schema
	 */
	private String targetSchema;
	/**
	 * 创建UNISQL_VERSION的SQL
	 */
	private String createUniSqlVersionSql;
	/**
	 * 判断UNISQL_VERSION是否存在的SQL
	 */
	private String uniSqlVersionTableExistsSql;
	/**
	 * 判断脚本版本是否已执行的SQL
	 */
	private String uniSqlVersionExistsSql;
	/**
	 * 将脚本版本记录入表的SQL
	 */
	private String insertUniSqlVersionSql;
	/**
	 * 更新脚本版本号的SQL
	 */
	private String updateUniSqlVersionSql;

	public String getTargetDriver() {
		return targetDriver;
	}

	public void setTargetDriver(String targetDriver) {
		this.targetDriver = targetDriver;
	}

	public String getTargetJdbcUrl() {
		return targetJdbcUrl;
	}

	/**
	 * The URL is stored exactly as given; this class loads no driver and opens no connection.
	 */
	public void setTargetJdbcUrl(String targetJdbcUrl) {
		this.targetJdbcUrl = targetJdbcUrl;
	}

	public String getTargetSchema() {
		return targetSchema;
	}

	public void setTargetSchema(String targetSchema) {
		this.targetSchema = targetSchema;
	}

	/**
	 * The SQL getters return the text exactly as it was set, with no placeholder substitution done
	 * here.
	 */
	public String getCreateUniSqlVersionSql() {
		return createUniSqlVersionSql;
	}

	public void setCreateUniSqlVersionSql(String createUniSqlVersionSql) {
		this.createUniSqlVersionSql = createUniSqlVersionSql;
	}

	public String getUniSqlVersionTableExistsSql() {
		return uniSqlVersionTableExistsSql;
	}

	public void setUniSqlVersionTableExistsSql(String uniSqlVersionTableExistsSql) {
		this.uniSqlVersionTableExistsSql = uniSqlVersionTableExistsSql;
	}

	public String getUniSqlVersionExistsSql() {
		return uniSqlVersionExistsSql;
	}

	public void setUniSqlVersionExistsSql(String uniSqlVersionExistsSql) {
		this.uniSqlVersionExistsSql = uniSqlVersionExistsSql;
	}

	public String getInsertUniSqlVersionSql() {
		return insertUniSqlVersionSql;
	}

	public void setInsertUniSqlVersionSql(String insertUniSqlVersionSql) {
		this.insertUniSqlVersionSql = insertUniSqlVersionSql;
	}

	public String getUpdateUniSqlVersionSql() {
		return updateUniSqlVersionSql;
	}

	public void setUpdateUniSqlVersionSql(String updateUniSqlVersionSql) {
		this.updateUniSqlVersionSql = updateUniSqlVersionSql;
	}
}
