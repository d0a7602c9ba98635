/*
 * Reads the multi-send settings from config/jrescloud.properties under the JVM working directory
 * once, when the class is first initialized, and exposes them through static fields and static
 * getters. The static block loads the file into one shared Properties object and logs each key
 * with the multi. prefix. It then derives the run mode, the thread pool sizes, the unique-key
 * collection settings and the metadata load switch, and finally validates the numeric and
 * directory settings. Fields set in that block are fixed for the life of the class. Most getters
 * re-read the shared Properties on each call and fall back to defaults for absent or blank keys.
 */
package com.wellebex.lightdb.unisql.model;

import com.wellebex.lightdb.unisql.constant.AppTypeEnum;
import com.wellebex.lightdb.unisql.utils.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All state is static and no instance fields exist, so callers work through the class itself
 * rather than an object.
 */
public class MultiProperties {
    /**
     * log
     */
    private static final Logger log = LoggerFactory.getLogger(MultiProperties.class);
    /**
     * 单例对象
     */
    private static final MultiProperties INSTANCE = new MultiProperties();
    /**
     * 工作目录
     */
    private static final String WORK_DIR = "user.dir";
    /**
     * 配置对象
     */
    private static final Properties PROPERTIES;
    /**
     * 配置文件根目录
     */
    private static final String CONFIG = "config";
    /**
     * 多发配置文件名称
     */
    private static final String MULTI_CONFIG_FILE_NAME = "jrescloud.properties";

    /**
     * 配置项前缀
     */
    public static final String MULTI_CONFIG_PROPERTY_PREFIX = "multi.";

    /**
     * 是否需要比数服务中的配置项
     */
    private static final String UNISQL_MULTI_SENDCOMPARESERVICE = MULTI_CONFIG_PROPERTY_PREFIX + "sendCompareService";
    /**
     * 多发微服务自定义化配置key
     */
    private static final String UNISQL_MULTI_MICROSERVICES = MULTI_CONFIG_PROPERTY_PREFIX + "collect.trace.info";
    /**
     * 人工banba上传用例和多发结果地址
     */
    private static final String UNISQL_MULTI_UPLOAD_MANUAL_URL = MULTI_CONFIG_PROPERTY_PREFIX + "upload.manual.url";

    /**
     * default
     */
    public static final String DEFAULT = "default";

    /**
     * 多发模式值
     */
    public static final int RUN_WHAT;
    /**
     * 多发模式值
     */
    public static final int AUTOTEST = 1;
    /**
     * 多发模式值
     */
    public static final int MULTIPLEX = 2;

    /**
     * 多发模式值
     */
    public static final int FOREVER_LOOP = 4;
    /**
     * 多发模式参数项
     */
    public static final String MULTIPLEX_RUN_WHAT = MULTI_CONFIG_PROPERTY_PREFIX + "run.what";

    /**
     * multi.autotest.sleep
     */
    public static final String MULTIPLEX_AUTOTEST_SLEEP = MULTI_CONFIG_PROPERTY_PREFIX + "autotest.sleep";

    /**
     * multi.autotest.commandtemplate
     */
    public static final String MULTIPLEX_AUTOTEST_COMMANDTEMPLATE = MULTI_CONFIG_PROPERTY_PREFIX + "autotest.commandtemplate";

    /**
     * 默认等待时间 毫秒
     */
    public static final int MULTIPLEX_AUTOTEST_SLEEP_DEFAULT = 1000;

    /**
     * default
     */
    private static final String DEFAULT_EMPTY = "";


    /**
     * 比数服务异步请求地址
     */
    private static final String MULTI_COMPARE_SERVICE_URL = MULTI_CONFIG_PROPERTY_PREFIX + "compareServiceUrl";

    /**
     * 数据比较服务查询推送url配置key
     */
    private static final String MULTI_QUERY_RESULT_PUSH_URL = MULTI_CONFIG_PROPERTY_PREFIX + "send.change.data.http.url";

    /**
     * 多发模式下数据源管理的模式：true 无感  false 手动
     */
    private static final String MULTI_DATASOURCE_SELF_MANAGE_CONFIG = MULTI_CONFIG_PROPERTY_PREFIX + "datasourceSelfManage";

    /**
     * 多发模式下数据源自动管理模式
     */
    public static Boolean MULTI_DATASOURCE_SELF_MANAGE = false;

    /**
     * app类型
     */
    public static final String MULTI_APP_TYPE = MULTI_CONFIG_PROPERTY_PREFIX + "appType";

    /**
     * 用户名
     */
    private static final String MULTI_USERNAME = MULTI_CONFIG_PROPERTY_PREFIX + "username";

    /**
     * app名称
     */
    private static final String MULTI_APP_NAME = MULTI_CONFIG_PROPERTY_PREFIX + "appName";

    /**
     * 租户名称
     */
    private static final String MULTI_TENANT_NAME = MULTI_CONFIG_PROPERTY_PREFIX + "tenantName";

    /**
     * 目标库线程池线程数
     */
    private static final String MULTI_TARGET_THREAD_POOL_SIZE_NAME = MULTI_CONFIG_PROPERTY_PREFIX + "targetThreadPoolSize";
    /**
     * Maximum thread count for target-database work, fixed at class init from
     * multi.targetThreadPoolSize or else the processor count.
     */
    public static final int MULTI_TARGET_THREAD_POOL_SIZE;

    /**
     * 目标库线程池阻塞队列大小
     */
    private static final String MULTI_TARGET_THREAD_POOL_QUEUE_SIZE_NAME = MULTI_CONFIG_PROPERTY_PREFIX + "targetThreadPoolQueueSize";
    /**
     * Fallback used when the configured queue size is absent, non-numeric, zero, or too large for
     * an int.
     */
    private static final int MULTI_TARGET_THREAD_POOL_QUEUE_SIZE_DEFAULT = 10;

    /**
     * Fixed at class init and always at least 1, because only positive parsed values or the
     * default of 10 are taken.
     */
    public static final int MULTI_TARGET_THREAD_POOL_QUEUE_SIZE;
    /**
     * 单结果集大小提取阈值
     */
    private static final String MULTI_RESULT_SET_SPILL_THRESHOLD = MULTI_CONFIG_PROPERTY_PREFIX + "resultSetSpillThreshold";
    /**
     * Key naming the directory for spill files; getMultiResultSetSpillFileBasedir reads it, and
     * validation creates the directory if it is absent.
     */
    private static final String MULTI_RESULT_SET_SPILL_FILE_BASEDIR = MULTI_CONFIG_PROPERTY_PREFIX + "resultSetSpillFileBasedir";

    /**
     * 结果集拉取的最大行数
     * 配置为 0 表示不限制
     */
    private static final String MULTI_RESULT_SET_FETCH_LIMIT = MULTI_CONFIG_PROPERTY_PREFIX + "resultSetFetchLimit";

    /**
     * Key of the unique-key service URL; a non-blank value turns SEND_UKSYNC_SERVER on.
     */
    private static final String MULTI_UUID_SERVICE_PUSH_URL = MULTI_CONFIG_PROPERTY_PREFIX + "uuidServiceUrl";
    /**
     * Value format is table:col1,col2;table2:col3, parsed by getUkSyncTableCols.
     */
    private static final String MULTI_SYNCUUID_TABLECOLS = MULTI_CONFIG_PROPERTY_PREFIX + "syncuuid.tablecols"; // 配置数据表字段

    /**
     * 是否需要搜集主键给server端
     */
    public static boolean SEND_UKSYNC_SERVER;

    /**
     * 是否需要搜集主键给server端,以及开启主键搜集的数据表
     */
    public static Map<String, List<String>> SEND_UKSYNC_TABLE_COLS;

    /**
     * 多发自运行配置源及其认证信息，连接方式：多发配置信息用例多发参数与配置信息人工传递
     * <p>
     *     示例：
     *     multi.metadata.loadconfig={"type": "nacos", "url": "&lt;host&gt;:8848", "dateid": "&lt;data-id&gt;"}
     * </p>
     * <p>
     *     示例：
     *     multi.metadata.loadconfig={
     *     		"type": "fcs",
     *     		"url": "&lt;url&gt;",
     *     		"auth": {
     *     			"id": "&lt;access-key-id&gt;",
     *     			"secret": "&lt;secret&gt;"
     *             },
     *     		"appid": "&lt;app-id&gt;"
     *    },
     * </p>
     */
    private static final String MULTI_METADATA_LOADCONFIG_KEY = MULTI_CONFIG_PROPERTY_PREFIX + "metadata.loadconfig";
    /**
     * Raw JSON text of multi.metadata.loadconfig, or null when the key is absent;
     * getMetaDataConnectConfig parses it on demand.
     */
    private static final String MULTI_METADATA_LOADCONFIG_VALUE;

    /**
     * True only when the load-config value is non-blank; a value of only spaces counts as absent.
     */
    public static final boolean AUTO_LOAD_CONFIG;

    /**
     * 自动测试时加载元数据：开启后 mode=MULTIPLEX 的连接在 multi.run.what=1 时也走多发
     */
    public static boolean autoTestInitMetaData = false;

    /**
     * 多发数据源获取连接的最长等待时间（毫秒）
     */
    public static final long MULTI_DB_CONNECTION_MAX_WAIT = 60000L;

    /**
     * 单驱动比对模式（过滤器为每个请求生成 traceId，接口结果不发送比对服务）
     * <p>
     *     示例：
     *         multi.filterDriverCompareMode=true
     * </p>
     */
    private static final String MULTI_FILTER_DRIVER_COMPARE_MODE = MULTI_CONFIG_PROPERTY_PREFIX + "filterDriverCompareMode";

    /**
     * 多发接口计数器采集开关，默认为关闭
     * <p>
     *     示例：
     *         multi.apicounter.switch=true
     * </p>
     */
    public static final String MUTIL_APICOUNTER_SWITCH = "multi.apicounter.switch";

    /**
     * ORDER BY 需要双引号的自定义关键字配置项
     */
    private static final String MULTI_QUOTED_ORDER_BY_KEY_WORDS = MULTI_CONFIG_PROPERTY_PREFIX + "quotedOrderByKeyWords";


    /**
     * 静态成员
     */
    static {
        // The config dir is resolved against the user.dir system property, which is the JVM's
        // working directory, not the classpath.
        String multiConfigDir = System.getProperty(WORK_DIR) + File.separator + CONFIG;
        // With user.dir set to /app this gives /app/config/jrescloud.properties on Unix-like
        // systems.
        String multiConfigPath = String.format(multiConfigDir + File.separator + "%s", MULTI_CONFIG_FILE_NAME);
        // 获取文件路径
        File multiConfigFile = new File(multiConfigPath);
        // The Properties object is created even when the file is missing, so every getter can run
        // and fall back to its default.
        PROPERTIES = new Properties();
        if (multiConfigFile.exists()) {
            // try-with-resources closes the stream whether or not load succeeds.
            try (InputStream input = new FileInputStream(multiConfigFile)) {
                PROPERTIES.load(input);
                if (log.isInfoEnabled()) {
                    log.info("多发配置文件加载成功 [{}]", multiConfigFile.getAbsolutePath());
                }
            } catch (Exception e) {
                // A read or parse failure is only logged; initialization goes on with whatever
                // entries were read before the failure, possibly none.
                if (log.isErrorEnabled()) {
                    log.error("多发配置文件解析失败 [{}]", e.getMessage());
                }
            }
        } else {
            // A missing file is not an error; all settings then take their defaults.
            if (log.isInfoEnabled()) {
                log.info("多发配置文件未找到 [{}]", multiConfigFile.getAbsolutePath());
            }
        }
        // 开始加载
        for (Map.Entry<Object, Object> entry : PROPERTIES.entrySet()) {
            // 配置key
            String propertyName = entry.getKey().toString();
            // Only keys with the multi. prefix are logged; other entries in the file are still
            // held and can be read.
            if (propertyName.startsWith(MULTI_CONFIG_PROPERTY_PREFIX) && log.isInfoEnabled()) {
                log.info("加载多发配置项，配置项名称 [{}] 配置项的值 [{}]", propertyName, entry.getValue());
            }
        }

        // This must run after the file is loaded because getRunWhatInteger reads PROPERTIES; an
        // invalid mode halts the JVM at this point.
        RUN_WHAT = getRunWhatInteger();
        // Replaces the field's declared false with the configured value.
        MULTI_DATASOURCE_SELF_MANAGE = getMultiDatasourceSelfManage();
        MULTI_TARGET_THREAD_POOL_SIZE = getMultiTargetThreadPoolSize();
        MULTI_TARGET_THREAD_POOL_QUEUE_SIZE = getMultiTargetThreadPoolQueueSize();
        // Unique-key collection is switched on only by a non-blank service URL; a blank URL is
        // mapped to an empty string and so to false.
        SEND_UKSYNC_SERVER = StringUtils.isNotBlank(getUuidServicePushUrl());
        SEND_UKSYNC_TABLE_COLS = getUkSyncTableCols();

        MULTI_METADATA_LOADCONFIG_VALUE = getProperty(MULTI_METADATA_LOADCONFIG_KEY);
        // validateProperties runs after all derived fields, so a bad spill or fetch setting fails
        // class init only after the mode checks above.
        AUTO_LOAD_CONFIG = StringUtils.isNotBlank(MULTI_METADATA_LOADCONFIG_VALUE);

        // 校验配置文件
        validateProperties();
    }

    private static String getProperty(String configName) {
        // Returns null for absent keys; the callers that check use StringUtils, which treats null
        // and blank alike.
        return PROPERTIES.getProperty(configName);
    }

    /**
     * 获取比较服务远程调用url
     *
     * @return url
     */
    public static String getCompareServiceUrl() {
        // Null when the key is not configured, so the caller must handle a missing URL.
        return getProperty(MULTI_COMPARE_SERVICE_URL);
    }

    /**
     * 获取数据比较服务查询推送url
     *
     * @return url
     */
    public static String getQueryResultPushUrl() {
        // Null when the key is not configured.
        return getProperty(MULTI_QUERY_RESULT_PUSH_URL);
    }

    /**
     * 获取多发模式配置值，取值非法时程序退出
     *
     * @return 多发模式配置值，未配置时为 0
     */
    public static int getRunWhatInteger() {
        // Accepted values are bit masks over AUTOTEST=1, MULTIPLEX=2 and FOREVER_LOOP=4: 3 means
        // autotest plus multiplex, and 5 means autotest plus loop; 4 alone, 6 and 7 are rejected.
        String runWhat = PROPERTIES.getProperty(MULTIPLEX_RUN_WHAT);
        // An absent or blank value gives mode 0, where autoTest, multiplex and multLoop all return
        // false.
        if (StringUtils.isBlank(runWhat)) {
            return 0;
        }
        try {
            log.info("multi.run.what配置项值 [{}]", runWhat);
            int runWhatInt = Integer.parseInt(runWhat);
            if (runWhatInt == 0 || runWhatInt == 1 || runWhatInt == 2 || runWhatInt == 3 || runWhatInt == 5) {
                return runWhatInt;
            } else {
                if (log.isErrorEnabled()) {
                    log.error("run_what的取值只能是0,1,2,3,5，当前值为【{}】，程序即将退出！", runWhatInt);
                }
                // halt ends the JVM at once without running shutdown hooks, so a bad mode stops
                // startup inside class initialization.
                Runtime.getRuntime().halt(1);
            }
        } catch (Exception e) {
            log.error("run_what的取值只能是0,1,2,3,5，当前值为【{}】，程序即将退出！ {}", runWhat, e);
            Runtime.getRuntime().halt(1);
        }
        // halt does not return; this return only completes the method's paths.
        return 0;
    }

    /**
     * 是否包含自动测试模式
     *
     * @return true 是 false 否
     */
    public static boolean autoTest() {
        // Bit test: with RUN_WHAT 5 (binary 101) this is true, and with 2 it is false.
        return (RUN_WHAT & AUTOTEST) != 0;
    }

    /**
     * 是否包含多发模式
     *
     * @return true 是 false 否
     */
    public static boolean multiplex() {
        // With RUN_WHAT 3 this is true; with 5 it is false.
        return (RUN_WHAT & MULTIPLEX) != 0;
    }

    /**
     * 多发模式下是否存在循环
     *
     * @return true yes false no
     */
    public static boolean multLoop() {
        // Among the accepted values, only 5 sets bit 4.
        return (RUN_WHAT & FOREVER_LOOP) != 0;
    }

    /**
     * 获取自动测试模式的等待时间
     *
     * @return 等待时间（毫秒）
     */
    public static long getMultiAutoSleepTime() {
        // Read on every call, unlike RUN_WHAT, which is fixed at init.
        String autoTestSleep = PROPERTIES.getProperty(MULTIPLEX_AUTOTEST_SLEEP);
        if (StringUtils.isBlank(autoTestSleep)) {
            log.info(MULTIPLEX_AUTOTEST_SLEEP + "使用默认值 {}", MULTIPLEX_AUTOTEST_SLEEP_DEFAULT);
            return MULTIPLEX_AUTOTEST_SLEEP_DEFAULT;
        }
        try {
            log.info(MULTIPLEX_AUTOTEST_SLEEP + "配置项值 [{}]", autoTestSleep);
            // Any long is returned as it is, zero and negative values included.
            return Long.parseLong(autoTestSleep);
        } catch (NumberFormatException e) {
            // For text such as 1s, the error is logged and 1000 ms is used instead of failing.
            log.error(MULTIPLEX_AUTOTEST_SLEEP + "配置项值格式异常", e);
            log.info(MULTIPLEX_AUTOTEST_SLEEP + "使用默认值 {}", MULTIPLEX_AUTOTEST_SLEEP_DEFAULT);
            return MULTIPLEX_AUTOTEST_SLEEP_DEFAULT;
        }
    }

    /**
     * 是否需要发起比数请求
     *
     * @return true yes false no
     */
    public static boolean getSendCompareService() {
        String value = PROPERTIES.getProperty(UNISQL_MULTI_SENDCOMPARESERVICE);
        // The on/off decision is left to UnisqlProperties.isOpen, which the other switch getters
        // share.
        return UnisqlProperties.isOpen(value);
    }

    /**
     * 是否为单驱动比对模式
     *
     * @return true yes false no
     */
    public static boolean isFilterDriverCompareMode() {
        return UnisqlProperties.isOpen(getProperty(MULTI_FILTER_DRIVER_COMPARE_MODE));
    }

    /**
     * 是否需要走数据服务来实现真正多发
     *
     * @return true yes false no
     */
    public static boolean realMultiplex() {
        String value = PROPERTIES.getProperty(UNISQL_MULTI_MICROSERVICES);
        // Inverted: true unless multi.collect.trace.info is switched on.
        return !UnisqlProperties.isOpen(value);
    }

    /**
     * 获取多发的数据源管理模式
     *
     * @return 多发的数据源管理模式
     */
    public static Boolean getMultiDatasourceSelfManage() {
        String multiDatasourceSelfManage = getProperty(MULTI_DATASOURCE_SELF_MANAGE_CONFIG);
        if (StringUtils.isNotBlank(multiDatasourceSelfManage)) {
            // Boolean.parseBoolean is true only for true in any letter case, so 1 or yes give
            // false.
            return Boolean.parseBoolean(multiDatasourceSelfManage);
        }
        return false;
    }

    /**
     * 获取多发接口计数器采集开关
     *
     * @return 采集开关是否打开
     */
    public static Boolean getMutilApicounterSwitch() {
        String multiApicounterAwitch = getProperty(MUTIL_APICOUNTER_SWITCH);
        if (StringUtils.isNotBlank(multiApicounterAwitch)) {
            // Unlike the self-manage flag, 1 also counts as on; the value is not trimmed, so
            // trailing spaces kept by Properties.load turn it off.
            return multiApicounterAwitch.equals("1") || multiApicounterAwitch.equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * 获取多发人工banba上传数据与结果记录路径
     *
     * @return 人工banba上传数据与结果记录路径
     */
    public static String getManualUploadUrl() {
        return getProperty(UNISQL_MULTI_UPLOAD_MANUAL_URL);
    }

    /**
     * 获取目标库线程池最大线程数
     *
     * @return 目标库线程池最大线程数
     */
    public static int getMultiTargetThreadPoolSize() {
        // The processor count is the default, for example 8 on an eight-core host.
        String multiTargetThreadPoolSize = PROPERTIES.getProperty(MULTI_TARGET_THREAD_POOL_SIZE_NAME);
        // 默认等于cores的数量
        int countDefault = Runtime.getRuntime().availableProcessors();

        // StringUtils.isNumeric is false for null, empty, signed or decimal text, so -1 or 2.5
        // fall to the default without parsing.
        if (StringUtils.isNumeric(multiTargetThreadPoolSize)) {
            int count = 0;
            try {
                count = Integer.parseInt(multiTargetThreadPoolSize);
            } catch (NumberFormatException e) {
                return countDefault;
            }

            // 0 passes the digit check but is rejected here, so the result is always positive.
            if (count > 0) {
                return count;
            }
        }
        return countDefault;
    }

    /**
     * 获取目标库线程池阻塞队列大小
     *
     * @return 目标库线程池阻塞队列大小
     */
    public static int getMultiTargetThreadPoolQueueSize() {
        String multiTargetThreadPoolQueueSize = PROPERTIES.getProperty(MULTI_TARGET_THREAD_POOL_QUEUE_SIZE_NAME);

        // Same rules as the pool size: 0, -5, abc or overflow all give 10.
        if (StringUtils.isNumeric(multiTargetThreadPoolQueueSize)) {
            int count = 0;
            try {
                count = Integer.parseInt(multiTargetThreadPoolQueueSize);
            } catch (NumberFormatException e) {
                return MULTI_TARGET_THREAD_POOL_QUEUE_SIZE_DEFAULT;
            }

            if (count > 0) {
                return count;
            }
        }
        return MULTI_TARGET_THREAD_POOL_QUEUE_SIZE_DEFAULT;
    }

    /**
     * 获取多发应用名称
     *
     * @return app名称
     */
    public static String getMultiAppName() {
        // The default keeps the result non-null, so trim never sees null; a value of only spaces
        // becomes empty.
        return PROPERTIES.getProperty(MULTI_APP_NAME, DEFAULT).trim();
    }

    /**
     * 获取多发应用类型
     *
     * @return appType
     */
    public static String getMultiAppType() {
        // A missing key yields OTHER's name; the trimmed text goes through AppTypeEnum.parse and
        // the name of the returned constant is returned.
        String property = PROPERTIES.getProperty(MULTI_APP_TYPE, AppTypeEnum.OTHER.name()).trim();
        return AppTypeEnum.parse(property).name();
    }

    /**
     * 获取多发用户名
     *
     * @return 多发用户名
     */
    public static String getMultiUsername() {
        // Defaults to default when absent; the value is trimmed.
        return PROPERTIES.getProperty(MULTI_USERNAME, DEFAULT).trim();
    }

    /**
     * 获取多发租户名称
     *
     * @return 多发租户名称
     */
    public static String getMultiTenantName() {
        // Defaults to default when absent; the value is trimmed.
        return PROPERTIES.getProperty(MULTI_TENANT_NAME, DEFAULT).trim();
    }

    /**
     * 获取所有的autotest模板命令
     *
     * @return 所有的autotest模板命令列表
     */
    public static Map<String, String> getCommandTemplates() {
        // Collects every key under multi.autotest.commandtemplate. and strips that prefix, so
        // multi.autotest.commandtemplate.start=run.sh yields start -> run.sh.
        Map<String, String> commandTemplateMap = new HashMap<>(16);

        String prefix = MULTIPLEX_AUTOTEST_COMMANDTEMPLATE + ".";

        // Properties is a Hashtable, so iteration order is unspecified and the result map has no
        // order either.
        Set<Object> keySet = PROPERTIES.keySet();

        for (Object keyObj : keySet) {
            String key = keyObj.toString();
            if (key.startsWith(prefix)) {
                String templateKey = key.substring(prefix.length());
                String templateValue = PROPERTIES.getProperty(key);
                // Keys with an empty value are left out of the map.
                if (templateValue != null && !templateValue.isEmpty()) {
                    commandTemplateMap.put(templateKey, templateValue);
                }
            }
        }

        return commandTemplateMap;
    }

    /**
     * 获取单结果集大小提取阈值
     * @return 单结果集大小提取阈值
     */
    public static int getMultiResultSetSpillThreshold() {
        // Parsed on every call; validateProperties has already rejected non-int text at class
        // init, so this parse does not fail once the class has loaded.
        return Integer.parseInt(PROPERTIES.getProperty(MULTI_RESULT_SET_SPILL_THRESHOLD,"1000"));
    }

    /**
     * 判断是否启用溢出阈值
     *
     * @return true-启用，false-禁用
     */
    public static boolean isResultSetSpillThresholdEnabled() {
        // 0 or a negative value disables spilling.
        return getMultiResultSetSpillThreshold() > 0;
    }

    /**
     * 获取结果集溢出文件的存储目录
     *
     * @return 系统默认为java.io.tmpdir在类Unix系统中通常为/tmp或/var/tmp，在Windows系统中通常为C:\TEMP\。
     */
    public static String getMultiResultSetSpillFileBasedir() {
        // java.io.tmpdir is the fallback for absent or blank values; init validation uses the same
        // fallback, so the directory returned has been created and checked to be writable.
        String defaultValue = System.getProperty("java.io.tmpdir");
        String value = PROPERTIES.getProperty(MULTI_RESULT_SET_SPILL_FILE_BASEDIR,null);
        if(StringUtils.isBlank(value)){
            return defaultValue;
        }
        return value;
    }

    /**
     * 获取结果集拉取的最大行数阈值
     * <p>设置为 0 表示不限制</p>
     *
     * @return 最大拉取行数，默认 1000
     */
    public static int getMultiResultSetFetchLimit() {
        // Default is 1000 rows; 0 means no limit.
        return Integer.parseInt(PROPERTIES.getProperty(MULTI_RESULT_SET_FETCH_LIMIT, "1000"));
    }

    /**
     * 判断是否启用结果集拉取上限限制
     *
     * @return true-启用，false-禁用
     */
    public static boolean isMultiResultSetFetchLimitEnabled() {
        // Negative values are treated like 0 and also disable the limit.
        return getMultiResultSetFetchLimit() > 0;
    }

    /**
     * 校验配置文件
     */
    private static void validateProperties() {
        // Any failure here aborts class initialization, which the JVM reports as
        // ExceptionInInitializerError to the first code that touches the class.
        try {
            //单结果集大小提取阈值
            validateNumericProperty(MULTI_RESULT_SET_SPILL_THRESHOLD, "1000");
            //结果集拉取行数限制阈值（fetchLimit 校验）
            validateNumericProperty(MULTI_RESULT_SET_FETCH_LIMIT, "1000");
            //临时文件的存储位置
            validateDirectoryProperty(MULTI_RESULT_SET_SPILL_FILE_BASEDIR, System.getProperty("java.io.tmpdir"));

        } catch (IllegalArgumentException e) {
            // Rewraps the error with a prefix naming the multi-send config and keeps the original
            // as its cause.
            throw new IllegalArgumentException("多发 properties 配置项加载异常: " + e.getMessage(), e);
        }
    }

    /**
     * 校验数值型配置项
     *
     * @param propertyKey  配置项键
     * @param defaultValue 默认值
     */
    private static void validateNumericProperty(String propertyKey, String defaultValue) {
        // Uses the same default as the getter, so an absent key passes; a key that is present but
        // empty fails, because Integer.parseInt rejects empty text.
        String value = PROPERTIES.getProperty(propertyKey, defaultValue);
        try {
            Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("配置项 " + propertyKey + " 的值不是有效的数字: " + value, e);
        }
    }

    /**
     * 校验目录型配置项
     *
     * @param propertyKey  配置项键
     * @param defaultValue 默认值
     */
    private static void validateDirectoryProperty(String propertyKey, String defaultValue) {
        String dirPath = PROPERTIES.getProperty(propertyKey, defaultValue);
        // A blank configured value falls back to the default here too, matching
        // getMultiResultSetSpillFileBasedir.
        if (StringUtils.isBlank(dirPath)) {
            dirPath = defaultValue;
        }
        File dir = new File(dirPath);
        // The directory, with any missing parents, is created as a side effect of class init.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalArgumentException("无法创建目录: " + dirPath + " 配置项: " + propertyKey);
        }
        // Rejects a path that exists as a file or that the process cannot write to.
        if (!dir.isDirectory() || !dir.canWrite()) {
            throw new IllegalArgumentException("配置项 " + propertyKey + " 指定的目录无法正常写入: " + dirPath);
        }
    }

    /**
     * 获取 ORDER BY 需要双引号的关键字集合
     * <p>
     * 当 ORDER BY 后跟这些关键字时，需对关键字加双引号 <code>"keyword"</code> 包裹。
     * <p>
     * 此方法提供自定义（扩容）机制：在 jrescloud.properties 中配置
     * {@code multi.quotedOrderByKeyWords=关键字1,关键字2,...}，
     * 会将这些自定义关键字追加到默认关键字集合之上。
     * <p>
     * 示例：
     * <pre>
     *     multi.quotedOrderByKeyWords=rownum,privileges,xref
     * </pre>
     *
     * @return 关键字集合
     */
    public static Set<String> getQuotedOrderByKeyWords() {
        String value = PROPERTIES.getProperty(MULTI_QUOTED_ORDER_BY_KEY_WORDS, null);

        // The built-in list is rebuilt into a new mutable set on every call, so a caller that
        // changes the returned set does not affect later calls.
        Set<String> defaultKeywords = Arrays.stream(("select,from,where,group,having,order,limit,rownum,offset," +
                        "insert,update,delete," +
                        "merge,values,set,into," +
                        "create,alter,drop,truncate,rename,comment," +
                        "grant,revoke,flush," +
                        "int,bigint,smallint,tinyint,float,double,decimal,varchar,char,date,time,timestamp," +
                        "and,or,not,in,between,like,is,null," +
                        "key,primary,foreign,unique,default,auto_increment,identity," +
                        "begin,commit,rollback,savepoint,transaction," +
                        "as,distinct,all,any,some,join,inner,left,right,full,on,using," +
                        "case,when,then,else,end," +
                        "engine,charset,collate,delayed,duplicate,mediumint," +
                        "number,varchar2,clob,blob,sequence,trigger,sysdate,sys_guid,partition," +
                        "nvarchar2,serial,bigserial,numeric,uuid,current_timestamp," +
                        "tablespace,jsonb,extension,describe,explain," +
                        "union,intersect,except,fetch,for,goto,if,loop,while,repeat,until,return,exception,raise," +
                        "declare,cursor,open,close,lock,level,privileges,references,check,constraint," +
                        "view,index,synonym,directory,profile,role,user,schema,database," +
                        "instance,session,process,thread,deadlock,wait,timeout,prior,connect,by,path,node,xml,json," +
                        "array,row,column,table,analyze,optimize,repair,checksum,load,infile,outfile,dumpfile," +
                        "master,slave,replication,binlog,log,error,warning,note,ignore,force,use," +
                        "asc,desc,natural,straight_join,sql,mode,delimiter,low_priority,high_priority," +
                        "local,concurrent,locked,escape,regexp,rlike,character,names,global,variable,system," +
                        "value,rows").split(",")).map(String::toLowerCase).collect(Collectors.toSet());
        if (StringUtils.isNotBlank(value)) {
            // Configured entries are lowercased but not trimmed, so rownum, xref adds xref with a
            // leading space.
            Set<String> append = Arrays.stream(value.split(",")).map(String::toLowerCase).collect(Collectors.toSet());
            // 追加
            defaultKeywords.addAll(append);
        }

        return defaultKeywords;
    }

    public static boolean isOrderByKeyWord(String columnLabel) {
        // Rebuilds the whole set on each lookup and compares case-sensitively against lowercase
        // entries, so ROWNUM is found only if the caller lowercases it first.
        return getQuotedOrderByKeyWords().contains(columnLabel);
    }

    /**
     * Returns an empty string rather than null, so the non-blank check in the static block gets a
     * string for any input.
     */
    private static String getUuidServicePushUrl() {
        //唯一主键服务地址
        String got = PROPERTIES.getProperty(MULTI_UUID_SERVICE_PUSH_URL);
        if (StringUtils.isBlank(got)) {
            return "";
        }

        return got.trim();
    }

    /**
     * For t_user:id,code;t_order:oid this returns t_user -> [id, code] and t_order -> [oid]; table
     * and column names are lowercased.
     */
    private static Map<String, List<String>> getUkSyncTableCols() {
        //需要开启主键收集数据表字段
        Map<String, List<String>> tableColsMap = new HashMap<>(16);
        String propValue = PROPERTIES.getProperty(MULTI_SYNCUUID_TABLECOLS);
        if (propValue == null || propValue.trim().isEmpty()) {
            return tableColsMap;
        }
        String[] tableConfigs = propValue.split(";");
        for (String tableConfig : tableConfigs) {
            String[] tableColumns = tableConfig.split(":");
            // Segments without exactly one colon, such as t_user or a:b:c, are skipped silently.
            if (tableColumns.length == 2) {
                String tableName = tableColumns[0].toLowerCase();
                // Arrays.asList gives a fixed-size list; a repeated table name replaces the
                // earlier entry.
                List<String> columns = Arrays.asList(tableColumns[1].toLowerCase().split(","));
                tableColsMap.put(tableName, columns);
            }
        }
        return tableColsMap;
    }

    /**
     * 获取多发指定配置项的配置
     *
     * @return 连接配置，未配置时为 null
     */
    public static ConnectionConfig getMetaDataConnectConfig() {
        // Returns null when no load config is set, which matches AUTO_LOAD_CONFIG being false.
        if (MULTI_METADATA_LOADCONFIG_VALUE == null || MULTI_METADATA_LOADCONFIG_VALUE.trim().isEmpty()) {
            return null;
        }

        // The stored JSON text is parsed again by JsonUtils.fromJson on each call.
        return JsonUtils.fromJson(MULTI_METADATA_LOADCONFIG_VALUE);

    }
}
