/*
 * Loads unisql settings when the class is first used and answers typed queries about them for the
 * rest of the program. The static block resolves the configuration directory, reads unisql.conf
 * into one shared Properties object, lays a second properties file over it, caches a few switches,
 * parses one dialect remapping and may start a daemon thread that watches for a reload trigger
 * file. Getters read the shared object on each call, so a reload changes their answers. Values
 * cached in the static block keep their first result. Creating the trigger file rebuilds the
 * settings, calls Transformer.setConfigration and Transformer.cleanCache, then deletes the file.
 */
package com.wellebex.lightdb.unisql.model;

import com.wellebex.lightdb.unisql.golang.Transformer;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取unisql的配置信息
 *
 */
public class UnisqlProperties {
    /**
     * logger
     */
    private static final Logger log = LoggerFactory.getLogger(UnisqlProperties.class);

    /**
     * 单例模式
     */
    private static final UnisqlProperties INSTANCE = new UnisqlProperties();

    /**
     * 用来存储lib目录的值
     */
    private static final String PROP_LIB_DIR = "unisql.lib.dir";

    /**
     * 用来存储库文件的绝对路径值
     */
    private static final String PROP_LIB_FULL_PATH = "unisql.lib.full-path";

    /**
     * GOGC的配置项
     */
    private static final String PROP_UNISQL_GO_GOGC = "unisql.go.gogc";

    /**
     * GOMEMLIMIT的配置项
     */
    private static final String PROP_UNISQL_GO_GOMEMLIMIT = "unisql.go.gomemlimit";

    /**
     * GOGC的默认值
     */
    private static final long DEFAULT_GO_GOGC = 1000;

    /**
     * GOMEMLIMIT的默认值
     */
    private static final long DEFAULT_GO_GOMEMLIMIT = 256;

    /**
     * 存储用来判断是否去开启debug日志
     */
    private static final String PROP_UNISQL_DEBUG = "unisql.debug";

    /**
     * 判断是否需要跳过动态语句的转换
     */
    private static final String SKIP_UNISQL_RUNTIME_CONVERT = "unisql.skipUnisqlRuntimeConvert";

    private static final String COLLECT_MICRO_SERVICE_PARAMETERS_ENABLED = "unisql"
            + ".collectMicroServiceParametersEnabled";

    /**
     * Set once by the static block from its switch key, where only "true" in any case or "1" turns
     * it on; a later reload does not change it.
     */
    public static boolean skipUnisqlRuntimeConvertProperty = false;

    public static boolean collectMicroServiceParametersEnabled = false;


    public static int AUTOTEST = 1;

    public static int MULTIPLEX = 2;

    /**
     * 用来判断是否需要跳过当前错误
     */
    private static final String PROP_UNISQL_ERROR_SKIP = "unisql.error.skip";

    /**
     * 处理表名随机化、列名随机化
     */
    private static final String PROP_UNISQL_TABLE_COLUMN_NAME_RANDOM = "unisql.table.column.name.random";

    /**
     * 是否转换反引号为双引号
     */
    private static final String PROP_UNISQL_BACK_QUOTES_TO_DOUBLE_QUOTES = "unisql.change.backquotes.to.doublequotes";

    /**
     * 判断是否必须跳过sql的转换
     */
    private static final String PROP_UNISQL_SKIP = "unisql.skip";

    /**
     * 给用户提供一个配置关键词的入口
     */
    private static final String PROP_UNISQL_SKIP_EXCEPTION_KEYWORDS = "unisql.skipTransform.exception.keywords";

    /**
     * 判断是否需要缓存
     */
    private static final String PROP_UNISQL_CACHE = "unisql.cache";

    /**
     * 兼容比较服务的地址
     */
    private static final String PROP_UNISQL_COMPARE_SERVER_URL = "unisql.compare.server.url";

    /**
     * 用来存储全局替换的sql文本
     */
    private static final String GLOBAL_REPLACE_SQL = "unisql.global.replace.sql";

    /**
     * 用来存储转换后的sql中的字符串是否未指定模式名则使用下面的值作为“模式名.”
     */
    private static final String PROP_UNISQL_SCHEMA = "unisql.schema";

    /**
     * unisql.remove.doubleQuoted
     */
    private static final String PROP_UNISQL_REMOVEDOUBLEQUOTED = "unisql.remove.doubleQuoted";

    /**
     * unisql.print.sysinfo
     */
    private static final String PROP_UNISQL_PRINTSYSINFO = "unisql.print.sysinfo";

    /**
     * unisql.decode.parameters.funcnames
     */
    private static final String PROP_UNISQL_DECODEPARAMETERSFUNCNAMES = "unisql.decode.parameters.funcnames";

    /**
     * unisql.mysql.backslash.escapes
     */
    private static final String PROP_UNISQL_MYSQLBACKSLASHESCAPES = "unisql.mysql.backslash.escapes";

    /**
     * 统一sql是否将所有的database转换成schema
     */
    private static final String PROP_UNISQL_CHANGE_DATABASE_TO_SCHEMA = "unisql.change.database.to.schema";

    /**
     * 双引号关键字处理
     */
    private static final String PROP_UNISQL_KEYWORD_DOUBLE_QUOTES = "unisql.keyword.doublequotes";

    /**
     * 自定义on update CURRENT_TIMESTAMP的列名
     */
    private static final String PROP_UNISQL_ON_UPDATE_CURRENTIMESTAMP_COLUMN =
            "unisql.on.update.currentimestamp.columns";

    /**
     * 属性文件存放的目录
     */
    private static String UNISQL_CONF_DIR;

    /**
     * 针对AUTO_INCREMENT的默认字段名
     */
    private String PROP_AUTO_INCREMENT_COLUMN = "unisql.auto.increment.column";

    /**
     * 根据配置获取自定义schema中的所以table里面列的comments
     */
    private String PROP_TABLE_COLUMN_METADATA_SCHEMAS = "unisql.table.column.metadata.schemas";

    /**
     * unisql metaData update schedule switch
     */
    private String PROP_TABLE_METADATA_SCHEDULE_SWITCH = "unisql.table.metadata.schedule.switch";

    /**
     * unisql.table.metadata.schedule.frequency
     */
    private String PROP_TABLE_METADATA_SCHEDULE_FREQUENCY = "unisql.table.metadata.schedule.frequency";

    /**
     * 获取个业务配置的替换字段类型
     */
    private static final String PROP_UNISQL_TABLE_COLUMN_REPLACE_DATATYPE = "unisql" +
            ".table.column.replace" +
            ".datatype";

    /**
     * 强制NUMBERS替换为INTEGERS的配置
     */
    private static final String PROP_UNISQL_DATATYPE_NUMBER_REPLACE_INTEGER = "unisql.datatype.number.replace.integer";

    /**
     * 绑定变量模式
     */
    private static final String PROP_UNISQL_BIND_VARIABLE_MODE = "unisql.bind.variable.mode";

    /**
     * 是否生成语句lastinserid的语句
     */
    private static final String PROP_UNISQL_GEN_LASTINSERTID_AFTER_INSERT = "unisql.gen.lastinsertid.after.insert";

    /**
     * 是否移除tablespace语句
     */
    private static final String PROP_UNISQL_REMOVE_TABLESPACE = "unisql.remove.tablespace";

    /**
     * 控制是否清理多clob/blob更新时使用的临时表查询
     */
    private static final String PROP_UNISQL_TRANSFORM_UPDATE_MULTI_CLOB_BLOB_GTT = "unisql.transform" +
            ".update.multi" +
            ".clob.blob.gtt";

    /**
     * The defaults below are what getters return when a key is blank or does not hold the value
     * that flips the switch; some getters return OPEN_INT or CLOSE_INT directly instead.
     */
    private static final boolean DEFAULT_UNISQL_DEBUG = false;

    private static final boolean DEFAULT_UNISQL_ERROR_SKIP = false;

    private static final int DEFAULT_UNISQL_TABLE_COLUMN_NAME_RANDOM = 1;

    private static final int DEFAULT_UNISQL_BACK_QUOTES_TO_DOUBLE_QUOTES = 0;

    private static final boolean DEFAULT_UNISQL_SKIP = false;

    private static final boolean DEFAULT_UNISQL_CACHE = true;

    private static final String DEFAULT_EMPTY = "";

    private static final String DEFAULT_UNISQL_KEYWORD_DOUBLE_QUOTES = "";

    private static final String DEFAULT_UNISQL_ON_UPDATE_CURRENTIMESTAMP_COLUMN = "";

    private static final String DEFAULT_UNISQL_SCHEMA = "unisql";

    private static final String TRUE = "true";

    private static final String FALSE = "false";

    private static final String OPEN = "1";

    private static final String CLOSE = "0";

    public static final int OPEN_INT = 1;

    public static final int CLOSE_INT = 0;

    /**
     * 默认的排除规则文件所在的路径
     */
    private static final String PROP_UNISQL_EXCLUDE_RULES = "unisql.default.excludeRules";

    public static final String PROP_UNISQL_TARGET_DIALECT_FORCEUSEGAUSSDB500 =
            "unisql.target.dialect.forceusegaussdb500";

    /**
     * Computed only in the static block, so a hot reload leaves it unchanged.
     */
    private static boolean PROP_UNISQL_TARGET_DIALECT_FORCEUSEGAUSSDB500_VALUE = false;

    /**
     * PROP
     */
    private static Properties PROPERTIES;

    /**
     * 用来获取工作目录定位{$workdir}/config
     */
    private static final String WORK_DIR = "user.dir";

    public static final String UNISQL_CONF_PATH_PROPERTY = "unisql_conf_dir";

    public static final String DEFAULT_UNISQL_METADATA_DEFAULT_SCHEMA_NAME = "internel.metadata" +
            ".default.schema" +
            ".name";

    /**
     * 配置项目录
     */
    private static final String CONFIG = "config";

    /**
     * 配置文件名字
     */
    private static final String UNISQL_CONF_NAME = "unisql.conf";

    /**
     * 用来辅助判断是否进行热加载配置项
     */
    private static final String UNISQL_CONF_RELOAD_NAME = "unisql.reload";

    /**
     * 判断是否删除双引号关键字的默认值
     */
    private static final int DEFAULT_UNISQL_REMOVEDOUBLEQUOTED = 0;

    /**
     * PROP_TABLE_METADATA_SCHEDULE_SWITCH
     */
    private static final int DEFAULT_PROP_TABLE_METADATA_SCHEDULE_SWITCH = 0;

    private static final int DEFAULT_UNISQL_PRINTSYSINFO = 0;

    private static final String DEFAULT_UNISQL_DECODEPARAMETERSFUNCNAMES = "";

    private static final int DEFAULT_CHANGE_DATABASE_TO_SCHEMA = 0;

    /**
     * multi行为参数配置文件
     */
    private static final String JRESCLOUD_PROPERTIES = "jrescloud.properties";

    /**
     * Built in the static block from the configuration directory found at start; each reload reads
     * the file at this same path even if the directory setting has changed.
     */
    public static String MULTI_CONFIGURATION_PATH = null;

    /**
     * 热加载触发文件的路径
     */
    private static Path fileWatcherPath;

    /**
     * 监听热加载触发文件的服务
     */
    private static WatchService watchService;

    /**
     * 设置固定的大小为1的线程池
     */
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = 1;
    private static final long KEEP_ALIVE_TIME = 0L;
    private static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;
    /**
     * Unbounded queue, so the AbortPolicy below never rejects a task; with a single thread, any
     * task queued behind the watcher loop would wait as long as that loop runs.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>();

    /**
     * Marks each thread as a daemon so the watcher, which blocks indefinitely, does not keep the
     * JVM from exiting; the counter names threads custom-daemon-pool-thread-1, -2 and so on.
     */
    private static final ThreadFactory DAEMON_THREAD_FACTORY = new ThreadFactory() {
        private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = defaultFactory.newThread(r);
            thread.setDaemon(true);
            thread.setName("custom-daemon-pool-thread-" + threadNumber.getAndIncrement());
            return thread;
        }
    };

    /**
     * One thread runs processEvents for the life of the process; checkAndSetFileWatcher is reached
     * once from the static block and calls setFileWatcher at most once, so at most one task is
     * submitted.
     */
    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_TIME,
            TIME_UNIT,
            WORK_QUEUE,
            DAEMON_THREAD_FACTORY,
            new ThreadPoolExecutor.AbortPolicy()
    );

    private static final String MULTI_SIMULATE_REMAP = "multi.simulate.remap";

    private static final String UNISQL_CONFIG_RELOAD_ENABLE = "unisql.config.reload.enable";

    /**
     * 源方言到模拟方言的映射
     */
    private static Map<String, String> SIMULATE_DIALECT_MAPPING = new HashMap<>();

    static {
        // The static block runs after every static field above it is initialised, and its steps
        // depend on that: INSTANCE already exists for getInstance(), and EXECUTOR and
        // SIMULATE_DIALECT_MAPPING exist before the watcher starts and the mapping is filled.
        // setConfigration must run first because it sets UNISQL_CONF_DIR and PROPERTIES, which
        // every later step reads.
        setConfigration();
        MULTI_CONFIGURATION_PATH =
                String.format(UNISQL_CONF_DIR + File.separator + "%s", JRESCLOUD_PROPERTIES);
        loadMultiConfiguration();
        // Read after the second properties file has been merged, so either file can set these
        // switches.
        skipUnisqlRuntimeConvertProperty =
                getInstance().handleSwitchConfig(SKIP_UNISQL_RUNTIME_CONVERT);
        collectMicroServiceParametersEnabled =
                getInstance().handleSwitchConfig(COLLECT_MICRO_SERVICE_PARAMETERS_ENABLED);

        // Cached here through isOpen; its getter returns this value, not the current PROPERTIES.
        PROP_UNISQL_TARGET_DIALECT_FORCEUSEGAUSSDB500_VALUE =
                isOpen(UnisqlProperties.getProperty(PROP_UNISQL_TARGET_DIALECT_FORCEUSEGAUSSDB500));

        // 监听配置重载文件是否存在，
        checkAndSetFileWatcher();

        String property = UnisqlProperties.getProperty(UnisqlProperties.MULTI_SIMULATE_REMAP);
        if (StringUtils.isNotBlank(property)) {
            if (log.isInfoEnabled()) {
                log.info("读取多发配置项，配置项名称 [{}] 配置项的值 [{}]", MULTI_SIMULATE_REMAP, property);
            }
            // Expects one "source->target" pair: "a->b" splits into "a" and "b", while any other
            // count of parts, such as "a->b->c", is skipped without a log line. Both sides go
            // through DbType.of and the map stores their enum names, which is the form
            // getSimulateMapping must be asked with.
            String[] targetDialectMapping = property.split("->");
            if (targetDialectMapping.length == 2) {
                DbType source = DbType.of(targetDialectMapping[0]);
                DbType target = DbType.of(targetDialectMapping[1]);
                SIMULATE_DIALECT_MAPPING.put(source.name(), target.name());
                if (log.isInfoEnabled()) {
                    log.info("成功加载数据源模拟多发配置项，源方言 [{}] 模拟方言 [{}]", source.name(), target.name());
                }
            }
        }
    }

    /**
     * Returns the eagerly created single instance; it holds no state of its own, since every
     * setting lives in the static PROPERTIES object.
     */
    public static UnisqlProperties getInstance() {
        return INSTANCE;
    }

    private UnisqlProperties() {

    }

    /**
     * Decides from unisql.config.reload.enable whether to start the watcher: blank, "true", "on"
     * or "1" start it, "false", "off" or "0" leave it off, and any other value starts it with a
     * warning. The value is lowercased and trimmed first, so " Off " disables it and "yes" starts
     * it after the warning.
     */
    private static void checkAndSetFileWatcher() {
        Set<String> trueValues = new HashSet<>();
        Set<String> falseValues = new HashSet<>();
        trueValues.add(TRUE);
        trueValues.add("on");
        trueValues.add(OPEN);
        falseValues.add(FALSE);
        falseValues.add("off");
        falseValues.add(CLOSE);

        // Reads the merged PROPERTIES, so this key may come from unisql.conf or the second
        // properties file.
        String configReloadValue = PROPERTIES.getProperty(UNISQL_CONFIG_RELOAD_ENABLE);
        if (StringUtils.isBlank(configReloadValue)) {
            log.info("未配置参数{}，默认启动热加载监听程序", UNISQL_CONFIG_RELOAD_ENABLE);
            setFileWatcher();
        } else {
            configReloadValue = configReloadValue.toLowerCase().trim();
            if (trueValues.contains(configReloadValue)) {
                log.info("启动热加载监听程序");
                setFileWatcher();
            } else if (falseValues.contains(configReloadValue)) {
                // configReloadValue is false now
            } else {
                log.warn("当前配置参数[{}={}],非正常输入值，默认启动热加载监听程序。", UNISQL_CONFIG_RELOAD_ENABLE, configReloadValue);
                setFileWatcher();
            }
        }
    }

    /**
     * Watches the directory that holds the trigger file, not the file itself, because WatchService
     * registers directories and reports new entries by name. If the directory does not exist,
     * register throws, the error is only logged and no watcher thread starts.
     */
    private static void setFileWatcher() {
        if (fileWatcherPath == null) {
            return;
        }
        try {
            watchService = FileSystems.getDefault().newWatchService();
            // Only ENTRY_CREATE is registered, so deleting the trigger file after a reload fires
            // no event; creating it again does.
            fileWatcherPath.getParent().register(watchService, StandardWatchEventKinds.ENTRY_CREATE);
            EXECUTOR.submit(() -> processEvents());
        } catch (IOException ex) {
            if (log.isErrorEnabled()) {
                log.error("设置配置文件监听异常：{} ", ex);
            }
        }
    }

    /**
     * Runs on the executor thread and blocks in take() until the watched directory reports events.
     * The watch stays on the directory found at start, while each reload recomputes
     * fileWatcherPath. The loop ends when reset() returns false, meaning the key is no longer
     * valid, for example after the directory is removed, or when take() is interrupted or an I/O
     * step throws; after that no further reloads happen.
     */
    private static void processEvents() {
        try {
            boolean valid;
            do {
                WatchKey key = watchService.take();
                for (WatchEvent<?> event : key.pollEvents()) {
                    WatchEvent.Kind<?> kind = event.kind();
                    if (kind == StandardWatchEventKinds.ENTRY_CREATE) {
                        WatchEvent<Path> ev = (WatchEvent<Path>) event;
                        Path fileName = ev.context();
                        // Matching is by name only, so any new entry named unisql.reload in the
                        // watched directory triggers the reload, whatever its contents.
                        if (fileName.equals(fileWatcherPath.getFileName())) {
                            if (log.isInfoEnabled()) {
                                log.info(fileWatcherPath + "文件被创建");
                            }
                            // Order matters here. This class rebuilds PROPERTIES and
                            // fileWatcherPath first, and only then does Transformer re-read
                            // configuration and drop its cache. The jrescloud.properties keys are
                            // loaded again on top; the simulate mapping is not reloaded at this step.
                            setConfigration();
                            loadMultiConfiguration();
                            Transformer.setConfigration();
                            Transformer.cleanCache();
                            // Deleting the trigger file lets the next creation start another
                            // reload; the checks skip deletion if the file is already gone or is a
                            // directory. If delete throws, the IOException leaves the loop and
                            // watching stops.
                            if (Files.exists(fileWatcherPath) && Files.isRegularFile(fileWatcherPath)) {
                                Files.delete(fileWatcherPath);
                                if (log.isInfoEnabled()) {
                                    log.info("统一sql热更新完成，" + fileWatcherPath + "文件已成功删除。");
                                }
                            }
                        }
                    }
                }
                // The key must be reset after its events are handled, or it is not queued again
                // and take() never returns it.
                valid = key.reset();
            } while (valid);
        } catch (InterruptedException | IOException e) {
            if (log.isErrorEnabled()) {
                log.error("配置文件监听处理异常：{} ", e);
            }
        }
    }


    /**
     * 确定统一SQL配置文件目录
     *
     * @return 配置文件目录路径
     */
    public static String determineUnisqlConfigPath() {

        // Looks up the directory in order: the JVM system property unisql_conf_dir, then an
        // environment variable of the same name, then the config folder under user.dir. The first
        // two are trimmed and a blank value falls through to the next source. Example: with
        // neither set and user.dir=/app on a Unix system, the result is /app/config.
        String unisqlConfDir = System.getProperty(UNISQL_CONF_PATH_PROPERTY);
        if (StringUtils.isNotBlank(unisqlConfDir)) {
            log.info("从系统参数[{}]中获取统一SQL配置目录 [{}]", UNISQL_CONF_PATH_PROPERTY,
                    unisqlConfDir);
            return unisqlConfDir.trim();
        }

        unisqlConfDir = System.getenv(UNISQL_CONF_PATH_PROPERTY);
        if (StringUtils.isNotBlank(unisqlConfDir)) {
            log.info("从环境变量[{}]中获取统一SQL配置目录 [{}]", UNISQL_CONF_PATH_PROPERTY, unisqlConfDir);
            return unisqlConfDir.trim();
        }

        log.info("未指定统一SQL配置文件目录，使用默认规则从当前工作目录下的config目录读取");
        String workDir = System.getProperty(UnisqlProperties.WORK_DIR);
        unisqlConfDir = workDir + File.separator + CONFIG;
        log.info("当前工作目录下的作为统一SQL配置目录 [{}]", unisqlConfDir);
        return unisqlConfDir;
    }

    /**
     * Loads jrescloud.properties on top of the keys of unisql.conf, at start and on each reload.
     */
    private static void loadMultiConfiguration() {
        // Formatting with "%s" and an empty argument appends nothing, so this equals
        // MULTI_CONFIGURATION_PATH.
        String multiConfigurationPath =
                String.format(MULTI_CONFIGURATION_PATH + "%s", DEFAULT_EMPTY);
        File multiplexFile = new File(multiConfigurationPath);
        if (multiplexFile.exists()) {
            try (InputStream input = new FileInputStream(multiplexFile)) {
                // Loading into the existing PROPERTIES overwrites any key that unisql.conf also
                // defines, so values from this file win. A read or parse error is logged by
                // message only and the unisql.conf keys stay in place.
                PROPERTIES.load(input);
                if (log.isInfoEnabled()) {
                    log.info("多发配置文件加载成功 [{}]", multiplexFile.getAbsolutePath());
                }
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("多发配置文件解析失败 [{}]", e.getMessage());
                }
            }
        } else {
            if (log.isInfoEnabled()) {
                log.info("多发配置文件未找到 [{}]", multiplexFile.getAbsolutePath());
            }
        }
    }

    /**
     * 设置配置项
     */
    private static void setConfigration() {
        // Called at class load and on each reload. Starting from a new Properties object means a
        // key removed from unisql.conf disappears after a reload instead of keeping its old value.
        // A missing file leaves the object empty, so every getter falls back to its default. The
        // trigger file path is recomputed from the directory found now.
        UNISQL_CONF_DIR = determineUnisqlConfigPath();
        PROPERTIES = new Properties();
        String conf = String.format(UNISQL_CONF_DIR + File.separator + "%s", UNISQL_CONF_NAME);

        log.info("统一SQL配置文件路径 [{}]", conf);
        File file = new File(conf);
        if (file.exists()) {
            try (InputStream input = new FileInputStream(file)) {
                PROPERTIES.load(input);
            } catch (Exception e) {
                if (log.isErrorEnabled()) {
                    log.error("加载统一SQL配置文件失败 " + conf, e);
                }
            }
        } else {
            if (log.isInfoEnabled()) {
                log.info("统一SQL配置文件未找到，使用默认配置 [{}]", conf);
            }
        }
        fileWatcherPath =
                Paths.get(String.format(UNISQL_CONF_DIR + File.separator + "%s", UNISQL_CONF_RELOAD_NAME));
    }


    /**
     * 通过属性名获取属性值
     *
     * @param configName 属性名
     * @return 属性值
     */
    public static String getProperty(String configName) {
        // Returns the raw value: null when the key is absent, untrimmed otherwise; callers handle
        // blank values themselves.
        return PROPERTIES.getProperty(configName);
    }

    /**
     * 判断是否为空，或null
     *
     * @param str str
     * @return 是否为空
     */
    private boolean isEmpty(String str) {
        // Only null and the exact empty string count as empty; whitespace such as " " falls
        // through to parsing.
        return str == null || DEFAULT_EMPTY.equals(str);
    }

    /**
     * 配置项
     */
    public static boolean isOpen(String str) {
        // True only for "true" in any case or "1" after trimming; "yes", "on" and blank give
        // false.
        return StringUtils.isNotBlank(str) && (TRUE.equalsIgnoreCase(str.trim()) || OPEN.equalsIgnoreCase(str.trim()));
    }

    /**
     * 获取多发配置人文件路径
     */
    public static String getPropMultiConfigurationPath() {
        return MULTI_CONFIGURATION_PATH;
    }

    public String getLibFullPath() {
        return PROPERTIES.getProperty(PROP_LIB_FULL_PATH);
    }

    public String getLibDir() {
        return PROPERTIES.getProperty(PROP_LIB_DIR);
    }

    /**
     * Long.parseLong does not trim, so " 500" fails and returns the default 1000 with an error
     * log, as does any non-numeric text; negative numbers parse and are returned as they are.
     */
    public long getGOGC() {
        long def = DEFAULT_GO_GOGC;
        String str = PROPERTIES.getProperty(PROP_UNISQL_GO_GOGC);
        if (isEmpty(str)) {
            return def;
        }
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(String.format("System property '%s' value '%s' is not a valid number! Using default GOGC %d%n", PROP_UNISQL_GO_GOGC, str, def));
            }
            return def;
        }
    }

    /**
     * Same parsing rules as getGOGC, with 256 as the default.
     */
    public long getGOMEMLIMIT() {
        long def = DEFAULT_GO_GOMEMLIMIT;
        String str = PROPERTIES.getProperty(PROP_UNISQL_GO_GOMEMLIMIT);
        if (isEmpty(str)) {
            return def;
        }
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error(String.format("System property '%s' value '%s' is not a valid number! Using default GOMEMLIMIT %d%n", PROP_UNISQL_GO_GOMEMLIMIT, str, def));
            }
            return def;
        }
    }

    /**
     * defaultClose already returns false here for anything but "1" or "true", so the result equals
     * isOpen(got): only those two values, in any case and after trimming, enable debug.
     */
    public boolean isDebug() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_DEBUG);
        if (defaultClose(got)) {
            return DEFAULT_UNISQL_DEBUG;
        }
        return isOpen(got);
    }


    /**
     * Same rule as isDebug; it is an instance method, so the static block reaches it through
     * getInstance().
     */
    private boolean handleSwitchConfig(String configName) {
        String configContent = PROPERTIES.getProperty(configName);
        if (defaultClose(configContent)) {
            return false;
        }
        return isOpen(configContent);
    }

    /**
     * 默认缺省为开启状态
     *
     * @param got 输入参数
     * @return 是否开启
     */
    private boolean defaultOpen(String got) {
        // True for blank values and for anything except "0" or "false"; used where a switch is on
        // unless explicitly turned off.
        return StringUtils.isBlank(got) || !CLOSE.equalsIgnoreCase(got.trim()) && !FALSE.equalsIgnoreCase(got.trim());
    }

    /**
     * 默认缺省为关闭状态
     *
     * @param got 输入参数
     * @return 是否开启
     */
    private boolean defaultClose(String got) {
        // True for blank values and for anything except "1" or "true"; used where a switch is off
        // unless explicitly turned on.
        return StringUtils.isBlank(got) || !OPEN.equalsIgnoreCase(got.trim()) && !TRUE.equalsIgnoreCase(got.trim());
    }

    /**
     * 是否跳过当前错误
     *
     * @return boolean
     */
    public boolean isErrorSkip() {
        // Turns on only for "1" or "true" in any case; everything else, blank included, returns
        // false.
        String got = PROPERTIES.getProperty(PROP_UNISQL_ERROR_SKIP);
        if (defaultClose(got)) {
            return DEFAULT_UNISQL_ERROR_SKIP;
        }
        return isOpen(got);
    }

    /**
     * 必须跳过sql的转换
     *
     * @return 是否跳过
     */
    public boolean isSkip() {
        // Stricter than the other boolean switches: only "1" returns true, so "true" leaves SQL
        // transformation running.
        String got = PROPERTIES.getProperty(PROP_UNISQL_SKIP);
        if (StringUtils.isBlank(got) || !OPEN.equalsIgnoreCase(got.trim())) {
            return DEFAULT_UNISQL_SKIP;
        }
        return OPEN.equalsIgnoreCase(got.trim());
    }

    /**
     * 跳过转换的关键词集合
     *
     * @return Set<String>
     */
    public Set<String> getSkipExceptionKeywords() {
        // Lowercases before splitting on commas, and the parts are not trimmed: "A, b" gives "a"
        // and " b", and "a,,b" includes an empty string. Duplicates collapse in the set, and a new
        // set is returned on each call, empty when the key is blank.
        String got = PROPERTIES.getProperty(PROP_UNISQL_SKIP_EXCEPTION_KEYWORDS);
        got = StringUtils.lowerCase(got);
        if (StringUtils.isBlank(got)) {
            return new HashSet<>();
        }

        String[] keywords = got.split(",");
        return new HashSet<>(Arrays.asList(keywords));
    }

    /**
     * 是否需要缓存
     *
     * @return boolean
     */
    public boolean isOpenCache() {
        // Caching stays on unless the value is "0" or "false" in any case; only then is isOpen
        // reached, and it returns false. For example "off" keeps caching on.
        String got = PROPERTIES.getProperty(PROP_UNISQL_CACHE);
        if (defaultOpen(got)) {
            return DEFAULT_UNISQL_CACHE;
        }
        return isOpen(got);
    }

    /**
     * 获取兼容比较服务的地址
     *
     * @return 服务地址，未配置时为空字符串
     */
    public String getCompareServerUrl() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_COMPARE_SERVER_URL);
        if (StringUtils.isBlank(got)) {
            return DEFAULT_EMPTY;
        }

        return got.trim();
    }

    /**
     * Blank falls back to "unisql"; any other value is returned trimmed.
     */
    public String getSchema() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_SCHEMA);
        if (StringUtils.isBlank(got)) {
            return DEFAULT_UNISQL_SCHEMA;
        }

        return got.trim();
    }

    /**
     * This and the similar int getters return OPEN_INT only for "1" after trimming; any other
     * text, including "true", yields 0.
     */
    public int getRemoveDoublequoted() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_REMOVEDOUBLEQUOTED);
        if (StringUtils.isNotBlank(got) && OPEN.equalsIgnoreCase(got.trim())) {
            return OPEN_INT;
        }
        return DEFAULT_UNISQL_REMOVEDOUBLEQUOTED;
    }

    public int getPrintSysinfo() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_PRINTSYSINFO);
        if (StringUtils.isNotBlank(got) && OPEN.equalsIgnoreCase(got.trim())) {
            return OPEN_INT;
        }
        return DEFAULT_UNISQL_PRINTSYSINFO;
    }

    public String getDecodeParametersFuncNames() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_DECODEPARAMETERSFUNCNAMES);
        if (StringUtils.isBlank(got)) {
            return DEFAULT_UNISQL_DECODEPARAMETERSFUNCNAMES;
        }
        return got.trim();
    }

    /**
     * 获取全局替换sql文本
     *
     * @return 全局替换sql文本
     */
    public String getGlobalReplaceSql() {
        String got = PROPERTIES.getProperty(GLOBAL_REPLACE_SQL);
        if (StringUtils.isBlank(got)) {
            return DEFAULT_EMPTY;
        }

        return got.trim();
    }

    /**
     * On unless the value is exactly "0" after trimming, so "false" keeps it on; the boxed
     * constants are unboxed to the primitive result.
     */
    public boolean isMysqlBackslashEscapes() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_MYSQLBACKSLASHESCAPES);
        if (got == null) {
            return Boolean.TRUE;
        }
        if (CLOSE.equalsIgnoreCase(got.trim())) {
            return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }

    /**
     * 是否移除tablespace语句
     *
     * @return 移除为1，否则为0
     */
    public int isRemoveTablespace() {
        // Same "1"-only rule; a null value returns CLOSE_INT before trim is reached.
        String got = PROPERTIES.getProperty(PROP_UNISQL_REMOVE_TABLESPACE);
        if (got == null) {
            return CLOSE_INT;
        }
        if (OPEN.equalsIgnoreCase(got.trim())) {
            return OPEN_INT;
        }
        return CLOSE_INT;
    }

    public int getDefaultChangeDatabaseToSchema() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_CHANGE_DATABASE_TO_SCHEMA);
        if (StringUtils.isNotBlank(got) && OPEN.equalsIgnoreCase(got.trim())) {
            return OPEN_INT;
        }
        return DEFAULT_CHANGE_DATABASE_TO_SCHEMA;
    }

    /**
     * 是否处理表名、列名随机
     *
     * @return 处理为1，否则为0
     */
    public int isTableOrColumnNameRandom() {
        // Default-on int switch: returns 0 only for "0" after trimming, and 1 for blank or any
        // other value.
        String got = PROPERTIES.getProperty(PROP_UNISQL_TABLE_COLUMN_NAME_RANDOM);
        if(StringUtils.isNotBlank(got) && CLOSE.equalsIgnoreCase(got.trim())) {
            return CLOSE_INT;
        }
        return DEFAULT_UNISQL_TABLE_COLUMN_NAME_RANDOM;
    }

    /**
     * 是否将反引号转换为双引号
     * @return 转换为1，否则为0
     */
    public int isChangeBackQuotesToDoubleQuotes() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_BACK_QUOTES_TO_DOUBLE_QUOTES);
        if(StringUtils.isNotBlank(got) && OPEN.equalsIgnoreCase(got.trim())) {
            return OPEN_INT;
        }
        return DEFAULT_UNISQL_BACK_QUOTES_TO_DOUBLE_QUOTES;
    }

    /**
     * 给双引号关键字加双引号的配置项
     * @return 配置值
     */
    public String getKeywordDoubleQuotes() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_KEYWORD_DOUBLE_QUOTES);
        if (StringUtils.isBlank(got)) {
            return DEFAULT_UNISQL_KEYWORD_DOUBLE_QUOTES;
        }
        return got.trim();
    }

    public String getAutoIncrementColumn() {
        String got = PROPERTIES.getProperty(PROP_AUTO_INCREMENT_COLUMN);
        if (StringUtils.isBlank(got)) {
            return DEFAULT_EMPTY;
        }

        return got.trim();
    }

    public String getTableColumnMetaDataSchemas() {
        String got = PROPERTIES.getProperty(PROP_TABLE_COLUMN_METADATA_SCHEMAS);
        if (StringUtils.isBlank(got)) {
            return DEFAULT_EMPTY;
        }

        return got.trim();
    }

    /**
     * Blank falls back to the empty string, which is then trimmed like any value, so the result is
     * never null.
     */
    public String getUnsqlExcludeRulesDirectory() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_EXCLUDE_RULES);
        if (StringUtils.isBlank(got)) {
            got = DEFAULT_EMPTY;
        }
        return got.trim();
    }

    /**
     * Returns the flag computed in the static block, so hot reloads do not affect it.
     */
    public boolean getUnsqlTargetForceUseGaussDb500() {
        return PROP_UNISQL_TARGET_DIALECT_FORCEUSEGAUSSDB500_VALUE;
    }

    /**
     * 自定义on update CURRENTIMESTAMP 参数列表
     * @return 配置值
     */
    public String getOnUpdateCurrentimestampColumn() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_ON_UPDATE_CURRENTIMESTAMP_COLUMN);
        if (StringUtils.isBlank(got)) {
            return DEFAULT_UNISQL_ON_UPDATE_CURRENTIMESTAMP_COLUMN;
        }
        return got.trim();
    }

    /**
     * Returns a boxed Integer, by the same "1"-only rule: 1 for "1", 0 otherwise.
     */
    public Integer getTableMetadataScheduleSwitch() {
        String got = PROPERTIES.getProperty(PROP_TABLE_METADATA_SCHEDULE_SWITCH);
        if (StringUtils.isNotBlank(got) && OPEN.equalsIgnoreCase(got.trim())) {
            return OPEN_INT;
        }
        return DEFAULT_PROP_TABLE_METADATA_SCHEDULE_SWITCH;
    }

    /**
     * 获取个业务配置的替换字段类型
     * @return 配置值
     */
    public String getTableColumnReplaceDatatype() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_TABLE_COLUMN_REPLACE_DATATYPE);
        if (StringUtils.isBlank(got)) {
            return DEFAULT_EMPTY;
        }

        return got.trim();
    }

    /**
     * 是否强制将NUMBER类型替换为INTEGER
     *
     * @return 开启为1，否则为0
     */
    public int getDatatypeNumberReplaceInteger() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_DATATYPE_NUMBER_REPLACE_INTEGER);
        if (StringUtils.isNotBlank(got) && OPEN.equalsIgnoreCase(got.trim())) {
            return OPEN_INT;
        }
        return CLOSE_INT;
    }

    /**
     * 绑定变量模式
     *
     * @return 开启为1，否则为0
     */
    public int getUnisqlBindVariableMode() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_BIND_VARIABLE_MODE);
        if (StringUtils.isNotBlank(got) && OPEN.equalsIgnoreCase(got.trim())) {
            return OPEN_INT;
        }
        return CLOSE_INT;
    }

    /**
     * Keys are DbType enum names from the static block, so a caller must pass that exact name;
     * returns null when no remapping was configured for it. The map is filled once and a reload
     * leaves it as it was.
     */
    public static String getSimulateMapping(String sourceDialect) {
        return SIMULATE_DIALECT_MAPPING.get(sourceDialect);
    }

    /**
     * 是否在insert后生成获取lastinsertid的语句
     * @return 生成为1，不生成为0；
     */
    public static int getGenLastInsertIdAfterInsert() {
        // Static, unlike most getters, so callers need no getInstance(); only "1" turns it on.
        String got = PROPERTIES.getProperty(PROP_UNISQL_GEN_LASTINSERTID_AFTER_INSERT);
        if (StringUtils.isNotBlank(got) && OPEN.equalsIgnoreCase(got.trim())) {
            return OPEN_INT;
        }
        return CLOSE_INT;
    }

    /**
     * Uses isOpen, so "true" in any case or "1" enable it and blank disables it.
     */
    public boolean getUnisqlCleanGttQuery() {
        String got = PROPERTIES.getProperty(PROP_UNISQL_TRANSFORM_UPDATE_MULTI_CLOB_BLOB_GTT);
        return isOpen(got);
    }
}
