package com.wellebex.lightdb.common;

import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;
import com.wellebex.lightdb.tabase.meta.dto.DbInfoDTO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public interface OracleMapper {

	/**
	 * 创建数据库link，关联当前数据源
	 * @param dataSource
	 * @param connection
	 * @param dbLinkName 数据库link名字，后缀需要加载userCode后面
	 * @return
	 */
	String createDBLink(DynamicDataSourceConfig.DataSource dataSource, Connection connection, String dbLinkName) throws Exception;



	/**
	 * 判断是否存在该表
	 * @param dataSource
	 * @param table
	 * @param objectType  存在对象的类型
	 * @return
	 * @throws SQLException
	 */
	boolean selectExistUserObjectByNameType(String dataSource, String table, String objectType) throws SQLException;


	/**
	 * 判断是否存在该表
	 * @param connection
	 * @param table
	 * @param objectType
	 * @return
	 * @throws SQLException
	 */
	boolean selectExistUserObjectByNameType(Connection connection, String table, String objectType) throws SQLException;

	/**
	 * Returns the name of the created temp table; sharding is passed through to the
	 * implementation.
	 */
	String createTempTable(Connection connection, String tableName, String sharding, Map<String, Integer> columnTypes) throws SQLException;

	/**
	 * Builds the temp table from the columnTypes fields. postFix is handed to the implementation.
	 */
	void createTempByFields(Connection connection, String tempTable, String sharding, Map<String, Integer> columnTypes, Object ...postFix) throws SQLException;

	/**
	 * 合并数据
	 *
	 * delete from system_demo.tmp_unity_ta_accno_for_merge;
	 * insert into system_demo.tmp_unity_ta_accno_for_merge
	 * 	(a.prodta_no,
	 * a.ta_accno,
	 * a.balance_type,
	 * a.occur_filedname,
	 * a.occur_value,
	 * a.source_type)
	 * values
	 * 	(a.prodta_no,a.ta_accno,a.balance_type,'atat','oooooo','sssss');
	 *
	 *
	 * merge into system_demo.ta_accinfo l
	 *      using system_demo.tmp_unity_ta_accno_for_merge s
	 *         on l.prodta_no=s.prodta_no and l.ta_accno = s.ta_accno and l.balance_type = s.balance_type
	 *
	 *            when matched then update set
	 *          l.source_type=s.source_type,
	 *          l.occur_filedname=s.occur_filedname,
	 *          l.occur_value=s.occur_value
	 *
	 *            when not matched then insert
	 *          (l.acc_id,l.prodta_no,l.ta_accno,l.balance_type,l.source_type,l.occur_filedname,l.occur_value)
	 *       values
	 *          (s.prodta_no,s.ta_accno,s.balance_type,s.source_type,s.occur_filedname,s.occur_value);
	 * @param connection        查询的数据库连接
	 * @param sourceTable       来源数据库中的表名
	 * @param targetTable       数据库的表名
	 * @param whereFields       where的条件字段
	 * @param updateFields      需要更新的字段数组
	 * @return
	 * @throws SQLException
	 */
	void mergeData(Connection connection, String sourceTable, String targetTable, String whereFields, String updateFields, Map<String, Integer> typeWhere, Map<String, Integer> typeUpdate) throws SQLException;
	/**
	 * 忽略merge，采用先update后insert来完成数据合并
	 * @param connection
	 * @param sourceTable
	 * @param targetTable
	 * @param whereFields
	 * @param updateFields
	 * @return
	 * @throws SQLException
	 */
	void mergeUpdateData(Connection connection, String sourceTable, String targetTable, String whereFields, String updateFields, Map<String, Integer> typeWhere, Map<String, Integer> typeUpdate, String insertCondition, String shardingField, boolean insertOnly) throws SQLException;

	/**
	 * droplink;
	 * @param connection
	 * @param dblink
	 */
	void dropDbLink(Connection connection, String dblink) throws SQLException;

	/**
	 * jdbcurl = jdbc:oracle:thin:@203.0.113.10:1521:devdb
	 * @param jdbcUrl
	 * @return
	 */
	DbInfoDTO parseJdbcUrl(String jdbcUrl) throws Exception;

	/**
	 *
	 * @param targetTable
	 * @param sourceTable
	 * @param whereFields
	 * @param updateFields
	 * @param typeWhere
	 * @param typeUpdate
	 * @return
	 */
	String getMergeSql(String targetTable, String sourceTable, String whereFields, String updateFields, Map<String, Integer> typeWhere, Map<String, Integer> typeUpdate, String insertCondition, String shardingField) throws SQLException;

	/**
	 * 获取新增加数据的sql
	 * @param targetTable
	 * @param sourceTable
	 * @param columnNames
	 * @param columnTypes
	 */
	String getInsertSql(String targetTable, String sourceTable, String columnNames, String primaryKey, Map<String, Integer> columnTypes, String insertCondition, String shardingField) throws SQLException;;

}
