/*
 * Copies the rows of a JDBC result set into a temporary table in a named in-memory H2 database,
 * runs a second SQL query against that table, and passes the result to a ResultSetHandler.
 * executeSecondaryQueries drives the flow: open a connection, build DDL through
 * generateCreateTableSql and getH2Type, fill the table through batchInsertData, then run the
 * query. A finally block drops the table. The DDL and the INSERT both take their column names from
 * genColumnName, so the secondary SQL must refer to the columns as c1..cN rather than by their
 * source names.
 */
package com.wellebex.lightdb.unisql.sqlv2;

import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.utils.DbTypeSerializeUtil;
import com.wellebex.lightdb.unisql.utils.MultiJdbcUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings({"SQL_INJECTION_JDBC",
        "SQL_PREPARED_STATEMENT_GENERATED_FROM_NONCONSTANT_STRING", "HARD_CODE_PASSWORD"})
public class EnhanceSqlEngine {

    private static final Logger logger = LoggerFactory.getLogger(EnhanceSqlEngine.class);
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
    // every call reaches the same database, multiplex_stage.
    private static final String H2_URL = "jdbc:h2:mem:multiplex_stage;DB_CLOSE_DELAY=-1";
    private static final String H2_USER = "sa";
    private static final String H2_PASSWORD = "";

    /**
     * 执行二次查询的主方法
     *
     * @param tableName        临时表名
     * @param rs               原始结果集
     * @param desc             传递给DDL生成的描述信息，当前未使用
     * @param sql              在H2库中要执行的二次查询SQL
     * @param resultSetHandler H2查询结果的处理器
     * @return 执行结果
     */
    public static boolean executeSecondaryQueries(DbDialect dbDialect, String tableName, ResultSet rs, String desc, String sql, ResultSetHandler resultSetHandler) {
        // Delegates using the dialect's DbType, which picks the timestamp mapping in getH2Type.
        return executeSecondaryQueries(dbDialect.getType(), tableName, rs, desc, sql, resultSetHandler);
    }

    @SuppressFBWarnings({"SQL_INJECTION_JDBC"})
    public static boolean executeSecondaryQueries(DbType dbType, String tableName, ResultSet rs, String desc, String sql, ResultSetHandler resultSetHandler) {
        logger.info("开始执行二次查询，目标表名：{}，查询SQL：{}", tableName, sql);
        // Declared outside the try so that the finally block can drop the table and decide whether
        // to close the connection.
        Connection h2Conn = null;
        ResultSet h2Rs = null;
        try {
            // 1. 连接到内存数据库
            h2Conn = getH2Connection();
            if (h2Conn == null) {
                logger.error("获取H2数据库连接失败");
                return false;
            }

            // 开启事务
            h2Conn.setAutoCommit(false);
            // With auto-commit off, rows persist only through the commits in batchInsertData and
            // the commit in finally, and a rollback undoes only work done since the last commit.
            logger.debug("成功获取H2连接，已禁用自动提交");

            // 2. 根据传入的列类型信息创建表
            ResultSetMetaData metaData = rs.getMetaData();
            // A blank table name makes generateCreateTableSql throw IllegalArgumentException,
            // which the SQLException catch does not handle, so it propagates after the finally
            // block runs.
            String createTableSql = generateCreateTableSql(dbType, tableName, desc, metaData);
            if (createTableSql == null) {
                logger.error("生成DDL语句失败，表名：{}", tableName);
                return false;
            }
            logger.debug("生成H2表DDL：{}", createTableSql);

            // The table is dropped before it is created, so a leftover table of the same name in
            // the shared database does not make CREATE TABLE fail.
            try (Statement stmt = h2Conn.createStatement()) {
                // 先删除表(如果存在)
                stmt.execute("DROP TABLE IF EXISTS " + tableName);
                logger.debug("已删除旧表（若存在）：{}", tableName);

                // 创建新表
                stmt.execute(createTableSql);
                logger.debug("成功创建H2表：{}", tableName);
            }

            // 3. 遍历rs的数据并插入到h2表中
            boolean insertSuccess = batchInsertData(h2Conn, tableName, rs);
            if (!insertSuccess) {
                logger.error("数据插入失败，执行回滚，表名：{}", tableName);
                h2Conn.rollback();
                return false;
            }
            logger.debug("数据插入成功，表名：{}", tableName);

            // 4. 执行在h2库上的查询
            PreparedStatement pstmt = h2Conn.prepareStatement(sql);
            // The query runs on the same connection, so it sees the rows committed during the
            // insert.
            h2Rs = pstmt.executeQuery();
            logger.debug("执行H2查询SQL：{}", sql);
        } catch (SQLException e) {
            logger.error("执行二次查询发生异常，表名：{}，SQL：{}", tableName, sql, e);
            // 发生异常时回滚事务
            if (h2Conn != null) {
                try {
                    h2Conn.rollback();
                    logger.warn("事务已回滚，表名：{}", tableName);
                } catch (SQLException ex) {
                    logger.error("回滚事务失败，表名：{}", tableName, ex);
                }
            }
            return false;
        } finally {
            if (h2Conn != null) {
                try (Statement stmt = h2Conn.createStatement()) {
                    stmt.execute("DROP TABLE IF EXISTS " + tableName);
                    logger.debug("已删除表（若存在）：{}", tableName);
                    h2Conn.commit();
                } catch (SQLException e) {
                    logger.error("删除表失败，表名：{}", tableName, e);
                }
                try {
                    if (h2Rs == null) {
                        h2Conn.close();
                    }
                } catch (SQLException e) {
                    logger.error("关闭H2连接失败，表名：{}", tableName, e);
                }
            }
            logger.debug("二次查询流程结束，表名：{}", tableName);
        }
        // 5. 返回执行结果
        // The query result is held in memory, so it outlives the dropped table. The handler's
        // result becomes the method's result; the handler owns h2Rs and closes it with its
        // statement and connection, possibly later on another thread.
        return resultSetHandler.process(h2Rs);
    }

    /**
     * 获取H2内存数据库连接
     */
    private static Connection getH2Connection() throws SQLException {
        // Builds a new data source on each call and opens a fresh connection to the same named
        // database.
        logger.debug("开始获取H2连接，URL：{}，用户：{}", H2_URL, H2_USER);
        multiplexshaded.org.h2.jdbcx.JdbcDataSource dataSource = new multiplexshaded.org.h2.jdbcx.JdbcDataSource();
        dataSource.setURL(H2_URL);
        dataSource.setUser(H2_USER);
        dataSource.setPassword(H2_PASSWORD);
        Connection conn = dataSource.getConnection();
        logger.debug("H2连接获取成功");
        return conn;
    }

    /**
     * 根据JDBC列类型生成H2的DDL语句
     */
    private static String generateCreateTableSql(DbType dbType, String tableName, String desc, ResultSetMetaData metaData) throws SQLException {
        // For example, metadata with an INTEGER column and a VARCHAR column yields "CREATE TABLE t
        // (c1 INT, c2 VARCHAR(65535))". The source column names are replaced by positional names.
        logger.debug("开始生成DDL，表名：{}，列数：{}", tableName, metaData.getColumnCount());
        if (tableName == null || tableName.trim().isEmpty()) {
            logger.error("表名不能为空");
            throw new IllegalArgumentException("表名不能为空");
        }

        StringBuilder ddl = new StringBuilder();
        ddl.append("CREATE TABLE ").append(tableName).append(" (");

        int columnCount = metaData.getColumnCount();
        List<String> columnDefinitions = new ArrayList<>();

        for (int i = 1; i <= columnCount; i++) {
            String columnName = genColumnName(i); // 生成列名，如c1, c2等
            int jdbcType = DbTypeSerializeUtil.getColumnType(metaData, i);
            // The display size is passed along, but only the CHAR and NCHAR branches use it.
            String columnType = getH2Type(dbType, jdbcType, metaData.getColumnDisplaySize(i));

            StringBuilder columnDef = new StringBuilder();
            columnDef.append(columnName).append(" ").append(columnType);

            columnDefinitions.add(columnDef.toString());
            logger.trace("生成列定义：{}", columnDef);
        }

        ddl.append(String.join(", ", columnDefinitions));
        ddl.append(")");
        logger.debug("DDL生成完成，表名：{}", tableName);
        return ddl.toString();
    }

    /**
     * H2列名规则
     */
    private static String genColumnName(int i) {
        // Used by both the DDL and the INSERT, so position 3 becomes c3 in both statements.
        return "c" + i;
    }

    /**
     * 将JDBC类型映射为H2数据类型
     */
    private static String getH2Type(DbType dbType, int jdbcType, int columnSize) {
        String h2Type;
        // Maps each JDBC type code to a fixed H2 type. Most sizes are constants rather than taken
        // from the source column.
        switch (jdbcType) {
            case Types.BOOLEAN:
                h2Type = "BOOLEAN";
                break;
            case Types.TINYINT:
                h2Type = "TINYINT";
                break;
            case Types.SMALLINT:
                h2Type = "SMALLINT";
                break;
            case Types.INTEGER:
                h2Type = "INT";
                break;
            case Types.BIGINT:
                h2Type = "BIGINT";
                break;
            case Types.FLOAT:
            case Types.REAL:
                h2Type = "FLOAT";
                break;
            case Types.DOUBLE:
                h2Type = "DOUBLE";
                break;
            case Types.DECIMAL:
            case Types.NUMERIC:
                // The scale of 5 matches batchInsertData, which truncates each BigDecimal to 5
                // decimal places before inserting it.
                h2Type = "DECIMAL(38,5)";
                break;
            case Types.CHAR:
            case Types.NCHAR:
                // A display size of 10 gives CHAR(10). A size of zero or less falls back to
                // CHAR(1).
                h2Type = "CHAR(" + (columnSize > 0 ? columnSize : 1) + ")";
                break;
            case Types.VARCHAR:
            case Types.NVARCHAR:
                h2Type = "VARCHAR(65535)";
                break;
            case Types.LONGVARCHAR:
                h2Type = "VARCHAR(65535)";
                break;
            case Types.DATE:
                // Mapped to TIMESTAMP rather than DATE, so any time part that the source value
                // carries is kept.
                h2Type = "TIMESTAMP";
                break;
            case Types.TIME:
                h2Type = "TIME";
                break;
            case Types.TIMESTAMP:
                // Only POSTGRESQL and ORACLE sources get a zone-aware column for plain TIMESTAMP
                // values.
                if (dbType == DbType.POSTGRESQL || dbType == DbType.ORACLE) {
                    h2Type = "TIMESTAMP WITH TIME ZONE";
                } else {
                    h2Type = "TIMESTAMP";
                }
                break;
            case Types.TIMESTAMP_WITH_TIMEZONE:
                h2Type = "TIMESTAMP WITH TIME ZONE";
                break;
            case Types.CLOB:
            case Types.NCLOB:
                h2Type = "CLOB";
                break;
            case Types.BLOB:
                h2Type = "BLOB";
                break;
            default:
                // 未知类型记录warn日志并返回VARCHAR作为默认
                logger.warn("未匹配到JDBC类型[{}]，使用默认VARCHAR类型", jdbcType);
                h2Type = "VARCHAR(255)";
                break;
        }
        return h2Type;
    }

    /**
     * 批量插入数据
     */
    private static boolean batchInsertData(Connection conn, String tableName, ResultSet rs) throws SQLException {
        // Takes the column count from the same metadata that generateCreateTableSql used, so the
        // placeholder count matches the table's columns.
        ResultSetMetaData metaData = rs.getMetaData();
        int columnCount = metaData.getColumnCount();
        logger.debug("开始批量插入数据，表名：{}，列数：{}", tableName, columnCount);

        StringBuilder insertSql = new StringBuilder();
        insertSql.append("INSERT INTO ").append(tableName).append(" (");

        List<String> columns = new ArrayList<>();
        List<String> placeholders = new ArrayList<>();

        for (int i = 1; i <= columnCount; i++) {
            columns.add(genColumnName(i));
            placeholders.add("?");
        }

        insertSql.append(String.join(", ", columns))
                .append(") VALUES (")
                .append(String.join(", ", placeholders)).append(")");

        logger.trace("插入SQL：{}", insertSql);

        try (PreparedStatement pstmt = conn.prepareStatement(insertSql.toString())) {
            int batchSize = 1000; // 每批1000条
            int count = 0;
            int total = 0;

            while (rs.next()) {
                for (int i = 1; i <= columnCount; i++) {
                    // Looked up for every cell. Its target dialect must be the exact name of a
                    // DbType constant, or valueOf throws IllegalArgumentException.
                    MultiQueryResultDTO queryResultDTO = MultiJdbcUtils.MultiQueryResultDTO.get();
                    try {
                        Object value = DbTypeSerializeUtil.getResultSetValueBySqlTypeName(queryResultDTO.getTraceId(),
                                queryResultDTO.getMultiQuerySql(), rs, metaData, i, DbType.valueOf(queryResultDTO.getTargetDialect()));
                        // A TIMESTAMP value that comes back as a Long is treated as epoch
                        // milliseconds.
                        if (Types.TIMESTAMP == metaData.getColumnType(i) && value instanceof Long) {
                            value = new Timestamp((Long) value);
                        }
                        if (value instanceof BigDecimal) {
                            BigDecimal decimal = (BigDecimal) value;
                            // ROUND_DOWN truncates toward zero, so 1.234567 becomes 1.23456 and
                            // -1.234567 becomes -1.23456.
                            value = decimal.setScale(5, BigDecimal.ROUND_DOWN);
                        }
                        pstmt.setObject(i, value);
                    } catch (Exception e) {
                        // Any failure here, including the valueOf failure, escapes as a
                        // RuntimeException rather than a SQLException, so the caller's catch does
                        // not roll back.
                        throw new RuntimeException("Failed to read column value", e);
                    }
                }
                pstmt.addBatch();

                count++;
                total++;
                // Sends and commits every 1000 rows. For 2500 rows this commits at 1000 and 2000,
                // and the remaining 500 are handled after the loop.
                if (count % batchSize == 0) {
                    pstmt.executeBatch();
                    conn.commit();
                    logger.debug("批量插入已提交 {} 条数据，表名：{}", total, tableName);
                    count = 0;
                }
            }

            // 处理剩余的数据
            if (count > 0) {
                pstmt.executeBatch();
                conn.commit();
            }

            logger.info("数据插入完成，共插入 {} 条记录，表名：{}", total, tableName);
            return true;
        } catch (SQLException e) {
            logger.error("批量插入数据发生异常，表名：{}", tableName, e);
            // Rethrown so that executeSecondaryQueries rolls back the uncommitted batch and
            // returns false.
            throw e;
        }
    }

    /**
     * SQL字符串转义
     */
    private static String escapeSql(String value) {
        // Doubles single quotes so the value can sit inside a quoted SQL literal, for example
        // O'Neil becomes O''Neil. A null value returns an empty string.
        if (value == null) {
            return "";
        }
        String escaped = value.replace("'", "''");
        if (!escaped.equals(value)) {
            logger.trace("SQL字符串转义：原字符串[{}] -> 转义后[{}]", value, escaped);
        }
        return escaped;
    }
}
