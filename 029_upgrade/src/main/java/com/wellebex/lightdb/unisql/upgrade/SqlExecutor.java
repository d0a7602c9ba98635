/*
 * Works out, from a source and target database type, which JDBC driver and URL to use and which
 * SQL reads and writes the one-row version table unisql_version. It then runs upgrade scripts and
 * that version bookkeeping against the target. The constructor fills a TargetUniSqlVersion once
 * and copies its driver, URL and schema into fields. Each later instance method loads that driver,
 * opens its own connection with the stored user and password, and closes it in a finally block, so
 * no connection is shared between calls. Scripts come in through parseSqlFile, which splits a file
 * into numbered blocks on '-- SQL --' marker lines; replaceSchema can rewrite the word unisql in
 * those blocks, and executeCommand runs each block in its own transaction, stopping at the first
 * failure.
 */
package com.wellebex.lightdb.unisql.upgrade;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * sql 执行类
 *
 */
@SuppressFBWarnings("SQL_INJECTION_JDBC")
public class SqlExecutor {
    private static final Logger log = LoggerFactory.getLogger(SqlExecutor.class);
    /**
     * Default table-existence probe, kept for every target that does not override it; %s takes the
     * schema, and the query yields one count row that tableIsExists reads by column position.
     */
    public static final String VERSION_TABLE_EXISTS =
            "select count(1) count from information_schema.tables where table_schema = '%s' " +
                    "and table_name = 'unisql_version'";
    /**
     * pg_tables variant of the probe, set only for the DbType.ORACLE source to DbType.POSTGRESQL
     * target pair.
     */
    public static final String POSTGRESQL_VERSION_TABLE_EXISTS =
            "select count(1) count from pg_tables where schemaname = '%s' " +
                    "and tablename='unisql_version'";
    /**
     * Default version read, kept by every target except ORACLE_19C and DM; row id 1 is the only
     * row the insert and update templates write.
     */
    public static final String SELECT_UNISQL_VERSION = "select version from %s.unisql_version where id = 1";
    /**
     * The single ? is bound to the version string by updateOrInsertVersion, and now() fills
     * update_time.
     */
    public static final String INSERT_UNISQL_VERSION = "insert into %s.unisql_version values(1,?,now())";
    /**
     * Affects no row until the insert has created row 1.
     */
    public static final String UPDATE_UNISQL_VERSION = "update %s.unisql_version set version=?,update_time=now() where id = 1";
    public static final String GAUSSDB_ORACLE_JDBC_DRIVER = "com.huawei.opengauss.jdbc.Driver";
    public static final String GAUSSDB_ORACLE_JDBC_URL = "jdbc:opengauss://%s:%s/%s";
    public static final String GAUSSDB_ORACLE_CREATE_UNISQL_VERSION = "create table if not exists %s.unisql_version (id int primary key,version varchar(20),update_time date)";
    public static final String POSTGRESQL_JDBC_DRIVER = "org.postgresql.Driver";
    public static final String POSTGRESQL_JDBC_URL = "jdbc:postgresql://%s:%s/%s";
    public static final String POSTGRESQL_CREATE_UNISQL_VERSION = "create table if not exists %s.unisql_version (id int primary key,version varchar(20),update_time timestamp(0))";
    /**
     * OB-Mysql
     */
    public static final String OCEAN_BASE_JDBC_DRIVER = "com.alipay.oceanbase.jdbc.Driver";
    public static final String OCEAN_BASE_JDBC_URL = "jdbc:oceanbase://%s:%s/%s";

    public static final String OCEAN_BASE_ORACLE_CREATE_UNISQL_VERSION = "CREATE TABLE %s.unisql_version (id int PRIMARY KEY,version VARCHAR2(20),update_time date)";

    /**
     * upper() turns the given schema and table name into upper case so they match identifiers
     * stored unquoted, which the catalog keeps in upper case.
     */
    public static final String OCEAN_BASE_ORACLE_VERSION_TABLE_EXISTS =
            "select count(1) count from ALL_TABLES where OWNER = upper('%s') and table_name = upper('unisql_version')";
    /**
     * Oracle-mode writes use sysdate in place of now().
     */
    public static final String OCEAN_BASE_ORACLE_INSERT_UNISQL_VERSION = "insert into %s.unisql_version values(1,?,sysdate)";
    public static final String OCEAN_BASE_ORACLE_UPDATE_UNISQL_VERSION = "update %s.unisql_version set version=?,update_time=sysdate where id = 1";

    /**
     * Also reused by the GAUSSDB_MYSQL_B and OPENGAUSS_MYSQL targets with a MYSQL source, and by
     * OCEAN_BASE_MYSQL with an ORACLE source.
     */
    public static final String OCEAN_BASE_MYSQL_CREATE_UNISQL_VERSION = "create table if not exists %s.unisql_version (id int primary key,version varchar(20),update_time datetime)";
    /**
     * TDSQL-MYSQL
     */
    public static final String TDSQL_MYSQL_JDBC_DRIVER = "com.mysql.cj.jdbc.Driver";
    public static final String TDSQL_MYSQL_JDBC_URL = "jdbc:mysql://%s:%s/%s";
    public static final String TDSQL_MYSQL_CREATE_UNISQL_VERSION = "create table if not exists %s.unisql_version (id int primary key,version varchar(20),update_time datetime)";

    /**
     * Driver, URL and create text here are identical to the TDSQL_PG entries below; only the
     * constant names differ.
     */
    public static final String TDSQL_PG_ORACLE_JDBC_DRIVER = "com.tencentcloud.tdsql.pg.jdbc.Driver";
    public static final String TDSQL_PG_ORACLE_JDBC_URL = "jdbc:tdsql-pg://%s:%s/%s";
    public static final String TDSQL_PG_ORACLE_CREATE_UNISQL_VERSION = "create table if not exists %s.unisql_version (id int primary key,version varchar(20),update_time date)";
    /**
     * TDSQL-PG
     */
    public static final String TDSQL_PG_JDBC_DRIVER = "com.tencentcloud.tdsql.pg.jdbc.Driver";
    public static final String TDSQL_PG_JDBC_URL = "jdbc:tdsql-pg://%s:%s/%s";

    public static final String TDSQL_PG_CREATE_UNISQL_VERSION = "create table if not exists %s.unisql_version (id int primary key,version varchar(20),update_time date)";

    /**
     * Seconds passed to Connection.isValid by isDatabaseConnectionValid.
     */
    public static final int TIMEOUT = 2;

    public static final String ORACLE_19C_JDBC_DRIVER = "oracle.jdbc.OracleDriver";
    public static final String ORACLE_19C_JDBC_URL = "jdbc:oracle:thin:@//%s:%s/%s";
    public static final String ORACLE_19C_CREATE_UNISQL_VERSION = "CREATE TABLE %s.UNISQL_VERSION (id int primary key,version varchar(20),update_time date)";
    /**
     * Compares TABLE_NAME with the upper-case literal directly, which matches the name
     * ORACLE_19C_CREATE_UNISQL_VERSION creates; DM targets use it too.
     */
    public static final String ORACLE_19C_VERSION_TABLE_EXISTS = "SELECT COUNT(1) count from ALL_TABLES WHERE OWNER = upper('%s') AND TABLE_NAME = 'UNISQL_VERSION'";
    /**
     * ORACLE_19C and DM share this whole set of version SQL; only their driver and URL differ.
     */
    public static final String ORACLE_19C_SELECT_UNISQL_VERSION = "select version from %s.UNISQL_VERSION where id = 1";
    public static final String ORACLE_19C_INSERT_UNISQL_VERSION = "insert into %s.UNISQL_VERSION values(1,?,sysdate)";
    public static final String ORACLE_19C_UPDATE_UNISQL_VERSION = "update %s.UNISQL_VERSION set version=?,update_time=sysdate where id = 1";

    /**
     * With a MYSQL source, GAUSSDB_MYSQL_B pairs this driver and URL with
     * OCEAN_BASE_MYSQL_CREATE_UNISQL_VERSION.
     */
    public static final String GAUSSDB_MYSQL_B_JDBC_DRIVER = "com.huawei.gaussdb.jdbc.Driver";
    public static final String GAUSSDB_MYSQL_B_JDBC_URL = "jdbc:gaussdb://%s:%s/%s";
    /**
     * Used only when a MYSQL source targets DM.
     */
    public static final String DM_JDBC_DRIVER = "dm.jdbc.driver.DmDriver";
    public static final String DM_JDBC_URL = "jdbc:dm://%s:%s/%s";
    private static final String OPENGAUSS_JDBC_URL = "jdbc:opengauss://%s:%s/%s";
    private static final String OPENGAUSS_JDBC_DRIVER = "org.opengauss.Driver";
    /**
     * Used only when an ORACLE source targets MITEREL_MYSQL.
     */
    public static final String MITEREL_MYSQL_JDBC_DRIVER = "com.miterel.jdbc.Driver";
    public static final String MITEREL_MYSQL_JDBC_URL = "jdbc:miterel://%s:%s/%s";
    public static final String MITEREL_MYSQL_CREATE_UNISQL_VERSION = "create table if not exists %s.unisql_version (id int primary key,version varchar(20),update_time datetime)";

    /**
     * 命令脚本标识
     */
    public static final String COMMAND_START = "-- SQL --";
    /**
     * 数据库配置参数。
     */
    private final String drive;
    /**
     * 目标实体
     */
    public final TargetUniSqlVersion targetUniSqlVersion;
    /**
     * Driver, URL and schema are copied from targetUniSqlVersion in the constructor and never
     * change afterwards.
     */
    private final String url;

    /**
     * Credentials come straight from the constructor, not from targetUniSqlVersion, and are sent
     * with every DriverManager.getConnection call.
     */
    private final String user;
    private final String password;
    /**
     * 模式。
     */
    private final String schema;

    /**
     * 统一sql替换标识。
     */
    private static final String UNISQL_REGEX = "(?i)\\bunisql\\b(?!_)";

    /**
     * DbType.of converts both type names before the lookup; for a pair getTargetUniSqlVersion does
     * not handle, it logs a warning and calls System.exit(0), so construction never returns.
     */
    public SqlExecutor(String sourceDbType, String targetDbType, String host, String port, String dbname, String schema, String user, String password) throws SQLException {
        this.targetUniSqlVersion = getTargetUniSqlVersion(DbType.of(sourceDbType), DbType.of(targetDbType), host, port, dbname, schema);
        // These fields are read from the TargetUniSqlVersion the lookup just produced, so they
        // must be assigned after it.
        this.drive = targetUniSqlVersion.getTargetDriver();
        this.url = targetUniSqlVersion.getTargetJdbcUrl();
        this.schema = targetUniSqlVersion.getTargetSchema();
        this.user = user;
        this.password = password;
    }

    /**
     * 顺序执行sql块
     *
     * @param sqlMap map objet
     * @throws Exception inner exception
     */
    public void executeCommand(Map<String, String> sqlMap) throws Exception {
        // Declared outside the try so the finally block can close whatever was opened before a
        // failure; sql is kept so the failing block can be logged.
        Connection conn = null;
        Statement stmt = null;
        String sql = null;
        try {
            // A missing driver class raises ClassNotFoundException, which the outer catch logs and
            // rethrows.
            Class.forName(drive);
            conn = DriverManager.getConnection(url, user, password);
            stmt = conn.createStatement();
            // Entries run in the map's iteration order; with the LinkedHashMap from parseSqlFile
            // that is file order, key "1" before key "2".
            for (Map.Entry<String, String> sqlEntry : sqlMap.entrySet()) {
                String sqlInit = sqlEntry.getValue();

                // Null or whitespace-only values are skipped with an info log instead of being
                // sent to the database.
                if (StringUtils.isNotBlank(sqlInit)) {
                    sql = sqlInit.trim();
                    if (log.isInfoEnabled()) {
                        log.info("执行sql块:\n{}", sql);
                    }
                    try {
                        // Auto-commit is off so each block is its own transaction: a failing block
                        // is rolled back alone, while blocks committed before it stay committed.
                        conn.setAutoCommit(false);
                        // The whole trimmed block goes to a single execute call, so a block
                        // holding several statements depends on the driver accepting them
                        // together.
                        stmt.execute(sql);
                        conn.commit();
                        if (log.isInfoEnabled()) {
                            log.info("执行成功！");
                        }
                    } catch (SQLException e) {
                        try {
                            // A rollback failure is only logged, so the original SQLException is
                            // still the one thrown.
                            conn.rollback();
                        } catch (SQLException rollbackEx) {
                            if (log.isErrorEnabled()) {
                                log.error("回滚异常：", rollbackEx);
                            }
                        }
                        if (log.isErrorEnabled()) {
                            log.error("sql执行失败: " + sql, e);
                        }
                        // 抛出异常，将异常传播到方法的调用点
                        throw e;
                    }
                } else {
                    if (log.isInfoEnabled()) {
                        log.info("sql is blank！");
                    }
                }
            }
        } catch (Exception e) {
            // Every exception, the rethrown SQLException included, is logged again here before
            // leaving the method; no later block runs after a failure.
            if (log.isErrorEnabled()) {
                log.error("Error SQLException： ", e);
            }
            throw e;
        } finally {
            // Close errors are logged and swallowed so they never replace an exception already
            // thrown from the try.
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                if (log.isErrorEnabled()) {
                    log.error("连接关闭异常：", ex);
                }
            }
        }
    }

    /**
     * 执行sql
     *
     * @return sql执行结果
     * @throws Exception inner exception
     */
    public String getVersion() throws Exception {
        Connection conn = null;
        Statement stmt = null;
        try {
            Class.forName(drive);
            conn = DriverManager.getConnection(url, user, password);
            stmt = conn.createStatement();
            if (log.isInfoEnabled()) {
                log.info("执行sql:{}", targetUniSqlVersion.getUniSqlVersionExistsSql());
            }
            // getUniSqlVersionExistsSql holds the select of the version column for row 1; the
            // first column of the first row is returned as text.
            try (ResultSet rs = stmt.executeQuery(targetUniSqlVersion.getUniSqlVersionExistsSql())) {
                if (rs.next()) {
                    // Returning inside the try still runs the finally block, so the connection is
                    // closed before the caller gets the value.
                    return rs.getString(1);
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("统一SQL版本号信息获取异常: {}", e.getMessage());
            }
            // 抛出异常，将异常传播到方法的调用点
            throw e;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                if (log.isErrorEnabled()) {
                    log.error("连接关闭异常：", ex);
                }
            }
        }
        // Reached when the query returns no row, e.g. a version table that exists but has no row
        // with id 1.
        return null;
    }

    /**
     * 统一sql版本信息表是否存在
     *
     * @return 是否存在
     * @throws Exception inner exception
     */
    public boolean tableIsExists() throws Exception {
        Connection conn = null;
        Statement stmt = null;
        try {
            Class.forName(drive);
            conn = DriverManager.getConnection(url, user, password);
            stmt = conn.createStatement();
            if (log.isInfoEnabled()) {
                log.info("执行sql:{}", targetUniSqlVersion.getUniSqlVersionTableExistsSql());
            }
            // Each row of the probe is read by column position, not by the alias count.
            try (ResultSet rs = stmt.executeQuery(targetUniSqlVersion.getUniSqlVersionTableExistsSql())) {
                while (rs.next()) {
                    int count = rs.getInt(1);
                    // A count of exactly 1 makes the method return false; a count of 0, any other
                    // count, or no rows at all fall through to return true.
                    if (count == 1) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("统一SQL版本号信息表判断是否存在执行异常: {}", e.getMessage());
            }
            // 抛出异常，将异常传播到方法的调用点
            throw e;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                if (log.isErrorEnabled()) {
                    log.error("连接关闭异常：", ex);
                }
            }
        }
        // Reached when no row reported a count of 1, e.g. the probe returning 0 for a schema
        // without the table.
        return true;
    }

    /**
     * 更新||插入dao
     *
     * @param updateOrInsertSql sql
     * @throws Exception inner exception
     */
    public void updateOrInsertVersion(String updateOrInsertSql, String version) throws Exception {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            Class.forName(drive);
            conn = DriverManager.getConnection(url, user, password);
            // The statement text comes from the caller; the one parameter bound below fits the
            // insert and update templates, which each have exactly one ?.
            stmt = conn.prepareStatement(updateOrInsertSql);
            if (log.isInfoEnabled()) {
                log.info("执行sql:{}", updateOrInsertSql);
            }
            stmt.setString(1, version);
            // No commit is issued: the connection is new, so under JDBC it is in auto-commit mode
            // and the change is committed when execute completes.
            stmt.execute();
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("执行sql异常:{} ", updateOrInsertSql, e);
            }
            // 抛出异常，将异常传播到方法的调用点
            throw e;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException ex) {
                if (log.isErrorEnabled()) {
                    log.error("连接关闭异常：", ex);
                }
            }
        }
    }

    /**
     * 获取目标版本号
     *
     * @param sourceDialectType 源数据库类型
     * @param host              主机地址
     * @param port              端口号
     * @param dbname            数据库名称或实例
     * @param schema            模式名
     * @return 目标版本实体
     */
    protected TargetUniSqlVersion getTargetUniSqlVersion(DbType sourceDialectType, DbType targetDialectType, String host, String port, String dbname, String schema) {
        // Defaults are filled first, using the information_schema probe and the now()-based insert
        // and update; each branch below overrides only what its target needs, and every returning
        // branch sets driver, URL and create statement.
        TargetUniSqlVersion targetUniSqlVersion = new TargetUniSqlVersion();
        targetUniSqlVersion.setTargetSchema(schema);

        // The schema is spliced into the SQL text by String.format, e.g. schema s1 turns the
        // default select into 'select version from s1.unisql_version where id = 1'.
        targetUniSqlVersion.setUniSqlVersionTableExistsSql(String.format(VERSION_TABLE_EXISTS, schema));
        targetUniSqlVersion.setUniSqlVersionExistsSql(String.format(SELECT_UNISQL_VERSION, schema));
        targetUniSqlVersion.setInsertUniSqlVersionSql(String.format(INSERT_UNISQL_VERSION, schema));
        targetUniSqlVersion.setUpdateUniSqlVersionSql(String.format(UPDATE_UNISQL_VERSION, schema));

        // Only DbType.MYSQL and DbType.ORACLE sources are handled; any other source, or a target
        // not listed under its source, reaches the exit at the end.
        if (DbType.MYSQL.equals(sourceDialectType)) {
            // A MYSQL source accepts both GaussDB Oracle-mode types, while the ORACLE source below
            // accepts only GAUSSDB_ORACLE.
            if (DbType.GAUSSDB500_ORACLE.equals(targetDialectType) || DbType.GAUSSDB_ORACLE.equals(targetDialectType)) {
                return getGaussDbTargetUniSqlVersion(host, port, dbname, schema, targetUniSqlVersion);
            } else if (DbType.GAUSSDB_MYSQL_B.equals(targetDialectType)) {
                targetUniSqlVersion.setTargetDriver(GAUSSDB_MYSQL_B_JDBC_DRIVER);
                targetUniSqlVersion.setTargetJdbcUrl(String.format(GAUSSDB_MYSQL_B_JDBC_URL, host, port, dbname));
                targetUniSqlVersion.setCreateUniSqlVersionSql(String.format(OCEAN_BASE_MYSQL_CREATE_UNISQL_VERSION, schema));
                return targetUniSqlVersion;
            } else if (DbType.OPENGAUSS_MYSQL.equals(targetDialectType)) {
                targetUniSqlVersion.setTargetDriver(OPENGAUSS_JDBC_DRIVER);
                targetUniSqlVersion.setTargetJdbcUrl(String.format(OPENGAUSS_JDBC_URL, host, port, dbname));
                targetUniSqlVersion.setCreateUniSqlVersionSql(String.format(OCEAN_BASE_MYSQL_CREATE_UNISQL_VERSION, schema));
                return targetUniSqlVersion;
            } else if (DbType.OCEAN_BASE_ORACLE.equals(targetDialectType)) {
                targetUniSqlVersion.setTargetDriver(OCEAN_BASE_JDBC_DRIVER);
                targetUniSqlVersion.setTargetJdbcUrl(String.format(OCEAN_BASE_JDBC_URL, host, port, dbname));

                targetUniSqlVersion.setCreateUniSqlVersionSql(String.format(OCEAN_BASE_ORACLE_CREATE_UNISQL_VERSION, schema));
                targetUniSqlVersion.setInsertUniSqlVersionSql(String.format(OCEAN_BASE_ORACLE_INSERT_UNISQL_VERSION, schema));
                targetUniSqlVersion.setUpdateUniSqlVersionSql(String.format(OCEAN_BASE_ORACLE_UPDATE_UNISQL_VERSION, schema));
                targetUniSqlVersion.setUniSqlVersionTableExistsSql(String.format(OCEAN_BASE_ORACLE_VERSION_TABLE_EXISTS, schema));
                return targetUniSqlVersion;
            } else if (DbType.ORACLE_19C.equals(targetDialectType)) {
                // ORACLE_19C replaces all five SQL statements with the ALL_TABLES probe and
                // sysdate-based writes.
                targetUniSqlVersion.setUniSqlVersionTableExistsSql(String.format(ORACLE_19C_VERSION_TABLE_EXISTS, schema));
                targetUniSqlVersion.setCreateUniSqlVersionSql(String.format(ORACLE_19C_CREATE_UNISQL_VERSION, schema));
                targetUniSqlVersion.setUniSqlVersionExistsSql(String.format(ORACLE_19C_SELECT_UNISQL_VERSION, schema));
                targetUniSqlVersion.setInsertUniSqlVersionSql(String.format(ORACLE_19C_INSERT_UNISQL_VERSION, schema));
                targetUniSqlVersion.setUpdateUniSqlVersionSql(String.format(ORACLE_19C_UPDATE_UNISQL_VERSION, schema));
                targetUniSqlVersion.setTargetDriver(ORACLE_19C_JDBC_DRIVER);
                targetUniSqlVersion.setTargetJdbcUrl(String.format(ORACLE_19C_JDBC_URL, host, port, dbname));
                return targetUniSqlVersion;
            } else if (DbType.DM.equals(targetDialectType)) {
                // DM takes exactly the ORACLE_19C SQL and differs only in driver and URL.
                targetUniSqlVersion.setUniSqlVersionTableExistsSql(String.format(ORACLE_19C_VERSION_TABLE_EXISTS, schema));
                targetUniSqlVersion.setCreateUniSqlVersionSql(String.format(ORACLE_19C_CREATE_UNISQL_VERSION, schema));
                targetUniSqlVersion.setUniSqlVersionExistsSql(String.format(ORACLE_19C_SELECT_UNISQL_VERSION, schema));
                targetUniSqlVersion.setInsertUniSqlVersionSql(String.format(ORACLE_19C_INSERT_UNISQL_VERSION, schema));
                targetUniSqlVersion.setUpdateUniSqlVersionSql(String.format(ORACLE_19C_UPDATE_UNISQL_VERSION, schema));
                targetUniSqlVersion.setTargetDriver(DM_JDBC_DRIVER);
                targetUniSqlVersion.setTargetJdbcUrl(String.format(DM_JDBC_URL, host, port, dbname));
                return targetUniSqlVersion;
            }
        } else if (DbType.ORACLE.equals(sourceDialectType)) {
            if (DbType.GAUSSDB_ORACLE.equals(targetDialectType)) {
                return getGaussDbTargetUniSqlVersion(host, port, dbname, schema, targetUniSqlVersion);
            } else if (DbType.POSTGRESQL.equals(targetDialectType)) {
                // POSTGRESQL gets its own existence probe over pg_tables; select, insert and
                // update keep the defaults.
                targetUniSqlVersion.setTargetDriver(POSTGRESQL_JDBC_DRIVER);
                targetUniSqlVersion.setTargetJdbcUrl(String.format(POSTGRESQL_JDBC_URL, host, port, dbname));
                targetUniSqlVersion.setUniSqlVersionTableExistsSql(String.format(POSTGRESQL_VERSION_TABLE_EXISTS, schema));
                targetUniSqlVersion.setCreateUniSqlVersionSql(String.format(POSTGRESQL_CREATE_UNISQL_VERSION, schema));
                return targetUniSqlVersion;
            } else if (DbType.OCEAN_BASE_MYSQL.equals(targetDialectType)) {
                targetUniSqlVersion.setTargetDriver(OCEAN_BASE_JDBC_DRIVER);
                targetUniSqlVersion.setTargetJdbcUrl(String.format(OCEAN_BASE_JDBC_URL, host, port, dbname));
                targetUniSqlVersion.setCreateUniSqlVersionSql(String.format(OCEAN_BASE_MYSQL_CREATE_UNISQL_VERSION, schema));
                return targetUniSqlVersion;
            } else if (DbType.TDSQL_MYSQL.equals(targetDialectType)) {
                targetUniSqlVersion.setTargetDriver(TDSQL_MYSQL_JDBC_DRIVER);
                targetUniSqlVersion.setTargetJdbcUrl(String.format(TDSQL_MYSQL_JDBC_URL, host, port, dbname));
                targetUniSqlVersion.setCreateUniSqlVersionSql(String.format(TDSQL_MYSQL_CREATE_UNISQL_VERSION, schema));
                return targetUniSqlVersion;
            } else if (DbType.TDSQL_PG_ORACLE.equals(targetDialectType)) {
                targetUniSqlVersion.setTargetDriver(TDSQL_PG_ORACLE_JDBC_DRIVER);
                targetUniSqlVersion.setTargetJdbcUrl(String.format(TDSQL_PG_ORACLE_JDBC_URL, host, port, dbname));
                targetUniSqlVersion.setCreateUniSqlVersionSql(String.format(TDSQL_PG_ORACLE_CREATE_UNISQL_VERSION, schema));
                return targetUniSqlVersion;
            } else if (DbType.TDSQL_PG.equals(targetDialectType)) {
                targetUniSqlVersion.setTargetDriver(TDSQL_PG_JDBC_DRIVER);
                targetUniSqlVersion.setTargetJdbcUrl(String.format(TDSQL_PG_JDBC_URL, host, port, dbname));
                targetUniSqlVersion.setCreateUniSqlVersionSql(String.format(TDSQL_PG_CREATE_UNISQL_VERSION, schema));
                return targetUniSqlVersion;
            } else if (DbType.MITEREL_MYSQL.equals(targetDialectType)) {
                targetUniSqlVersion.setTargetDriver(MITEREL_MYSQL_JDBC_DRIVER);
                targetUniSqlVersion.setTargetJdbcUrl(String.format(MITEREL_MYSQL_JDBC_URL, host, port, dbname));
                targetUniSqlVersion.setCreateUniSqlVersionSql(String.format(MITEREL_MYSQL_CREATE_UNISQL_VERSION, schema));
                return targetUniSqlVersion;
            }
        }
        // Unsupported pairs log a warning and end the JVM with status 0; System.exit does not
        // return, so no caller receives the null that follows.
        if (log.isWarnEnabled()) {
            log.warn("源端数据库类型[{}]到目标数据库类型[{}]无需执行自定义脚本。程序正常退出！", sourceDialectType, targetDialectType);
        }
        System.exit(0);
        return null;
    }

    /**
     * Shared by both source types for GaussDB Oracle-mode targets; it changes and returns the
     * object passed in, leaving the default version SQL in place.
     */
    private static TargetUniSqlVersion getGaussDbTargetUniSqlVersion(String host, String port, String dbname, String schema, TargetUniSqlVersion targetUniSqlVersion) {
        targetUniSqlVersion.setTargetDriver(GAUSSDB_ORACLE_JDBC_DRIVER);
        targetUniSqlVersion.setTargetJdbcUrl(String.format(GAUSSDB_ORACLE_JDBC_URL, host, port, dbname));
        targetUniSqlVersion.setCreateUniSqlVersionSql(String.format(GAUSSDB_ORACLE_CREATE_UNISQL_VERSION, schema));
        return targetUniSqlVersion;
    }

    /**
     * 解析sql读取sql文件
     *
     * @param filePath 文件路径
     * @return sqlblock集合
     * @throws Exception 异常
     */
    public static Map<String, String> parseSqlFile(String filePath) throws Exception {
        // Insertion order is kept so keys come back in the order their blocks appear in the file.
        Map<String, String> sqlBlocks = new LinkedHashMap<>(16);
        filePath = String.format(filePath + "%s", FilenameUtils.getName(""));
        // try-with-resources closes the reader whether parsing ends normally or by exception.
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line;
            String currentKey = null;
            StringBuilder currentSql = new StringBuilder();
            int sqlNum = 0;
            while ((line = reader.readLine()) != null) {
                String trimmedLine = line.trim(); // 去除行首尾空格，仅用于判断
                // A marker starts a new block, and the finished block is stored only if it has
                // content; a marker with nothing after it still uses up a number, e.g. markers 1
                // and 2 with SQL only after marker 2 give just key "2".
                if (isComandSqlStart(trimmedLine)) {
                    sqlNum++;
                    if (currentKey != null && currentSql.length() > 0) {
                        sqlBlocks.put(currentKey, currentSql.toString());
                        currentSql.setLength(0); // 清空 StringBuilder
                    }
                    // Keys are the count of markers seen so far, as strings: the first marker
                    // gives "1", the second "2".
                    currentKey = sqlNum + "";
                } else if (!trimmedLine.isEmpty()) { // 如果行不是空行，则添加到 SQL 语句
                    // Lines are stored untrimmed, each followed by a newline; blank lines are
                    // dropped, and any text on a marker line itself is not kept.
                    currentSql.append(line).append("\n");
                }
            }
            // 处理最后一段
            if (currentKey != null && currentSql.length() > 0) {
                // The last block has no marker after it, so it is stored here; e.g. lines '-- SQL
                // --', 'create table t(a int);', '-- SQL --', 'insert into t values(1);' give key
                // "1" mapped to 'create table t(a int);\n' and key "2" mapped to 'insert into t
                // values(1);\n'.
                sqlBlocks.put(currentKey, currentSql.toString());
            }
        } catch (IOException e) {
            // A missing or unreadable file surfaces as IOException, which is logged with the path
            // and rethrown.
            if (log.isErrorEnabled()) {
                log.error("文件解析失败:{}", filePath, e);
            }
            // 抛出异常，将异常传播到方法的调用点
            throw e;
        }
        return sqlBlocks;
    }

    /**
     * 判断行字段内容，是否为命令脚本sql开始标识
     *
     * @param line 行内容。
     */
    public static boolean isComandSqlStart(String line) {
        // Null is not a marker; otherwise this is a plain prefix test, so '-- SQL -- step one'
        // also counts, while leading spaces are accepted only because parseSqlFile passes trimmed
        // lines.
        if (line == null) {
            return false;
        }
        return line.startsWith(COMMAND_START);
    }

    /**
     * sql行模式替换unisql,为指定模式
     *
     * @param sql    原始sql
     * @param schema 模式名
     */
    public static void replaceSchema(Map<String, String> sql, String schema) throws Exception {
        // Every value is replaced in place; the regex matches unisql as a whole word in any case
        // but not when an underscore follows, e.g. with schema s1 'UniSQL.t' becomes 's1.t', while
        // 'unisql_version' and 'myunisql' stay unchanged. The schema is used as a replacement
        // string, so a '$' or '\' in it is read as replacement syntax.
        sql.replaceAll((k, v) -> v.replaceAll(UNISQL_REGEX, schema));
    }

    /**
     * 判断数据库连接是否异常。
     *
     * @return 为false 过程中断执行程序结束。
     */
    public boolean isDatabaseConnectionValid() {
        // A missing driver class and a SQLException both give false rather than an exception;
        // other runtime exceptions are not caught here.
        try {
            Class.forName(drive);
        } catch (ClassNotFoundException e) {
            if (log.isErrorEnabled()) {
                log.error("数据库驱动[{}]未找到，加载失败。", drive);
            }
            return false;
        }
        if (log.isInfoEnabled()) {
            log.info("开始校验数据库连接.");
        }
        // try-with-resources closes the probe connection on every exit path.
        try (Connection connection = DriverManager.getConnection(url, user, password)) {
            // 检查数据库连接是否有效
            if (connection.isValid(TIMEOUT)) {
                if (log.isInfoEnabled()) {
                    log.info("数据库连接成功.");
                }
                return true;
            }
            // 连接无效
            return false;
        } catch (SQLException e) {
            if (log.isErrorEnabled()) {
                log.error("数据库连接失败:{} ", e.getMessage());
            }
            return false;
        }
    }
}
