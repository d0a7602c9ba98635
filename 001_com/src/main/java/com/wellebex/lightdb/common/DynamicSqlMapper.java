package com.wellebex.lightdb.common;

import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaLiquidateParameter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generic SQL operations keyed by data source name. Column metadata throughout is a map from
 * column name to an integer type code.
 */
public interface DynamicSqlMapper {

	/**
	 * 执行sql
	 * @param dataSourceName
	 * @param sql
	 * @return
	 */
	ResultModel<List<Map<String, Object>>> executeSql(String dataSourceName, String sql);

	/**
	 *  执行sql, 不遍历结果集，针对大结果集，提高性能
	 */
	ResultModel<ResultSet> executeSqlWithoutFetch(String dataSourceName, String sql);

	/**
	 * 普通版： 导出表数据到指定路径中，一般用于将业务数据库导出到统一管理数据库中
	 * @return
	 */
	ResultModel<Null> asyncExportTables2Csv(String DataSourceNameSrc, List<String> tableNames, List<String> filePaths);

	/**
	 * 增强版：导出表数据到指定路径中，一般用于将统一管理数据库导出到业务数据库中使用
	 * @param param
	 * @return
	 */
	ResultModel<Null> asyncExportTables2Csv(TaLiquidateParameter<Map<String, String>> param);
	 
	 
	/**
	 * 验证并获取临时表称字段信息
	 * @param dataSource
	 * @param querySql 通过该sql创建临时表
	 * @param tempTableName 临时表名称
	 * @return
	 * @throws SQLException
	 */
	Map<String, Integer> getMetaDataBySql(String dataSource, String querySql, String tempTableName) throws SQLException;


	/**
	 * 获取表信息
	 * @param dataSourceName
	 * @param tableName
	 * @return Map<columnName, columnType>
	 * @throws SQLException
	 */
	Map<String, Integer> getMetaDataByTableName(String dataSourceName, String tableName, String schemaName) throws SQLException;

	/**
	 * 执行一个计算条数的sql
	 * @param dataSourceName
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	Long countBySql(String dataSourceName, String sql) throws SQLException;

	/**
	 * 查询表的行数
	 * @param dataSourceName
	 * @param tableName
	 * @return
	 * @throws SQLException
	 */
	Long countByTableName(String dataSourceName, String tableName) throws SQLException;

	/**
	 * 分页查询数据
	 * @param dataSourceName
	 * @param tableName 表名
	 * @param columnTypes 表字段信息
	 * @param row 分页的行号
	 * @param rows 分页大小
	 * @return
	 * @throws SQLException
	 */
	List<Map<String, Object>> selectByTableColumn(String dataSourceName, String tableName, String sharding, Map<String, Integer> columnTypes, int row, int rows) throws SQLException;

	/**
	 * 分页查询数据
	 * @param dataSourceName    数据源名称
	 * @param sourceQuerySql    查询的sql
	 * @param tempTableName     临时表名称
	 * @param row               分页的行号
	 * @param rows              分页大小
	 * @return
	 * @throws SQLException
	 */
	List<Map<String, Object>> selectBySourceSql(String dataSourceName, String sourceQuerySql, String tempTableName, Map<String, Integer> columnTypes, int row, int rows) throws SQLException;

	/**
	 * 查询数据库中已存在的数据，
	 * @param dataSourceName 要查询的数据源
	 * @param targetTableName 查询的表
	 * @param rsToInsertOrUpdate 带有val信息的临时，需要该数据的val用于判断是否需要更新值
	 * @return 返回数据库中和参数key相等的值
	 * @throws SQLException
	 */
	List<Map<String, Object>> selectExistData(String dataSourceName, String targetTableName, List<Map<String, Object>> rsToInsertOrUpdate) throws SQLException;

	/**
	 * 批量插入数据
	 * @param dataSourceName
	 * @param sharding
	 * @param columnTypes
	 * @param rs
	 * @throws SQLException
	 */
	void batchInsert(String dataSourceName, String sharding, Map<String, Integer> columnTypes, List<Map<String, Object>> rs) throws SQLException;

	/**
	 * 批量更新数据
	 * @param dataSourceName
	 * @param sharding
	 * @param columnTypes
	 * @param columnTypesWhere
	 * @param rs
	 * @throws SQLException
	 */
	void batchUpdate(String dataSourceName, String sharding, Map<String, Integer> columnTypes, Map<String, Integer> columnTypesWhere, List<Map<String, Object>> rs) throws SQLException;

	/**
	 * Works on a connection the caller supplies; the caller keeps ownership of it and must close
	 * it.
	 */
	void truncateTable(Connection connection, String table) throws SQLException;

	/**
	 * postFix values are passed through to the implementation to build the temp table name.
	 */
	void dropTempTable(Connection connection, String table, Object ...postFix) throws SQLException;

	/**
	 * 从sql语句中获取所用到的table
	 * @param dataSourceName viewNeedCheck
	 * @param querySql
	 * @return
	 */
	Set<String> getTablesBySql(String dataSourceName, String querySql);

	/**
	 * 判断连接的是否是同构的数据库
	 * @param dataSource1         目标数据库
	 * @param dataSource2         来源数据库
	 * @return true：相同，false：不相同
	 */
	boolean isomorphicDB(String dataSource1, String dataSource2);


	/***
	 * 获取查询sql，例如：select a.name, a.code from table a;
	 * 防止表明与关键字重复
	 * @param tableName
	 * @param columnTypes
	 * @return
	 */
	String getQuerySqlByTable(String tableName, String sharding, Map<String, Integer> columnTypes);


	/**
	 * 获取目标数据库的insert语句：insert into table values()
	 * @param tableName
	 * @param columnTypes
	 * @return
	 */
	String getInsertSql(String tableName, Map<String, Integer> columnTypes);


	/**
	 * 把查询语句中涉及到的关键字进行转译。
	 * @param dataSourceName
	 * @param querySql
	 * @param tableName
	 * @return
	 */
	String escapeQuerySql(String dataSourceName, String querySql, String tableName);

	/**
	 * 批量添加数据
	 * @param insert
	 * @param columnTypes
	 * @param rs
	 * @throws SQLException
	 */
	void batchInsertData(PreparedStatement insert, Map<String, Integer> columnTypes, List<Map<String, Object>> rs) throws SQLException;

	/**
	 * 在已有的connection中，从源表数据到目标表
	 * @param connection1
	 * @param source
	 * @param connection2
	 * @param target
	 * @throws SQLException
	 */
	void batchInsertByTable(Connection connection1, String source, String connection2, String target, Map<String, Integer> columnTypes) throws SQLException;

	/**
	 * Like batchInsertByTable, except rows come from sourceSql rather than a source table. The
	 * second target is passed as a String, not a Connection.
	 */
	void batchInsertBySql(Connection connection1, String sourceSql, String connection2, String target,
			Map<String, Integer> columnTypes) throws SQLException;

	/**
	 * 把备局值写入sql中
	 * @param insert
	 * @param columnPos 要设置的备局位置
	 * @param columnName 备局名称
	 * @param rs 产品代码等信息
	 * @param columnTypes metadata信息
	 * @throws SQLException
	 */
	void setPSParam(PreparedStatement insert, int columnPos, String columnName, Map<String, Object> rs,
			Map<String, Integer> columnTypes) throws SQLException;


	/**
	 * Binds a value the caller already has, where the other overload reads it from the row map.
	 * columnTypes picks the JDBC setter for columnName.
	 */
	void setPSParam(PreparedStatement insert, int indexRs, String columnName, Object value, Map<String, Integer> columnTypes) throws SQLException;
}
