package com.wellebex.lightdb.common;

import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;
import com.wellebex.lightdb.tabase.meta.dto.DbInfoDTO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * Mysql
 *
 */
public interface MysqlMapper {

    /**
     * 创建数据库link，关联当前数据源
     * @param dataSource
     * @param connection
     * @param dbLink 数据库link名字，后缀需要加载userCode后面
     * @return
     */
    String createLinkTable(DynamicDataSourceConfig.DataSource dataSource, Connection connection, String dbLink) throws Exception;


    /**
     * jdbcurl = jdbc:oracle:thin:@203.0.113.10:1521:devdb
     * @param jdbcUrl
     * @return
     */
    DbInfoDTO parseJdbcUrl(String jdbcUrl);

    /**
     * 判断是否存在该表
     * @param dataSourceName
     * @param tableName  存在表的名称
     * @return
     * @throws SQLException
     */
    boolean selectExistTable(String dataSourceName, String tableName) throws SQLException;

    /**
     *
     * @param connection
     * @param tableName
     * @return
     */
    boolean selectExistTable(Connection connection, String tableName) throws SQLException;

    /**
     * Returns the created table name, which may differ from tableName once postFix values are
     * applied.
     */
    String createTempTable(Connection connection, String tableName, Map<String, Integer> columnTypes, Object ...postFix) throws SQLException;

    /**
     * Creates the temp table from the columnTypes field list instead of copying an existing table.
     */
    void createTempByFields(Connection connection, String tableName, Map<String, Integer> columnTypes, Object ...postFix) throws SQLException;

    /**
     * whereFields are the key columns and sourceFields the columns carried over. typeWhere and
     * typeUpdate give their type codes.
     */
    void mergeData(Connection connection, String sourceTable, String targetTable, String whereFields, String sourceFields, Map<String, Integer> typeWhere, Map<String, Integer> typeUpdate) throws SQLException;


    /**
     * drop table;
     * @param connection
     * @param table
     */
    void dropTable(Connection connection, String table) throws SQLException;

    /**
     *   获取要新增的sql
     * @param targetTable
     * @param whereFields
     * @param valueFields
     * @param columnTypes
     * @return
     */
    String getInsertSql(String sourceTable, String targetTable, String whereFields,
                        String valueFields, Map<String, Integer> columnTypes, String sourceSchema, String targetSchema) throws SQLException;


    /**
     * 获取merge需要的sql语句
     * @param targetTable   targetTable目标数据库的表名
     * @param whereFields   关键字字段
     * @param sourceFields  目的字段
     * @param schemaName    dblink名称
     * @param linkTable     是否是 目的临时表
     * @return
     * @throws SQLException
     */
    String getMergeSql(String sourceTable, String targetTable, String whereFields, String sourceFields,
                       Map<String, Integer> typeWhere, Map<String, Integer> typeUpdate, String schemaName, String linkTable) throws SQLException;

    /**
     * 忽略merge，采用先update后insert来完成数据合并
     * @param connection
     * @param sourceTable
     * @param targetTable
     * @param whereFields
     * @param sourceFields
     * @param typeWhere
     * @param typeUpdate
     * @param schemaName
     * @param linkTable
     * @throws SQLException
     */
    void updateData(Connection connection, String sourceTable, String targetTable, String whereFields, String sourceFields, Map<String, Integer> typeWhere, Map<String, Integer> typeUpdate, String schemaName, String linkTable, boolean insertOnly) throws SQLException;
}
