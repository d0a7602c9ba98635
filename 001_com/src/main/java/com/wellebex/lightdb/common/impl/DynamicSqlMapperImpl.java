/*
 * Runs ad-hoc SQL, reads column metadata, pages through rows, and builds or runs bulk copy
 * statements against named data sources for Oracle and MySQL/MariaDB. Most methods first name the
 * target data source through DBContextHolder. They then open a MyBatis SqlSession from the
 * injected template's factory, take its JDBC Connection, build SQL by string concatenation, and
 * close the connection and session themselves. The metadata methods return maps from column name
 * to java.sql.Types code, and those maps drive the paging selects, batch insert and update, and
 * setPSParam, which picks a binder per type code. executeSqlWithoutFetch hands back an open
 * ResultSet whose connection executeSql and the CSV export tasks must close. Methods that take a
 * Connection or PreparedStatement leave commit and closing to the caller.
 */
package com.wellebex.lightdb.common.impl;

import com.alibaba.druid.sql.ast.SQLStatement;
import com.alibaba.druid.sql.dialect.mysql.visitor.MySqlSchemaStatVisitor;
import com.alibaba.druid.sql.dialect.oracle.visitor.OracleSchemaStatVisitor;
import com.alibaba.druid.sql.parser.SQLParserFeature;
import com.alibaba.druid.sql.parser.SQLParserUtils;
import com.alibaba.druid.sql.parser.SQLStatementParser;
import com.alibaba.druid.sql.visitor.SchemaStatVisitor;
import com.alibaba.druid.stat.TableStat;
import com.wellebex.lightdb.base.BaseConfig;
import com.wellebex.lightdb.base.BusinessService;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.base.TaLiquidateParameter;
import com.wellebex.lightdb.common.DynamicSqlMapper;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.datasource.DynamicDataSourceConfig;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.TaDateUtils;
import com.wellebex.lightdb.utils.TaJdbcUtil;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import oracle.jdbc.OracleConnection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.mybatis.spring.SqlSessionTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.util.LinkedCaseInsensitiveMap;

/**
 * Spring repository bean that inherits from BusinessService; the export method submits work to an
 * executor that is not declared in this class.
 */
@Repository
public class DynamicSqlMapperImpl extends BusinessService implements DynamicSqlMapper {

    private Logger logger = LoggerFactory.getLogger(DynamicSqlMapperImpl.class);

    /**
     * Only its SqlSessionFactory is used; sessions are opened by hand in each method rather than
     * through the template, so closing and committing are done explicitly below.
     */
    @Autowired
    private SqlSessionTemplate sqlSessionTemplate;


    /**
     * Loads every row of a statement into memory as case-insensitive maps. The open ResultSet
     * comes from executeSqlWithoutFetch, and getMetaDataBySql is called again on its own
     * connection to get the column names to read. A null data in the inner result means either
     * failure or a successful non-select statement, and the inner code and message are returned
     * unchanged. On SQLException the code becomes "-1" and no rows are set, because setData runs
     * only after the loop completes.
     */
    @Override
    public ResultModel<List<Map<String, Object>>> executeSql(String dsName, String sql) {
        ResultModel<List<Map<String, Object>>> result = new ResultModel<>();
        List<Map<String, Object>> dataList;

        // 执行query操作,返回的结果为ResultSet对象
        ResultModel<ResultSet> resultModel = this.executeSqlWithoutFetch(dsName, sql);

        // Covers both a failed call and a non-select statement, since executeSqlWithoutFetch only
        // sets data for queries.
        if (resultModel.getData() == null) {
            result.setCode(resultModel.getCode());
            result.setMsg(resultModel.getMsg());

            return result;
        }

        ResultSet rs = resultModel.getData();

        Connection conn = null;

        try {
            // The connection was opened in executeSqlWithoutFetch and is owned here from now on;
            // it is captured first so the finally block can close it even if reading fails.
            conn = rs.getStatement().getConnection();
            // 获取元数据信息
            Map<String, Integer> columnMap = getMetaDataBySql(dsName, sql, null);

            if (rs != null) {
                // 存放查询结果
                dataList = new ArrayList<Map<String, Object>>();

                // 通过列名称来获取值，得到的Map<column_name,column_value>
                while (rs.next()) {
                    // Commons CaseInsensitiveMap lets callers read "C_TACODE" or "c_tacode" alike;
                    // it does not keep column order, unlike the metadata map.
                    CaseInsensitiveMap map = new CaseInsensitiveMap();

                    // Columns are read by name from the metadata map, so a name repeated in the
                    // select list yields a single entry per row.
                    for (Iterator<String> columnIterator = columnMap.keySet().iterator(); columnIterator.hasNext(); ) {
                        String columnName = columnIterator.next();
                        map.put(columnName, rs.getObject(columnName));
                    }

                    dataList.add(map);
                }

                result.setData(dataList);

                // 关闭语句和结果集
                rs.getStatement().close();
                rs.close();

            }
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            result.setCode("-1");
        } finally {
            // Closing the connection is the last step in every path; a failure here also turns the
            // code into "-1" without touching rows already set.
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                    result.setCode("-1");
                }
            }
        }

        return result;

    }


    /**
     * Executes sql on dsName without reading rows. A statement whose trimmed, lower-cased text
     * starts with "select" returns its open ResultSet, and the caller must close the statement's
     * connection. Any other statement runs through executeUpdate, is committed, and the statement
     * and session are closed, leaving data null. Blank dsName or sql returns code "-1" with a
     * message and touches no database.
     */
    @Override
    public ResultModel<ResultSet> executeSqlWithoutFetch(String dsName, String sql) {
        ResultModel<ResultSet> result = new ResultModel<ResultSet>();

        if (StringUtils.isBlank(dsName) || StringUtils.isBlank(sql)) {
            result.setCode("-1");
            result.setMsg("\u6570\u636e\u6e90\u6216sql\u4e3a\u7a7a");

            return result;
        }

        SqlSession sqlSession = null;
        Connection conn = null;

        // The data source name is set before the session is opened; every database method in this
        // class follows the same order.
        DBContextHolder.setTargetDataSource(dsName);

        //获取目标数据源名称
        String currentDs = DBContextHolder.getTargetDataSource();

        if (currentDs.startsWith("")) {
            currentDs = DBContextHolder.getTargetDataSource().substring("".length() + 1);
        }

        try {
            // openSession() with no arguments gives a session without auto-commit in MyBatis,
            // which is why the update branch commits the connection itself.
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession();

            conn = sqlSession.getConnection();
            // Row prefetch is set through the Oracle driver interface from config key
            // "ta.defaultFetchSize" (default 100000). unwrap throws SQLException on a non-Oracle
            // connection, so that path ends in code "-1". A non-numeric setting throws
            // NumberFormatException, which is not caught here.
            conn.unwrap(OracleConnection.class).setDefaultRowPrefetch(Integer.parseInt(BaseConfig.getConfig("ta.defaultFetchSize", "100000")));

            PreparedStatement ps = conn.prepareStatement(sql);

            // "  SELECT * FROM T" takes the query branch; text starting with anything else, for
            // example WITH, is run through executeUpdate.
            if (sql.trim().toLowerCase().startsWith("select")) {
                // Runs the same SQL through getMetaDataBySql on a separate session; its result is
                // discarded, but any SQLException it throws lands in the catch below before
                // execution.
                getMetaDataBySql(dsName, sql, null);

                // ResultSet, statement, connection and session all stay open here; their lifetime
                // now belongs to the caller.
                ResultSet rs = ps.executeQuery();
                result.setData(rs);

            } else {
                ps.executeUpdate();

                // Needed because the session was opened without auto-commit; without it the update
                // would not be kept once the connection is closed.
                conn.commit();

                ps.close();
                sqlSession.close();
            }
        } catch (SQLException e) {
            // On failure only the connection is closed here, and the caller gets code "-1" with no
            // data.
            logger.error(e.getMessage(), e);

            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }

            result.setCode("-1");
        }

        return result;

    }

    /**
     * Builds the export queries for a process node from a fixed table list, substitutes ${key}
     * placeholders with the node's data values, names one .dat file per table, and hands both
     * lists to the overload below on the node's database number. The lists are index-aligned:
     * fileNames.get(i) receives the rows of sqls.get(i).
     */
    @Override
    public ResultModel<Null> asyncExportTables2Csv(TaLiquidateParameter<Map<String, String>> processNodeInfo) {

        if (logger.isDebugEnabled()) {
            logger.debug(JsonUtils.toJson(processNodeInfo));
        }

        List<String> sqls = new ArrayList<>();
        List<String> fileNames = new ArrayList<>();

        List<TableReliquidateInfo> tableInfos = queryReliqTablesByNodeCode(processNodeInfo.getNodeCode());
        Map<String, String> execData = processNodeInfo.getData();

        for (TableReliquidateInfo tableInfo : tableInfos) {
            for (Map.Entry<String, String> param : execData.entrySet()) {
                // With data {tenantCode=T1, longTaCode=A'B}, "C_TENANTID = '${tenantCode}'"
                // becomes "C_TENANTID = 'T1'" and "'${longTaCode}'" becomes "'A''B'". Placeholders
                // with no matching key stay as written. The substituted text is stored back into
                // the info object, which is built fresh for each call.
                tableInfo.sql = tableInfo.sql.replace("${" + param.getKey() + "}", toSqlLiteralContent(param.getValue()));
            }

            sqls.add(tableInfo.sql);
            // File name is the table name, an underscore, TaDateUtils.getCurrentTime() and ".dat";
            // the current time is read again for each table.
            fileNames.add(tableInfo.tableName + "_" + TaDateUtils.getCurrentTime() + ".dat");
        }

        return asyncExportTables2Csv(processNodeInfo.getDatabaseNo(), sqls, fileNames);
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal: O'Neil becomes
     * O''Neil. A null value throws NullPointerException.
     */
    private static String toSqlLiteralContent(String value) {
        return value.replace("'", "''");
    }

    /**
     * Returns the same five table exports for every node code; nodeCode is only stored on each
     * entry. Each query filters by ${tenantCode} and ${longTaCode}, TA_TCONFIRM also by
     * ${d_cdate}, and uses Oracle rownum to cap rows at 10,000,000, or 5,000,000 for TA_TCONFIRM.
     */
    private List<TableReliquidateInfo> queryReliqTablesByNodeCode(String nodeCode) {
        List<TableReliquidateInfo> tableInfos = new ArrayList<>();

        tableInfos.add(new TableReliquidateInfo(nodeCode, "select * from TA_TACCOINFO where C_TENANTID = '${tenantCode}' and C_TACODE = '${longTaCode}' and rownum<10000000", "TA_TACCOINFO"));
        tableInfos.add(new TableReliquidateInfo(nodeCode, "select * from TA_TACCONET where C_TENANTID = '${tenantCode}' and C_TACODE = '${longTaCode}' and rownum<10000000", "TA_TACCONET"));
        tableInfos.add(new TableReliquidateInfo(nodeCode, "select * from TA_TCUSTOMERINFO where C_TENANTID = '${tenantCode}' and C_TACODE = '${longTaCode}' and rownum<10000000", "TA_TCUSTOMERINFO"));
        tableInfos.add(new TableReliquidateInfo(nodeCode, "select * from TA_TCONFIRM where C_TENANTID = '${tenantCode}' and C_TACODE = '${longTaCode}' and D_CDATE = '${d_cdate}' and rownum<5000000", "TA_TCONFIRM"));
        tableInfos.add(new TableReliquidateInfo(nodeCode, "select * from TA_TSTATICSHARES where C_TENANTID = '${tenantCode}' and C_TACODE = '${longTaCode}' and rownum<10000000", "TA_TSTATICSHARES"));

        return tableInfos;

    }

    /**
     * Holder for one export query. Lombok generates accessors and constructors; the sql field is
     * rewritten in place during placeholder substitution.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    private class TableReliquidateInfo {
        private String nodeCode;
        private String sql;
        private String tableName;
    }

    /**
     * For each index, executes sqls.get(i) right away on the calling thread through
     * executeSqlWithoutFetch. It then submits a task that writes that ResultSet to
     * fileNames.get(i) and closes its connection. The method returns without waiting for any task,
     * so the returned model says nothing about export success. Task errors are only logged.
     * fileNames must hold at least as many entries as sqls.
     */
    @Override
    public ResultModel<Null> asyncExportTables2Csv(String dsName, List<String> sqls, List<String> fileNames) {

        for (int i = 0; i < sqls.size(); i++) {
            String table = sqls.get(i);

            ResultModel<ResultSet> resultModel = this.executeSqlWithoutFetch(dsName, sqls.get(i));
            // Effectively-final copy of the loop index, required for use inside the anonymous
            // Runnable.
            int finalI = i;

            executor.submit(new Runnable() {
                @Override
                public void run() {

                    // Only a result that reports success and carries a ResultSet is written; a
                    // failed or non-select statement leaves nothing to close here.
                    if (resultModel.getResult() && resultModel.getData() != null) {
                        try {
                            TaJdbcUtil.resultSet2Csv(resultModel.getData(), fileNames.get(finalI), false, false);
                        } catch (TaException ex) {
                            logger.error(ex.getMessage(), ex);
                        } finally {
                            try {
                                // Closes the connection that executeSqlWithoutFetch left open,
                                // whether or not the CSV write threw.
                                resultModel.getData().getStatement().getConnection().close();
                            } catch (SQLException e) {
                                logger.error(e.getMessage(), e);
                            }
                        }
                    }
                }
            });

        }

        // A new model is returned once all tasks are submitted.
        return new ResultModel<Null>();
    }

    /**
     * Describes the columns of sql without fetching rows: the statement is only prepared, and the
     * driver's ResultSetMetaData supplies each column's name and java.sql.Types code. Blank dsName
     * or sql returns null, not an empty map. The LinkedCaseInsensitiveMap keeps column order, and
     * a name seen twice in any letter case keeps one entry holding the later type.
     */
    @Override
    public Map<String, Integer> getMetaDataBySql(String dsName, String sql, String baseColumnList) throws SQLException {
        if (StringUtils.isBlank(dsName) || StringUtils.isBlank(sql)) {
            return null;
        }

        Map<String, Integer> columnMap = new LinkedCaseInsensitiveMap<>();

        String querySql = sql;

        // 如果有元数据列表,则对sql进行处理
        if (StringUtils.isNotBlank(baseColumnList)) {
            // baseColumnList "A,B" with sql "select * from T" gives " SELECT A,B FROM ( select *
            // from T ) ".
            querySql = MessageFormat.format(" SELECT {0} FROM ( {1} ) ", baseColumnList, sql);
        }

        if (logger.isDebugEnabled()) {
            logger.debug(querySql);
        }

        SqlSession sqlSession = null;
        Connection conn = null;
        ResultSetMetaData rsMetaData = null;

        DBContextHolder.setTargetDataSource(dsName);

        try {
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession();

            conn = sqlSession.getConnection();

            // Preparing is enough for the driver to describe the result columns; the statement is
            // never executed.
            PreparedStatement ps = conn.prepareStatement(querySql);

            // 返回resultSet的列数和列名
            rsMetaData = ps.getMetaData();

            // 获取记录的列等数量
            int columnCount = rsMetaData.getColumnCount();

            // JDBC column positions are 1-based, so the loop runs from 1 to columnCount inclusive.
            for (int index = 1; index <= columnCount; index++) {
                // 相同的列名允许覆盖
                // 列名 -> 列类型
                columnMap.put(rsMetaData.getColumnName(index), rsMetaData.getColumnType(index));
            }

            // 关闭语句
            ps.close();

        } catch (SQLException e) {
            // Logged and rethrown; the finally block still closes the connection and then the
            // session.
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                    throw e;
                }
            }

            if (sqlSession != null) {
                sqlSession.close();
            }
        }

        return columnMap;
    }

    /**
     * Same as getMetaDataBySql, but builds the query from a table name: " SELECT * FROM T " or,
     * with baseColumnList "A,B", " SELECT A,B FROM T ". The query text is always logged at info
     * level. Blank dsName or tableName returns null.
     */
    @Override
    public Map<String, Integer> getMetaDataByTableName(String dsName, String tableName, String baseColumnList) throws SQLException {
        if (StringUtils.isBlank(dsName) || StringUtils.isBlank(tableName)) {
            return null;
        }

        Map<String, Integer> columnMap = new LinkedCaseInsensitiveMap<>();

        // 使用元数据来查询
        String querySql = MessageFormat.format(" SELECT * FROM {0} ", tableName);

        if (StringUtils.isNotBlank(baseColumnList)) {
            // 使用数据库中的list作为元数据
            querySql = MessageFormat.format(" SELECT {0} FROM {1} ", baseColumnList, tableName);
        }

        logger.info(querySql);

        SqlSession sqlSession = null;
        Connection conn = null;
        ResultSetMetaData rsMetaData = null;

        DBContextHolder.setTargetDataSource(dsName);

        try {
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession();

            conn = sqlSession.getConnection();

            PreparedStatement ps = conn.prepareStatement(querySql);

            // 返回resultSet的列数和列名
            rsMetaData = ps.getMetaData();

            // 获取记录的列等数量
            int columnCount = rsMetaData.getColumnCount();

            for (int index = 1; index <= columnCount; index++) {
                // 相同的列名会覆盖
                // 列名 -> 列类型
                columnMap.put(rsMetaData.getColumnName(index), rsMetaData.getColumnType(index));
            }

            // 释放资源
            ps.close();

        } catch (SQLException e) {
            // Logs the data source name and the table name with the failure before rethrowing.
            logger.error("\u5230\u6570\u636e\u6e90[" + dsName + "]" + "\u83b7\u53d6\u8868" + tableName + "\u7684\u5143\u6570\u636e\u5931\u8d25", e);
            throw e;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                    throw e;
                }
            }

            if (sqlSession != null) {
                sqlSession.close();
            }
        }

        return columnMap;
    }

    /**
     * Runs countSql as given and returns the first column of the first row as a Long. Blank inputs
     * or an empty result give 0, and SQL NULL also gives 0 because getLong maps NULL to 0.
     */
    @Override
    public Long countBySql(String dsName, String countSql) throws SQLException {
        Long count = 0L;

        if (StringUtils.isBlank(dsName) || StringUtils.isBlank(countSql)) {
            return count;
        }

        SqlSession sqlSession = null;
        Connection conn = null;
        ResultSet rs;

        logger.info(countSql);

        DBContextHolder.setTargetDataSource(dsName);

        try {
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession();
            conn = sqlSession.getConnection();

            PreparedStatement ps = conn.prepareStatement(countSql);
            rs = ps.executeQuery();

            if (rs != null) {
                if (rs.next()) {
                    count = rs.getLong(1);
                }

                // 关闭结果集
                rs.close();
            }

            ps.close();

        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                    throw e;
                }
            }

            if (sqlSession != null) {
                sqlSession.close();
            }
        }

        return count;
    }

    /**
     * Counts every row of tableName with " SELECT count(*) AS count FROM T". Blank inputs return 0
     * without touching the database.
     */
    @Override
    public Long countByTableName(String dsName, String tableName) throws SQLException {
        Long count = 0L;

        if (StringUtils.isBlank(dsName) || StringUtils.isBlank(tableName)) {
            return count;
        }

        SqlSession sqlSession = null;
        Connection conn = null;
        ResultSet rs;

        String countSql = " SELECT count(*) AS count FROM ".concat(tableName);

        DBContextHolder.setTargetDataSource(dsName);

        try {
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession();
            conn = sqlSession.getConnection();

            // 数据库查询
            PreparedStatement ps = conn.prepareStatement(countSql);

            rs = ps.executeQuery();

            if (rs != null) {
                if (rs.next()) {

                    count = rs.getLong(1);
                }

                // 关闭结果集
                rs.close();
            }

            // 关闭语句
            ps.close();

        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                    throw e;
                }
            }

            if (sqlSession != null) {
                sqlSession.close();
            }
        }

        return count;
    }

    /**
     * Reads one page of a table as maps keyed by the names in columnMap, with the paging syntax
     * chosen from the driver name. Only Oracle, MySQL and MariaDB driver names complete the query;
     * for any other driver the text ends at " FROM ". pageNum starts at 1. Blank names, an empty
     * columnMap or a non-positive page argument return an empty list. Offsets are int products, so
     * very large pageNum times pageSize values wrap around.
     */
    @Override
    public List<Map<String, Object>> selectByTableColumn(String dsName, String tableName, String baseColumns,
                                                         Map<String, Integer> columnMap, int pageNum, int pageSize) throws SQLException {
        List<Map<String, Object>> dataList = new ArrayList<>();

        if (StringUtils.isBlank(dsName) || StringUtils.isBlank(tableName) || StringUtils.isBlank(baseColumns)
                || MapUtils.isEmpty(columnMap) || pageNum <= 0 || pageSize <= 0) {
            return dataList;
        }

        SqlSession sqlSession = null;
        Connection conn = null;

        String querySql = " SELECT ".concat(baseColumns).concat(" FROM ");

        DBContextHolder.setTargetDataSource(dsName);

        try {
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession();
            conn = sqlSession.getConnection();

            String driverName = conn.getMetaData().getDriverName();

            if (StringUtils.containsIgnoreCase(driverName, "oracle")) {
                querySql = querySql.concat(" ( SELECT ")
                        .concat(baseColumns)
                        .concat(",rownum rn FROM ")
                        .concat(tableName)
                        .concat(" WHERE rownum <= %s) WHERE rn > %s");

                // Oracle rownum cannot be filtered with ">", so the inner query tags rows as rn
                // and the outer query skips earlier pages. With pageNum 3 and pageSize 100 the
                // text ends "WHERE rownum <= 300) WHERE rn > 200", giving rows 201 to 300.
                querySql = String.format(querySql, pageNum * pageSize, (pageNum - 1) * pageSize);
            } else if (StringUtils.containsIgnoreCase(driverName, "mysql") || StringUtils.containsIgnoreCase(driverName, "mariadb")) {
                querySql = querySql.concat(tableName).concat(" LIMIT %s, %s ");

                // MySQL LIMIT takes offset then count: pageNum 3 and pageSize 100 give " LIMIT
                // 200, 100 ".
                querySql = String.format(querySql, (pageNum - 1) * pageSize, pageSize);
            }

            logger.info(querySql);

            // 数据库查询
            PreparedStatement ps = conn.prepareStatement(querySql);

            ResultSet rs = ps.executeQuery();

            if (rs != null) {
                while (rs.next()) {
                    // Each row map holds exactly the columnMap names. A name missing from the
                    // result is logged and left out, and the row is still added.
                    Map<String, Object> dataMap = new LinkedCaseInsensitiveMap<>();

                    columnMap.keySet().forEach(columnName -> {
                        try {
                            dataMap.put(columnName, rs.getObject(columnName));
                        } catch (SQLException e) {
                            logger.error(e.getMessage(), e);
                        }
                    });

                    dataList.add(dataMap);
                }

                // 关闭结果集
                rs.close();
            }

            // 关闭语句
            ps.close();

        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                    throw e;
                }
            }

            if (sqlSession != null) {
                sqlSession.close();
            }
        }

        return dataList;
    }

    /**
     * Pages through the rows of an arbitrary query by wrapping it as a subquery, otherwise like
     * selectByTableColumn. For Oracle, page 2 of size 50 gives " SELECT A,B FROM ( SELECT
     * A,B,rownum rn FROM  ( src ) WHERE rownum <= 100) WHERE rn > 50". For MySQL/MariaDB it gives
     * " SELECT A,B FROM ( src ) LIMIT 50, 50 ". For other drivers the query stays " SELECT A,B".
     */
    @Override
    public List<Map<String, Object>> selectBySourceSql(String dsName, String sourceSql, String baseColumns,
                                                       Map<String, Integer> columnMap, int pageNum, int pageSize) throws SQLException {

        List<Map<String, Object>> dataList = new ArrayList<>();

        if (StringUtils.isBlank(dsName) || StringUtils.isBlank(sourceSql) || StringUtils.isBlank(baseColumns)
                || MapUtils.isEmpty(columnMap) || pageNum <= 0 || pageSize <= 0) {
            return dataList;
        }

        SqlSession sqlSession = null;
        Connection conn = null;

        String querySql = " SELECT ".concat(baseColumns);

        DBContextHolder.setTargetDataSource(dsName);

        try {
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession();
            conn = sqlSession.getConnection();
            String driverName = conn.getMetaData().getDriverName();

            if (StringUtils.containsIgnoreCase(driverName, "oracle")) {
                querySql = querySql.concat(" FROM ( SELECT ").concat(baseColumns);

                querySql = querySql.concat(",rownum rn FROM ")
                        .concat(" ( ")
                        .concat(sourceSql)
                        .concat(" ) WHERE rownum <= %s) WHERE rn > %s");

                querySql = String.format(querySql, pageNum * pageSize, (pageNum - 1) * pageSize);
            } else if (StringUtils.containsIgnoreCase(driverName, "mysql") || StringUtils.containsIgnoreCase(driverName, "mariadb")) {
                querySql = querySql.concat(" FROM ( ").concat(sourceSql).concat(" ) LIMIT %s, %s ");

                querySql = String.format(querySql, (pageNum - 1) * pageSize, pageSize);
            }

            logger.info(querySql);

            // 数据库查询
            PreparedStatement ps = conn.prepareStatement(querySql);

            ResultSet rs = ps.executeQuery();

            if (rs != null) {
                while (rs.next()) {
                    Map<String, Object> dataMap = new LinkedCaseInsensitiveMap<>();

                    columnMap.keySet().forEach(columnName -> {
                        try {
                            dataMap.put(columnName, rs.getObject(columnName));
                        } catch (SQLException e) {
                            logger.error(e.getMessage(), e);
                        }
                    });

                    dataList.add(dataMap);
                }

                // 关闭结果集
                rs.close();
            }

            // 关闭语句
            ps.close();

        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                    throw e;
                }
            }

            if (sqlSession != null) {
                sqlSession.close();
            }
        }

        return dataList;
    }

    /**
     * Returns the key tuples from tableName that match any of the given ones, using a row-value IN
     * list with one placeholder group per map. The column list comes from the first map's keys.
     * Values are bound in each map's values() order, so every map must hold the same keys in the
     * same iteration order as the first. Two maps {ID=1, CODE=A} and {ID=2, CODE=B} give " SELECT
     * ID,CODE FROM T WHERE  ( ID,CODE ) IN ( ( ?,? ),( ?,? ) ) ", bound as 1, A, 2, B. An empty
     * list returns an empty list without a query.
     */
    @Override
    public List<Map<String, Object>> selectExistData(String dsName, String tableName, List<Map<String, Object>> uniqueFieldDatas) throws SQLException {
        List<Map<String, Object>> dataList = new ArrayList<>();

        if (CollectionUtils.isEmpty(uniqueFieldDatas)) {
            return dataList;
        }

        // 构建select语句
        String querySql = " SELECT ".concat(StringUtils.join(uniqueFieldDatas.get(0).keySet(), ","))
                .concat(" FROM ").concat(tableName).concat(" WHERE ").concat(" ( ")
                .concat(StringUtils.join(uniqueFieldDatas.get(0).keySet(), ",")).concat(" ) IN ( ");

        for (Map uniqueFieldData : uniqueFieldDatas) {
            // Each group's size comes from that map: StringUtils.repeat("?", ",", 2) yields "?,?".
            querySql = querySql.concat("( ").concat(StringUtils.repeat("?", ",", uniqueFieldData.size())).concat(" ),");
        }

        // The loop leaves a comma after the last group; it is passed to stripEnd before the list
        // is closed.
        querySql = TaStringUtil.stripEnd(querySql, ",");
        querySql = querySql.concat(" ) ");

        logger.info(querySql);

        SqlSession sqlSession = null;
        Connection conn = null;

        DBContextHolder.setTargetDataSource(dsName);

        try {
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession();
            conn = sqlSession.getConnection();

            PreparedStatement ps = conn.prepareStatement(querySql);
            // One counter runs across all maps and is pre-incremented because JDBC parameters
            // start at 1, so the second map's first value goes to position size + 1.
            int index = 0;
            for (Map uniqueFieldData : uniqueFieldDatas) {
                for (Object value : uniqueFieldData.values()) {
                    ps.setObject(++index, value);
                }
            }
            ResultSet rs = ps.executeQuery();

            if (rs != null) {
                while (rs.next()) {
                    Map<String, Object> dataMap = new LinkedCaseInsensitiveMap<>();

                    // Result rows are read back by the first map's key names.
                    uniqueFieldDatas.get(0).keySet().stream().forEach(columnName -> {
                        try {
                            dataMap.put(columnName, rs.getObject(columnName));
                        } catch (SQLException e) {
                            logger.error(e.getMessage(), e);
                        }
                    });

                    dataList.add(dataMap);
                }

                // 关闭结果集
                rs.close();
            }
            // 关闭语句
            ps.close();

        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                    throw e;
                }
            }

            if (sqlSession != null) {
                sqlSession.close();
            }
        }

        return dataList;
    }

    /**
     * Inserts every row of dataList into tableName as one JDBC batch in one transaction. Columns
     * and placeholders come from columnMap, and setPSParam converts each value by its type code,
     * so a missing or blank string becomes " " and a missing number becomes 0. With columnMap
     * {ID=4, NAME=12} the statement is " INSERT INTO T ( ID,NAME )  VALUES (  ?, ? ) ". Blank
     * names or empty inputs return without doing anything. On SQLException the session is rolled
     * back and the exception rethrown.
     */
    @Override
    public void batchInsert(String dsName, String tableName, Map<String, Integer> columnMap,
                            List<Map<String, Object>> dataList) throws SQLException {
        if (StringUtils.isBlank(dsName) || StringUtils.isBlank(tableName) || MapUtils.isEmpty(columnMap)
                || CollectionUtils.isEmpty(dataList)) {
            return;
        }

        String insertSql = " INSERT INTO ".concat(tableName).concat(" ( ")
                .concat(StringUtils.join(columnMap.keySet(), ",")).concat(" ) ").concat(" VALUES ( ");

        // One placeholder per column; CollectionUtils.size gives the key count.
        int columnSize = CollectionUtils.size(columnMap.keySet());

        for (int index = 0; index < columnSize; index++) {
            insertSql = insertSql.concat(" ?,");
        }

        insertSql = TaStringUtil.stripEnd(insertSql, ",");
        insertSql = insertSql.concat(" ) ");

        SqlSession sqlSession = null;
        Connection conn = null;

        DBContextHolder.setTargetDataSource(dsName);

        try {
            // 不自动提交
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession(ExecutorType.BATCH, false);
            conn = sqlSession.getConnection();

            PreparedStatement ps = conn.prepareStatement(insertSql);

            for (Map<String, Object> dataMap : dataList) {

                int index = 0;
                // Binding iterates the same keySet that built the column list, so parameter
                // positions match the column order in the SQL.
                Iterator columnIterator = columnMap.keySet().iterator();

                while (columnIterator.hasNext()) {
                    index++;

                    String columnName = String.valueOf(columnIterator.next());

                    this.setPSParam(ps, index, columnName, dataMap, columnMap);
                }

                ps.addBatch();
            }

            // All rows go in a single executeBatch, so the whole list is held in one batch before
            // being sent.
            ps.executeBatch();
            ps.clearBatch();
            conn.commit();

            ps.close();
        } catch (SQLException e) {
            sqlSession.rollback(true);
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                    throw e;
                }
            }

            if (sqlSession != null) {
                sqlSession.close();
            }
        }

    }


    /**
     * Updates rows matched by the unique columns, setting every other column in columnMap, as one
     * batch and one transaction. With columnMap {ID, NAME, AMT} and uniqueColumnMap {ID} the
     * statement is " UPDATE T SET NAME=?,AMT=? WHERE ID=?". SET values are bound with columnMap
     * types and WHERE values with uniqueColumnMap types. Blank names or empty inputs return at
     * once. On SQLException the session is rolled back and the exception rethrown.
     */
    @Override
    public void batchUpdate(String dsName, String tableName, Map<String, Integer> columnMap,
                            Map<String, Integer> uniqueColumnMap, List<Map<String, Object>> dataList) throws SQLException {
        if (StringUtils.isBlank(dsName) || StringUtils.isBlank(tableName) || MapUtils.isEmpty(columnMap)
                || MapUtils.isEmpty(uniqueColumnMap) || CollectionUtils.isEmpty(dataList)) {
            return;
        }

        String updateSql = " UPDATE ".concat(tableName)
                .concat(" SET ");

        for (Iterator columnSqlIterator = columnMap.keySet().iterator(); columnSqlIterator.hasNext(); ) {
            String columnName = String.valueOf(columnSqlIterator.next());

            // A column is treated as a key by uniqueColumnMap's own key matching, so letter case
            // matters unless that map is case-insensitive.
            if (!uniqueColumnMap.containsKey(columnName)) {
                updateSql = updateSql.concat(columnName)
                        .concat("=?,");
            }
        }

        updateSql = TaStringUtil.stripEnd(updateSql, ",");
        updateSql = updateSql.concat(" WHERE ");

        for (Iterator uniqueColumnSqlIterator = uniqueColumnMap.keySet().iterator(); uniqueColumnSqlIterator
                .hasNext(); ) {

            updateSql = updateSql.concat(String.valueOf(uniqueColumnSqlIterator.next())).concat("=?,");
        }

        updateSql = TaStringUtil.stripEnd(updateSql, ",");

        SqlSession sqlSession = null;
        Connection conn = null;

        DBContextHolder.setTargetDataSource(dsName);

        try {
            sqlSession = sqlSessionTemplate.getSqlSessionFactory().openSession(ExecutorType.BATCH, false);
            conn = sqlSession.getConnection();

            PreparedStatement ps = conn.prepareStatement(updateSql);

            for (Map<String, Object> dataMap : dataList) {

                // One counter spans both loops so WHERE parameters follow the SET ones: NAME is 1,
                // AMT is 2, ID is 3.
                int index = 0;

                for (Iterator columnIterator = columnMap.keySet().iterator(); columnIterator.hasNext(); ) {
                    String columnName = String.valueOf(columnIterator.next());

                    if (!uniqueColumnMap.containsKey(columnName)) {
                        index++;

                        this.setPSParam(ps, index, columnName, dataMap, columnMap);
                    }
                }

                for (Iterator uniqueColumnIterator = uniqueColumnMap.keySet().iterator(); uniqueColumnIterator
                        .hasNext(); ) {

                    index++;

                    String columnName = String.valueOf(uniqueColumnIterator.next());

                    this.setPSParam(ps, index, columnName, dataMap, uniqueColumnMap);
                }

                ps.addBatch();
            }

            ps.executeBatch();
            ps.clearBatch();
            conn.commit();

            ps.close();

        } catch (SQLException e) {
            sqlSession.rollback(true);
            logger.error(e.getMessage(), e);
            throw e;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                    throw e;
                }
            }

            if (sqlSession != null) {
                sqlSession.close();
            }
        }

    }

    /**
     * Truncates tableName on the caller's connection; the connection is neither committed nor
     * closed here.
     */
    @Override
    public void truncateTable(Connection conn, String tableName) throws SQLException {
        String truncateSql = " TRUNCATE TABLE ".concat(tableName);

        PreparedStatement ps = conn.prepareStatement(truncateSql);
        ps.execute();

        ps.close();
    }

    /**
     * Drops a table on the caller's connection. When args[0] is Boolean true, the table is first
     * truncated and both statements are sent as one batch; otherwise only the drop runs. For
     * Oracle drivers " purge" is appended so the drop bypasses the recycle bin. A non-Boolean
     * args[0] throws ClassCastException and a null one throws NullPointerException on unboxing.
     */
    @Override
    public void dropTempTable(Connection conn, String tempTable, Object... args) throws SQLException {
        boolean isTemp = false;

        if (args != null && args.length > 0 && (Boolean) args[0]) {
            isTemp = true;
        }

        String dropSql = " DROP TABLE ".concat(tempTable);

        Statement ps = conn.createStatement();

        if (isTemp) {
            // 清空表
            String truncateSql = " TRUNCATE TABLE ".concat(tempTable);

            if (StringUtils.containsIgnoreCase(conn.getMetaData().getDriverName(), "oracle")) {
                dropSql = dropSql + " purge";
            }

            // Truncate is queued before drop, so the batch empties the table and then removes it.
            ps.addBatch(truncateSql);
            ps.addBatch(dropSql);
            ps.executeBatch();

        } else {
            if (StringUtils.containsIgnoreCase(conn.getMetaData().getDriverName(), "oracle")) {
                dropSql = dropSql + " purge";
            }

            // 执行删除操作
            ps.execute(dropSql);
        }

        ps.close();

        if (logger.isDebugEnabled()) {
            logger.debug("\u4e34\u65f6\u8868\u5220\u9664\u6210\u529f\uff1a" + dropSql);
        }
    }


    /**
     * Parses sql with the Druid parser for dbType and collects the table names its schema visitor
     * finds. The visitor is the Oracle one for "oracle", the MySQL one for "mysql" or "mariadb"
     * (any case), and the generic one otherwise. Only the first statement is parsed. When no
     * tables are found the result is null rather than an empty set, so callers must check for
     * null.
     */
    @Override
    public Set<String> getTablesBySql(String sql, String dbType) {
        Set<String> tableNames = null;

        SQLStatementParser parser = SQLParserUtils.createSQLStatementParser(sql, dbType, new SQLParserFeature[0]);

        SQLStatement sqlStatement = parser.parseStatement();

        SchemaStatVisitor visitor = null;
        SchemaStatVisitor statVisitor;

        if (StringUtils.equalsIgnoreCase("oracle", dbType)) {
            statVisitor = new OracleSchemaStatVisitor();
        } else if (StringUtils.equalsIgnoreCase("mysql", dbType) || StringUtils.equalsIgnoreCase("mariadb", dbType)) {
            statVisitor = new MySqlSchemaStatVisitor();
        } else {
            statVisitor = new SchemaStatVisitor();
        }

        sqlStatement.accept(statVisitor);

        Map<TableStat.Name, TableStat> tables = statVisitor.getTables();

        if (!MapUtils.isEmpty(tables)) {
            tableNames = new HashSet<>();
            for (TableStat.Name tableStatName : tables.keySet()) {
                tableNames.add(tableStatName.getName());
            }
        }

        return tableNames;
    }

    /**
     * True when both data sources use Oracle drivers, or both use MySQL or MariaDB drivers, judged
     * by a case-insensitive substring search in their configured driver class names. The config
     * bean is looked up from the Spring context on every call. Because && binds tighter than ||,
     * the condition reads as (both Oracle) or (both MySQL-family). For example, a MySQL source and
     * a MariaDB target give true, and Oracle against MySQL gives false.
     */
    @Override
    public boolean isomorphicDB(String sourceDs, String targetDs) {
        DynamicDataSourceConfig config = SpringContextHolder.getBean(DynamicDataSourceConfig.class);

        DynamicDataSourceConfig.DataSource sourceConfigDs = config.getConfigDSByName(sourceDs);
        DynamicDataSourceConfig.DataSource targetConfigDs = config.getConfigDSByName(targetDs);

        String sourceDriver = sourceConfigDs.getDriverClassName();
        String targetDriver = targetConfigDs.getDriverClassName();

        // 源库和目标库都是oracle
        if (StringUtils.containsIgnoreCase(sourceDriver, "oracle")
                && StringUtils.containsIgnoreCase(targetDriver, "oracle")
                // 源库和目标库都是mysql或mariadb
                || ((StringUtils.containsIgnoreCase(sourceDriver, "mysql")
                || StringUtils.containsIgnoreCase(sourceDriver, "mariadb"))
                && (StringUtils.containsIgnoreCase(targetDriver, "mysql")
                || StringUtils.containsIgnoreCase(targetDriver, "mariadb")))) {

            return true;
        }
        return false;
    }

    /**
     * Builds the same placeholder INSERT text as batchInsert without running it: {ID, NAME} into T
     * gives " INSERT INTO T ( ID,NAME )  VALUES (  ?, ? ) ". Column order follows columnMap's key
     * order, which batchInsertData relies on when binding.
     */
    @Override
    public String getInsertSql(String tableName, Map<String, Integer> columnMap) {
        String insertSql = " INSERT INTO ".concat(tableName).concat(" ( ")
                .concat(StringUtils.join(columnMap.keySet(), ",")).concat(" ) ").concat(" VALUES ( ");

        int columnSize = CollectionUtils.size(columnMap.keySet());

        for (int index = 0; index < columnSize; index++) {
            insertSql = insertSql.concat(" ?,");
        }

        insertSql = TaStringUtil.stripEnd(insertSql, ",");
        insertSql = insertSql.concat(" ) ");

        return insertSql;
    }

    /**
     * Builds a source query from a table name or from SQL text. For sourceType "table" with
     * columns A,B it returns " SELECT A,B FROM T"; for other source types it wraps the text, "
     * SELECT A,B FROM ( sql ) ". Without columns, a table gives " SELECT * FROM T" and SQL is
     * returned unchanged. The sourceType comparison is case-sensitive, so "TABLE" is treated as
     * SQL.
     */
    @Override
    public String escapeQuerySql(String sourceContent, String sourceType, String baseColumnList) {
        String querySql = "";
        if (StringUtils.isNotBlank(baseColumnList)) {
            if (StringUtils.equals("table", sourceType)) {
                querySql = " SELECT ".concat(baseColumnList).concat(" FROM ").concat(sourceContent);
            } else {
                querySql = " SELECT ".concat(baseColumnList).concat(" FROM ( ").concat(sourceContent).concat(" ) ");
            }
        } else {

            if (StringUtils.equals("table", sourceType)) {
                querySql = " SELECT * FROM ".concat(sourceContent);
            } else {
                querySql = sourceContent;
            }
        }
        return querySql;
    }

    /**
     * Binds every row onto the caller's prepared statement in columnMap key order, adds each to
     * the batch, and executes the batch once. The statement's placeholders must follow that same
     * order, as getInsertSql produces with the same map. Commit, clearBatch and closing are left
     * to the caller.
     */
    @Override
    public void batchInsertData(PreparedStatement ps, Map<String, Integer> columnMap,
                                List<Map<String, Object>> insertDatas) throws SQLException {
        for (Map<String, Object> dataMap : insertDatas) {
            int index = 0;

            for (Iterator columnIterator = columnMap.keySet().iterator(); columnIterator.hasNext(); ) {
                index++;

                String columnName = String.valueOf(columnIterator.next());

                this.setPSParam(ps, index, columnName, dataMap, columnMap);
            }

            ps.addBatch();
        }

        ps.executeBatch();
    }

    /**
     * Selects the given base columns from tableName, or, when baseColumnList is blank, every
     * columnMap key joined by commas: {ID, NAME} gives " SELECT ID,NAME FROM T".
     */
    @Override
    public String getQuerySqlByTable(String tableName, String baseColumnList, Map<String, Integer> columnMap) {
        String querySql = " SELECT ";

        if (StringUtils.isBlank(baseColumnList)) {
            querySql = querySql.concat(StringUtils.join(columnMap.keySet(), ','));
        } else {
            querySql = querySql.concat(baseColumnList);
        }

        querySql = querySql.concat(" FROM ").concat(tableName);

        return querySql;
    }

    /**
     * Binds dataMap's value for columnName at position index, choosing the setter from the
     * column's java.sql.Types code as returned by getColumnType. columnName must be a key of
     * columnMap, since a missing key fails on unboxing. Values must already have the Java type
     * each branch casts to, so an Integer column holding a Long throws ClassCastException. Null
     * numbers bind as 0, null booleans as false, and null or blank strings as " ". Codes not
     * listed bind nothing at that index.
     */
    @Override
    public void setPSParam(PreparedStatement ps, int index, String columnName, Map<String, Object> dataMap,
                           Map<String, Integer> columnMap) throws SQLException {
        // 字符类型1,12,-1
        if (columnMap.get(columnName) == 1 || columnMap.get(columnName) == 12
                || columnMap.get(columnName) == -1) {
            // 为空时赋空格
            if (StringUtils.isBlank(TaStringUtil.obj2Str(dataMap.get(columnName)))) {
                // Blank covers null and whitespace-only text as given by obj2Str, so "   " is
                // stored as a single space.
                ps.setString(index, " ");
            } else {
                ps.setString(index, String.valueOf(dataMap.get(columnName)));
            }

            // BigDecimal 3,2
        } else if (columnMap.get(columnName) == 2 || columnMap.get(columnName) == 3) {
            if (dataMap.get(columnName) == null) {
                ps.setBigDecimal(index, BigDecimal.ZERO);
            } else {
                if (dataMap.get(columnName) instanceof Double) {
                    // new BigDecimal(double) keeps the exact binary value: 0.1 binds as
                    // 0.1000000000000000055511151231257827021181583404541015625.
                    ps.setBigDecimal(index, new BigDecimal((Double) dataMap.get(columnName)));
                } else {
                    // Any other non-null value must already be a BigDecimal; an Integer here
                    // throws ClassCastException.
                    ps.setBigDecimal(index, (BigDecimal) dataMap.get(columnName));
                }
            }

            // Boolean -7
        } else if (columnMap.get(columnName) == -7) {
            if (dataMap.get(columnName) == null) {
                ps.setBoolean(index, false);
            } else {
                ps.setBoolean(index, (Boolean) dataMap.get(columnName));
            }

            // byte -6
        } else if (columnMap.get(columnName) == -6) {

            if (dataMap.get(columnName) == null) {
                ps.setByte(index, (byte) 0);
            } else {
                ps.setByte(index, (Byte) dataMap.get(columnName));
            }

            // Short 5
        } else if (columnMap.get(columnName) == 5) {
            if (dataMap.get(columnName) == null) {
                ps.setBigDecimal(index, BigDecimal.ZERO);
            } else {
                // Small integers, like INTEGER and BIGINT below, are bound as BigDecimal rather
                // than through their own setters.
                ps.setBigDecimal(index, BigDecimal.valueOf(((Short) dataMap.get(columnName))));
            }

            // Int 4
        } else if (columnMap.get(columnName) == 4) {
            if (dataMap.get(columnName) == null) {
                ps.setBigDecimal(index, BigDecimal.ZERO);
            } else {
                ps.setBigDecimal(index, BigDecimal.valueOf(((Integer) dataMap.get(columnName))));
            }

            // long -5
        } else if (columnMap.get(columnName) == -5) {
            if (dataMap.get(columnName) == null) {
                ps.setBigDecimal(index, BigDecimal.ZERO);
            } else {
                ps.setBigDecimal(index, BigDecimal.valueOf((Long) dataMap.get(columnName)));
            }

            // float 7
        } else if (columnMap.get(columnName) == 7) {
            if (dataMap.get(columnName) == null) {
                ps.setBigDecimal(index, BigDecimal.ZERO);
            } else {
                // The Float widens to double first, so 0.1f binds as
                // 0.100000001490116119384765625.
                ps.setBigDecimal(index, new BigDecimal((Float) dataMap.get(columnName)));
            }

            // double 6 8
        } else if (columnMap.get(columnName) == 6 || columnMap.get(columnName) == 8) {
            if (dataMap.get(columnName) == null) {
                ps.setBigDecimal(index, BigDecimal.ZERO);
            } else {
                ps.setBigDecimal(index, new BigDecimal((Double) dataMap.get(columnName)));
            }

            // Binary 类型 -2 -3 -4
        } else if (columnMap.get(columnName) == -2 || columnMap.get(columnName) == -3
                || columnMap.get(columnName) == -4) {
            if (dataMap.get(columnName) == null) {
                ps.setBytes(index, null);
            } else {
                ps.setBytes(index, (byte[]) dataMap.get(columnName));
            }

            // date Time Timestamp
        } else if (columnMap.get(columnName) == 91) {
            if (dataMap.get(columnName) == null) {
                ps.setDate(index, null);
            } else {
                ps.setDate(index, (java.sql.Date) dataMap.get(columnName));
            }
        } else if (columnMap.get(columnName) == 92) {
            if (dataMap.get(columnName) == null) {
                ps.setTime(index, null);
            } else {
                ps.setTime(index, (java.sql.Time) dataMap.get(columnName));
            }
        } else if (columnMap.get(columnName) == 93) {
            if (dataMap.get(columnName) == null) {
                ps.setTimestamp(index, null);
            } else {
                ps.setTimestamp(index, (java.sql.Timestamp) dataMap.get(columnName));
            }
            // 处理Blob类型
        } else if (columnMap.get(columnName) == 2004) {
            // Passed through as is; a null value reaches setBlob as null.
            ps.setBlob(index, (Blob) dataMap.get(columnName));
            // 处理Clob类型
        } else if (columnMap.get(columnName) == 2005) {
            ps.setClob(index, (Clob) dataMap.get(columnName));
        }
    }

    /**
     * Same type dispatch as the map version but for one value, with two differences. All numeric
     * codes 2, 3, 4, -5 and 5 are parsed from obj2Str's text into a BigDecimal. Float and double
     * codes use setFloat and setDouble, binding 0 when null.
     */
    @Override
    public void setPSParam(PreparedStatement ps, int index, String columnName, Object data,
                           Map<String, Integer> columnMap) throws SQLException {
        // 字符类型1,12,-1
        if (columnMap.get(columnName) == 1 || columnMap.get(columnName) == 12
                || columnMap.get(columnName) == -1) {
            // 为空时赋空格
            if (StringUtils.isBlank(TaStringUtil.obj2Str(data))) {
                ps.setString(index, " ");
            } else {
                ps.setString(index, String.valueOf(data));
            }

            // 数值类型 2,3,4,-5,5
        } else if (columnMap.get(columnName) == 2 || columnMap.get(columnName) == 3
                || columnMap.get(columnName) == 4 || columnMap.get(columnName) == -5
                || columnMap.get(columnName) == 5) {
            if (data == null) {
                ps.setBigDecimal(index, BigDecimal.ZERO);
            } else {
                // The value goes through its text form: "12.50" binds as 12.50, and text that is
                // not a number throws NumberFormatException.
                ps.setBigDecimal(index, new BigDecimal(TaStringUtil.obj2Str(data)));
            }

            // Boolean -7
        } else if (columnMap.get(columnName) == -7) {
            if (data == null) {
                ps.setBoolean(index, false);
            } else {
                ps.setBoolean(index, (Boolean) data);
            }

            // byte -6
        } else if (columnMap.get(columnName) == -6) {

            if (data == null) {
                ps.setByte(index, (byte) 0);
            } else {
                ps.setByte(index, (Byte) data);
            }

            // float 7
        } else if (columnMap.get(columnName) == 7) {
            if (data == null) {
                ps.setFloat(index, 0);
            } else {
                ps.setFloat(index, (Float) data);
            }

            // double 6 8
        } else if (columnMap.get(columnName) == 6 || columnMap.get(columnName) == 8) {
            if (data == null) {
                ps.setDouble(index, 0);
            } else {
                ps.setDouble(index, (Double) data);
            }

            // Binary 类型 -2 -3 -4
        } else if (columnMap.get(columnName) == -2 || columnMap.get(columnName) == -3
                || columnMap.get(columnName) == -4) {
            if (data == null) {
                ps.setBytes(index, null);
            } else {
                ps.setBytes(index, (byte[]) data);
            }

            // date Time Timestamp
        } else if (columnMap.get(columnName) == 91) {
            if (data == null) {
                ps.setDate(index, null);
            } else {
                ps.setDate(index, (java.sql.Date) data);
            }
        } else if (columnMap.get(columnName) == 92) {
            if (data == null) {
                ps.setTime(index, null);
            } else {
                ps.setTime(index, (java.sql.Time) data);
            }
        } else if (columnMap.get(columnName) == 93) {
            if (data == null) {
                ps.setTimestamp(index, null);
            } else {
                ps.setTimestamp(index, (java.sql.Timestamp) data);
            }
            // 处理Blob类型
        } else if (columnMap.get(columnName) == 2004) {
            ps.setBlob(index, (Blob) data);
            // 处理Clob类型
        } else if (columnMap.get(columnName) == 2005) {
            ps.setClob(index, (Clob) data);
        }
    }

    /**
     * Copies rows inside the database with INSERT ... SELECT on the caller's connection, without
     * commit or close. With columnMap {ID, NAME} and blank baseColumnList it runs " INSERT INTO
     * TGT ( ID,NAME )  SELECT ID,NAME FROM SRC". A non-blank baseColumnList replaces the select
     * list and must match the target columns in count and order.
     */
    @Override
    public void batchInsertByTable(Connection conn, String sourceTable, String baseColumnList, String targetTable,
                                   Map<String, Integer> columnMap) throws SQLException {
        String columnListStr = StringUtils.join(columnMap.keySet(), ",");

        String insertSql = " INSERT INTO ".concat(targetTable).concat(" ( ");

        insertSql = insertSql.concat(columnListStr);

        insertSql = insertSql.concat(" ) ").concat(" SELECT ");

        if (StringUtils.isNotBlank(baseColumnList)) {
            insertSql = insertSql.concat(baseColumnList);
        } else {
            insertSql = insertSql.concat(columnListStr);
        }

        insertSql = insertSql.concat(" FROM ").concat(sourceTable);

        logger.info(insertSql);

        PreparedStatement ps = conn.prepareStatement(insertSql);
        ps.execute();
        ps.close();
    }

    /**
     * Copies a query's rows into targetTable on the caller's connection, without commit or close.
     * With baseColumnList the query is wrapped: " INSERT INTO TGT ( ID,NAME )  SELECT A,B FROM ( q
     * ) ". Without it, querySql is appended as written and must produce columns in columnMap key
     * order.
     */
    @Override
    public void batchInsertBySql(Connection conn, String querySql, String baseColumnList, String targetTable,
                                 Map<String, Integer> columnMap) throws SQLException {
        String columnListStr = StringUtils.join(columnMap.keySet(), ",");

        String insertSql = " INSERT INTO ".concat(targetTable).concat(" ( ");

        insertSql = insertSql.concat(columnListStr);

        insertSql = insertSql.concat(" ) ");

        if (StringUtils.isNotBlank(baseColumnList)) {
            insertSql = insertSql.concat(" SELECT ").concat(baseColumnList).concat(" FROM ( ").concat(querySql).concat(
                    " ) ");
        } else {
            insertSql = insertSql.concat(querySql);
        }

        // Only the source query is logged, not the full INSERT text that is executed.
        logger.info(querySql);

        PreparedStatement ps = conn.prepareStatement(insertSql);
        ps.execute();
        ps.close();
    }

}
