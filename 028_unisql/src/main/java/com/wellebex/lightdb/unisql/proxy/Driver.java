/*
 * Acts as a JDBC driver that DriverManager offers for URLs beginning with ACCEPT_PREFIX. It reads
 * dialect parameters from the query string and opens the real connection through a vendor driver
 * chosen by URL prefix, wrapping it in a UnisqlConnection. In multiplex mode it opens one wrapped
 * connection per configured target plus a native source connection and combines them in a
 * MultiConnection. Target data sources live in a static map keyed "DBTYPE:schema". That map is
 * filled lazily from a properties file, or replaced through setJdbcMultiDatasource. A second map
 * records each dialect's default schema, and static initialisers register the singleton and
 * optionally preload table metadata.
 */
package com.wellebex.lightdb.unisql.proxy;

import com.wellebex.lightdb.unisql.constant.ErrorMessages;
import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.model.ConnectionConfig;
import com.wellebex.lightdb.unisql.model.ConnectionInfoDTO;
import com.wellebex.lightdb.unisql.model.JdbcProperties;
import com.wellebex.lightdb.unisql.model.Mode;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.model.UnisqlProperties;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlConnection;
import com.wellebex.lightdb.unisql.proxy.multijdbc.MultiConnection;
import com.wellebex.lightdb.unisql.utils.JsonUtils;
import com.wellebex.lightdb.unisql.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Driver implements java.sql.Driver {
	/**
	 * Fallback text used by printInformation and getVersion when the database name and version
	 * cannot be read.
	 */
	public final static String UNKNOWN = "unknown";

	/**
	 * Not final, so registerDriver can create the logger if it is still null when that method
	 * runs.
	 */
	private static Logger log = LoggerFactory.getLogger(Driver.class);
	
	/**
	 * Singleton handed to DriverManager in the static block; it is also the lock for the lazy
	 * check of which MySQL driver class is present.
	 */
	private static final Driver INSTANCE = new Driver();
	/**
	 * Three states: null until the first JDBC_MYSQL URL, then whether JDBC_MYSQL_DRIVER could be
	 * loaded. Being volatile and set under double-checked locking on INSTANCE, the class probe
	 * runs at most once per class loader in practice.
	 */
	private static volatile Boolean mysql_driver_version_8 = null;

	static {
        // 以特权方式注册驱动
		    AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
		        registerDriver(INSTANCE);
		        return null;
            });
	}

	private static final Map<String, Boolean> PRE_CHECKED = new ConcurrentHashMap<>();
	/**
	 * URLs whose connection details were already logged; the map is used as a concurrent set by
	 * printInformation.
	 */
	private static final Map<String, Boolean> INFO_PRINTED = new ConcurrentHashMap<>();
	/**
	 * Returns true after registering, or false after logging any exception; it never throws.
	 */
	public static boolean registerDriver(java.sql.Driver driver) {
		try {
			DriverManager.registerDriver(driver);
			return true;
		} catch (Exception e) {
			if (log == null) {
				log = LoggerFactory.getLogger(Driver.class);
			}
			log.error("registerDriver error", e);
		}
		return false;
	}

	private final UnisqlProperties properties = UnisqlProperties.getInstance();

	public static final String ACCEPT_PREFIX = "jdbc:unisql:";
	public static final String JDBC_PREFIX = "jdbc:";
	public static final String SOURCE_DIALECT = "sourceDialect";
	public static final String TARGET_DIALECT = "targetDialect";
	/**
	 * Optional URL parameter passed unchanged to UnisqlConnection; it is null when absent.
	 */
	private static final String TARGET_VERSION = "targetVersion";
	private final static String JDBC_POSTGRESQL = "jdbc:postgresql:";
	private final static String JDBC_OCEANBASE="jdbc:oceanbase:";
	private final static String JDBC_ORACLE = "jdbc:oracle:";
    /**
     * startsWith is case-sensitive, so this upper-case form is matched separately in
     * getTargetDriver and jdbcMultiProperties.
     */
    private final static String JDBC_ORACLE_UPPER = "JDBC:oracle:";
	private final static String JDBC_OPENGAUSS = "jdbc:opengauss:";
	private final static String JDBC_GAUSS = "jdbc:gaussdb:";
	private final static String JDBC_DM = "jdbc:dm:";
	private final static String JDBC_MARIADB = "jdbc:mariadb:";
	private final static String JDBC_MYSQL = "jdbc:mysql:";
	private final static String JDBC_MITEREL = "jdbc:miterel:";
	private final static String JDBC_LIGHTDB = "jdbc:lightdb:";
	/**
	 * Probed with Utils.loadClass to decide which MySQL driver class to instantiate.
	 */
	private final static String JDBC_MYSQL_DRIVER = "com.mysql.cj.jdbc.Driver";
	public static final String JDBC_PROPERTY_URL = "url";
	public static final String JDBC_PROPERTY_USER = "user";
	/**
	 * Suffix of the config-file key that holds the user name; the connection Properties built from
	 * it use JDBC_PROPERTY_USER instead.
	 */
	private static final String JDBC_PROPERTY_USER_NAME = "username";
	public static final String JDBC_PROPERTY_PASSWORD = "password";

	/**
	 * Comma-separated dialect names in the URL; each must be a DbType name, or connect fails.
	 */
	public static final String MULTIPLEX_TARGET_DIALECTS = "multiplexTargetDialects";
    public static final String MULTIPLEX_MODE = "mode";
	/**
	 * Read from the caller's info Properties, not from the URL, as a LinkedHashMap from dialect
	 * name to schema name.
	 */
	public static final String MULTIPLEX_TARGET_SCHEMA_NAMES = "multiplexTargetSchemaNames";
	public static final String MULTIPLEX_TARGET_DIALECTS_PREFIX = "&multiplexTargetDialects=";
	private static final int MAX_PRE_CHECKED_URLS = 2048;

	
	/**
	 * Shared by all instances and threads. The key is DbType name plus ":" plus schema name, for
	 * example "DM:APP", and the value is that target's connection settings. It is filled by
	 * jdbcMultiProperties or putJdbcMultiDatasource and emptied by reloadJdbcMultiDatasource.
	 */
	private final static ConcurrentHashMap<String, JdbcProperties> JDBC_PROPERTIES_MULTI = new ConcurrentHashMap<>();
	/**
	 * Upper-case target dialect name to schema name, written by generateJdbcProperties; when
	 * several entries share a dialect, the one parsed last wins.
	 */
	private final static ConcurrentHashMap<String, String> JDBC_PROPERTIES_DEFAULT_SCHEMA = new ConcurrentHashMap<>();
	
	static {
		// Metadata loading cannot stop class loading: a missing config and any exception are both
		// only logged.
		tryInitMetadata();
	}

    /**
     * Does nothing unless MultiProperties.AUTO_LOAD_CONFIG is set; a null connection config
     * produces a warning and an early return.
     */
    private static void tryInitMetadata() {
        // 获取元数据信息
        if (MultiProperties.AUTO_LOAD_CONFIG) {
            ConnectionConfig config = MultiProperties.getMetaDataConnectConfig();
            if (config == null) {
                log.warn("\u914d\u7f6e\u4e86\u5143\u6570\u636e\u52a0\u8f7d\u53c2\u6570\u4f46\u662f\u89e3\u6790\u5931\u8d25, \u8bf7\u6838\u5b9e\u914d\u7f6e");
                return;
            }

            try {
                Transformer.initTableColumnMetas(config);
            } catch (Exception e) {
                log.warn("\u52a0\u8f7d\u5143\u6570\u636e\u5931\u8d25", e);
            }
        }
    }
    
	/**
	 * 注册到DriverManager之后，通过DriverManager.getConnection按url选择合适的JDBC驱动，创建连接。
	 */
	@Override
	public java.sql.Connection connect(String url, Properties info) throws SQLException {
		// Read before the URL check, though only the multiplex branch uses it.
		String propMultiConfigurationPath = UnisqlProperties.getPropMultiConfigurationPath();
		// Returning null for a foreign URL is the JDBC contract that lets DriverManager try the
		// next registered driver.
		if (!acceptsURL(url)) {
			return null;
		}

		// 解析url参数
		Properties urlProps = parseUrl(url);
		// 判断是否是多发模式
		Mode mode = Mode.of(urlProps.getProperty(MULTIPLEX_MODE));
		// Even with mode=MULTIPLEX, an AUTOTEST run without autoTestInitMetaData falls through to
		// the single-connection path below.
		if (mode == Mode.MULTIPLEX && ( MultiProperties.getRunWhatInteger() != MultiProperties.AUTOTEST || MultiProperties.autoTestInitMetaData)) {
			// 1. 校验多发配置文件是否存在。
			String propMultiConfigurationPathTmp = String.format(propMultiConfigurationPath + "%s", "");
			// A missing configuration file fails with an unchecked IllegalStateException rather
			// than an SQLException.
			if (!new File(propMultiConfigurationPathTmp).exists()) {
				throw new IllegalStateException("\u591a\u53d1\u6570\u636e\u6e90\u914d\u7f6e\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u8bf7\u68c0\u67e5\u8def\u5f84 " + propMultiConfigurationPath);
			}
			if (MultiProperties.multiplex() && log.isInfoEnabled()) {
				log.info("\u591a\u53d1\u6570\u636e\u6e90\u8def\u5f84 {}", propMultiConfigurationPath);
			}

			// jdbcMultiProperties is synchronized and rechecks emptiness itself, so concurrent
			// first connections load the file only once.
			if (Driver.JDBC_PROPERTIES_MULTI.isEmpty()) {
				// 初始化多发数据源链接信息
                jdbcMultiProperties(propMultiConfigurationPath);
			}

			// 2. 获取当前连接源数据库dbType
			String replaceUrl = url.replace(ACCEPT_PREFIX, JDBC_PREFIX);
            // Only URLs starting with JDBC_ORACLE or JDBC_MYSQL (any case) are accepted as a
            // multiplex source; others raise SQLException.
            DbType sourceDbType = getSourceDbType(replaceUrl);

            // 3. 获取当前连接目的数据库dbType
            java.sql.Driver driver = this.getTargetDriver(replaceUrl, sourceDbType, null);
			String multiplexTargetDialects = urlProps.getProperty(MULTIPLEX_TARGET_DIALECTS);
			// The cast is unchecked; a value of any other type fails with ClassCastException when
			// it is assigned.
			Object multiplexTargetSchemaNameObject = info.get(MULTIPLEX_TARGET_SCHEMA_NAMES);
			LinkedHashMap<String, String> multiplexTargetSchemaNameMap;
			if (multiplexTargetSchemaNameObject == null) {
				multiplexTargetSchemaNameMap = new LinkedHashMap<>();
			} else {
				multiplexTargetSchemaNameMap = (LinkedHashMap<String, String>) multiplexTargetSchemaNameObject;
			}

			// 随机化，用treeSet 稳定下来
			Set<DbType> multiDbTypes = new TreeSet<>();
			if (StringUtils.isNotBlank(multiplexTargetDialects)) {
				// 源端加入存在
				multiDbTypes.add(sourceDbType);
				multiDbTypes.addAll(Arrays.stream(multiplexTargetDialects.split(","))
						.map(dialect -> {
							// An unknown dialect aborts connect with a message naming both the URL
							// and the bad dialect.
							try {
								return DbType.of(dialect);
							} catch (IllegalArgumentException e) {
								throw new IllegalArgumentException(
										ErrorMessages.format(ErrorMessages.MULTIPLEX_TARGET_DIALECTS_ERROR,
												replaceUrl, dialect));
							}
						}).collect(Collectors.toList()));
			}
			Map<String, JdbcProperties> jdbcPropertiesMultiTmp;
			// With an explicit dialect list only those targets are used; without one, every
			// configured data source becomes a target.
			if (!multiDbTypes.isEmpty()) {
				jdbcPropertiesMultiTmp = new HashMap<>(16);
				String rawDialect;
				String simulateDialect;
				String multiplexTargetDialect;
				String schemaName;
				for (DbType multiplexTargetDialectDbType : multiDbTypes) {
					// The source dialect is served by the native connection that
					// getMultiConnection opens, so it needs no target entry.
					if (multiplexTargetDialectDbType == sourceDbType) {
						// 不占用连接
						continue;
					}

					multiplexTargetDialect = multiplexTargetDialectDbType.name();
					rawDialect = multiplexTargetDialect;
					// With a simulate mapping, the schema lookup uses the simulated dialect name,
					// while the data-source lookup and the result key keep the raw DbType name.
					simulateDialect = UnisqlProperties.getSimulateMapping(multiplexTargetDialect);
					if (StringUtils.isNotBlank(simulateDialect)) {
						multiplexTargetDialect = simulateDialect;
					}
					
					// The caller's schema takes priority. A blank one falls back to the dialect's
					// default schema from the config file, unless data sources are self-managed.
					schemaName = multiplexTargetSchemaNameMap.get(multiplexTargetDialect);
					if (StringUtils.isBlank(schemaName) && !MultiProperties.MULTI_DATASOURCE_SELF_MANAGE) {
						schemaName = getDefaultSchemaName(multiplexTargetDialectDbType);
					}

					// For DbType.DM and schema "APP" this checks the key "DM:APP"; a blank schema
					// is resolved to the default inside the call when not self-managed.
					if (jdbcMultiDatasourceContainsKey(multiplexTargetDialectDbType, schemaName)) {
						JdbcProperties jdbcProperties = getJdbcMultiDatasource(multiplexTargetDialectDbType, schemaName);
						// 非空需要后缀
						if (StringUtils.isNotBlank(simulateDialect)) {
							// A configured URL that already names targetDialect is rejected,
							// because the simulated target gets its targetDialect appended below.
							if (jdbcProperties.getUrl().contains(Driver.TARGET_DIALECT)) {
								throw new IllegalArgumentException(
										"\u6a21\u62df\u76ee\u6807\u5e93\u6a21\u5f0f\u4e0b\uff0c\u4e0d\u5141\u8bb8\u5728\u6570\u636e\u5e93\u8fde\u63a5url\u4e0a\u8bbe\u7f6etargetDialect\u5c5e\u6027\uff0c\u8be5\u5c5e\u6027\u7531\u7cfb\u7edf\u81ea\u52a8\u8bbe\u7f6e");
							}
							
							// Copying keeps the shared JdbcProperties in the static map unchanged.
							// The appended parameter assumes the URL already has a '?', which
							// parseUrl requires in any case.
							JdbcProperties copy = jdbcProperties.copy();
							copy.setUrl(copy.getUrl() + "&" + TARGET_DIALECT + "=" + rawDialect);
							jdbcProperties = copy;
						}
						// Uses the same "DBTYPE:schema" key format as the static map, with the
						// raw, unsimulated dialect name.
						jdbcPropertiesMultiTmp.put(rawDialect + ":" + schemaName, jdbcProperties);
					} else {
						// The error message depends on whether a schema name was known when no
						// data source matched.
						if (StringUtils.isBlank(schemaName)) {
							throw new NoSuchElementException(ErrorMessages
									.format(ErrorMessages.MULTIPLEX_SOURCE_DIALECT_NULL_ERROR, multiplexTargetDialect));
						} else {
							throw new NoSuchElementException(
									ErrorMessages.format(ErrorMessages.MULTIPLEX_SOURCE_DIALECT_DBNAME_NULL_ERROR,
											multiplexTargetDialect, schemaName));
						}
					}
				}
			} else {
				// Copying the shared map keeps later updates from changing this connection; each
				// entry's targetDialect is added to the dialect set.
				jdbcPropertiesMultiTmp = new HashMap<>(JDBC_PROPERTIES_MULTI);
				multiDbTypes.add(sourceDbType);
                jdbcPropertiesMultiTmp
                        .forEach((key, jdbcProperties) -> multiDbTypes.add(DbType.of(jdbcProperties.getTargetDialect())));
			}
			
			// Reached when the config yielded no entries, for example after a read error, or when
			// the explicit list named only the source dialect.
			if (jdbcPropertiesMultiTmp.isEmpty()) {
				throw new IllegalStateException("\u591a\u53d1\u6570\u636e\u6e90\u914d\u7f6e\u672a\u5339\u914d\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u6587\u4ef6");
			}
			
			if (log.isDebugEnabled()) {
				log.debug("\u8bfb\u53d6\u591a\u53d1\u6570\u636e\u6e90\u4fe1\u606f [{}]", JsonUtils.toJson(jdbcPropertiesMultiTmp));
			}
			
			// 多发链接
			return getMultiConnection(info, sourceDbType, jdbcPropertiesMultiTmp, multiDbTypes, replaceUrl, driver);
		} else {
			// 非多发情况
			return getUnisqlConnection(url, info, urlProps, mode);
		}
	}

	/**
	 * Unlike connect, unknown names in multiplexTargetDialects are silently dropped here, and
	 * HashSet order is unspecified.
	 */
	private Connection getUnisqlConnection(String url, Properties info, Properties urlProps, Mode mode)
			throws SQLException {
		Set<DbType> multiDbTypes = new HashSet<>();
		String sourceDialect = urlProps.getProperty(SOURCE_DIALECT);

		String multiplexTargetDialects = urlProps.getProperty(MULTIPLEX_TARGET_DIALECTS);
		if (StringUtils.isNotBlank(multiplexTargetDialects)) {
			multiDbTypes.add(DbType.of(sourceDialect));
			multiDbTypes.addAll(Arrays.stream(multiplexTargetDialects.split(","))
					.map(dialect -> {
						try {
							return DbType.of(dialect);
						} catch (IllegalArgumentException e) {
							return null;
						}
					})
					.filter(Objects::nonNull)
					.collect(Collectors.toList()));
		}
		
		if (log.isDebugEnabled()) {
			log.debug("\u5f53\u524d\u914d\u7f6e\u7684\u6570\u636e\u5e93\u65b9\u8a00\u4e3a\uff1a{}", String.join(",", multiDbTypes.stream().map(d -> d.name()).collect(Collectors.toList())));
		}

		return unisqlConnect(url, info, mode, multiDbTypes);
	}

	/**
	 * Target connections are opened first and the native source last. On any exception, every
	 * connection opened so far is closed and the original exception is rethrown.
	 */
	private MultiConnection getMultiConnection(Properties info, DbType sourceDbType,
											   Map<String, JdbcProperties> jdbcPropertiesMultiTmp, Set<DbType> multiDbTypes, String replaceUrl, java.sql.Driver driver) throws SQLException {
		Connection nativeConnection = null;
		List<UnisqlConnection> connections = new ArrayList<>();
		try {
			// 目标端链接
			for (JdbcProperties jdbcProperties : jdbcPropertiesMultiTmp.values()) {
				try {
					// Each target URL must carry both sourceDialect and targetDialect. A missing
					// one throws IllegalArgumentException, which skips the inner catch and reaches
					// the outer cleanup.
					Properties prop = parseUrl(jdbcProperties.getUrl());
					String sourceDialect = mustExists(prop, SOURCE_DIALECT, "url\u8fde\u63a5\u53c2\u6570sourceDialect\u672a\u6307\u5b9a\uff0curl\u8fde\u63a5\u4e32\uff1a" + jdbcProperties.getUrl());
					String targetDialect = mustExists(prop, TARGET_DIALECT, "url\u8fde\u63a5\u53c2\u6570targetDialect\u672a\u6307\u5b9a\uff0curl\u8fde\u63a5\u4e32\uff1a" + jdbcProperties.getUrl());
					// Pairs where source and target are both ORACLE, or both MYSQL, need no
					// translating connection and are skipped.
					if (DbType.ORACLE.equals(DbType.of(sourceDialect)) && DbType.ORACLE.equals(DbType.of(targetDialect))) {
						continue;
					}
					if (DbType.MYSQL.equals(DbType.of(sourceDialect)) && DbType.MYSQL.equals(DbType.of(targetDialect))) {
						continue;
					}
					// The target's mode comes from that target URL's own mode parameter and stays
					// null for an empty URL.
					Mode targetSourceMode = null;
					if (StringUtils.isNotEmpty(jdbcProperties.getUrl())) {
                        Properties jdbcProps = parseUrl(jdbcProperties.getUrl());
                        targetSourceMode = Mode.of(jdbcProps.getProperty(MULTIPLEX_MODE));
                    }
					// parseUrl keeps the last value of a repeated key. Appending
					// "&sourceDialect=MYSQL" to "...?sourceDialect=ORACLE&targetDialect=DM"
					// therefore makes the connection translate from MYSQL.
					UnisqlConnection connection = unisqlConnect(jdbcProperties.getUrl() + "&" + SOURCE_DIALECT + "=" + sourceDbType.name(), jdbcProperties.getProperties(), targetSourceMode, multiDbTypes);
					// unisqlConnect returns null only for a URL without ACCEPT_PREFIX; such a
					// target is logged and left out instead of failing.
					if (connection != null) {
						log.info("\u6e90\u7aef[{}]\u5230\u76ee\u6807\u7aef[{}]\u591a\u53d1\u8fde\u63a5\u5efa\u7acb\u6210\u529f\uff0cURL[{}]", sourceDbType, jdbcProperties.getTargetDialect(),jdbcProperties.getUrl());
						connections.add(connection);
					}else{
						log.info("\u6e90\u7aef[{}]\u5230\u76ee\u6807\u7aef[{}]\u591a\u53d1\u8fde\u63a5\u5efa\u7acb\u5931\u8d25\uff0cURL[{}]", sourceDbType, jdbcProperties.getTargetDialect(),jdbcProperties.getUrl());
					}
				} catch (SQLException e) {
					if (log.isErrorEnabled()) {
						log.error("\u6e90\u7aef[{}]\u5230\u76ee\u6807\u7aef[{}]\u591a\u53d1\u8fde\u63a5\u5efa\u7acb\u5931\u8d25\uff0cURL[{}]", sourceDbType, jdbcProperties.getTargetDialect(), e);
					}
					throw new SQLException(String.format("\u6e90\u7aef[%s]\u5230\u76ee\u6807\u7aef[%s]\u591a\u53d1\u8fde\u63a5\u5efa\u7acb\u5931\u8d25\uff0cURL[%s]:%s",
							sourceDbType, jdbcProperties.getTargetDialect(), jdbcProperties.getUrl(), ExceptionUtils.getStackTrace(e)));
				}
			}
			// 源端链接
			String sourceDbName = null;
			//检查源端
			try {
				// The source connection uses the plain vendor driver, the URL stripped of unisql
				// parameters, and the caller's own info.
				nativeConnection = driver.connect(replaceJdbcUrl(replaceUrl), info);
				// The source database name is the user for DbType.ORACLE, ORACLE_19C or DM, and
				// otherwise the database segment of the URL.
				sourceDbName = getSchemaName(info, replaceUrl, sourceDbType.name());
			} catch (SQLException e) {
				throw new SQLException(String.format("\u6e90\u7aef[%s]\u591a\u53d1\u8fde\u63a5\u5efa\u7acb\u5931\u8d25\uff0cURL[%s]:%s",
						sourceDbType.name(), replaceUrl, ExceptionUtils.getStackTrace(e)));
			}
			// buildDataBaseInfo requires both user and password in info.
			return new MultiConnection(nativeConnection, connections, sourceDbType, sourceDbName, multiDbTypes,
					buildDataBaseInfo(replaceUrl, info));
		} catch (Exception e) {
			try {
				for (Connection connection : connections) {
					connection.close();
				}
				if (nativeConnection != null) {
					nativeConnection.close();
				}
			} catch (Exception e2) {
				log.warn("\u5173\u95ed\u539f\u59cb\u8fde\u63a5\u53d1\u751f\u5f02\u5e38\uff0c\u4ec5\u6253\u5370\u5f02\u5e38\uff0c\u7136\u540e\u4ecd\u7136\u629b\u51fa\u539f\u59cb\u5f02\u5e38\u3002", e);
			}
			throw e;
		}
	}

	/**
	 * Removes sourceDialect, targetDialect, multiplexTargetDialects and mode from the query
	 * string. For example "...db?sourceDialect=MYSQL&targetDialect=DM&x=1" first becomes
	 * "...db?&x=1" and then "...db?x=1". Null or empty input gives "".
	 */
	String replaceJdbcUrl(String input) {
		if (input == null || input.isEmpty()) {
			return "";
		}

		// 去除unisql专用的url参数
		String result = input.replaceAll("&?(?<=[?&])(sourceDialect|targetDialect|multiplexTargetDialects|mode)=[\\w,]+", "");

		if(!result.isEmpty()) {
			// 如果第一个参数被删除，需要把紧邻?后面的&去掉
			result = result.replaceFirst("\\?&", "?");
			// 如果最后一个参数被删除，需要把最后的?去掉
			if (result.endsWith("?")) {
				// For example "...db?mode=MULTIPLEX" becomes "...db?" after removal and then
				// "...db".
				result = result.substring(0, result.length() - 1);
			}
		}

		return result;
	}

	/**
	 * 利用unisql驱动加载unisql配置信息并构建处理方案，实际连接通过目标库驱动创建
	 */
	public UnisqlConnection unisqlConnect(String url, Properties info, Mode mode, Set<DbType> multiDbTypes) throws SQLException {
		// Builds one translating connection from sourceDialect and targetDialect in the URL; mode
		// and multiDbTypes may be null, as checkJdbcMultiDatasource passes them.
		if (!acceptsURL(url)) {
			return null;
		}

		String replaceUrl = url.replace(ACCEPT_PREFIX, JDBC_PREFIX);
		Properties prop = parseUrl(url);
		// Missing dialect parameters throw IllegalArgumentException before the try, so they are
		// not wrapped as SQLException.
		String sourceDialect = mustExists(prop, SOURCE_DIALECT, "url param sourceDialect not specified");
		String targetDialect = mustExists(prop, TARGET_DIALECT, "url param targetDialect not specified");

		DbType sourceDbType = DbType.of(sourceDialect);
		DbType targetDbType = DbType.of(targetDialect);

		Connection nativeConnection = null;
		try {
			// 获取真实JDBC连接
			java.sql.Driver driver = this.getTargetDriver(replaceUrl, sourceDbType, targetDbType);

			// This removes the key from the caller's own Properties object, not from a copy.
			if (targetDbType == DbType.MITEREL_MYSQL) {
				// 针对goldendb-mysql数据库
				info.remove(MULTIPLEX_TARGET_SCHEMA_NAMES);
			}
			// The vendor driver never sees the unisql-only parameters.
			nativeConnection = driver.connect(replaceJdbcUrl(replaceUrl), info);

			// Logging happens once per distinct unisql URL, keyed by the URL before prefix
			// replacement.
			this.printInformation(url, replaceUrl, nativeConnection, sourceDbType, targetDbType);
			String dataBase = getSchemaName(info, url, targetDialect);
			return new UnisqlConnection(nativeConnection, sourceDbType, targetDbType, dataBase, mode, prop.getProperty(TARGET_VERSION), multiDbTypes, buildDataBaseInfo(replaceUrl, info));
		} catch (Exception e) {
			try {
				if (Optional.ofNullable(nativeConnection).isPresent()) {
					nativeConnection.close();
				}
			} catch (Exception e2) {
				log.warn("An exception occurred when closing the original connection, only print the exception and still throw the original exception.", e);
			}
			throw new SQLException(String.format("\u6e90\u7aef[%s]\u5230\u76ee\u6807\u7aef[%s] UnisqlConnection\u8fde\u63a5\u5efa\u7acb\u5931\u8d25\uff0cURL[%s]:%s",
					sourceDbType.name(), targetDbType.name(), url, ExceptionUtils.getStackTrace(e)));
		}
	}

	/**
	 * Both user and password must be present in info; calling toString on a missing value throws
	 * NullPointerException.
	 */
	private ConnectionInfoDTO buildDataBaseInfo(String url, Properties info) {
		ConnectionInfoDTO dataBaseInfo = new ConnectionInfoDTO();
		dataBaseInfo.setUrl(url);
		dataBaseInfo.setUsername(info.get(JDBC_PROPERTY_USER).toString());
		dataBaseInfo.setPassword(info.get(JDBC_PROPERTY_PASSWORD).toString());
		return dataBaseInfo;
	}

	/**
	 * Never throws: detection errors are logged and the version stays UNKNOWN, and the URL is
	 * still marked as printed.
	 */
	private void printInformation(String url, String replaceUrl, Connection con, DbType src, DbType dst) {
		// 同一url只打印一次
		if (INFO_PRINTED.containsKey(url)) {
			return;
		}

		String databaseNameAndVersion = UNKNOWN;
		try {
			// The query is chosen by target: URLs starting with JDBC_POSTGRESQL or an
			// OCEAN_BASE_MYSQL target use "select version()", JDBC_OCEANBASE and JDBC_ORACLE URLs
			// read the banner view, and others use JDBC metadata.
			if (replaceUrl.startsWith(JDBC_POSTGRESQL)||DbType.OCEAN_BASE_MYSQL.equals(dst)) {
				databaseNameAndVersion = getVersion(url, con, "select version()");
			} else if (replaceUrl.startsWith(JDBC_OCEANBASE) || replaceUrl.startsWith(JDBC_ORACLE)) {
				databaseNameAndVersion = getVersion(url, con, "select BANNER from v$version");
			} else {
				DatabaseMetaData metadata = con.getMetaData();
				databaseNameAndVersion = metadata.getDatabaseProductName() + " " + metadata.getDatabaseProductVersion();
			}
		} catch (Exception e) {
			log.warn("Cannot detect target database type, real url: {}", replaceUrl);
		}

		if (log.isInfoEnabled()) {
			log.info("Established unisql JDBC connection. database: {}, source dialect: {}, target dialect: {}",
					databaseNameAndVersion, src, dst);
		}
		INFO_PRINTED.put(url, true);
	}

	/**
	 * Returns the first column of the first row, or UNKNOWN when there is no row or an
	 * SQLException occurs. The result set and statement are closed separately, so a failure
	 * closing one does not skip the other.
	 */
	private String getVersion(String url, Connection con, String sqlForVersion) {
		Statement stmt = null;
		ResultSet rs = null;
		String databaseNameAndVersion = UNKNOWN;
		try {
			stmt = con.createStatement();
			rs = stmt.executeQuery(sqlForVersion);
			if (rs.next()) {
				databaseNameAndVersion = rs.getString(1);
			}
		} catch (SQLException e) {
			log.error("\u83b7\u53d6\u6570\u636e\u5e93\u7248\u672c\u5931\u8d25,url\u4e3a({})", url, e);
		} finally {
			// 关闭资源
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					log.error("\u5173\u95edResultSet\u8d44\u6e90\u5f02\u5e38", e);
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					log.error("\u5173\u95edStatement\u8d44\u6e90\u5f02\u5e38", e);
				}
			}
		}
		return databaseNameAndVersion;
	}

    /**
     * 获取schemaName：oracle、oracle19c、达梦取用户名，其余取url中的数据库名
     */
    public static String getSchemaName(Properties connectionInfo, String url, String targetDialect) {
        // May return null when info has no user and the target is DbType.ORACLE, ORACLE_19C or DM.
        String user = connectionInfo.getProperty(JDBC_PROPERTY_USER);
        if (DbType.ORACLE.name().equalsIgnoreCase(targetDialect) || DbType.ORACLE_19C.name().equalsIgnoreCase(targetDialect) || DbType.DM.name().equalsIgnoreCase(targetDialect)) {
            return user;
        } else {
            return getDataBase(url);
        }
    }
	
    public static String getDataBase(String url){
    	String dataBase="";
    	try {
    		// jdbc:oceanbase://203.0.113.1:5432/dbname?sourceDialect=Oracle&targetDialect=OceanBase_Oracle
    		int endIndex = url.indexOf('?');
    		// 存在问号，截取两个"/"中间部分作为dbName
    		if(endIndex!=-1){
    			int beginIndex = url.substring(0, endIndex).lastIndexOf("/")+1;
            	dataBase = url.substring(beginIndex, endIndex);
    		}else{
    		// 不存在取最后一个"/"后面部分作为dbName
    			int beginIndex = url.lastIndexOf('/')+1;
    			dataBase = url.substring(beginIndex);	
    		}
		} catch (Exception e) {
			log.error("jdbc url \u89e3\u6790\u6570\u636e\u5e93\u540d\u79f0\u5931\u8d25\uff0curl: [{}] \u5f02\u5e38\u4fe1\u606f\uff1a[{}]",url, ExceptionUtils.getStackTrace(e));
			dataBase = "unknown";
		}
    	return dataBase;
    }

	/**
	 * Null and empty values are rejected alike.
	 */
	private String mustExists(Properties prop, String key, String msg) {
		String property = prop.getProperty(key);
		if (property != null && !property.isEmpty()) {
			return property;
		} else {
			throw new IllegalArgumentException(msg);
		}
	}

	/**
	 * Throws when the URL has no '?'. Tokens without '=' map to "", a repeated key keeps its last
	 * value, and values, but not keys, are URL-decoded as UTF-8, so '+' becomes a space.
	 */
	public static Properties parseUrl(String url) {
		int qPos = url.indexOf('?');
		if (qPos != -1) {
			String urlArgs = url.substring(qPos + 1);
			Properties urlProps = new Properties();
			String[] args = urlArgs.split("&");
			for (String token : args) {
				if (token.isEmpty()) {
					continue;
				}
				int pos = token.indexOf('=');
				if(pos == -1) {
					urlProps.setProperty(token, "");
				} else {
					urlProps.setProperty(token.substring(0, pos), decode(token, pos));
				}
			}
			// 开启该属性时，来源库为mysql、目标库为gaussdb时,强制使用高斯500的目标端
			if(UnisqlProperties.getInstance().getUnsqlTargetForceUseGaussDb500()){
				String sourceDialect=urlProps.getProperty(SOURCE_DIALECT);
				String targetDialect=urlProps.getProperty(TARGET_DIALECT);
				if(StringUtils.isNotBlank(sourceDialect)&&StringUtils.isNotBlank(targetDialect)&&
						StringUtils.equalsIgnoreCase(sourceDialect,DbType.MYSQL.name())&&
						StringUtils.equalsIgnoreCase(targetDialect,DbType.GAUSSDB_ORACLE.name())
				){
					//设置为高斯500
					if(log.isWarnEnabled()){
						log.warn(String.format("\u5f00\u542f\u4e86\u53c2\u6570%s, \u76ee\u6807\u7c7b\u578b%s\u88ab\u5f3a\u5236\u8bbe\u7f6e\u4e3a%s", "unisql.target.dialect.forceusegaussdb500", targetDialect, DbType.GAUSSDB500_ORACLE.name()));
					}
					urlProps.setProperty(TARGET_DIALECT,DbType.GAUSSDB500_ORACLE.name());
				}
			}
			return urlProps;
		} else {
			throw new IllegalArgumentException("url param " + SOURCE_DIALECT + " not specified [" + url + "]");
		}
	}

	/**
	 * 解码
	 */
	private static String decode(String token, int pos) {
		// UTF-8 is always supported by the platform, so the catch exists only because the checked
		// exception must be handled.
		try {
			return URLDecoder.decode(token.substring(pos + 1), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException("Unable to decode URL entry via UTF-8. This should not happen", e);
		}
	}

	/**
	 * Picks the vendor driver by URL prefix, checked in the order written, and each call builds a
	 * new instance through createDriver. A null URL gives null, and an unmatched prefix falls back
	 * to DriverManager, which throws SQLException when no driver accepts the URL.
	 */
	protected java.sql.Driver getTargetDriver(String rawUrl, DbType sourceDialectType, DbType targetDialectType) throws SQLException {
		if (rawUrl == null) {
			return null;
		}
		// Under JDBC_OPENGAUSS, the class depends on the source and target pair, so the same URL
		// prefix can load different drivers.
		if (rawUrl.startsWith(JDBC_OPENGAUSS)) {
			if (DbType.MYSQL.equals(sourceDialectType) && DbType.OPENGAUSS_MYSQL.equals(targetDialectType)) {
				return createDriver("org.opengauss.Driver");
			} else if (DbType.GAUSSDB_ORACLE.equals(targetDialectType) || DbType.GAUSSDB_MYSQL.equals(targetDialectType)|| DbType.GAUSSDB500_ORACLE.equals(targetDialectType)) {
				return createDriver("com.huawei.opengauss.jdbc.Driver");
			}
			return createDriver("org.opengauss.Driver");
		} else if (rawUrl.startsWith(JDBC_GAUSS)) { // jdbc:gaussdb
			if (DbType.GAUSSDB_MYSQL_B.equals(targetDialectType) || DbType.GAUSSDB_ORACLE.equals(targetDialectType)) {
				return createDriver("com.huawei.gaussdb.jdbc.Driver");
			}
			return createDriver("com.huawei.gauss200.jdbc.Driver");
		} else if (rawUrl.startsWith(JDBC_POSTGRESQL)) {
			return createDriver("org.postgresql.Driver");
		} else if (rawUrl.startsWith(JDBC_DM)) {
			return createDriver("dm.jdbc.driver.DmDriver");
		} else if (rawUrl.startsWith(JDBC_OCEANBASE)) {
			return createDriver("com.alipay.oceanbase.jdbc.Driver");
		} else if (rawUrl.startsWith(JDBC_MARIADB)) {
			return createDriver("org.mariadb.jdbc.Driver");
		} else if (rawUrl.startsWith(JDBC_ORACLE)||rawUrl.startsWith(JDBC_ORACLE_UPPER)) {
			return createDriver("oracle.jdbc.OracleDriver");
		}else if (rawUrl.startsWith(JDBC_MITEREL)) {
			return createDriver("com.miterel.jdbc.Driver");
		} else if (rawUrl.startsWith(JDBC_MYSQL)) {
			// Double-checked locking: the class probe runs only while the flag is still null, and
			// later calls read the volatile value without locking.
			if (mysql_driver_version_8 == null){
				synchronized (INSTANCE){
					if (mysql_driver_version_8 == null){
						mysql_driver_version_8 = Utils.loadClass(Driver.JDBC_MYSQL_DRIVER) != null;
					}
				}
			}

			// 按 MySQL 的驱动版本来决定, mysql5 Driver为 com.mysql.jdbc.Driver, mysql8 Driver为com.mysql.cj.jdbc.Driver
			if ( mysql_driver_version_8) {
				return createDriver(JDBC_MYSQL_DRIVER);
			} else {
				return createDriver("com.mysql.jdbc.Driver");
			}
		}
		// This fallback is reached only for prefixes not listed above, so this driver cannot match
		// itself after the prefix swap.
		return DriverManager.getDriver(rawUrl);
	}

	protected DbType getSourceDbType(String rawUrl) throws SQLException {
		// The prefix check is case-insensitive because the URL is lower-cased first.
		rawUrl = rawUrl.toLowerCase();
		if (rawUrl.startsWith(JDBC_ORACLE)) {
			return DbType.ORACLE;
		} else if (rawUrl.startsWith(JDBC_MYSQL)) {
			return DbType.MYSQL;
		} else {
			throw new SQLException("not currently support except oracle");
		}
	}

	/**
	 * Utils.loadClass returns null for a missing class, which becomes an SQLException;
	 * instantiation needs an accessible no-argument constructor.
	 */
	private java.sql.Driver createDriver(String className) throws SQLException {
		Class<?> rawDriverClass = Utils.loadClass(className);
		if (rawDriverClass == null) {
			throw new SQLException("jdbc-driver's class not found. '" + className + "'");
		}
		try {
			return (java.sql.Driver) rawDriverClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new SQLException("create driver instance error, driver className '" + className + "'", e);
		}
	}

	@Override
	public boolean acceptsURL(String url) throws SQLException {
		// Null is refused, and the prefix match is case-sensitive.
		if (url == null) {
			return false;
		}
		return url.startsWith(ACCEPT_PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		// No connection properties are advertised to tools.
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 0;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return null;
	}
	
	/*********************************************************************************************************/
	/*********************************************************************************************************/
	/***********************************************多发配置 start*********************************************/
	/*********************************************************************************************************/
	/*********************************************************************************************************/
	
	/**
	 * 读取多发配置文件中以multiplex.开头的参数（url、username、password），
	 * 拼凑成JdbcProperties格式，即url，sourceDialect，targetDialect，username，password属性，
	 * 并按照targetDialect和schemaName的属性，放入JDBC_PROPERTIES_MULTI的静态对象中。
	 * @param propMultiConfigurationPath 多发配置文件路径
	 * @return 多发数据源配置
	 */
	public static synchronized ConcurrentHashMap<String, JdbcProperties> jdbcMultiProperties(String propMultiConfigurationPath) {

		// Under self-management, the file is never read and the map changes only through
		// setJdbcMultiDatasource or putJdbcMultiDatasource.
		if (MultiProperties.MULTI_DATASOURCE_SELF_MANAGE) {
			return JDBC_PROPERTIES_MULTI;
		}
		// An already filled map is returned as is; reloadJdbcMultiDatasource clears it first to
		// force a re-read.
		if (!JDBC_PROPERTIES_MULTI.isEmpty()) {
			return JDBC_PROPERTIES_MULTI;
		}
		
		// 参数配置：目标：jdbc配置信息
		String keyPrefix = "multiplex.";
		Properties properties = new Properties();
		// An unreadable file is only logged, so the map can stay empty, and connect then rejects
		// the multiplex connection.
		try {
			propMultiConfigurationPath = String.format(propMultiConfigurationPath + "%s", "");
			try (InputStream inputStream = new BufferedInputStream(
					new FileInputStream(propMultiConfigurationPath))) {
				properties.load(inputStream);
			}
		} catch (IOException e) {
			if (log.isErrorEnabled()) {
				log.error(e.getMessage(), e);
			}
		}

		// Every key under the prefix is examined and its value tested against the URL prefixes.
		// User names and passwords normally match none, so in practice only an entry's url key
		// builds JdbcProperties. A blank value under any such key aborts the load.
		Set<String> set = properties.stringPropertyNames();
		for (String key : set) {
			if (!key.startsWith(keyPrefix)) {
				continue;
			}

			String rawUrl = properties.getProperty(key);
			JdbcProperties jdbcInfo = null;
			if (StringUtils.isBlank(rawUrl)) {
				throw new NoSuchElementException(ErrorMessages.MULTIPLEX_SOURCE_NULL_ERROR.getMsg());
			}
			if (rawUrl.startsWith(Driver.ACCEPT_PREFIX)) {
				rawUrl = rawUrl.replace(Driver.ACCEPT_PREFIX, Driver.JDBC_PREFIX);
			}
			// The DbType argument only decides whether an entry is built, because
			// generateJdbcProperties takes the target dialect from the key; a URL matching no
			// prefix is skipped silently.
			if (rawUrl.startsWith(JDBC_OPENGAUSS)) {
				jdbcInfo = generateJdbcProperties(DbType.OPENGAUSS, key, properties);
			} else if (rawUrl.startsWith(JDBC_POSTGRESQL)) {
				jdbcInfo = generateJdbcProperties(DbType.POSTGRESQL, key, properties);
			}else if (rawUrl.startsWith(JDBC_LIGHTDB)) {
				jdbcInfo = generateJdbcProperties(DbType.LIGHTDB_MYSQL, key, properties);
			}  else if (rawUrl.startsWith(JDBC_DM)) {
				jdbcInfo = generateJdbcProperties(DbType.DM, key, properties);
			} else if (rawUrl.startsWith(JDBC_OCEANBASE)) {
				jdbcInfo = generateJdbcProperties(DbType.OCEAN_BASE_ORACLE, key, properties);
			} else if (rawUrl.startsWith(JDBC_MARIADB)) {
				jdbcInfo = generateJdbcProperties(DbType.MYSQL, key, properties);
			} else if (rawUrl.startsWith(JDBC_ORACLE) || rawUrl.startsWith(JDBC_ORACLE_UPPER)) {
				jdbcInfo = generateJdbcProperties(DbType.ORACLE, key, properties);
			} else if (rawUrl.startsWith(JDBC_MYSQL)) {
				if (mysql_driver_version_8 == null){
					synchronized (INSTANCE){
						if (mysql_driver_version_8 == null){
							mysql_driver_version_8 = Utils.loadClass(Driver.JDBC_MYSQL_DRIVER) != null;
						}
					}
				}

				if (mysql_driver_version_8) {
					jdbcInfo = generateJdbcProperties(DbType.MYSQL, key, properties);
				} else {
					jdbcInfo = generateJdbcProperties(DbType.MYSQL_80, key, properties);
				}
			} else if (rawUrl.startsWith(JDBC_MITEREL)) {
				jdbcInfo = generateJdbcProperties(DbType.MITEREL_MYSQL, key, properties);
			}

			if (jdbcInfo != null) {
				if (log.isDebugEnabled()) {
					log.debug("\u89e3\u6790\u5230\u591a\u53d1\u6570\u636e\u6e90\u914d\u7f6e [{}]", JsonUtils.toJson(jdbcInfo));
				}

				// The dialect segment of the key must be an exact DbType name once upper-cased,
				// otherwise valueOf throws IllegalArgumentException.
				DbType targetDialectDbType = DbType.valueOf(jdbcInfo.getTargetDialect().toUpperCase());
				putJdbcMultiDatasource(targetDialectDbType, jdbcInfo.getSchemaName(), jdbcInfo);
			}
		}

		return JDBC_PROPERTIES_MULTI;
	}
	
    /**
     * 获取连接信息
     *
     * @param targetDbType 目标库
     * @param key          配置key
     * @param properties   配置内容
     * @return 连接信息
     */
    public static JdbcProperties generateJdbcProperties(DbType targetDbType, String key, Properties properties) {
        // For the key "multiplex.g1.dm.url", the prefix is "multiplex.g1.dm." and the target
        // dialect is "DM", and the url, username and password are read from that prefix.
        // Properties.setProperty rejects null, so missing username or password values fail here.
        JdbcProperties jdbcProperties = new JdbcProperties();

        Properties propertiesNative = new Properties();
        String prefix = key.substring(0, key.lastIndexOf(".") + 1);
        String substringBeforeLastDot = key.substring(0, key.lastIndexOf('.'));
        String targetDialect = substringBeforeLastDot.substring(substringBeforeLastDot.lastIndexOf('.') + 1).toLowerCase();

        String user = properties.getProperty(prefix + Driver.JDBC_PROPERTY_USER_NAME);

        propertiesNative.setProperty(Driver.JDBC_PROPERTY_USER, user);
        propertiesNative.setProperty(Driver.JDBC_PROPERTY_PASSWORD, properties.getProperty(prefix + Driver.JDBC_PROPERTY_PASSWORD));
        String url = properties.getProperty(prefix + Driver.JDBC_PROPERTY_URL);

        // String.replace swaps every "jdbc:" occurrence, not only the leading one.
        if (!url.startsWith(Driver.ACCEPT_PREFIX)) {
            url = url.replace(Driver.JDBC_PREFIX, Driver.ACCEPT_PREFIX);
        }
        // The URL must contain a '?' and a sourceDialect parameter, otherwise parseUrl or
        // toUpperCase throws.
        Properties urlProps = Driver.parseUrl(url);
        String sourceDialect = urlProps.getProperty(Driver.SOURCE_DIALECT).toUpperCase();
        targetDialect = targetDialect.toUpperCase();

        jdbcProperties.setUrl(url);
        jdbcProperties.setProperties(propertiesNative);
        jdbcProperties.setSourceDialect(sourceDialect);
        jdbcProperties.setTargetDialect(targetDialect);
        Properties info = new Properties();
        info.setProperty(Driver.JDBC_PROPERTY_USER, user);

        // The schema is the user for DbType.ORACLE, ORACLE_19C or DM targets, and otherwise the
        // database segment of the URL.
        String schemaName = getSchemaName(info, url, targetDialect);
        jdbcProperties.setSchemaName(schemaName);
        // Records this schema as the dialect's default, overwriting any earlier entry for the same
        // dialect.
        JDBC_PROPERTIES_DEFAULT_SCHEMA.put(targetDialect, jdbcProperties.getSchemaName());
        return jdbcProperties;
    }
    
	/**
	 * 获取默认schemaName
	 */
	public static String getDefaultSchemaName(DbType dbType) {
		// Self-managed callers must always give a schema name. Otherwise the file is loaded on
		// demand, and a dialect with no entry yields "".
		if (MultiProperties.MULTI_DATASOURCE_SELF_MANAGE) {
			throw new RuntimeException(ErrorMessages.TARGET_DIALECT_SCHEMA_NAME_NULL_ERROR.getMsg());
		} else {
			if (JDBC_PROPERTIES_DEFAULT_SCHEMA.isEmpty()) {
				jdbcMultiProperties(UnisqlProperties.getPropMultiConfigurationPath());
			}
			return StringUtils.defaultIfBlank(JDBC_PROPERTIES_DEFAULT_SCHEMA.get(dbType.name()), "");
		}
	}
	
	/**
	 * 设置多发数据源
	 * @param jdbcProperties 多发数据源配置
	 */
	public static void setJdbcMultiDatasource(List<JdbcProperties> jdbcProperties) throws Exception {
		
		// Two passes: every item is normalised and checked first, including a live connection, so
		// one bad item throws before anything is stored. Note that the URL normalisation writes
		// back into the caller's objects.
		jdbcProperties.forEach(jdbcPropertiesItem -> {
			// 调整url参数信息
			String url = jdbcPropertiesItem.getUrl();
			if (!url.startsWith(Driver.ACCEPT_PREFIX)) {
				url = url.replace(Driver.JDBC_PREFIX, Driver.ACCEPT_PREFIX);
			}
			jdbcPropertiesItem.setUrl(url);

			// 校验schemaName
            String schemaName = getSchemaName(jdbcPropertiesItem.getProperties(), url, jdbcPropertiesItem.getTargetDialect());
			// The declared schema name must equal the derived one, such as the user for a
			// DbType.DM target.
			if (!jdbcPropertiesItem.getSchemaName().equals(schemaName)) {
				throw new RuntimeException(ErrorMessages.format(ErrorMessages.MULTI_DATASOURCE_SCHEMA_ERROR, 
						jdbcPropertiesItem.getSourceDialect(),
						jdbcPropertiesItem.getTargetDialect()));
			}

			// checkJdbcMultiDatasource throws on connection errors, so this branch handles only a
			// connection that reports itself invalid.
			if (!checkJdbcMultiDatasource(jdbcPropertiesItem)) {
				throw new RuntimeException(ErrorMessages.format(ErrorMessages.MULTI_DATASOURCE_CONFIG_ERROR, 
						jdbcPropertiesItem.getSourceDialect(),
						jdbcPropertiesItem.getTargetDialect()));
			}
		});
		
		if (log.isInfoEnabled()) {
			log.info("\u66f4\u65b0\u524d\u7684\u5386\u53f2\u6570\u636e\u6e90\u914d\u7f6e\u4fe1\u606f\u5982\u4e0b\uff1a{}", Driver.JDBC_PROPERTIES_MULTI);
		}
		
		jdbcProperties.forEach(jdbcPropertiesItem -> {
			// Replacing an existing key overwrites it; other entries are kept, unlike
			// reloadJdbcMultiDatasource.
			DbType targetDialectDbType = DbType.valueOf(jdbcPropertiesItem.getTargetDialect().toUpperCase());
			if (log.isInfoEnabled()) {
				if (jdbcMultiDatasourceContainsKey(targetDialectDbType, jdbcPropertiesItem.getSchemaName())) {
					log.info("\u76ee\u6807\u5e93[{}]schemaName[{}]\u5df2\u5b58\u5728\u6570\u636e\u6e90\u914d\u7f6e\uff1a{}\uff0c\u73b0\u5728\u8fdb\u884c\u66f4\u65b0\u4e3a\uff1a{}", 
							targetDialectDbType.name(), 
							jdbcPropertiesItem.getSchemaName(), 
							getJdbcMultiDatasource(targetDialectDbType, jdbcPropertiesItem.getSchemaName()),
							jdbcPropertiesItem);
				} else {
					log.info("\u76ee\u6807\u5e93[{}]schemaName[{}]\u4e0d\u5b58\u5728\u6570\u636e\u6e90\u914d\u7f6e\uff0c\u73b0\u5728\u8fdb\u884c\u589e\u52a0\u4e3a\uff1a{}", 
							targetDialectDbType.name(), 
							jdbcPropertiesItem.getSchemaName(), jdbcPropertiesItem);
				}
			}
			
			putJdbcMultiDatasource(targetDialectDbType, jdbcPropertiesItem.getSchemaName(), jdbcPropertiesItem);
		});  
		
		if (log.isInfoEnabled()) {
			log.info("\u66f4\u65b0\u540e\u76ee\u524d\u6240\u6709\u6570\u636e\u6e90\u914d\u7f6e\u4fe1\u606f\u5982\u4e0b\uff1a{}", Driver.JDBC_PROPERTIES_MULTI);
		}
	}

	/**
	 * 测试连通性
	 * @param jdbcProperties 数据源配置
	 * @return 连接是否有效
	 */
	public static boolean checkJdbcMultiDatasource(JdbcProperties jdbcProperties) {
		// Opens a real connection with null mode and dialect set and checks it with a two-second
		// isValid timeout. The connection is always closed in finally, and any failure, including
		// a null connection for a URL without ACCEPT_PREFIX, becomes a RuntimeException.
		Connection connection = null;
		try {
			Driver driver = new Driver();
			connection = driver.unisqlConnect(jdbcProperties.getUrl(), jdbcProperties.getProperties(), null, null);
			return connection.isValid(2);
		} catch (Exception e) {
			throw new RuntimeException(String.format("\u6e90\u7aef[%s]\u76ee\u6807\u7aef[%s]\u6570\u636e\u6e90\u914d\u7f6e\u4fe1\u606f\u6709\u8bef\uff0c\u8bf7\u68c0\u67e5\uff1a%s", 
					jdbcProperties.getSourceDialect(), jdbcProperties.getTargetDialect(),
					ExceptionUtils.getStackTrace(e)));
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				if (log.isWarnEnabled()) {
					log.warn("\u6821\u9a8c\u6570\u636e\u6e90\u8fde\u63a5\u662f\u5426\u6709\u6548\u540e\uff0c\u5173\u95ed\u8fde\u63a5\u53d1\u751f\u5f02\u5e38\uff0c\u4ec5\u6253\u5370\u5f02\u5e38", e);
				}
			}
		}
	}

	/**
	 * 重置多发数据源
	 */
	public static void reloadJdbcMultiDatasource() {
		// Between the clear and the reload, other threads can see empty maps; under
		// self-management, the reload leaves both maps empty.
		Driver.JDBC_PROPERTIES_MULTI.clear();
		Driver.JDBC_PROPERTIES_DEFAULT_SCHEMA.clear();
		jdbcMultiProperties(UnisqlProperties.getPropMultiConfigurationPath());
	}

	/**
	 * 获取多发数据源
	 */
	public static JdbcProperties getJdbcMultiDatasource(DbType dbType, String schemaName) {
	    // A blank schema means the dialect's default unless self-managed, and the lookup key is
	    // the DbType name plus ":" plus the schema.
	    if (!MultiProperties.MULTI_DATASOURCE_SELF_MANAGE && StringUtils.isBlank(schemaName)) {
			schemaName = getDefaultSchemaName(dbType);
		}
		String newPropertiesKey = (dbType.name() + ":" + schemaName);
		return Driver.JDBC_PROPERTIES_MULTI.get(newPropertiesKey);
	}

	/**
	 * 设置多发数据源
	 */
	public static void putJdbcMultiDatasource(DbType targetDialect, String schemaName, JdbcProperties jdbcProperties) {
		// Uses the same key rule as getJdbcMultiDatasource, so entries stored here are found by
		// that method and by jdbcMultiDatasourceContainsKey.
		if (!MultiProperties.MULTI_DATASOURCE_SELF_MANAGE && StringUtils.isBlank(schemaName)) {
			schemaName = getDefaultSchemaName(targetDialect);
		}
		String newPropertiesKey = (targetDialect.name() + ":" + schemaName);
		Driver.JDBC_PROPERTIES_MULTI.put(newPropertiesKey, jdbcProperties);
	}

	/**
	 * 判断是否存在多发数据源
	 */
	public static boolean jdbcMultiDatasourceContainsKey(DbType targetDialect, String schemaName) {
		// Enum names are already upper-case, so the key matches the ones built by
		// putJdbcMultiDatasource.
		if (!MultiProperties.MULTI_DATASOURCE_SELF_MANAGE && StringUtils.isBlank(schemaName)) {
			schemaName = getDefaultSchemaName(targetDialect);
		}
		String newPropertiesKey = (targetDialect.name().toUpperCase() + ":" + schemaName) ;
		return Driver.JDBC_PROPERTIES_MULTI.containsKey(newPropertiesKey);
	}
	
	/*********************************************************************************************************/
	/*********************************************************************************************************/
	/***********************************************多发配置 end************************************************/
	/*********************************************************************************************************/
	/*********************************************************************************************************/
}
