/*
 * Reads config/jrescloud.properties under the working directory when the class first initializes.
 * It binds the multiplex prefix into a MultiplexJdbcConfig and builds one AbstractActuator per
 * configured DbDialect, keyed in a static map. One daemon thread then watches the file's directory
 * and repeats that whole rebuild each time the file is modified. A rebuild replaces the config,
 * map and type list by reference rather than editing them. getInstance hands out a stateless lazy
 * singleton whose getActuator reads whatever map is current.
 */
package com.wellebex.lightdb.multiplex.service.dbactuator;

import com.wellebex.lightdb.dbabrun.config.MultiplexJdbcConfig;
import com.wellebex.lightdb.dbabrun.dbactuator.AbstractActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.dm.DmOracleActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.gaussdb.Gaussdb500OracleActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.gaussdb.GaussdbMysqlActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.gaussdb.GaussdbMysqlBmodeActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.gaussdb.GaussdbOracleActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.gaussdb.GaussdbPgActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.gaussdb.OpengaussMysqlActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.miterel.MiterelMysqlActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.kingbase.KingBaseActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.lightdb.LightdbMysqlActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.lightdb.LightdbOracleActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.mysql.MysqlActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.ob.ObMysqlActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.ob.ObOracleActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.oracle.Oracle19Actuator;
import com.wellebex.lightdb.dbabrun.dbactuator.oracle.OracleActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.postgres.PgActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.tdsql.TdsqlMysqlActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.tdsql.TdsqlPgActuator;
import com.wellebex.lightdb.dbabrun.dbactuator.tdsql.TdsqlPgOracleActuator;
import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.proxy.MultiUnisqlConnectHookImpl;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.utils.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.StandardEnvironment;

/**
 * 通用数据源连接执行器
 */
public class CommonActuatorStrategy {

    private static final Logger log = LoggerFactory.getLogger(CommonActuatorStrategy.class);

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to threads that skip the lock.
     */
    private static volatile CommonActuatorStrategy instance;

    private static final String WORK_DIR = "user.dir";

    private static final Properties PROPERTIES;

    private static final String CONFIG = "config";

    private static final String MULTI_CONFIG_FILE_NAME = "jrescloud.properties";

    /**
     * Set only by the static block when the config file exists; null makes setFileWatcher skip hot
     * reload.
     */
    private static Path fileWatcherPath;

    private static WatchService watchService;

    private static MultiplexJdbcConfig multiplexJdbcConfig;

    /**
     * Starts empty, so getActuator throws for every dialect until a config loads. Rebuilds swap in
     * a new map instead of mutating this one.
     */
    private static Map<DbDialect, AbstractActuator> actuatorMap = new HashMap<>();

    /**
     * Lower-cased key names of the current actuator map, recomputed on each rebuild. For example,
     * a dialect whose toString is ORACLE is listed as oracle.
     */
    public static List<String> allActuatorTypes = new ArrayList<>();

    private static final int CORE_POOL_SIZE = 1;

    private static final int MAX_POOL_SIZE = 1;

    private static final long KEEP_ALIVE_TIME = 0L;

    private static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;

    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>();

    /**
     * The daemon flag lets the JVM exit even though processEvents loops forever; the name
     * identifies the watcher thread in dumps.
     */
    private static final ThreadFactory DAEMON_THREAD_FACTORY = runnable -> {
        Thread thread = Executors.defaultThreadFactory().newThread(runnable);
        thread.setName("multi-datasource-monitor");
        thread.setDaemon(true);
        return thread;
    };

    /**
     * Exactly one worker over an unbounded queue. The only submitted task is the endless
     * processEvents loop, so rebuilds run one at a time on that thread, and the unbounded queue
     * never triggers AbortPolicy while the pool is running.
     */
    private static final ExecutorService EXECUTOR =
            new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    KEEP_ALIVE_TIME,
                    TIME_UNIT,
                    WORK_QUEUE,
                    DAEMON_THREAD_FACTORY,
                    new ThreadPoolExecutor.AbortPolicy());

    static {
        // Resolves against the working directory at startup, e.g. a working directory of /app
        // yields /app/config/jrescloud.properties.
        String configDir = System.getProperty(WORK_DIR) + File.separator + CONFIG;
        String multiConfig = String.format(configDir + File.separator + "%s", MULTI_CONFIG_FILE_NAME);
        File multiConfigFile = new File(multiConfig);
        PROPERTIES = new Properties();
        // With no file, nothing is loaded and no watcher is started, so creating the file later
        // has no effect without a restart.
        if (multiConfigFile.exists()) {
            try {
                fileWatcherPath = multiConfigFile.toPath();
                try {
                    // Binding or check failures are logged and swallowed so that the watcher is
                    // still registered and a later corrected edit can load. An IOException while
                    // reading skips straight to the outer catch and leaves hot reload off.
                    rebuildActuators(multiConfigFile);
                } catch (RuntimeException e) {
                    log.warn("至少需要配置一个数据源连接信息，忽略此次错误的配置文件", e);
                }
                setFileWatcher();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (log.isInfoEnabled()) {
                log.info("多发配置文件未找到 [{}]", multiConfigFile.getAbsolutePath());
            }
        }
    }

    /**
     * WatchService can only watch directories, so the parent directory is registered for modify
     * events, and processEvents filters them by file name.
     */
    private static void setFileWatcher() {
        if (fileWatcherPath == null) {
            if (log.isWarnEnabled()) {
                log.warn("多发配置文件未找到，多发数据源未启用热更新");
            }
            return;
        }
        try {
            watchService = FileSystems.getDefault().newWatchService();
            fileWatcherPath
                    .getParent()
                    .register(watchService, StandardWatchEventKinds.ENTRY_MODIFY);
            // Hands the blocking loop to the single background thread so class initialization
            // returns without waiting on file events.
            EXECUTOR.submit(CommonActuatorStrategy::processEvents);
        } catch (IOException ex) {
            if (log.isErrorEnabled()) {
                log.error("设置配置文件监听异常：{} ", ex);
            }
        }
    }

    /**
     * take blocks until the directory reports changes. Only modify events whose name equals the
     * config file's name trigger a rebuild, and any exception from a rebuild is logged so the loop
     * keeps watching.
     */
    private static void processEvents() {
        try {
            while (true) {
                WatchKey key = watchService.take();
                for (WatchEvent<?> event : key.pollEvents()) {
                    WatchEvent.Kind<?> kind = event.kind();
                    if (kind == StandardWatchEventKinds.ENTRY_MODIFY) {
                        @SuppressWarnings("unchecked")
                        WatchEvent<Path> ev = (WatchEvent<Path>) event;
                        Path fileName = ev.context();
                        if (fileName.equals(fileWatcherPath.getFileName())) {
                            try {
                                rebuildActuators(fileWatcherPath.toFile().getAbsoluteFile());
                            } catch (Exception e) {
                                log.warn("至少需要配置一个数据源连接信息，忽略此次错误的配置文件修改", e);
                            }
                        }
                    }
                }
                // The key must be reset to receive further events; false means the directory is no
                // longer watchable, which ends the loop and stops hot reload.
                boolean valid = key.reset();
                if (!valid) {
                    break;
                }
            }
        } catch (InterruptedException e) {
            if (log.isErrorEnabled()) {
                log.error("配置文件监听处理异常：{} ", e);
            }
        }
    }

    /**
     * Loads the file, binds and checks the config, then clears the shared connection pools and
     * reloads the proxy's data sources before building new actuators. Bind and check failures
     * throw before anything is cleared, so a rejected file leaves the previous state intact.
     */
    private static void rebuildActuators(File multiConfigFile) throws IOException {
        if (log.isInfoEnabled()) {
            log.info("多发数据源配置文件变更，开始重新构建Actuator执行器");
        }
        Properties properties = new Properties();
        try (FileInputStream stream = new FileInputStream(multiConfigFile)) {
            properties.load(stream);
        }
        // An empty or comment-only file returns early and keeps the previous config and actuators.
        if (properties.isEmpty()) {
            return;
        }
        PropertiesPropertySource propertiesPropertySource =
                new PropertiesPropertySource("multiplex", properties);
        Environment environment = new StandardEnvironment();
        ((StandardEnvironment) environment).getPropertySources().addLast(propertiesPropertySource);
        // BindResult.get throws NoSuchElementException when nothing is bound under multiplex;
        // callers treat that like any other rejected config.
        MultiplexJdbcConfig tempJdbcConfig =
                Binder.get(environment)
                        .bind("multiplex", MultiplexJdbcConfig.class)
                        .get();
        tempJdbcConfig.check();

        // 清空旧的连接池
        AbstractActuator.cleanConnectionPool();
        // 重新加载多发数据源
        MultiUnisqlConnectHookImpl.reloadJdbcMultiDatasource();

        if (log.isInfoEnabled()) {
            log.info("多发数据源配置文件变更，新的配置项内容 [{}]", JsonUtils.toJson(tempJdbcConfig));
        }

        Set<DbDialect> dbDialects = tempJdbcConfig.getDatabaseDialects();
        // Filled completely before being published, so getActuator never reads a partly built map.
        Map<DbDialect, AbstractActuator> tempMap = new HashMap<>(32);
        AbstractActuator actuator;
        // Each configured dialect yields at most one actuator; the switch only picks the concrete
        // class by the dialect's DbType.
        for (DbDialect dbDialect : dbDialects) {
            DbType dbType = dbDialect.getType();
            actuator = null;
            switch (dbType) {
                case MYSQL:
                    actuator = new MysqlActuator(tempJdbcConfig, dbDialect);
                    break;
                case MITEREL_MYSQL:
                    actuator = new MiterelMysqlActuator(tempJdbcConfig, dbDialect);
                    break;
                case ORACLE:
                    actuator = new OracleActuator(tempJdbcConfig, dbDialect);
                    break;
                case LIGHTDB_ORACLE:
                    actuator = new LightdbOracleActuator(tempJdbcConfig, dbDialect);
                    break;
                case LIGHTDB_MYSQL:
                    actuator = new LightdbMysqlActuator(tempJdbcConfig, dbDialect);
                    break;
                case OCEAN_BASE_ORACLE:
                    actuator = new ObOracleActuator(tempJdbcConfig, dbDialect);
                    break;
                case GAUSSDB_ORACLE:
                    actuator = new GaussdbOracleActuator(tempJdbcConfig, dbDialect);
                    break;
                case DM:
                    actuator = new DmOracleActuator(tempJdbcConfig, dbDialect);
                    break;
                case POSTGRESQL:
                    actuator = new PgActuator(tempJdbcConfig, dbDialect);
                    break;
                case TDSQL_PG_ORACLE:
                    actuator = new TdsqlPgOracleActuator(tempJdbcConfig, dbDialect);
                    break;
                case TDSQL_MYSQL:
                    actuator = new TdsqlMysqlActuator(tempJdbcConfig, dbDialect);
                    break;
                case OCEAN_BASE_MYSQL:
                    actuator = new ObMysqlActuator(tempJdbcConfig, dbDialect);
                    break;
                case GAUSSDB500_ORACLE:
                    actuator = new Gaussdb500OracleActuator(tempJdbcConfig, dbDialect);
                    break;
                case ORACLE_19C:
                    actuator = new Oracle19Actuator(tempJdbcConfig, dbDialect);
                    break;
                case GAUSSDB_MYSQL:
                    actuator = new GaussdbMysqlActuator(tempJdbcConfig, dbDialect);
                    break;
                case GAUSSDB_MYSQL_B:
                    actuator = new GaussdbMysqlBmodeActuator(tempJdbcConfig, dbDialect);
                    break;
                case OPENGAUSS_MYSQL:
                    actuator = new OpengaussMysqlActuator(tempJdbcConfig, dbDialect);
                    break;
                case TDSQL_PG:
                    actuator = new TdsqlPgActuator(tempJdbcConfig, dbDialect);
                    break;
                case GAUSSDB_PG:
                    actuator = new GaussdbPgActuator(tempJdbcConfig, dbDialect);
                    break;
                case KINGBASE_ORACLE:
                    actuator = new KingBaseActuator(tempJdbcConfig, dbDialect);
                    break;
                // Types with no case here are logged and left out of the map, so getActuator later
                // throws for those dialects.
                default:
                    if (log.isWarnEnabled()) {
                        log.warn("Unsupported DbType: " + dbType);
                    }
            }
            if (actuator != null) {
                tempMap.put(dbDialect, actuator);
            }
        }
        // Config, map and type list are each replaced by a single reference assignment once the
        // new map is complete.
        multiplexJdbcConfig = tempJdbcConfig;
        actuatorMap = tempMap;
        allActuatorTypes = actuatorMap.keySet().stream().map(dialect -> dialect.toString().toLowerCase(Locale.ROOT)).collect(Collectors.toList());

        if (log.isInfoEnabled()) {
            log.info("多发数据源配置文件变更，Actuator执行器构建完成");
        }
    }

    /**
     * Holds no instance state; calling it also triggers the static initialization that loads the
     * config on first use of the class.
     */
    public static CommonActuatorStrategy getInstance() {
        if (instance == null) {
            synchronized (CommonActuatorStrategy.class) {
                if (instance == null) {
                    instance = new CommonActuatorStrategy();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up the dialect in the map from the latest successful rebuild. A dialect that is
     * missing from the config or has an unsupported type raises IllegalArgumentException naming
     * the dialect.
     */
    public AbstractActuator getActuator(DbDialect dbDialect) {
        AbstractActuator actuator = actuatorMap.get(dbDialect);
        if (Objects.nonNull(actuator)) {
            return actuator;
        } else {
            throw new IllegalArgumentException("Unsupported database type: " + dbDialect);
        }
    }

    /**
     * Returns null until a config file has been loaded and checked successfully at least once.
     */
    public static MultiplexJdbcConfig getMultiplexJdbcConfig() {
        return multiplexJdbcConfig;
    }
}
