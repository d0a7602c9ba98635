/*
 * Wraps plain JDBC calls used by the migration tooling: each helper opens a Statement or
 * PreparedStatement on a caller-owned Connection, reads the ResultSet into lists, maps or sets,
 * and releases both through close in a finally block, while leaving the connection open.
 * SQLExceptions are mostly passed to EtlGlobalCtx handlers and turned into empty or partial
 * results, whereas doQuery rethrows them unchecked. Several helpers read shared settings from the
 * MotionEtlGlobalCtx singleton: fetch size, current source and target schema, and name case
 * folding. executeSql writes each failure into that singleton's message map, which
 * executeSaveMessage later stores in batches.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.SqlLogger;
import com.wellebex.lightdb.TableInfo;
import com.wellebex.lightdb.core.EtlGlobalCtx;
import com.wellebex.lightdb.core.KeyValuePair;
import com.wellebex.lightdb.core.MotionEtlGlobalCtx;
import com.wellebex.lightdb.core.ObjectTypeEnum;
import com.wellebex.lightdb.motion.enums.MysqlTypeEnum;
import com.wellebex.lightdb.motion.enums.TaskResultEnum;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 封装的jdbc操作类
 *
 **/
@SuppressFBWarnings({"PATH_TRAVERSAL_IN", "COMMAND_INJECTION", "DM_SYSTEM_OUT", "DM_SYSTEM_ERR", "SQL_INJECTION_JDBC"})
public class JdbcUtils {

    static final Logger log = LoggerFactory.getLogger(JdbcUtils.class);

    /**
     * 查询并执行consumer
     * @param connection 连接
     * @param sql 查询sql
     * @param resultSetConsumer 结果处理函数
     * @return
     */
    public static <T> T doQuery(Connection connection, String sql,
                            Function<ResultSet, T> resultSetConsumer) {
        ResultSet resultSet = null;
        Statement statement = null;
        try {
            // 打印SQL语句
            SqlLogger.printSql("只查询", sql);
            statement = connection.createStatement();
            // The fetch size is taken from the global batch count and is a hint to the driver to
            // pull rows in chunks of that size rather than all at once.
            statement.setFetchSize(MotionEtlGlobalCtx.getInstance().batchCount());
            resultSet = statement.executeQuery(sql);
            // The consumer must finish reading before it returns, because the ResultSet and
            // Statement are closed in finally right after apply; a lazily consumed ResultSet would
            // be closed underneath it.
            return resultSetConsumer.apply(resultSet);
        } catch (SQLException e) {
            // Only SQLException is wrapped here; a RuntimeException thrown inside the consumer
            // passes through unchanged, and resources are still closed.
            throw new RuntimeException(e);
        } finally {
            close(resultSet);
            close(statement);
        }
    }

    /**
     * 查询并执行consumer
     * @param connection 连接
     * @param sql 查询sql
     * @param fetchSize 每次抓取行数
     * @param resultSetConsumer 结果处理函数
     * @return
     */
    public static <T> T doQuery(Connection connection, String sql, int fetchSize,
                                Function<ResultSet, T> resultSetConsumer) {
        ResultSet resultSet = null;
        Statement statement = null;
        try {
            // 打印SQL语句
            SqlLogger.printSql("只查询", sql);
            statement = connection.createStatement();
            // Same flow as the overload above, but with a fetch size chosen by the caller instead
            // of the global batch count, and the failing SQL is logged before rethrowing.
            statement.setFetchSize(fetchSize);
            resultSet = statement.executeQuery(sql);
            return resultSetConsumer.apply(resultSet);
        } catch (SQLException e) {
            if (log.isErrorEnabled()) {
                log.error("doQuery sql:{} error:{}", sql, e);
            }
            throw new RuntimeException(e);
        } finally {
            close(resultSet);
            close(statement);
        }
    }

    /**
     * 关闭资源
     * @param autoCloseable
     */
    public static void close(AutoCloseable autoCloseable) {
        // Accepts null so callers can pass references that are still unset when an earlier step
        // failed; a close failure is reported through handleException and not rethrown, so it does
        // not replace the caller's own result or exception.
        try {
            if (autoCloseable != null) {
                autoCloseable.close();
            }
        } catch (Exception e) {
            EtlGlobalCtx.handleException("关闭资源失败", e);
        }
    }

    /**
     * 检测是主键索引\唯一索引缺少分布字段
     * @param error 错误信息
     * @return 是否缺失分布字段
     */
    public static boolean distributedColumnNotInIndex(String error) {
        // Case-sensitive substring test on the exact English wording of the distribution key
        // error; executeSql uses it to decide whether to rewrite and retry an index statement.
        return error.contains("UNIQUE index must contain all columns in the table's distribution key");
    }

    // The group is greedy and runs to the last double quote on that line, so with a single quoted
    // name, e.g. Distribution key column "id" is ..., group 1 is id.
    static Pattern pattern = Pattern.compile("Distribution key column \"(.*)\"");

    /**
     * 从返回是错误，提取分布字段
     * @param error 错误信息
     * @return 分布字段名
     */
    public static String extractDistributedColumn(String error) {
        Matcher matcher = pattern.matcher(error);
        // find searches anywhere in the message, so text around the phrase is allowed; with no
        // match the IllegalArgumentException propagates, and executeSql does not catch it.
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            throw new IllegalArgumentException("not found distribution key");
        }
    }

    /**
     * * 执行替换字段
     *
     * @param indexSql          索引语句sql
     * @param distributedColumn 分布字段
     */
    public static String appendDistributedColumn(String indexSql, String distributedColumn) {
        // Inserts the column before the first closing parenthesis anywhere in the statement, e.g.
        // CREATE UNIQUE INDEX u ON t (a) with column b becomes CREATE UNIQUE INDEX u ON t (a,b),
        // so the first ) must close the index column list.
        return indexSql.replaceFirst("\\)", String.format(",%s)", distributedColumn));
    }

    public static void executeSql(Connection connection, String sql) {
        // Delegates with "default" as both object type and group, so a failure message is stored
        // under the current schema followed by .default.
        executeSql(connection,"default", "default", sql);
    }

    /**
     * 获取sql执行结果
     * @param connection 连接
     * @param sql 查询sql
     * @return
     */
    public static List<KeyValuePair> fetchDdl(Connection connection, String sql) {
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            if (log.isInfoEnabled()) {
                log.info("执行SQL {}", sql);
            }
            preparedStatement = connection.prepareStatement(sql);
            resultSet = preparedStatement.executeQuery();
            List<KeyValuePair> ddls = new ArrayList<>(1000);
            String sourceSchema = MotionEtlGlobalCtx.getInstance().currentSchema();
            String targetShcema = MotionEtlGlobalCtx.getInstance().currentTargetSchema();
            while (resultSet.next()) {
                // Column 1 is the group label and column 2 the DDL text; each row becomes one
                // KeyValuePair, kept in result order.
                String group = resultSet.getString(1);
                String ddlSql = resultSet.getString(2);

                // Schema names are rewritten only when both source and target schema are set and
                // differ, so a same-schema migration keeps the DDL as returned.
                if(StringUtils.isNotBlank(sourceSchema) && StringUtils.isNotBlank(targetShcema) && !sourceSchema.equals(targetShcema)){

                    // The first pass rewrites quoted qualifiers case-insensitively, e.g. source
                    // src and target dst turn "SRC".t into "dst".t; the second pass then turns
                    // unquoted src.t or SRC.t into dst.t.
                    ddlSql = ddlSql.replaceAll(
                            String.format("(?i)\"%s\"\\.", sourceSchema),
                            String.format("\"%s\"\\.", targetShcema));

                    ddlSql = ddlSql.replaceAll(
                            String.format("(?i)%s\\.", sourceSchema),
                            String.format("%s\\.", targetShcema));
                }
                ddls.add(new KeyValuePair(group, ddlSql));
            }
            return ddls;
        } catch (SQLException e) {
            // On failure the error goes to handleException and an empty list is returned,
            // discarding rows already collected.
            EtlGlobalCtx.handleException(sql, e);
            return Collections.emptyList();
        } finally {
            close(resultSet);
            close(preparedStatement);
        }
    }

    /**
    * 查询并附加ddl
    * */

    public static List<KeyValuePair> fetchMysqlDdl(Connection connection, String sqlRelation,MysqlTypeEnum mysqlDdlEnum) {
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            // Two-level lookup: each row of this first query supplies a group in column 1 and, in
            // column 2, another SQL text, which getMysqlDdl runs on the same connection while this
            // ResultSet is still open.
            preparedStatement = connection.prepareStatement(sqlRelation);
            resultSet = preparedStatement.executeQuery();
            List<KeyValuePair> ddls = new ArrayList<>(1000);
            while (resultSet.next()) {
                String group = resultSet.getString(1);
                String getddlSql = resultSet.getString(2);
                // mysqlDdlEnum picks the column of that second query which holds the DDL; a failed
                // or empty lookup yields an empty string, so the group is still listed.
                String ddlSql = getMysqlDdl(connection,getddlSql,mysqlDdlEnum.getTypeIndex());
                ddls.add(new KeyValuePair(group, ddlSql));
            }
            return ddls;
        } catch (SQLException e) {
            EtlGlobalCtx.handleException(sqlRelation, e);
            return Collections.emptyList();
        } finally {
            close(resultSet);
            close(preparedStatement);
        }

    }
    private static String getMysqlDdl(Connection connection,String sqlDdl,int indexDdl){
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            preparedStatement = connection.prepareStatement(sqlDdl);
            resultSet = preparedStatement.executeQuery();
            // Only the first row is read, and no row gives an empty string; indexDdl is a 1-based
            // JDBC column index.
            if(!resultSet.next()) {
                return "";
            }
            return resultSet.getString(indexDdl);
        } catch (SQLException e) {
            EtlGlobalCtx.handleException(sqlDdl, e);
            return "";
        } finally {
            close(preparedStatement);
            close(resultSet);
        }
    }

    /**
     * 查询源库
     */
    public static HashMap<String, HashMap<String,String>> fetchColumnInfo(Connection connection, String sql) {
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            log.info("读取源库列信息 [{}]", sql);
            preparedStatement = connection.prepareStatement(sql);
            resultSet = preparedStatement.executeQuery();
            HashMap<String, HashMap<String,String>> columnInfos = new HashMap<String, HashMap<String,String>>(100);
            while (resultSet.next()) {
                // Table and column names pass through ignoreCase so that later lookups use the
                // same case folding; the column name is also trimmed.
                String tableName = MotionEtlGlobalCtx.getInstance()
                        .ignoreCase(resultSet.getString(1));
                String columnName = MotionEtlGlobalCtx.getInstance()
                        .ignoreCase(resultSet.getString(2))
                        .trim();
                StringBuilder sb = new StringBuilder();
                String str = "null,";
                // Columns 3 to 7 are joined with commas, and a null or blank value is written as
                // the text null, e.g. varchar, 20, null, "", N gives varchar,20,null,null,N.
                for(int i = 3,b=7; i<= b; i++){
                    if(StringUtils.isBlank(resultSet.getString(i))){
                        sb.append(str);
                    }else{
                        sb.append(resultSet.getString(i)).append(",");
                    }
                }
                // Removes the trailing comma; the loop always appends five entries, so the builder
                // is never empty at this point.
                sb.delete(sb.length()-1,sb.length());

                // Rows are grouped per table, and a repeated column name for the same table
                // replaces the earlier entry.
                HashMap<String, String> columnInfo = columnInfos.computeIfAbsent(tableName, k -> new HashMap<>());
                columnInfo.put(columnName, sb.toString());
            }
            return columnInfos;
        } catch (SQLException e) {
            EtlGlobalCtx.handleException(sql, e);
            // On failure an empty map is returned, dropping rows read before the error.
            return new HashMap<>(16);
        } finally {
            close(preparedStatement);
            close(resultSet);
        }
    }

    /**
     * 执行sql
     * @param connection 连接
     * @param objectType 对象类型
     * @param group 所属对象
     * @param sql
     */
    public static KeyValuePair executeSql(Connection connection, String objectType,String group, String sql) {
        Statement statement = null;
        try {
            if (log.isInfoEnabled()) {
                log.info("执行SQL {}", sql);
            }
            statement = connection.createStatement();
            // The explicit close below runs before the return; the close in finally repeats it,
            // which JDBC treats as having no effect on an already closed Statement.
            statement.execute(sql);
            statement.close();
            // Both outcomes come back as a KeyValuePair: the TASK_SUCCESS status with empty text
            // here, or TASK_FAIL with the error message below.
            return new KeyValuePair(TaskResultEnum.TASK_SUCCESS.getStatus(),"");
        } catch (SQLException e) {
                // Each failure, including one that is later retried, stores the message under the
                // lower-cased current schema and group joined by a dot, e.g. schema HR and group
                // EMP_IDX give hr.emp_idx.
                MotionEtlGlobalCtx.getInstance().putEtlMessage(
                String.format("%s.%s",MotionEtlGlobalCtx.getInstance().currentSchema().toLowerCase(),
                        group.toLowerCase())
                ,e.getMessage()
                );

            // When the error says a unique index lacks the distribution key, the column named in
            // the error is appended to the index column list and the statement is run again
            // recursively with default labels; the retry's result is returned in place of
            // TASK_FAIL.
            if(distributedColumnNotInIndex(e.getMessage())){
                return executeSql(connection, "default", "default", appendDistributedColumn(sql, extractDistributedColumn(e.getMessage())));
            }else if (objectType.equals(ObjectTypeEnum.PRIMARY_KEY.getName())) {
                // Primary key statements go to a separate handler from all other object types.
                EtlGlobalCtx.handlePrimaryKeyException(sql, e);
            } else {
                EtlGlobalCtx.handleException(sql, e);
            }
            return new KeyValuePair(TaskResultEnum.TASK_FAIL.getStatus(),e.getMessage());
        } finally {
            close(statement);
        }
    }

    /**
     * 检测数据库连接信息是否有效
     *
     * @return boolean
     */
    public static boolean checkDataBaseConnection(String url, String userName,String password) {
        Connection connection;
        boolean flag = false;
        try {
            // Opens a new connection through DriverManager and closes it at once; any
            // SQLException, including one from close, leaves the result false, and only the URL
            // and user are logged.
            connection = DriverManager.getConnection(url,userName,password);
            connection.close();
            flag =  true;
        } catch (SQLException e) {
            if (log.isErrorEnabled()) {
                log.error("数据库配置错误 url：{} userName:{} ", url,userName);
            }
        }
        return flag;
    }

    /**
     * 批量保存迁移消息
     * @param connection
     * @param sql
     */
    public static void executeSaveMessage(Connection connection, String sql) {
        int rowCount = 0;
        PreparedStatement preparedStatement = null;
        try {
            preparedStatement = connection.prepareStatement(sql);
            // Each entry of the global message map becomes one batch row (key, value), and
            // executeBatch also clears the batch; e.g. batchSize 1000 with 2500 messages executes
            // at 1000 and 2000 and then for the last 500, while an empty map executes nothing.
            int batchSize = MotionEtlGlobalCtx.getInstance().batchCount();
            for (Map.Entry<String, String> entry : MotionEtlGlobalCtx.getInstance()
                    .getEtlMessage().entrySet()) {
                preparedStatement.setString(1, entry.getKey());
                preparedStatement.setString(2, entry.getValue());
                preparedStatement.addBatch();
                rowCount++;
                if (rowCount % batchSize == 0) {
                    preparedStatement.executeBatch();
                }
            }
            if (rowCount % batchSize != 0) {
                preparedStatement.executeBatch();
            }
        } catch (SQLException e) {
            EtlGlobalCtx.handleException(sql, e);
        } finally {
            close(preparedStatement);
        }
    }

    /**
     * 统计各对象迁移条目
     * @param connection
     * @param countSql
     * @return
     */
    public static HashMap<String, String> typeCountQuery(Connection connection, String countSql, Object... params) {
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            log.info("统计对象消息 [{}]", countSql);
            preparedStatement = connection.prepareStatement(countSql);
            // Parameters are bound in order to placeholders 1..n; with none given, the SQL runs as
            // written.
            for (int i = 0; i < params.length; i++) {
                preparedStatement.setObject(i + 1, params[i]);
            }
            resultSet = preparedStatement.executeQuery();
            HashMap<String, String> info = new HashMap<String, String>(100);
            while (resultSet.next()) {
                // Both the key from column 1 and the value from column 2 are case-folded; a
                // repeated key keeps the value from the last row.
                info.put(MotionEtlGlobalCtx.getInstance().ignoreCase(resultSet.getString(1))
                        , MotionEtlGlobalCtx.getInstance().ignoreCase(resultSet.getString(2)));
            }
            return info;
        } catch (Exception e) {
            EtlGlobalCtx.handleException(e);
            return new HashMap<>(8);
        } finally {
            close(preparedStatement);
            close(resultSet);
        }
    }

    /**
     * 读取表的列及唯一索引信息
     * @param connection
     * @param sql
     * @return
     */
    public static HashMap<String, TableInfo> fetchTableColumnInfo(Connection connection, String sql, DbType dbtype) {
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            log.info("读取列、约束信息 [{}]", sql);
            preparedStatement = connection.prepareStatement(sql);
            resultSet = preparedStatement.executeQuery();
            HashMap<String, TableInfo> tableColumnInfo = new HashMap<String, TableInfo>(100);
            // Each row describes one column; rows that share a case-folded table name build up one
            // TableInfo, and schema, name and dbType are set again on every row, so the last row's
            // values are kept.
            while (resultSet.next()) {
                String schema = resultSet.getString( 1);
                String tableName = resultSet.getString(2);
                String tableKey = MotionEtlGlobalCtx.getInstance().ignoreCase(tableName);
                TableInfo tableInfo = tableColumnInfo.computeIfAbsent(tableKey,k -> new TableInfo());
                tableInfo.setDbType(dbtype);
                tableInfo.setSchema(schema);
                tableInfo.setTableName(tableName);
                tableInfo.addColumn(resultSet.getString(3), resultSet.getString( 4));
                String uniqueIndexType = resultSet.getString(5);
                // Column 5 equal to the string 1 marks the column named in column 3 as part of a
                // unique index; any other value, including null, does not.
                if ("1".equals(uniqueIndexType)) {
                    tableInfo.addUniqueIndexCols(resultSet.getString(3));
                }
            }
            return tableColumnInfo;
        } catch (SQLException e) {
            EtlGlobalCtx.handleException(sql, e);
            return new HashMap<>(16);
        } finally {
            close(preparedStatement);
            close(resultSet);
        }
    }

    /**
     * 读取表数据
     *
     * @param connection
     * @param sql
     * @return
     */

    public static List<List<Object>> fetchTableData(Connection connection, String sql) {
        List<List<Object>> resultList = new ArrayList<>();
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            log.info("读取列、约束信息 [{}]", sql);
            preparedStatement = connection.prepareStatement(sql);
            resultSet = preparedStatement.executeQuery();
            // The column count is read from metadata once; each row becomes a list of getObject
            // values in column order, keeping the driver's Java types.
            ResultSetMetaData metaData = resultSet.getMetaData();
            int columnCount = metaData.getColumnCount();
            while (resultSet.next()) {
                List<Object> rowList = new ArrayList<>(columnCount);
                for (int i = 1; i <= columnCount; i++) {
                    rowList.add(resultSet.getObject(i));
                }
                resultList.add(rowList);
            }
            return resultList;
        } catch (SQLException e) {
            // On failure it returns the rows collected before the error, which may be fewer than
            // the query holds.
            EtlGlobalCtx.handleException(sql, e);
            return resultList;
        } finally {
            close(preparedStatement);
            close(resultSet);
        }
    }

    /**
     * 返回not null 约束
     *
     * @param connection
     * @param sql
     * @return
     */
    public static Set<String> queryNotNullColumnsSql(Connection connection, String sql) {
        Set<String> set = new HashSet<String>();
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            log.debug("读取列、约束信息 [{}]", sql);
            preparedStatement = connection.prepareStatement(sql);
            resultSet = preparedStatement.executeQuery();
            // Only column 1 is kept, and duplicates collapse in the set; on an error the names
            // gathered so far are returned.
            while (resultSet.next()) {
                set.add(resultSet.getString(1));
            }
            return set;
        } catch (SQLException e) {
            EtlGlobalCtx.handleException(sql, e);
            return set;
        } finally {
            close(preparedStatement);
            close(resultSet);
        }
    }

}
