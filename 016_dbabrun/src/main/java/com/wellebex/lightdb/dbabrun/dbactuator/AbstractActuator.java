/*
 * Converts SQL test statements from a source dialect to a target dialect, writes the results to
 * output files and compares them with expected files. Each statement goes through Transformer. The
 * converted SQL, or a commented-out error, is appended to per-file out, error and prepared output
 * files. Prepared-file statements can also be executed on the target database, with their rows or
 * failures appended to data_out files, and executeDiff then diffs out files against expected ones.
 * Connections come from two static Druid pool caches keyed by dialect and schema strings and from
 * a static cache of DriverManager connections, guarded by a read/write lock. Conversion timings
 * collect in a static per-output-file map that executeDiff and getAverageTime read later.
 */
package com.wellebex.lightdb.dbabrun.dbactuator;

import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidPooledPreparedStatement;
import com.wellebex.lightdb.dbabrun.bean.CompareMessageEntity;
import com.wellebex.lightdb.dbabrun.bean.SpecResultEntity;
import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.config.WhiteListCompareConfig;
import com.wellebex.lightdb.dbabrun.enums.ExecuteMessageEnums;
import com.wellebex.lightdb.dbabrun.util.CommonUtils;
import com.wellebex.lightdb.dbabrun.util.DataCompareUtils;
import com.wellebex.lightdb.dbabrun.util.JdbcUtils;
import com.wellebex.lightdb.dbabrun.util.MultiValidConnectionChecker;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.golang.SqlState;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.model.ConnectionConfig;
import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.model.JdbcProperties;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.model.MultiplexContext;
import com.wellebex.lightdb.unisql.model.Result;
import com.wellebex.lightdb.unisql.proxy.MultiUnisqlConnectHookImpl;
import com.wellebex.lightdb.unisql.proxy.UnisqlConnectHookContext;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlConnection;
import com.wellebex.lightdb.unisql.proxy.multijdbc.MultiPreparedStatement;
import com.wellebex.lightdb.unisql.proxy.pseudojdbc.PseudoMultiPreparedStatement;
import com.wellebex.lightdb.unisql.utils.JsonUtils;
import com.wellebex.lightdb.unisql.utils.UnisqlCommonUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * dbDialect and targetDbConfig are protected and never assigned in this class, so a subclass must
 * set dbDialect before any method that calls getTargetDbDialect. The subclass also supplies the
 * literal formatting and cell rendering used by buildSQL and the query result writer.
 */
@SuppressFBWarnings("SQL_INJECTION_JDBC")
public abstract class AbstractActuator {

    private static final Logger log = LoggerFactory.getLogger(AbstractActuator.class);

    /**
     * Separate named logger; errorNeedBlock sends prepared-file execution failures through it
     * rather than through the class logger.
     */
    private static final Logger consoleLogger = LoggerFactory.getLogger("ConsoleLogger");

    /**
     * Maps a target DbType to the JDBC URL prefix that CommonUtils.parseJdbcUrl receives when
     * metadata is loaded; a type with no entry makes loadUnisqlTableColumnMetadata skip loading.
     * It is filled once in a static block and only read afterwards.
     */
    private static Map<DbType, String> TARGET_DIALECT_2_URL_PREFIX_MAPPINGS;

    /**
     * Returned by getTargetDbConfig; nothing else in this class reads or assigns it.
     */
    protected MultiplexJdbcConfig.DatabaseCredentials targetDbConfig;

    // multiplexTargetDialect:connection
    private static final ConcurrentHashMap<String, Connection> CONNECTION_MAP;

    // targetSchemaName:connection
    private static final ConcurrentHashMap<String, UnisqlConnection> UNISQL_CONNECTION_MAP;

    // 输出文件名 : (sql : 耗时(微秒))
    private static Map<String, Map<String, Long>> transferCostsMap;

    /**
     * The read lock is held while a pool is created or borrowed from, so many borrowers run
     * together; the write lock in cleanConnectionPool waits for them and blocks new borrowers
     * while pools are closed and the maps cleared.
     */
    private static ReadWriteLock readWriteLock;

    /**
     * Druid pools for multiplexed connections, keyed by the target dialect, '#', and the
     * comma-joined dialect:schema list; created lazily in getMultiConnectionFromPool.
     */
    private static final ConcurrentHashMap<String, DataSource> MULTI_DATASOURCE_MAP;
    /**
     * Druid pools for single-target connections, keyed by dialect, ':', schema and the appended
     * multiplex dialect suffix; created lazily in getUnisqlConnectionFromPool.
     */
    private static final ConcurrentHashMap<String, DataSource> UNISQL_DATASOURCE_MAP;

    /**
     * Target dialect returned by getTargetDbDialect; it selects the connection or pool for every
     * execution method.
     */
    protected DbDialect dbDialect;

    static {
        readWriteLock = new ReentrantReadWriteLock();
        MULTI_DATASOURCE_MAP = new ConcurrentHashMap<>();
        UNISQL_DATASOURCE_MAP = new ConcurrentHashMap<>();
    }

    static {
        // Loads each JDBC driver class so DriverManager and Druid can find it by URL or class
        // name; if any single class is missing, the static initializer fails and the whole class
        // cannot be loaded.
        try {
            Class.forName("com.wellebex.lightdb.unisql.proxy.Driver");
            Class.forName("org.postgresql.Driver");
            Class.forName("com.huawei.opengauss.jdbc.Driver");
            Class.forName("com.oceanbase.jdbc.Driver");
            Class.forName("dm.jdbc.driver.DmDriver");
            Class.forName("com.mysql.cj.jdbc.Driver");
            Class.forName("oracle.jdbc.driver.OracleDriver");
            Class.forName("com.huawei.gaussdb.jdbc.Driver");
            Class.forName("org.sqlite.JDBC");
            Class.forName("com.miterel.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    static {
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS = new HashMap<>();
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.MYSQL, "jdbc:mysql://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.GAUSSDB500_ORACLE, "jdbc:opengauss://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.MITEREL_MYSQL, "jdbc:mysql://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.LIGHTDB_MYSQL, "jdbc:postgresql://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.OCEAN_BASE_MYSQL, "jdbc:oceanbase://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.OCEAN_BASE_ORACLE, "jdbc:oceanbase://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.ORACLE_19C, "jdbc:oracle:thin:@//");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.GAUSSDB_MYSQL, "jdbc:opengauss://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.GAUSSDB_ORACLE, "jdbc:opengauss://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.GAUSSDB_MYSQL_B, "jdbc:gaussdb://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.TDSQL_PG, "jdbc:postgresql://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.TDSQL_MYSQL, "jdbc:mysql://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.DM, "jdbc:dm://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.OPENGAUSS_MYSQL, "jdbc:opengauss://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.MITEREL_MYSQL, "jdbc:miterel://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.GAUSSDB_PG, "jdbc:opengauss://");
        TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.put(DbType.ORACLE, "jdbc:oracle:thin:@//");
    }

    static {
        CONNECTION_MAP = new ConcurrentHashMap<>();
        UNISQL_CONNECTION_MAP = new ConcurrentHashMap<>();
        transferCostsMap = new HashMap<>();
    }

    /**
     * 自动化测试时，部分方言的schema固定为'public'
     */
    private static String unitTestSchemaName(DbType dbType, String schemaName) {
        // Only in auto-test mode is the schema rewritten; otherwise the caller's value, even a
        // blank one, comes back unchanged.
        if (!MultiProperties.autoTest()) {
            return schemaName;
        }
        if (dbType == DbType.LIGHTDB_MYSQL
                || dbType == DbType.GAUSSDB_ORACLE
                || dbType == DbType.GAUSSDB500_ORACLE
                || dbType == DbType.GAUSSDB_MYSQL) {
            // The value keeps its single quotes, the same quoted form the Oracle branch below
            // leaves untouched; for example, any schema given for LIGHTDB_MYSQL becomes 'public'
            // with the quotes.
            schemaName = "'public'";
        }

        return schemaName;
    }

    /**
     * 按照目标方言加载元数据
     */
    public static void loadUnisqlTableColumnMetadata(DbDialect dbDialect, String schemaName) {
        // A null prefix (dialect absent from the mapping) makes the whole method a logged no-op.
        String urlPrefix = TARGET_DIALECT_2_URL_PREFIX_MAPPINGS.get(dbDialect.getType());

        if (StringUtils.isBlank(urlPrefix) && log.isInfoEnabled()) {
            log.info(String.format("目标方言[%s]暂不需要加载元数据，跳过！", dbDialect.toString()));
        }

        if (StringUtils.isNotBlank(urlPrefix)) {

            // A blank schema is replaced by the configured default only when datasources come from
            // the config file; in self-managed mode it can stay blank, and then the per-dialect
            // defaults in the switch below apply.
            if (StringUtils.isBlank(schemaName) && !MultiProperties.MULTI_DATASOURCE_SELF_MANAGE) {
                schemaName = MultiUnisqlConnectHookImpl.getDefaultSchemaName(dbDialect);
            }

            // 从多发配置文件加载多发地址
            JdbcProperties jdbcProperties = MultiUnisqlConnectHookImpl.getJdbcMultiDatasource(dbDialect, schemaName);
            // If no datasource is configured for the dialect and schema, nothing is loaded and
            // nothing is logged.
            if (Objects.nonNull(jdbcProperties)) {
                String url = jdbcProperties.getUrl().replace("jdbc:unisql:", "jdbc:");
                String[] jdbcUrlInfo = CommonUtils.parseJdbcUrl(url, urlPrefix);
                ConnectionConfig connectionConfig = new ConnectionConfig();

                if (jdbcUrlInfo != null) {
                    connectionConfig.setHost(jdbcUrlInfo[0]);
                    connectionConfig.setPort(jdbcUrlInfo[1]);
                    connectionConfig.setDbname(jdbcUrlInfo[2]);
                } else {
                    // A parse failure is only logged; loading continues with host, port and
                    // database name left unset.
                    if (log.isErrorEnabled()) {
                        log.error("目标方言对应的统一SQL元数据加载失败，原因：目标方言对应的数据库连接信息解析失败，目标方言 [{}] 数据库连接信息 [{}]",
                                dbDialect.toString(),
                                JsonUtils.toJson(jdbcProperties));
                    }
                }

                connectionConfig.setUser(jdbcProperties.getProperties().getProperty("user"));

                // 区分oracle/mysql/pg的schema

                if (StringUtils.isNotBlank(schemaName)) {
                    // 不为空直接使用用例中的schema
                    DbType dbType = dbDialect.getType();
                    schemaName = unitTestSchemaName(dbType, schemaName);

                    log.info(String.format("目标方言[%s] schemas: %s", dbDialect.toString(), schemaName));

                    // Oracle-style targets get a quoted upper-case schema unless it is already
                    // quoted: scott becomes 'SCOTT', while 'Scott' is kept as it is.
                    if (dbType == DbType.ORACLE
                            || dbType == DbType.ORACLE_19C
                            || dbType == DbType.OCEAN_BASE_ORACLE) {

                        if (schemaName.startsWith("'") && schemaName.endsWith("'")) {
                            connectionConfig.setSchemas(schemaName);
                        } else {
                            connectionConfig.setSchemas(String.format("'%s'", schemaName.toUpperCase()));
                        }
                    } else {
                        // Other dialects use the schema verbatim, which in auto-test mode may be
                        // the quoted 'public' from unitTestSchemaName.
                        connectionConfig.setSchemas(schemaName);
                    }
                } else {
                    DbType dbType = dbDialect.getType();
                    schemaName = unitTestSchemaName(dbType, schemaName);
                    // With no schema given, the schema is derived per dialect. The Gauss,
                    // openGauss and LightDB types get public, and the MySQL-like types get the
                    // database name. Oracle gets the quoted upper-case user (user scott gives
                    // 'SCOTT'), OceanBase Oracle mode gets the quoted upper-case database name,
                    // and DM gets the plain user.
                    switch (dbType) {
                        case GAUSSDB_ORACLE:
                        case GAUSSDB500_ORACLE:
                        case GAUSSDB_MYSQL:
                        case OPENGAUSS_MYSQL:
                            connectionConfig.setSchemas("public");
                            break;
                        case LIGHTDB_MYSQL:
                            connectionConfig.setSchemas("public");
                            break;
                        case OCEAN_BASE_ORACLE:
                            connectionConfig.setSchemas(String.format("'%s'", connectionConfig.getDbname().toUpperCase()));
                            break;
                        case OCEAN_BASE_MYSQL:
                            connectionConfig.setSchemas(connectionConfig.getDbname());
                            break;
                        case MYSQL:
                        case MYSQL_80:
                            connectionConfig.setSchemas(connectionConfig.getDbname());
                            break;
                        case MITEREL_MYSQL:
                            connectionConfig.setSchemas(connectionConfig.getDbname());
                            break;
                        case TDSQL_MYSQL:
                            connectionConfig.setSchemas(connectionConfig.getDbname());
                            break;
                        case ORACLE:
                        case ORACLE_19C:
                            connectionConfig.setSchemas(String.format("'%s'", connectionConfig.getUser().toUpperCase()));
                            break;
                        case DM:
                            connectionConfig.setSchemas(connectionConfig.getUser());
                            break;
                        // Unlisted types fall back to an empty schema rather than failing.
                        default:
                            log.warn(String.format("不支持的数据库类型[%s] 元数据schema设置为空", dbType));
                            connectionConfig.setSchemas("");
                    }
                }

                connectionConfig.setPassword(jdbcProperties.getProperties().getProperty("password"));
                // The target dialect name is taken from the datasource entry, not from the
                // dbDialect argument.
                connectionConfig.setTargetDialect(DbDialect.getTypeName(jdbcProperties.getTargetDialect()));

                if (log.isInfoEnabled()) {
                    log.info(String.format("开始加载目标方言[%s]的元数据！", dbDialect.toString()));
                }

                // Transformer loads table and column metadata with this config; a non-success
                // state is only logged at info level and nothing is thrown.
                ReturnParameter returnParameter = Transformer.initTableColumnMetas(connectionConfig);
                if (SqlState.SUCCESS.getState().equals(returnParameter.getState())) {
                    if (log.isInfoEnabled()) {
                        log.info(String.format("目标方言[%s]的元数据加载成功！", dbDialect.toString()));
                    }
                } else {
                    if (log.isInfoEnabled()) {
                        log.info(String.format("目标方言[%s]的元数据加载失败！错误信息：[%s]", dbDialect.toString(), returnParameter.getMessage()));
                    }
                }
            }
        }
    }

    /**
     * Root directory under which every out, error, data_out, expected and diff path in this class
     * is built; overriding it redirects all output.
     */
    public String getTestCasesOutDirectory() {
        return CommonUtils.getTestCasesDirectory();
    }

    public final MultiplexJdbcConfig.DatabaseCredentials getTargetDbConfig() {
        return targetDbConfig;
    }

    /**
     * Renders one bound value as SQL literal text for buildSQLInternal; sqlType is a
     * java.sql.Types code, and it is VARCHAR when the caller gave no type for that position.
     */
    protected abstract String formatParameter(Object param, int sqlType);

    /**
     * Returns the text of zero-based result column i for the current row (the writer uses i + 1
     * for column names); the caller trims the result, so it must not be null.
     */
    public abstract String getValueBySqlType(ResultSet resultSet, ResultSetMetaData resultSetMetaData, int i);

    /**
     * Runs sql on the cached DriverManager connection of the target dialect with no result handler
     * and reports success; failures surface only as exceptions from JdbcUtils or openConnection.
     */
    public Result doUpdate(String key, String sql) {
        JdbcUtils.doUpdate(openConnection(getTargetDbDialect()), sql, null);
        return Result.successWithoutData(ExecuteMessageEnums.JDBC_UPDATE_SUCCESS.getMessage());
    }

    /**
     * Same as doUpdate but for an explicitly given dialect; each dialect has its own cached
     * connection.
     */
    public Result doMultiplexUpdate(DbDialect dbDialect, String sql) {
        JdbcUtils.doUpdate(openConnection(dbDialect), sql, null);
        return Result.successWithoutData(ExecuteMessageEnums.JDBC_UPDATE_SUCCESS.getMessage());
    }

    /**
     * 清空连接池
     */
    public static void cleanConnectionPool() {
        // The write lock waits for every in-flight borrow to release its read lock, so no pool is
        // closed while a caller is inside either pool method.
        readWriteLock.writeLock().lock();
        try {
            for (DataSource dataSource : MULTI_DATASOURCE_MAP.values()) {
                // The cast holds because only the two pool methods put entries into these maps,
                // and both create a DruidDataSource.
                DruidDataSource druidDataSource = (DruidDataSource) dataSource;
                druidDataSource.close();
            }
            MULTI_DATASOURCE_MAP.clear();

            for (DataSource dataSource : UNISQL_DATASOURCE_MAP.values()) {
                DruidDataSource druidDataSource = (DruidDataSource) dataSource;
                druidDataSource.close();
            }
            UNISQL_DATASOURCE_MAP.clear();

            // Plain connections are closed one by one; a close failure is logged and the loop goes
            // on, so one broken connection does not stop the others from closing.
            for (Connection connection : CONNECTION_MAP.values()) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    log.error("连接关闭失败", e);
                }
            }
            CONNECTION_MAP.clear();

            for (Connection connection : UNISQL_CONNECTION_MAP.values()) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    log.error("连接关闭失败", e);
                }
            }
            UNISQL_CONNECTION_MAP.clear();
        } finally {
            // 释放写锁
            readWriteLock.writeLock().unlock();
        }

    }

    /**
     * 通过连接池获取连接
     */
    private Connection getMultiConnectionFromPool(DbDialect targetDialect,
                                                 String multiplexTargetDialects,
                                                 LinkedHashMap<DbDialect, String> targetDialectSchemaNameMap) {

        // 拼接目标方言和schema,作为datasource的cacheKey
        String targetDialectSchemaNameMapStr = targetDialectSchemaNameMap.entrySet()
                .stream()
                .map(entry -> entry.getKey().toString() + ":" + entry.getValue())
                .collect(Collectors.joining(","));
        // Example: a target dialect rendered as D and a map {A=s1, B=s2} give the key D#A:s1,B:s2.
        // The LinkedHashMap keeps insertion order, so the same pairs in a different order produce
        // a separate pool.
        String cacheKey = targetDialect.toString() + "#" + targetDialectSchemaNameMapStr;

        JdbcProperties value;
        // 若非自管理数据源，直接从配置文件加载
        if (!MultiProperties.MULTI_DATASOURCE_SELF_MANAGE) {
            // With config-file datasources, the target dialect's default schema picks the
            // datasource; the schema map then only affects the cache key and the connect
            // properties.
            value = MultiUnisqlConnectHookImpl.getJdbcMultiDatasource(targetDialect, MultiUnisqlConnectHookImpl.getDefaultSchemaName(targetDialect));
            if (Objects.isNull(value)) {
                throw new NoSuchElementException(ErrorMessages.format(ErrorMessages.MULTIPLEX_SOURCE_DIALECT_NULL_ERROR, targetDialect.toString()));
            }
        } else {
            // 否则从多发数据库地址+schema
            value = MultiUnisqlConnectHookImpl.getJdbcMultiDatasource(targetDialect, targetDialectSchemaNameMap.get(targetDialect));
            // Self-managed mode looks up the datasource by the schema mapped to the target dialect
            // itself, and a missing entry is reported with both dialect and schema.
            if (Objects.isNull(value)) {
                throw new NoSuchElementException(ErrorMessages.format(ErrorMessages.MULTI_DATASOURCE_NULL_NO_INIT_ERROR, targetDialect.toString(), targetDialectSchemaNameMap.get(targetDialect)));
            }
        }

        Connection connection = null;

        // 加锁
        readWriteLock.readLock().lock();
        try {
            // computeIfAbsent builds at most one pool per key. The lambda captures the first
            // caller's datasource, suffix and schema map, so later callers with the same key reuse
            // that configuration.
            DataSource dataSource = MULTI_DATASOURCE_MAP.computeIfAbsent(cacheKey, k -> {
                DruidDataSource druidDataSource = new DruidDataSource();

                Properties info = value.getProperties();
                // The schema map reaches the proxy driver as a connect property.
                info.put("multiplexTargetSchemaNames", targetDialectSchemaNameMap);

                druidDataSource.setConnectProperties(info);
                // The multiplex dialect suffix is appended to the configured URL verbatim, with no
                // separator added.
                druidDataSource.setUrl(value.getUrl() + multiplexTargetDialects);
                druidDataSource.setDriverClassName("com.wellebex.lightdb.unisql.proxy.Driver");

                // 设置连接超时属性
                druidDataSource.setTestOnBorrow(true); // 在从连接池借出连接时检查连接有效性
                druidDataSource.setValidConnectionChecker(new MultiValidConnectionChecker()); // 设置自定义验证检查器
                druidDataSource.setMaxWait(MultiProperties.MULTI_DB_CONNECTION_MAX_WAIT); // 设置连接超时时间
                // Connection creation is retried three times, then the create loop breaks and
                // waiting borrowers fail fast instead of waiting out the full maxWait.
                druidDataSource.setConnectionErrorRetryAttempts(3);
                druidDataSource.setBreakAfterAcquireFailure(true);
                druidDataSource.setFailFast(true);
                druidDataSource.setTestWhileIdle(true); // 在空闲时检查连接有效性
                druidDataSource.setTimeBetweenEvictionRunsMillis(60000L); // 每分钟检查一次
                druidDataSource.setMinEvictableIdleTimeMillis(300000L); // 连接空闲5分钟后回收

                return druidDataSource;
            });

            // 从连接池中获取连接
            connection = dataSource.getConnection();

            // A null connection is turned into an exception so that the catch below reports it
            // like any other borrow failure.
            if (connection == null) {
                throw new SQLException("无法从多发连接池获取数据库连接，连接为空: " + cacheKey);
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("从多发连接池中获取数据库{}连接失败，错误原因{}", cacheKey, e);
            }
            throw new RuntimeException(String.format("从多发连接池中获取数据库[%s]连接失败，错误信息 [%s]", cacheKey, ExceptionUtils.getStackTrace(e)));
        }finally {
            readWriteLock.readLock().unlock();
        }

        return connection;
    }

    /**
     * 通过连接池获取连接
     */
    private Connection getUnisqlConnectionFromPool(DbDialect targetDialect,
                                                   String multiplexTargetDialects,
                                                   String schemaName) {

        // 拼接目标方言和schema,作为datasource的cacheKey
        String cacheKey = targetDialect.toString() + ":" + schemaName + multiplexTargetDialects;

        JdbcProperties value;
        // Unlike the multiplex variant, the lookup always uses the given schema; the mode only
        // decides which error message is raised when no datasource is found.
        value = MultiUnisqlConnectHookImpl.getJdbcMultiDatasource(targetDialect, schemaName);
        if (Objects.isNull(value)) {
            if (!MultiProperties.MULTI_DATASOURCE_SELF_MANAGE) {
                throw new NoSuchElementException(ErrorMessages.format(
                        ErrorMessages.MULTIPLEX_SOURCE_DIALECT_DBNAME_NULL_ERROR,
                        targetDialect,
                        StringUtils.defaultIfBlank(schemaName, MultiUnisqlConnectHookImpl.getDefaultSchemaName(targetDialect))));
            } else {
                throw new NoSuchElementException(ErrorMessages.format(ErrorMessages.MULTI_DATASOURCE_NULL_NO_INIT_ERROR, targetDialect, schemaName));
            }
        }

        String url = value.getUrl() + multiplexTargetDialects + "&mode=";
        Properties urlProp = UnisqlConnectHookContext.parseUrl(url);
        String targetVersion = urlProp.getProperty("targetVersion");
        // A targetVersion already in the URL must equal the dialect's version, otherwise
        // IllegalArgumentException is thrown; a dialect with no version leaves the URL alone.
        if (targetDialect.getVersion() != null) {
            if (StringUtils.isBlank(targetVersion)) {
                url += "&targetVersion=" + targetDialect.getVersion();
            } else if (!StringUtils.equals(targetVersion, targetDialect.getVersion())) {
                throw new IllegalArgumentException("url中targetVersion与数据源的targetDialect版本号不同，url的targetVersion："
                        + targetVersion + "，数据源的targetDialect：" + targetDialect.getVersion());
            }
        }
        // String.replace rewrites every 'jdbc:' occurrence, so the prefix becomes jdbc:unisql: and
        // the pool always opens through the unisql proxy driver.
        if (!url.startsWith("jdbc:unisql:")) {
            url = url.replace("jdbc:", "jdbc:unisql:");
        }
        // Effectively final copy, needed because the pool-creating lambda captures it.
        final String jdbcUrl = url;

        Properties info = value.getProperties();
        // A one-entry schema map gives the proxy driver the same property shape as the multiplex
        // path.
        LinkedHashMap<DbDialect, String> targetDialectSchemaNameMap = new LinkedHashMap<>();
        targetDialectSchemaNameMap.put(targetDialect, schemaName);
        info.put("multiplexTargetSchemaNames", targetDialectSchemaNameMap);

        Connection connection = null;

        // 加锁
        readWriteLock.readLock().lock();
        try {
            // The key leaves out the version and mode parts, so the URL built by the first caller
            // for a key is the one the pool keeps.
            DataSource dataSource = UNISQL_DATASOURCE_MAP.computeIfAbsent(cacheKey, k -> {
                DruidDataSource druidDataSource = new DruidDataSource();

                druidDataSource.setConnectProperties(info);
                druidDataSource.setUrl(jdbcUrl);
                druidDataSource.setDriverClassName("com.wellebex.lightdb.unisql.proxy.Driver");

                // 设置连接超时属性
                druidDataSource.setTestOnBorrow(true); // 在从连接池借出连接时检查连接有效性
                druidDataSource.setValidConnectionChecker(new MultiValidConnectionChecker()); // 设置自定义验证检查器
                druidDataSource.setMaxWait(MultiProperties.MULTI_DB_CONNECTION_MAX_WAIT); // 设置连接超时时间
                druidDataSource.setConnectionErrorRetryAttempts(3);
                druidDataSource.setBreakAfterAcquireFailure(true);
                druidDataSource.setFailFast(true);
                druidDataSource.setTestWhileIdle(true); // 在空闲时检查连接有效性
                druidDataSource.setTimeBetweenEvictionRunsMillis(60000L); // 每分钟检查一次
                druidDataSource.setMinEvictableIdleTimeMillis(300000L); // 连接空闲5分钟后回收

                return druidDataSource;
            });

            // 从连接池中获取连接
            connection = dataSource.getConnection();

            if (connection == null) {
                throw new SQLException("无法从伪多发连接池获取数据库连接，连接为空: " + cacheKey);
            }
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("从伪多发连接池中获取数据库{}连接失败，错误原因{}", cacheKey, e);
            }
            throw new RuntimeException(String.format("从伪多发连接池中获取数据库[%s]连接失败，错误信息 [%s]", cacheKey, ExceptionUtils.getStackTrace(e)));
        }finally {
            readWriteLock.readLock().unlock();
        }

        return connection;
    }

    /**
     * 带Complex的prepare语句
     */
    public Result doMultiplexExecutePrepared(String multiplexTargetDialects,
                                             LinkedHashMap<DbDialect, String> targetDialectSchemaNameMap,
                                             String sql,
                                             Object[] parameters,
                                             Map<Integer, Integer> parameterTypes,
                                             String traceId) {
        // Both handles start as null so the finally block closes only what was obtained before a
        // failure.
        MultiPreparedStatement statement = null;
        Connection connection = null;
        try {
            // The pooled connection belongs to the runner's own target dialect; the multiplex
            // targets travel in the suffix and the schema map.
            connection = getMultiConnectionFromPool(getTargetDbDialect(), multiplexTargetDialects, targetDialectSchemaNameMap);
            sql = UnisqlCommonUtils.trimEndsWithSemicolon(sql);
            PreparedStatement pooledPreparedStatement = connection.prepareStatement(sql);
            // 类型务必统一一下，否则无法拼接sql
            if (!MapUtils.isEmpty(parameterTypes) && parameters.length > 0) {
                // Values are bound only when a type map is present and at least one value exists;
                // JdbcUtils binds them using the dialect and the connection.
                JdbcUtils.setParameters(getTargetDbDialect(),connection, pooledPreparedStatement, parameters, parameterTypes);
            }

            // 当连接池进行归还时，真正的preparedStatement被关闭
            // 所以应该在归连接池之前获取真正执行的statement
            statement = (MultiPreparedStatement) ((DruidPooledPreparedStatement) pooledPreparedStatement)
                    .getRawPreparedStatement();

            // The casts above require the pool to hand back a Druid pooled statement that wraps a
            // MultiPreparedStatement, otherwise ClassCastException is thrown; executeByTraceId
            // then runs the raw statement under traceId.
            statement.executeByTraceId(traceId);
        } catch (SQLException e) {
            // Only SQLException is wrapped. Runtime exceptions such as a failed cast pass through
            // unchanged, after the finally block has closed the statement and returned the
            // connection.
            throw new RuntimeException(e);
        } finally {
            JdbcUtils.close(statement);
            JdbcUtils.close(connection);
        }
        // No data comes back; success is reported only when no exception escaped.
        return Result.successWithoutData(ExecuteMessageEnums.JDBC_UPDATE_SUCCESS.getMessage());
    }

    /**
     * 带Complex的prepare语句，由needTransform决定是否转换
     */
    public Result doExecutePreparedNoTransForm(
            String multiplexTargetDialects,
            String schemaName,
            String sql,
            Object[] parameters,
            Map<Integer, Integer> parameterTypes,
            boolean needTransform,
            String traceId) {
        PseudoMultiPreparedStatement statement = null;
        Connection connection = null;
        try {
            // A null or blank schema is normalised to an empty string so the pool cache key and
            // the datasource lookup see one consistent value.
            if (StringUtils.isBlank(schemaName)) {
                schemaName = "";
            }
            connection = getUnisqlConnectionFromPool(getTargetDbDialect(), multiplexTargetDialects, schemaName);

            // 处理多余的;符号
            sql = UnisqlCommonUtils.trimEndsWithSemicolon(sql);
            PreparedStatement pooledPreparedStatement = connection.prepareStatement(sql);

            // 类型务必统一一下，否则无法拼接sql
            if (!MapUtils.isEmpty(parameterTypes) && parameters.length > 0) {
                JdbcUtils.setParameters(getTargetDbDialect(), connection, pooledPreparedStatement, parameters, parameterTypes);
            }

            // 当连接池进行归还时，真正的preparedStatement被关闭
            // 所以应该在归连接池之前获取真正执行的statement
            statement = (PseudoMultiPreparedStatement) ((DruidPooledPreparedStatement) pooledPreparedStatement)
                    .getRawPreparedStatement();

            // needTransform goes to the raw statement and decides whether conversion applies; the
            // statement receives the value returned by MultiplexContext.setRealMultiplexTraceId
            // for the trace id.
            statement.execute(needTransform, MultiplexContext.setRealMultiplexTraceId(traceId));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        } finally {
            JdbcUtils.close(statement);
            JdbcUtils.close(connection);
        }
        return Result.successWithoutData(ExecuteMessageEnums.JDBC_UPDATE_SUCCESS.getMessage());
    }

    public DbDialect getTargetDbDialect() {
        return dbDialect;
    }

    /**
     * 获取完整的sql语句
     */
    public String buildSQL(String sql, Object[] parameters, Map<Integer, Integer> parameterTypes) {
        // Arrays.asList wraps the array without copying; parameters must be non-null, because a
        // null array throws here before the empty check is reached.
        return buildSQLInternal(sql, Arrays.asList(parameters), parameterTypes);
    }

    private String buildSQLInternal(String sql, List<Object> parameters, Map<Integer, Integer> parameterTypes) {
        // Null or empty parameters return sql unchanged.
        if (parameters != null && !parameters.isEmpty()) {
            StringBuilder fullSql = new StringBuilder(sql);
            Iterator<Object> iterator = parameters.iterator();
            int paramIndex = 0;

            while (true) {
                // Each pass searches from the start for the first remaining '?' and replaces it
                // with the next formatted value, so values are used strictly left to right.
                int placeholderIndex = fullSql.indexOf("?");
                // The loop stops when placeholders or values run out: extra values are ignored and
                // surplus '?' marks stay in the text. Example: select ? from t where c = ? with
                // values 1 and x and types {0:4, 1:12} gets formatParameter(1, INTEGER) and
                // formatParameter(x, VARCHAR) in place of the two marks.
                if (placeholderIndex == -1 || !iterator.hasNext()) {
                    return fullSql.toString();
                }
                // Positions with no entry in parameterTypes default to VARCHAR.
                int sqlType = parameterTypes.getOrDefault(paramIndex, Types.VARCHAR);
                Object parameter = iterator.next();
                // A HashMap value is unwrapped to its "x" entry before formatting; any other value
                // is formatted as it is.
                parameter = (parameter instanceof HashMap) ? ((HashMap<?, ?>) parameter).get("x") : parameter;
                String paramValue = formatParameter(parameter, sqlType);
                fullSql.replace(placeholderIndex, placeholderIndex + 1, paramValue);
                paramIndex++;
            }
        } else {
            return sql;
        }
    }

    /**
     * 进行DML2DQL转换
     */
    public String getDml2Dql(CompareMessageEntity compareMessage, String successFile, String errorFile) {
        StringBuilder targetSql = new StringBuilder();

        // MultiplexContext builds the DML-to-DQL rewrite from the converted SQL, the source SQL
        // and the dialect pair.
        ReturnParameter ret = MultiplexContext.getReturnParameter(compareMessage.getTargetSql(),
                compareMessage.getSourceSql(),
                compareMessage.getSourceDbType(),
                compareMessage.getTargetDbDialect());
        // A null rewrite and a non-success state are handled alike, and both return an empty
        // string. New-format test files get the failure as comment lines in the success file, so
        // statement blocks and trace ids stay aligned. Older files get it uncommented in the error
        // file.
        if (ret == null) {
            String errorMsg = "dml2dql return null";
            if (compareMessage.isNewTestFile()) {
                targetSql.append("-- ").append("为避免客户端执行报错，将转换失败的SQL语句及其错误原因以注释形式输出").append("\n");
                targetSql.append("-- ").append("dml2dql return null; source sql: ");
                // A '-- ' follows every newline of the source SQL, so a multi-line statement stays
                // fully commented out.
                targetSql.append(compareMessage.getSourceSql().replaceAll("\n", "\n-- "));
                targetSql.append(";\ntarget sql =")
                        .append(compareMessage.getTargetSql())
                        .append("; \nerror message =")
                        .append(errorMsg);
                compareMessage.setTargetSql(targetSql.toString());
                writeFile(successFile, compareMessage, false); // 打印至success, 保持trace-ids和行一致
            } else {
                targetSql.append("dml2dql return null; source sql: ");
                targetSql.append(compareMessage.getSourceSql());
                targetSql.append(";\ntarget sql =")
                        .append(compareMessage.getTargetSql())
                        .append("; \nerror message =")
                        .append(errorMsg);
                compareMessage.setTargetSql(targetSql.toString());
                writeFile(errorFile, compareMessage, false);
            }
            return "";
        }
        if (!SqlState.SUCCESS.getState().equals(ret.getState())) {
            if (compareMessage.isNewTestFile()) {
                targetSql.append("-- ").append("为避免客户端执行报错，将转换失败的SQL语句及其错误原因以注释形式输出").append("\n");
                targetSql.append("-- ").append("dml2dql failed: state= ")
                        .append(ret.getState())
                        .append(", source sql=");
                targetSql.append(compareMessage.getSourceSql().replaceAll("\n", "\n-- "));
                targetSql.append(";\ntarget sql =")
                        .append(compareMessage.getTargetSql())
                        .append("; \nerror message =")
                        .append(ret.getMessage());
                compareMessage.setTargetSql(targetSql.toString());
                writeFile(successFile, compareMessage, false); // 打印至success, 保持trace-ids和行一致
            } else {
                targetSql.append("dml2dql failed: state=").append(ret.getState()).append(", source sql=");
                targetSql.append(compareMessage.getSourceSql());
                targetSql.append(";\ntarget sql =")
                        .append(compareMessage.getTargetSql())
                        .append("; \nerror message =")
                        .append(ret.getMessage());
                compareMessage.setTargetSql(targetSql.toString());
                writeFile(errorFile, compareMessage, false);
            }
            return "";
        }

        // On success the file gets the rewrite with a semicolon ensured, while the caller receives
        // ret.getAfter() exactly as returned.
        targetSql.append(CommonUtils.ensureEndsWithSemicolon(ret.getAfter()));
        compareMessage.setTargetSql(targetSql.toString());
        writeFile(successFile, compareMessage, false);
        return ret.getAfter();
    }

    private void writeSpecResult(CompareMessageEntity compareMessage, ReturnParameter ret) {
        // Spec results are written only for new-format test files that carry a non-blank spec and
        // are not DML2DQL cases.
        if (!compareMessage.isNewTestFile()) {
            return;
        }
        if (StringUtils.isBlank(compareMessage.getSpec())) {
            return;
        }
        if (compareMessage.getTestCaseSqlType().equals("DML2DQL")) {
            return;
        }
        SpecResultEntity specResult = getSpecResultEntity(compareMessage, ret);

        String localUnisqlSentencePath = getTestCasesOutDirectory();
        String filename = compareMessage.getFilename();
        // One JSON object per line is appended to <filename>_spec.json under the out directory, so
        // repeated runs keep adding lines to the same file.
        String specResultFilePath = CommonUtils.getFullFilePath(
                localUnisqlSentencePath,
                compareMessage.getSourceDbType(),
                compareMessage.getTargetDbDialect(),
                "out",
                filename + "_spec",
                "json");
        File specResultFile = CommonUtils.createNewFileNoExists(specResultFilePath);
        try (BufferedWriter specResultWriter = new BufferedWriter(
                new OutputStreamWriter(new FileOutputStream(specResultFile, true), StandardCharsets.UTF_8))) {
            specResultWriter.write(specResult.toJson());
            specResultWriter.newLine();
        } catch (IOException e) {
            log.error("写入业务规格结果到文件失败", e);
        }
    }

    /**
     * The type is fixed to convert. On success the target SQL comes from compareMessage, which
     * getUnisqlReturnParameter filled, and the result is empty. On failure the target SQL is empty
     * and the result holds the converter message.
     */
    private static SpecResultEntity getSpecResultEntity(CompareMessageEntity compareMessage, ReturnParameter ret) {
        SpecResultEntity specResult = new SpecResultEntity();
        specResult.setType("convert");
        specResult.setSpec(compareMessage.getSpec());
        specResult.setSourceDbType(compareMessage.getSourceDbType().name());
        specResult.setTargetDbType(compareMessage.getTargetDbDialect().getType().name());
        specResult.setSourceSql(compareMessage.getSourceSql());
        if (ret.getState().equals(SqlState.SUCCESS.getState())) {
            specResult.setTargetSql(compareMessage.getTargetSql());
            specResult.setResult("");
            specResult.setSuccess(true);
        } else {
            specResult.setTargetSql("");
            specResult.setResult(ret.getMessage());
            specResult.setSuccess(false);
        }
        return specResult;
    }

    /**
     * Converts one statement and records it. A failure becomes an error text, DML2DQL cases go
     * through getDml2Dql, and prepared-file statements are also written to a prepared- out file
     * while their values are inlined for the main output. The return value is the target SQL as
     * written.
     */
    public String getTransferSQL(CompareMessageEntity compareMessage) {
        String returnContent = "";
        DbType sourceDB = compareMessage.getSourceDbType();
        DbDialect targetDB = compareMessage.getTargetDbDialect();
        String localUnisqlSentencePath = getTestCasesOutDirectory();
        String filename = compareMessage.getFilename();

        ReturnParameter returnParameter = null;
        String outTransErrorFile = "";
        String outTransSuccessFile = "";

        // 计算out/error文件路径
        if (StringUtils.isNotBlank(filename)) {
            // With a filename, output goes to <filename>.out and <filename>.error under out;
            // without one, only a trace-id based success path is built and the error path stays
            // empty.
            outTransSuccessFile = CommonUtils.getFullFilePath(localUnisqlSentencePath, sourceDB,
                    targetDB, "out", filename, "out");
            outTransErrorFile = CommonUtils.getFullFilePath(localUnisqlSentencePath, sourceDB,
                    targetDB, "out", filename, "error");
            if (log.isDebugEnabled()) {
                log.debug("输出目录完整路径为:{}", outTransSuccessFile);
            }
        } else {
            outTransSuccessFile = CommonUtils.getFullFilePathByTraceId(localUnisqlSentencePath, compareMessage.getTraceId(), sourceDB, targetDB);
        }

        // 调用转换器
        returnParameter = getUnisqlReturnParameter(compareMessage);

        // Spec results are recorded before the state check, so successes and failures both reach
        // the spec file.
        writeSpecResult(compareMessage, returnParameter);

        if (!SqlState.SUCCESS.getState().equals(returnParameter.getState())) {
            // 构建完整sql
            String sql = compareMessage.getSourceSql();
            String originalMsg = returnParameter.getMessage();
            // The converter message goes to CommonUtils.revoke with a pattern matching a bracketed
            // IPv4:port/IPv4:port pair, and the result is appended after the source SQL; for
            // example, source select 1 and message M give select 1; followed by the processed
            // message and a closing semicolon.
            returnContent = CommonUtils.ensureEndsWithSemicolon(sql) + CommonUtils.revoke(originalMsg,
                    "\\[\\d+\\.\\d+\\.\\d+\\.\\d+:\\d+/\\d+\\.\\d+\\.\\d+\\.\\d+:\\d+\\]");
            returnContent = CommonUtils.ensureEndsWithSemicolon(returnContent);
            // New-format files get the failure commented out inside the success file, after a
            // one-line explanation, so the line count stays in step with the input; older files
            // get it in the error file.
            if (compareMessage.isNewTestFile()) {
                returnContent = String.format("%s\n-- %s",
                        "-- 为避免客户端执行报错，将转换失败的SQL语句及其错误原因以注释形式输出",
                        returnContent.replaceAll("\n", "\n-- "));
                compareMessage.setTargetSql(returnContent);
                writeFile(outTransSuccessFile, compareMessage, false); // 避免报错导致的行数不一致
            } else {
                compareMessage.setTargetSql(returnContent);
                writeFile(outTransErrorFile, compareMessage, false);
            }

            // A false convert state makes executeDiff also compare the .error file for
            // older-format tests.
            compareMessage.setUnisqlConvertState(false);

            return returnContent;
        }

        // DML2DQL类型
        if (compareMessage.getTestCaseSqlType().equals("DML2DQL")) {
            // The converted SQL is set first because getDml2Dql reads it as the rewrite input.
            compareMessage.setTargetSql(returnParameter.getTargetSql());
            return getDml2Dql(compareMessage, outTransSuccessFile, outTransErrorFile);
        }

        // 是否为预编译文件中的语句
        if (compareMessage.isInPreparedFile()) {
            // Prepared-file statements are also appended to prepared-<filename>.out.
            String prepareOutFile = CommonUtils.getFullFilePath(
                    localUnisqlSentencePath,
                    sourceDB,
                    targetDB,
                    "out",
                    "prepared-" + filename,
                    "out");

            if (compareMessage.isPrepared()) {
                // 参数格式：值列表\u00a7\u00a7类型列表
                Object[] types = compareMessage.getParams().split("\u00a7\u00a7")[1].split(",");
                // Parameters have the form values§§types. Values use split limit -1 so trailing
                // empty values survive: 1,abc§§4,12 gives values [1, abc] and types [4, 12], while
                // 1,§§4,12 gives values [1, ''].
                Object[] objects = compareMessage.getParams().split("\u00a7\u00a7")[0].split(",", -1);
                // Both arrays are reordered by the converter's bind variable order, so they follow
                // the placeholder order of the converted SQL.
                types = CommonUtils.getBindVariableOrderArray(types, returnParameter.getBindVariableOrder());
                objects = CommonUtils.getBindVariableOrderArray(objects, returnParameter.getBindVariableOrder());

                compareMessage.setObjectList(Arrays.asList(objects));
                compareMessage.setTypeList(Arrays.asList(types));
                // The prepared file gets the placeholder SQL followed by the value list, before
                // the values are inlined.
                writeFile(prepareOutFile, compareMessage, true);

                Map<Integer, Integer> parameterTypes = new HashMap<>(16);

                // Type codes must parse as integers, otherwise NumberFormatException is thrown;
                // position i maps to the i-th reordered type.
                for (int i = 0; i < types.length; i++) {
                    parameterTypes.put(i, Integer.parseInt(types[i].toString()));
                }

                // When values are present, the main out file receives the SQL with literals
                // inlined by buildSQL.
                if (objects.length > 0) {
                    String fullSql = buildSQL(returnParameter.getTargetSql(), objects, parameterTypes);
                    compareMessage.setTargetSql(fullSql);
                }
            } else {
                writeFile(prepareOutFile, compareMessage, true);
            }
        }
        // Every path that reaches here appends to the success file and returns the target SQL as
        // written.
        writeFile(outTransSuccessFile, compareMessage, false);
        return compareMessage.getTargetSql();
    }

    /**
     * Appends one statement block to path; IO failures are logged with the source SQL and both
     * dialects and then swallowed.
     */
    private void writeFile(String path, CompareMessageEntity compareMessage, boolean prepareFlag) {
        try {
            File outFile = CommonUtils.createNewFileNoExists(path);
            // Append mode means repeated runs add to existing files rather than replacing them.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile, true), StandardCharsets.UTF_8));


            //  达梦 CREATE SCHEMA语句在末尾带有分号执行时需要去掉分号
            String expectSql = CommonUtils.ensureEndsWithSemicolon(compareMessage.getTargetSql());
            DbType targetDbType = compareMessage.getTargetDbDialect().getType();
            // For DM targets a CREATE SCHEMA statement loses its trailing semicolon; for example,
            // CREATE SCHEMA s; is written as CREATE SCHEMA s.
            if (DbType.DM == targetDbType
                    && StringUtils.isNotBlank(expectSql)
                    && expectSql.trim().toUpperCase().startsWith("CREATE SCHEMA")
                    && expectSql.endsWith(";")) {
                log.info("检测到达梦数据库的CREATE SCHEMA语句末尾带有分号，需要特殊处理");

                log.info("处理前SQL: {}", expectSql);
                expectSql = expectSql.substring(0, expectSql.length() - 1);
                log.info("处理后SQL: {}", expectSql);
            }

            // Block layout for new-format files: '-- EXEC BEGIN 【id】', an optional '-- SPEC='
            // line, comment info, the SQL, an optional '... [values]' line, '-- EXEC END' and a
            // blank line. Older files get '-- id' instead of the BEGIN and END markers.
            if (StringUtils.isNotBlank(compareMessage.getExecSqlId())) {
                if (compareMessage.isNewTestFile()) {
                    writer.write("-- EXEC BEGIN 【" + compareMessage.getExecSqlId() + "】");
                    if (!StringUtils.isBlank(compareMessage.getSpec())) {
                        writer.write("\n");
                        writer.write("-- SPEC=" + compareMessage.getSpec());
                    }
                    writer.write("\n");
                } else {
                    writer.write("-- " + compareMessage.getExecSqlId());
                    writer.write("\n");
                }
            }

            if (StringUtils.isNotBlank(compareMessage.getCommentInfo())) {
                writer.write(compareMessage.getCommentInfo());
                writer.write("\n");
            }
            writer.write(expectSql);
            writer.write("\n");
            // The value list is written only for prepared output with a non-empty object list.
            if (prepareFlag && compareMessage.getObjectList() != null && compareMessage.getObjectList().size() > 0) {
                writer.write("... " + compareMessage.getObjectList());
                writer.write("\n");
            }
            if (compareMessage.isNewTestFile()) {
                writer.write("-- EXEC END");
                writer.write("\n");
            }
            writer.write("\n"); // 空行
            writer.flush();
            writer.close();
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                String exception = com.wellebex.lightdb.dbabrun.util.ExceptionUtils.getStackTrace(e);
                String msg = String.format("======获取经统一sql转换后的sql, 原始sql is:%s,原数据库 is:%s,目标数据库 is:%s, 异常信息: %s"
                        , compareMessage.getSourceSql(), compareMessage.getSourceDbType(), compareMessage.getTargetDbDialect(), exception);
                log.error(msg);
            }
        }
    }

    /**
     * Appends one text line, used for converter and JDBC error messages in data_out files;
     * failures are logged and not thrown.
     */
    private void writeFile(String path, String info) {
        try {
            File file = CommonUtils.createNewFileNoExists(path);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8));
            writer.write(info);
            writer.write("\n");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                String exception = com.wellebex.lightdb.dbabrun.util.ExceptionUtils.getStackTrace(e);
                String msg = String.format("写文件数据失败,文件路径 [%s] ,数据 [%s], 异常信息[%s]", path, info, exception);
                log.error(msg);
            }
        }
    }

    /**
     * Converts the source SQL with Transformer.parseUseCache, times the call, stores the time
     * under the expected output file name and copies the converted SQL into compareMessage.
     */
    public static ReturnParameter getUnisqlReturnParameter(CompareMessageEntity compareMessage) {
        //调用转换器
        ReturnParameter returnParameter = null;

        // nanoTime measures elapsed time independently of wall-clock changes.
        long startTime = System.nanoTime();
        try {
            returnParameter = Transformer.parseUseCache(compareMessage.getSourceSql(),
                    compareMessage.getSourceDbType().name(),
                    compareMessage.getTargetDbDialect().getType().name(),
                    false);
        } catch (Exception e) {
            // A thrown conversion returns a CONVERT_ERROR result at once: no timing is recorded
            // and the target SQL in the message is left unchanged.
            log.info("文件 " + compareMessage.getFilename() + "的sql转换错误。sql ：" + compareMessage.getSourceSql() + "错误：" + e.getMessage());
            returnParameter = new ReturnParameter();
            returnParameter.setState(SqlState.CONVERT_ERROR.getState());
            returnParameter.setMessage(e.getMessage());
            return returnParameter;
        }
        long endTime = System.nanoTime();

        // 计算耗时（微秒）
        long durationInMicro = (endTime - startTime) / 1000;

        // Example: 2,500,000 ns elapsed gives 2500 microseconds. If removeFileExtension turns
        // t1.sql into t1, the time is stored under t1.out on success or t1.error on failure.
        String fileNameNoExtension = CommonUtils.removeFileExtension(compareMessage.getFilename());
        String expectOutFileName = "";
        if (returnParameter != null && SqlState.SUCCESS.getState().equals(returnParameter.getState())) {
            expectOutFileName = String.format("%s.%s",
                    fileNameNoExtension,
                    "out");
        } else {
            expectOutFileName = String.format("%s.%s",
                    fileNameNoExtension,
                    "error");
        }

        // 获取或创建内层 HashMap 并插入数据
        transferCostsMap
                .computeIfAbsent(expectOutFileName, k -> new HashMap<>(16))
                .put(compareMessage.getSourceSql(), durationInMicro);

        // Prepared-file statements are also stored under prepared-<name>.out so the diff of that
        // file finds a cost. Inner maps are keyed by SQL text, so a repeated statement overwrites
        // its earlier time.
        if (compareMessage.isInPreparedFile()) {
            expectOutFileName = String.format("%s%s.%s",
                    "prepared-",
                    fileNameNoExtension,
                    "out");

            // 获取或创建内层 HashMap 并插入数据
            transferCostsMap
                    .computeIfAbsent(expectOutFileName, k -> new HashMap<>(16))
                    .put(compareMessage.getSourceSql(), durationInMicro);
        }

        // The assert runs only with assertions enabled; a null result from parseUseCache would
        // otherwise fail on the next line.
        assert returnParameter != null;
        compareMessage.setTargetSql(returnParameter.getTargetSql());

        return returnParameter;
    }

    /**
     * Converts the statement again, inlines prepared values into the target SQL for file output,
     * executes the stripped SQL through writePreparedDataOutFile and adds the elapsed time to
     * DataCompareUtils.executeTime.
     */
    public void createPreparedDataOutFile(CompareMessageEntity compareMessage) {
        // prepareDataOutFile 预编译结果文件
        String prepareDataOutFile = CommonUtils.getFullFilePath(
                getTestCasesOutDirectory(),
                compareMessage.getSourceDbType(),
                compareMessage.getTargetDbDialect(),
                "data_out",
                "prepared-" + compareMessage.getFilename(),
                "out");

        // 调用转换器
        ReturnParameter returnParameter = null;
        String fullSql = "";
        try {
            returnParameter = Transformer.parseUseCache(compareMessage.getSourceSql(),
                    compareMessage.getSourceDbType().name(),
                    compareMessage.getTargetDbDialect().getType().name(),
                    false);
        } catch (Exception e) {
            // A conversion exception is only logged; nothing is written for this statement.
            log.info("文件 " + compareMessage.getFilename() + "的sql转换错误。sql ：" + compareMessage.getSourceSql() + "错误：" + e.getMessage());
            return;
        }

        // A failed conversion writes the converter message as a single line to the data_out file
        // and skips execution.
        if (!SqlState.SUCCESS.getState().equals(returnParameter.getState())) {
            log.info("文件 " + compareMessage.getFilename() + "的sql转换错误。sql ：" + compareMessage.getSourceSql() + "错误：" + returnParameter.getMessage());
            writeFile(prepareDataOutFile, returnParameter.getMessage());
            return;
        }

        // The executable SQL loses a trailing semicolon, the surrounding whitespace and then a
        // trailing '/'; for example, 'select 1 from dual;' becomes 'select 1 from dual'.
        String expectSql = UnisqlCommonUtils.trimEndsWithSemicolon(returnParameter.getTargetSql());
        expectSql = expectSql.trim();
        if (expectSql.endsWith("/")) {
            expectSql = expectSql.substring(0, expectSql.length() - 1);
        }


        // For non-prepared statements objects stays null and parameterTypes stays empty.
        Object[] objects = null;
        Map<Integer, Integer> parameterTypes = new HashMap<>(16);
        if (compareMessage.isPrepared()) {
            // The values and types come from the message's object and type lists, which
            // getTransferSQL fills after bind-order reordering.
            objects = compareMessage.getObjectList().toArray(new Object[0]);
            Object[] types = compareMessage.getTypeList().toArray(new Object[0]);

            for (int i = 0; i < types.length; i++) {
                parameterTypes.put(i, Integer.parseInt(types[i].toString()));
            }

            if (objects.length > 0) {
                // fullSql only changes what is written to the file; execution still uses expectSql
                // with placeholders and the separate values.
                fullSql = buildSQL(returnParameter.getTargetSql(), objects, parameterTypes);
                compareMessage.setTargetSql(fullSql);
            }
        }
        // Milliseconds are multiplied by 1000, so 15 ms adds 15000 to the file's running total, on
        // the same microsecond scale as the conversion timings.
        long startTime = System.currentTimeMillis();
        writePreparedDataOutFile(compareMessage, prepareDataOutFile, expectSql, objects, parameterTypes);
        long endTime = System.currentTimeMillis();

        // computeIfAbsent seeds a missing file with 0 before the new sum is written back.
        long executedTime = DataCompareUtils.executeTime.computeIfAbsent(prepareDataOutFile, k -> 0L);
        DataCompareUtils.executeTime.put(prepareDataOutFile, (executedTime + ((endTime - startTime) * 1000L)));
        log.info("目标文件执行完成，文件 [{}] 耗时 [{}]", prepareDataOutFile, (executedTime + ((endTime - startTime) * 1000L)));
    }


    /**
     * Writes the statement to the data_out file and, in multiplex mode, executes it on the target
     * database, appending query rows or failure text to the same file.
     */
    public void writePreparedDataOutFile(CompareMessageEntity compareMessage, String prepareDataOutFile, String expectSql, Object[] objects, Map<Integer, Integer> parameterTypes) {
        WhiteListCompareConfig compareConfig = null;
        try {
            // A whitelist loading failure is logged and treated as not whitelisted, so the file is
            // still processed.
            compareConfig = WhiteListCompareConfig.getInstance();
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                log.error("加载对比白名单配置失败", e);
            }
        }
        // 若处于白名单中，直接return
        if (compareConfig != null
                && compareConfig.fileInWhiteList(
                compareMessage.getSourceDbType().name(),
                compareMessage.getTargetDbDialect().toString(),
                FilenameUtils.getName(prepareDataOutFile))) {
            if (log.isInfoEnabled()) {
                log.info("白名单文件，忽略PREPARED" + prepareDataOutFile);
            }
            return;
        }

        // 执行预编译文件
        Connection connection = UnisqlConnection.getRawConnection(openConnection(getTargetDbDialect()));

        // The statement kind is judged on the source SQL, not the converted one; a statement that
        // is none of DQL, DML and DDL is neither written nor executed.
        if (CommonUtils.isDQL(compareMessage.getSourceSql())) {
            // The statement is written before any execution output, so result rows follow their
            // statement in the file.
            writeFile(prepareDataOutFile, compareMessage, true);
            if (MultiProperties.multiplex()) {
                if (compareMessage.isPrepared()) {
                    try {
                        // Prepared queries bind objects with their type map, and the
                        // writeQueryResult handler appends the rows.
                        JdbcUtils.doPrepareQueryWithComplexByLimit(compareMessage.getTargetDbDialect(), connection, expectSql, objects, parameterTypes, writeQueryResult(compareMessage));
                    } catch (Exception e) {
                        // The cause's message is used when there is a cause; otherwise the
                        // exception's own message is used.
                        writeFile(prepareDataOutFile, "JDBC执行查询失败" + CommonUtils.filterErrorMessages((e.getCause() != null ? e.getCause() : e).getMessage()));
                        // After the failure text is appended, errorNeedBlock decides whether the
                        // run continues or the JVM exits.
                        errorNeedBlock(compareMessage, expectSql, e);
                    }
                } else {
                    try {
                        // Non-prepared queries run through doQueryByLimit with a limit argument of
                        // 1000 and the same row handler.
                        JdbcUtils.doQueryByLimit(connection, expectSql, 1000, writeQueryResult(compareMessage));
                    } catch (Exception e) {
                        writeFile(prepareDataOutFile, "JDBC执行查询失败" + CommonUtils.filterErrorMessages((e.getCause() != null ? e.getCause() : e).getMessage()));
                        errorNeedBlock(compareMessage, expectSql, e);
                    }
                }
            }
        } else if (CommonUtils.isDML(compareMessage.getSourceSql())) {
            writeFile(prepareDataOutFile, compareMessage, true);
            if (MultiProperties.multiplex()) {
                try {
                    // DML hands its affected-row count to the writeUpdateResult handler, whose
                    // flag string goes back to JdbcUtils.
                    JdbcUtils.doUpdatePrepared(getTargetDbDialect(), connection, expectSql, objects, parameterTypes, writeUpdateResult(compareMessage.getTraceId()));
                } catch (Exception e) {
                    writeFile(prepareDataOutFile, "JDBC执行操作失败" + CommonUtils.filterErrorMessages((e.getCause() != null ? e.getCause() : e).getMessage()));
                    errorNeedBlock(compareMessage, expectSql, e);
                }
            }
        } else if (CommonUtils.isDDL(compareMessage.getSourceSql())) {
            // DDL直接写文件并执行
            compareMessage.setTargetSql(expectSql);
            // DDL is written without prepare values, using the stripped executable SQL instead of
            // the inlined text.
            writeFile(prepareDataOutFile, compareMessage, false);
            if (MultiProperties.multiplex()) {
                try {
                    JdbcUtils.doUpdate(connection, expectSql, writeUpdateResult(compareMessage.getTraceId()));
                } catch (Exception e) {
                    writeFile(prepareDataOutFile, "JDBC执行操作失败" + CommonUtils.filterErrorMessages((e.getCause() != null ? e.getCause() : e).getMessage()));
                    errorNeedBlock(compareMessage, expectSql, e);
                }
            }
        }
    }

    /**
     * Reports an execution failure on the console logger, naming the expected prepared file, the
     * SQL id, the comment, the SQL and the error.
     */
    public void errorNeedBlock(CompareMessageEntity compareMessage, String expectSql, Exception e) {
        String prepareDataOutFile = CommonUtils.getFullFilePath(
                getTestCasesOutDirectory(),
                compareMessage.getSourceDbType(),
                compareMessage.getTargetDbDialect(),
                "expected",
                "prepared-" + compareMessage.getFilename(),
                "out");

        String execSqlId = compareMessage.getExecSqlId();
        String comment = compareMessage.getCommentInfo();
        // SQL ids starting with 反例 are logged at info and the run goes on. Any other failure,
        // including one with a blank id, is logged as an error, and System.exit(1) then ends the
        // JVM without returning to the caller.
        if (!StringUtils.isBlank(execSqlId) && execSqlId.startsWith("反例")) {
            consoleLogger.info(String.format("数据执行失败(JDBC执行预编译文件)，请检查文件[ %s ]，\n\tSQLID[ %s ]，\n\t注释[ %s ]，\n\t执行SQL[ %s ]，\n\t报错[ %s ]。",
                    prepareDataOutFile,
                    execSqlId,
                    comment,
                    expectSql,
                    e.getMessage()));
        } else {
            consoleLogger.error(String.format("数据执行失败(JDBC执行预编译文件)，自动化退出，请检查文件[ %s ]，\n\tSQLID[ %s ]，\n\t注释[ %s ]，\n\t执行SQL[ %s ]，\n\t报错[ %s ]。",
                    prepareDataOutFile,
                    execSqlId,
                    comment,
                    expectSql,
                    e.getMessage()));
            System.exit(1);
        }
    }

    /**
     * Diffs <name>.out first, then prepared-<name>.out for prepared-file statements, then
     * <name>.error when conversion failed in an older-format file, matching the files
     * getTransferSQL writes.
     */
    public void executeDiff(CompareMessageEntity compareMessage, String sqlFileName) {
        DbType sourceDbType = compareMessage.getSourceDbType();
        String fileNameNoExtension = CommonUtils.removeFileExtension(sqlFileName);
        String expectOutFile = String.format("%s.%s",
                fileNameNoExtension,
                "out");
        executeDiff(sourceDbType, expectOutFile);
        if (compareMessage.isInPreparedFile()) {
            expectOutFile = String.format("%s%s.%s",
                    "prepared-",
                    fileNameNoExtension,
                    "out");
            executeDiff(sourceDbType, expectOutFile);
        }
        // The error file exists only for older-format tests whose conversion failed, because
        // new-format failures go into the success file instead.
        if (!compareMessage.getConvertState() && !compareMessage.isNewTestFile()) {
            expectOutFile = String.format("%s.%s",
                    fileNameNoExtension,
                    "error");
            executeDiff(sourceDbType, expectOutFile);
        }
    }

    /**
     * Example for source mysql, target t and file f.out, all under getTestCasesOutDirectory with
     * lower-cased names: mysql/diff/t/f.diff, mysql/diff/t/regression.diff, mysql/out/t/f.out and
     * mysql/expected/t/f.out.
     */
    public void executeDiff(DbType dbType, String previousFilename) {
        String targetDbType = getTargetDbDialect().toString().toLowerCase();
        String sourceDbType = dbType.name().toLowerCase();
        String localUnisqlSentencePath = getTestCasesOutDirectory();

        // Construct Diff parameters
        String diffPath = String.join(File.separator, localUnisqlSentencePath, sourceDbType, "diff");
        String fullDiffPath = String.join(File.separator, diffPath, targetDbType, CommonUtils.removeFileExtension(previousFilename) + ".diff");
        String totalDiffPath = String.join(File.separator, diffPath, targetDbType, "regression.diff");
        String previousOutPath = String.join(File.separator, localUnisqlSentencePath, sourceDbType, "out", targetDbType, previousFilename);
        String previousExpectPath = String.join(File.separator, localUnisqlSentencePath, sourceDbType, "expected", targetDbType, previousFilename);

        System.getProperty("os.name").toLowerCase();

        if (log.isDebugEnabled()) {
            String msg = ExecuteMessageEnums.format(ExecuteMessageEnums.IS_EXECUTE_COMPARE_SERVICE);
            log.debug(msg);
        }
        // 根据文件名查找并累加耗时
        long time = DataCompareUtils.getTotalCostByFile(transferCostsMap, previousFilename);

        // The summed conversion cost for this output file is passed along with the expected, out,
        // per-file diff and total diff paths; the first argument is the lower-case source type
        // followed by $$diff.
        DataCompareUtils.executeDiffFiles("" + sourceDbType + "$$diff" + "", previousFilename, previousExpectPath, previousOutPath, fullDiffPath, totalDiffPath, sourceDbType, targetDbType, time);
    }


    /**
     * Plain connection with no multiplex suffix and an empty schema map, cached under the dialect
     * followed by ':'; in self-managed mode the schema lookup then receives null.
     */
    private Connection openConnection(DbDialect dbDialect) {
        return openConnection(dbDialect, "", new LinkedHashMap<>());
    }

    /**
     * 目标数据库创建连接
     * 支持多发
     */
    private Connection openConnection(DbDialect dbDialect, String multiplexTargetDialects, LinkedHashMap<DbDialect, String> targetDialectSchemaNameMap) {
        // 拼接目标方言和schema,作为connection的cacheKey
        String targetDialectSchemaNameMapStr = targetDialectSchemaNameMap.entrySet()
                .stream()
                .map(entry -> entry.getKey().toString() + ":" + entry.getValue())
                .collect(Collectors.joining(","));
        // Example: dialect D with the map {A=s1} gives the key D:A:s1.
        String cacheKey = dbDialect.toString() + ":" + targetDialectSchemaNameMapStr;

        Connection connection = CONNECTION_MAP.get(cacheKey);
        try {
            // A cached connection is reused only if isValid confirms it within one second;
            // otherwise a new one is opened and replaces it in the cache.
            if (connection != null && connection.isValid(1)) {
                return connection;
            }
        } catch (SQLException e) {
            if (log.isErrorEnabled()) {
                String trace = com.wellebex.lightdb.dbabrun.util.ExceptionUtils.getStackTrace(e);
                String msg = String.format("多发Connection建立失败 cacheKey [%s] %s", cacheKey, trace);
                log.error(msg);
            }
            throw new RuntimeException(e);
        }
        if (log.isDebugEnabled()) {
            log.debug("多发未获取到缓存的Connection cacheKey [{}]", cacheKey);
        }

        JdbcProperties value;
        // 若非自管理数据源，直接从配置文件加载
        if (!MultiProperties.MULTI_DATASOURCE_SELF_MANAGE) {
            value = MultiUnisqlConnectHookImpl.getJdbcMultiDatasource(dbDialect,
                    MultiUnisqlConnectHookImpl.getDefaultSchemaName(dbDialect));
            if (Objects.isNull(value)) {
                throw new NoSuchElementException(ErrorMessages.format(ErrorMessages.MULTIPLEX_SOURCE_DIALECT_NULL_ERROR, dbDialect.toString()));
            }
        } else {
            // 否则从多发数据库地址+schema
            value = MultiUnisqlConnectHookImpl.getJdbcMultiDatasource(dbDialect, targetDialectSchemaNameMap.get(dbDialect));
            if (Objects.isNull(value)) {
                throw new NoSuchElementException(ErrorMessages.format(ErrorMessages.MULTI_DATASOURCE_NULL_NO_INIT_ERROR, dbDialect.toString(), targetDialectSchemaNameMap.get(dbDialect)));
            }
        }

        try {
            Properties info = value.getProperties();
            info.put("multiplexTargetSchemaNames", targetDialectSchemaNameMap);
            // Unlike the pools, this goes straight through DriverManager, so the URL prefix
            // selects one of the drivers loaded in the static block.
            connection = DriverManager.getConnection(
                    value.getUrl() + multiplexTargetDialects,
                    info);
        } catch (SQLException e) {
            if (log.isDebugEnabled()) {
                log.debug("多发Connection建立失败 cacheKey [{}]", cacheKey, e);
            }
            throw new RuntimeException(e);
        }
        // put replaces any stale entry stored under the same key.
        CONNECTION_MAP.put(cacheKey, connection);
        if (log.isDebugEnabled()) {
            log.debug("多发设置缓存Connection cacheKey [{}]", cacheKey);
        }

        return connection;
    }

    // 构造查询结果写文件的处理函数
    private Function<ResultSet, String> writeQueryResult(CompareMessageEntity compareMessage) {
        // The data_out file is created when the handler is built, before any query runs, and each
        // call of the handler appends rows to it.
        String fileFullPath = CommonUtils.getFullFilePath(
                getTestCasesOutDirectory(),
                compareMessage.getSourceDbType(),
                compareMessage.getTargetDbDialect(),
                "data_out",
                "prepared-" + compareMessage.getFilename(),
                "out");
        File resultFile = CommonUtils.createNewFileNoExists(fileFullPath);

        // 定义一个 Function 接口的实现，这里使用 Lambda 表达式
        Function<ResultSet, String> queryConsumer = (resultSet) -> {
            try {
                if (log.isDebugEnabled()) {
                    String msg = ExecuteMessageEnums.format(ExecuteMessageEnums.TESTCASE_WRITE_FILE_PATH, fileFullPath);
                    log.debug(msg);
                }

                StringBuffer sb = new StringBuffer();
                // A null result set writes nothing and returns an empty header.
                if (resultSet == null) {
                    return sb.toString();
                }

                ResultSetMetaData resultSetMetaData = resultSet.getMetaData();

                PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(resultFile, true), StandardCharsets.UTF_8));

                int row = 0;
                // 普通查询
                int columnCount = resultSetMetaData.getColumnCount();
                // A result with no columns returns an empty header and writes no rows.
                if (columnCount == 0) return sb.toString();
                while (resultSet.next()) {
                    for (int i = 0; i < columnCount; i++) {
                        // Each cell is trimmed, and an empty cell becomes one space so that blank
                        // values still take a slot; for example, cells ' x ' and '' write 'x,  '
                        // in a new-format file.
                        String value = getValueBySqlType(resultSet, resultSetMetaData, i);

                        value = value.trim();

                        if ("".equals(value)) {
                            value = " ";
                        }

                        writer.write(value);

                        // Column names are collected only during the first row, so the returned
                        // header is empty when the query returns no rows.
                        if (row < 1) {
                            sb.append(resultSetMetaData.getColumnName(i + 1));
                        }
                        // New-format files separate cells with ', ' and older ones with the §¢£§
                        // sequence; the returned header uses the same separator.
                        if (compareMessage.isNewTestFile()) {
                            if (i < columnCount - 1) {
                                writer.write(", ");
                                if (row < 1) {
                                    sb.append(", "); // 打印列名
                                }
                            }
                        } else {
                            if (i < columnCount - 1) {
                                writer.write("\u00a7\u00a2\u00a3\u00a7");
                                if (row < 1) {
                                    sb.append("\u00a7\u00a2\u00a3\u00a7"); // 打印列名
                                }
                            }
                        }
                    }
                    row++;
                    writer.println();
                }

                writer.flush();
                writer.close();
                return sb.toString();
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("sql 文件:{},源端数据库:{},目标端数据库:{},sql语句:{},异常情况:{}", compareMessage.getFilename(), compareMessage.getSourceDbType(), compareMessage.getTargetDbDialect(), compareMessage.getSourceSql(), e);
                }
                String errorMsg = ExecuteMessageEnums.format(ExecuteMessageEnums.DBABRUN_WRITE_QUERYRESULT_ERROR, com.wellebex.lightdb.dbabrun.util.ExceptionUtils.getStackTrace(e));
                throw new RuntimeException(errorMsg);
            }
        };
        return queryConsumer;
    }

    // 构造更新结果的处理函数
    private Function<Integer, String> writeUpdateResult(String traceId) {

        // 定义一个 Function 接口的实现，这里使用 Lambda 表达式
        Function<Integer, String> updateConsumer = (rowsAffected) -> {
            try {
                if (log.isDebugEnabled()) {
                    String msg = ExecuteMessageEnums.format(ExecuteMessageEnums.DBABRUN_UPDATE_SUCCESS_INFO,
                            traceId,
                            rowsAffected);
                    log.debug(msg);
                }
                // Only a positive row count gives the success flag; zero rows, which JDBC reports
                // for DDL statements, give the error flag.
                StringBuffer sb = new StringBuffer();

                // 判断是否执行成功
                if (rowsAffected > 0) {
                    sb.append(ExecuteMessageEnums.DBABRUN_UPDATE_SUCCESS_FLAG);
                } else {
                    sb.append(ExecuteMessageEnums.DBABRUN_UPDATE_ERROR_FLAG);
                }
                return sb.toString();
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error(ExecuteMessageEnums.format(ExecuteMessageEnums.DBABRUN_UPDATE_ERROR_MSG, e));
                }
                return null;
            }
        };
        return updateConsumer;
    }

    /**
     * Average conversion time in microseconds over every timed statement in every output file;
     * times 100, 200 and 301 give 200 by integer division, and an empty map gives 0. Prepared-file
     * statements count twice, once for each output file key.
     */
    public static long getAverageTime() {
        int total = 0;
        long sum = 0;
        for (Map.Entry<String, Map<String, Long>> entry : transferCostsMap.entrySet()) {
            for (Map.Entry<String, Long> timeEntry : entry.getValue().entrySet()) {
                total++;
                sum += timeEntry.getValue();
            }
        }
        return total == 0 ? 0 : sum / total;
    }

    /**
     * Only drops the plain connection caches, without closing those connections, and leaves both
     * pool maps as they are; cleanConnectionPool is the method that closes everything.
     */
    public static void clearDataSourceCache() {
        CONNECTION_MAP.clear();
        UNISQL_CONNECTION_MAP.clear();
    }

}
