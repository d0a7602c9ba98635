/*
 * Mutable request bean describing one business SQL for the uuid service: trace id, sequence number
 * of the statement, its table and schema, source and target dialects, the multiplexed result set
 * for this business, and both the raw SQL and the SQL with bind variables replaced. Getters and
 * setters pass values through unchanged with no validation.
 */
package com.wellebex.lightdb.unisql.model;

public class UuidClientRequest {
	
	/**
	 * Left null until setTraceId is called; nothing here checks it.
	 */
	private String traceId;
	/** 业务Sql的序号 */
	private Integer bizSqlSequence;
	private String bizSqlTableName;
	private String bizSqlSchemaName;
	private String sourceDialect;
	private String targetDialect;
	
	/**
	 * Held by reference, so changes to the result set made elsewhere are visible through this
	 * request.
	 */
	private MultiQueryResultSetDTO multiQueryResultSet; // 当前这个业务的多发数据集
	
	/** 业务Sql */
	private String bizSql;
	/** uuid服务的sql, 传入的是绑定变量替换后的bizsql */
	private String bizBindVarReplacedSql;
	
	public String getTraceId() {
		return traceId;
	}
	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}
	public Integer getBizSqlSequence() {
		return bizSqlSequence;
	}
	public void setBizSqlSequence(Integer bizSqlSequence) {
		this.bizSqlSequence = bizSqlSequence;
	}
	public String getBizSqlTableName() {
		return bizSqlTableName;
	}
	public void setBizSqlTableName(String bizSqlTableName) {
		this.bizSqlTableName = bizSqlTableName;
	}
	public String getBizSqlSchemaName() {
		return bizSqlSchemaName;
	}
	public void setBizSqlSchemaName(String bizSqlSchemaName) {
		this.bizSqlSchemaName = bizSqlSchemaName;
	}
	public String getSourceDialect() {
		return sourceDialect;
	}
	public void setSourceDialect(String sourceDialect) {
		this.sourceDialect = sourceDialect;
	}
	public String getTargetDialect() {
		return targetDialect;
	}
	public void setTargetDialect(String targetDialect) {
		this.targetDialect = targetDialect;
	}
	
	public MultiQueryResultSetDTO getMultiQueryResultSet() {
		return multiQueryResultSet;
	}
	public void setMultiQueryResultSet(MultiQueryResultSetDTO multiQueryResultSet) {
		this.multiQueryResultSet = multiQueryResultSet;
	}
	public String getBizSql() {
		return bizSql;
	}
	public void setBizSql(String bizSql) {
		this.bizSql = bizSql;
	}
	public String getBizBindVarReplacedSql() {
		return bizBindVarReplacedSql;
	}
	public void setBizBindVarReplacedSql(String bizBindVarReplacedSql) {
		this.bizBindVarReplacedSql = bizBindVarReplacedSql;
	}
	
	@Override
	public String toString() {
		// The printed label is UuidServiceRequest, not the class name, so log searches must use
		// that text; the output also embeds the full SQL text and the result set's own toString.
		return "UuidServiceRequest [traceId=" + traceId + ", bizSqlSequence=" + bizSqlSequence + ", bizSqlTableName="
				+ bizSqlTableName + ", bizSqlSchemaName=" + bizSqlSchemaName + ", sourceDialect=" + sourceDialect
				+ ", targetDialect=" + targetDialect + ", multiQueryResultSet=" + multiQueryResultSet + ", bizSql="
				+ bizSql + ", bizBindVarReplacedSql=" + bizBindVarReplacedSql + "]";
	}
}
