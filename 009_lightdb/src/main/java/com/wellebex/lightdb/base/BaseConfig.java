/*
 * Holds the application's configuration key names and static lookups that resolve a key through
 * the Spring Environment, JVM system properties and OS environment variables. Each answer,
 * including an absent one, is cached in a shared map until configChanged clears it. As a Spring
 * bean it first copies its injected Environment into a static field that every static lookup
 * depends on. Until then getConfig(key, default) returns the default and getConfig(key) throws. It
 * then checks the classpath properties file, stopping the JVM on several bad settings, and polls
 * that file's directory every 30 seconds for .properties changes.
 */
package com.wellebex.lightdb.base;

import com.wellebex.lightdb.file.TaFileUtils;
import com.wellebex.lightdb.listener.TaFileAlterationListener;
import com.wellebex.lightdb.metadata.cons.RedisNS;
import com.wellebex.lightdb.security.ConfigPasswordEncryptor;
import com.wellebex.lightdb.utils.ErrorUtils;
import com.wellebex.lightdb.utils.TaMetadataUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.util.ResourceUtils;

@Component
public class BaseConfig implements InitializingBean, Ordered {
    /**
     * Directory path constant; no code shown here reads it.
     */
    public static final String TEMPORARY_PATH = "/tmp";
    static Logger logger = LoggerFactory.getLogger(BaseConfig.class);
    public static final String FALSE_VALUE = "false";
    public static final String TRUE_VALUE = "true";
    public static final String ENABLE_VALUE = "enable";
    public static final String DISABLE_VALUE = "disable";

	/**
	 * Comma-separated package list, joined from two literals; the second literal begins with the
	 * comma, so the parts must stay in order.
	 */
	public static final String STARTER_PATH = "com.wellebex.lightdb.parameter,com.wellebex.lightdb.mq,com.wellebex.lightdb.metadata,com.wellebex.lightdb.rest"
		+ ",com.wellebex.lightdb.base,com.wellebex.lightdb.security,com.wellebex.lightdb.utils";
	/**
	 * Comma-separated package list; as with the others, each continuation literal starts with its
	 * own separator.
	 */
	public static final String STARTER_WEB_PATH = "com.wellebex.lightdb.parameter,com.wellebex.lightdb.pagedesigner.controller,com.wellebex.lightdb.recheck.controller"
	    + ",com.wellebex.lightdb.controller,com.wellebex.lightdb.orchestration.controller,com.wellebex.lightdb.base.license,com.wellebex.lightdb.tools,com.wellebex.lightdb.controller.database,com.wellebex.lightdb.report.controller";
	/**
	 * Comma-separated package list spread over four literals; besides this codebase's own packages
	 * it also includes one package from outside that root.
	 */
	public static final String STARTER_SERVICE_PATH = "com.wellebex.lightdb.parameter,com.wellebex.lightdb.base.cdc,com.wellebex.lightdb.tabase.meta"
	    + ",com.wellebex.lightdb.base.service,com.wellebex.lightdb.base,com.wellebex.lightdb.job,com.wellebex.lightdb.common,com.wellebex.lightdb.dubbo.inf,com.wellebex.lightdb.tools"
	    + ",com.wellebex.lightdb.em,com.wellebex.lightdb.notify,com.wellebex.lightdb.base.log,com.wellebex.lightdb.pagedesinger,com.wellebex.lightdb.mq.service,com.wellebex.lightdb.base.mvc,com.wellebex.lightdb.biz,com.wellebex.lightdb.encrypt"
	    + ",com.wellebex.lightdb.verify,com.wellebex.lightdb.tabase.scriptversion,com.wellebex.lightdb.tabase,com.wellebex.lightdb.exceptionhandler,io.yidoo.npc.dispatcher.core,com.wellebex.lightdb.config";
	/**
	 * Unlike the lists above, this one separates packages with semicolons, ends with a trailing
	 * semicolon and has one wildcard segment ("biz.*.mapper"), so a splitter must tolerate the
	 * empty last element and the pattern.
	 */
	public static final String MAPPER_SCANNER_BASE_PACKAGE = "com.wellebex.lightdb.parameter;"
	    + "com.wellebex.lightdb.base.mapper;"
	    + "com.wellebex.lightdb.tabase.meta.mapper;"
	    + "com.wellebex.lightdb.pagedesinger.mapper;com.wellebex.lightdb.recheck.mapper;com.wellebex.lightdb.tabase.license.mapper;com.wellebex.lightdb.base.datasync.mapper;com.wellebex.lightdb.tabase.base.mapper;"
	    + "com.wellebex.lightdb.biz.*.mapper;com.wellebex.lightdb.database.mapper;com.wellebex.lightdb.report.mapper;";

    /**
     * Property names passed to getConfig or read from the properties file; each constant's value
     * is the key itself, not its setting.
     */
    public interface TaBaseConfigConst {
        /**
         * 注册配置
         */
        String APP_REGISTRY_ADDRESS = "app.registry.address";
        /**
         * t2
         */
        String T2SDK_XML = "t2sdkXML";
        String T2_ENABLE = "t2.enable";
        /**
         * ServerPort
         */
        String APP_SERVER_PORT = "server.port";
        /**
         * Dubbo Filter
         */
        String DUBBO_PROVIDER_FILTER = "spring.dubbo.provider.filter";
        /**
         * WebHome
         */
        String APP_WEB_HOME = "app.web.home";
        /**
         * 域名
         */
        String APP_WEB_DOMAIN = "app.web.domain";
        /**
         * 应用名称
         */
        String APP_NAME = "app.name";
        String APP_ALIAS = "app.alias";
        String APP_VERSION = "app.version";
        /**
         * 应用分组
         */
        String APP_GROUP = "app.group";
        /**
         * 是否需要验证登录
         */
        String LOGIN_CHECK = "login.check";
        /**
         * 接入微服务时的接入地址
         */
        String APP_SERVICE_URL = "app.service.url";
        String BPME_USABLE = "bpme.usable";
        String PROCESS_TYPE = "process.type";
        String JOB_AUTO_FLAG = "job.auto.flag";
        String NOTIFY_USABLE = "notify.usable";
        /**
         * 是否面板阻止重复提交
         */
        String AUTO_PREVENT_SUBMIT = "autoPreventSubmit";
        String DLOCK_TIMEOUT = "dlock_timeout";
        String ENABLE_SPEC_CHECK = "enableSpecCheck";
        String SKIP_CLASSES = "skipClasses";
        /**
         * 临时文件目录
         */
        String TEMP_FILE_DIR = "temp.file.dir";
        /**
         * 是否启用临时文件目录
         */
        String ENABLE_TEMP_STORE = "hsta.mpp.enable_temp_store";
        /**
         * 临时文件目录
         */
        String TEMP_STORE_DIR = "hsta.mpp.temp_store_directory";
        /**
         * 是不是XA项目
         */
        @Deprecated
        String IS_XA = "isXA";
        String SHARDING_DATASOURCE_NAME = "shardingDataSourceName";
        /**
         * 公共Rabbitmq Server地址
         */
        @Deprecated
        String SPRING_RABBITMQ_HOST = "spring.rabbitmq.host";
        /**
         * 公共Rabbitmq 端口
         */
        String SPRING_RABBITMQ_PORT = "spring.rabbitmq.port";
        /**
         * 公共Rabbitmq 默认用户名
         */
        String SPRING_RABBITMQ_USERNAME = "spring.rabbitmq.username";
        /**
         * 公共Rabbitmq 默认密码
         */
        String SPRING_RABBITMQ_PASSWORD = "spring.rabbitmq.password";
        String SPRING_RABBITMQ_WEBSOCKET_PORT = "spring.rabbitmq.websocket.port";
        /**
         * 加密
         */
        String ENCRYPT_ALGORITHM = "encrypt.algorithm";
        String ENCRYPT_SALT = "encrypt.salt";
        /**
         * A literal value rather than a property name, unlike the neighbouring constants.
         */
        String ENCRYPT_SALT_VALUE = "12345678";
        String BOMP_LICENSE_PATH = "bomp.license.path";
        /**
         * 验证码开关
         */
        String CAPTCHA_USABLE = "captcha.usable";
        /**
         * portal url
         */
        String PORTAL_URL = "portal.url";
        /**
         * 会话超时时间
         */
        String SESSION_TIMEOUT = "session.timeout";
        /**
         * cookie最大时间
         */
        String COOKIE_MAX_AGE = "cookie.max.age";
        String TA_DBTYPE = "ta.dbType";
        /**
         * 是否启用自动管理事务开关
         */
        String AUTO_MANAGE_TRANS = "ta.autoManageTrans";
        /**
         * 是否启用MDC日志记录打印开关
         */
        String ENABLE_LOG = "ta.enableLog";
        String NO_WEB_LOG_URLS = "ta.noWebLogUrls";
        /**
         * 是否启用SQL Log开关
         */
        String ENABLE_SQLSESSION_THROUGH = "ta.enableSqlSessionThrough";
        /**
         * 是否启用App等主键归集开关
         */
        String ENABLE_APP_SEQ = "ta.enableAppSeq";
        /**
         * 是否启用Mybatis裁剪插件开关
         */
        String COLUMN_PRUNING_ENABLE = "ta.columnPruningEnable";
        /**
         * 是否启用Easyui编辑状态下自动数据词典翻译
         */
        String ENABLE_EDIT_TRANSLATE = "ta.enableEditTranlate";
        String ENABLE_LOOP_TRANS = "ta.enableLoopTrans";
        /**
         * 是否启用分布式环境开关
         */
        String IS_DISTRIBUTED = "ta.isDistributed";
        /**
         * JS文件后缀
         */
        String TA_JS_FILE_SUFFIX = "ta.jsFileSuffix";
        String TA_SELF_CUSTOM = "hsta.selfCustom";
        /**
         * 是否启用不记录SQL日志的软件包开关
         */
        String NOLOGGING_PACKAGES = "ta.nologgingPackages";
        /**
         * 是否启用灵动扩展表开关
         */
        String EXTEND_LOGGING_MAPPERS = "ta.extendLoggingMappers";
        /**
         * 默认fetchSize
         */
        String DEFAULT_FETCH_SIZE = "ta.defaultFetchSize";
        /**
         * 排除的映射表
         */
        String EXCLUDED_MAP_TABLES = "ta.excludedMapTables";
        /**
         * 需要加密的字段
         */
        String PARAM_ENCRYPT_FIELDS = "ta.paramEncryptFields";
        /**
         * 是否启用参数加密
         */
        String ENABLE_PARAM_ENCRYPT = "ta.enableParamEncrypt";
        String ENABLE_STD_FIELD = "ta.enableStdField";
        String RPC_LOADBALANCE = "spring.dubbo.reference.loadbalance";
        /**
         * 是否跳过json传值方式
         */
        String SKIP_JSON_TRANSFER = "ta.skipJsonTransfer";

        /**
         * 是否启用灵活数据库切换
         */
        String REMAP_FLAG = "ta.remapFlag";
        /**
         * 灵活数据库切换模式
         */
        String REMAP_MODE = "ta.remapMode";
        /**
         * 需要灵活数据库切换的表名前缀，用于只想将部分而非全部数据表切换到对应的目标模式的情况
         */
        String REMAP_TABLES = "ta.remapTables";
        /**
         * 灵活数据库切换时目标模式名称
         */
        String TARGET_SCHEMA_NAME_REMAP = "ta.targetSchemaNameRemap";
        /**
         * 需要加入数据库结构拼接的其他表，以,分割
         */
        String EXTRA_MAP_TABLES = "ta.extraMapTables";
        /**
         * 多模块项目中，需要把其他模块中Service引入当前代码中的需要bean
         */
        String REFERENCE_CLASS = "ta.referenceClass";

        String ENABLE_DICT_TRANSFER_BATCH = "ta.enableDictTransferBatch";
        String COMPONENT_SCAN = "ta.ComponentScan";
        /**
         * 是否启用本地文件SFTP开关
         */
        String ENABLE_SFTP_File = "hsta.enableFileSFTP";
        /**
         * 本地文件服务器地址
         */
        String HOST_SFTP_FILE = "hsta.sftp.fileSftps[0].host";
        /**
         * 本地文件服务器端口
         */
        String PORT_SFTP_FILE = "hsta.sftp.fileSftps[0].port";
        /**
         * 本地文件服务器用户名
         */
        String USER_SFTP_FILE = "hsta.sftp.fileSftps[0].user";
        /**
         * 本地文件服务器密码
         */
        String PASSWD_SFTP_FILE = "hsta.sftp.fileSftps[0].password";
        /**
         * 本地文件服务器默认端口
         */
        String DEFAULT_LOCAL_PORT = "22";
        String HEARTBEAT_KEY = "ta.heartbeat";
        String HEARTBEAT_TIMEOUT_KEY = "ta.heartbeat.timeout";
        /**
         * 启用Mapper同名覆盖
         */
        String ENABLE_MAPPER_OVERWRITE = "ta.enableMapperOverwrite";
        /**
         * TSQL专用EasyConnect地址
         */
        String TA_TSQL_EZCONNECT = "ta.tsqlEzConnect";
        /**
         * 脱敏开关
         */
        String NEED_MASK = "ta.needMasking";
        /**
         * 关于rest服务启动的参数
         */
        String HSTA_ENABLE_REST_SERVICE = "hsta.enableRestService";
        /**
         * 功能开关参数
         */
        String HSTA_SWITCH_PARAM = "hsta.switchParam";
        /**
         * 服务器模式
         */
        String SERVER_MODE = "hsta.serverMode";
        /**
         * 小幺鸡开关
         */
        String XIAOYAOJI_FLAG = "xiaoyaoji.flag";


        String RPC_PROTOCOL_NAME = "rpc.protocol.name";

        String RPC_REGISTRY_GROUP = "rpc.registry.group";

        /**
         * 默认是否有接口权限
         */
        String DEFAULT_HAS_PERMISSION = "hsta.defaultHasPermission";

        /**
         * SQL注入过滤参数，可能影响页面编排、自由查询、通用查询
         */
        String ENABLE_SQL_INJECT_FILTER = "hsta.enableSqlInjectFilter";

        String ENABLE_ROLL_PAGING = "hsta.enableRollPaging";
        /**
         * NoLicense
         */
        String HSTA_SWITCH_NOLIC = "hsta.nolicSwitch";
        /**
         * Excel
         */
        String HSTA_EXCEL_EXPORT_PATH = "hsta.excelExportPath";
        String HSTA_EXCEL_DOWN_URL = "hsta.excelDownUrl";
        String HOST_SFTP_EXCEL_EXPORT = "hsta.excelExportSFTPHost";
        String PORT_SFTP_EXCEL_EXPORT = "hsta.excelExportSFTPPort";
        String USER_SFTP_EXCEL_EXPORT = "hsta.excelExportSFTPUser";
        String HSTA_TEMPORARY_PATH = "hsta.temporaryPath";
        String PASSWD_SFTP_EXCEL_EXPORT = "hsta.excelExportSFTPPasswd";
        String SWITCH_SFTP_EXCEL_EXPORT = "hsta.excelExportSFTPSwitch";
        String APP_NAME_LIST = "hsta.appNameList";
        //灰度路由
        String GRAY_ROUTES = "hsta.microservice.routes";
        /**
         * 数据服务查重配置
         */
        String MEM_NOINDEX_COLUMNS = "hsta.noindex.columns";
        String ROUTE_KEY = "hsta.routeKey";
        //安全测试开关
        String SAFE_TEST_FLAG = "hsta.safeTestFlag";
        //自动测试开关
        String AUTO_TEST_FLAG = "hsta.autoTestFlag";
        //默认xss转义的keys排除的key
        String KEYS_EXCLUDE_XSS = "hsta.xssExcludeKeys";
        //是否启用多TA
        String ENABLE_MULT_TA = "hsta.enableMultTa";
        //是否启用多TA
        String ENABLE_MULTIPLE_TA = "multiple.ta";
        //AD登录开关
        String AD_LOGIN_FALG = "hsta.adLoginFalg";
        //AD登录前置URL
        String AD_LOGIN_URL = "hsta.adLoginUrl";
        //外部登录类型
        String EXTERNAL_LOGIN_TYPE = "hsta.externalLoginType";
        String INSTALL_PATH_EM = "install.path";
        String LIGHTDB_AGENT_MONITORTYPE = "lightdb.agent.monitorType";

    }

    /**
     * Setting values compared against the keys above; checkConfig compares SERVER_MODE_PROD
     * case-insensitively with hsta.serverMode.
     */
    public interface TaBaseConfigValueConst {
        String SERVER_MODE_PROD = "prod";
        String SERVER_MODE_DEV = "dev";
        String SERVER_MODE_STANDBY = "standby";

        /**
         * 报表
         */
        String APP_NAME_REPORT = "tareport-service";
        /**
         * 面板
         */
        String APP_NAME_TABASE = "em";
        String APP_NAME_TABASE_SERVICE = "tabase-service";
        /**
         * 参数
         */
        String APP_NAME_AOP = "aop";
        String APP_NAME_AOP_SERVICE = "aop-service";
        /**
         * 消息
         */
        String APP_NAME_INFO = "info";
        String APP_NAME_INFO_SERVICE = "info-service";
        /**
         * 查询
         */
        String APP_NAME_QUERY = "query";
        String APP_NAME_QUERY_SERVICE = "query-service";
    }

    @Autowired
    private ConfigPasswordEncryptor configPwdEncryptor;
    /**
     * Injected Environment; it only becomes visible to the static methods once afterPropertiesSet
     * copies it into staticEnv.
     */
    @Autowired
    private Environment env;
    /**
     * Static so the static getters can reach the environment without a bean reference; it stays
     * null until afterPropertiesSet runs.
     */
    private static Environment staticEnv;
    /**
     * Lookup cache shared by all threads. Because ConcurrentHashMap rejects null values, absent
     * keys are stored as the "cc" placeholder, so a miss is also remembered and the sources are
     * not searched again.
     */
    private static Map<String, String> configs = new ConcurrentHashMap<>();

    /**
     * Returns null before initialisation, and the cast throws ClassCastException if the injected
     * Environment is not a ConfigurableEnvironment.
     */
    public static ConfigurableEnvironment getEnv() {
        return (ConfigurableEnvironment) staticEnv;
    }

    /**
     * 当配置被修改时，应该调用该方法清缓存
     */
    public static final void configChanged() {
        // Clearing the whole map makes the next lookup of every key search the sources again,
        // which also drops remembered misses.
        configs.clear();
    }

    /**
     * @return 是否是oracle
     */
    public static boolean isOracle() {
        // The default "oracle" makes an unset ta.dbType count as Oracle. The comparison is
        // case-sensitive, so "ORACLE" returns false.
        return getConfig(BaseConfig.TaBaseConfigConst.TA_DBTYPE, "oracle").equals("oracle");
    }

    /**
     * 获得参数值，该参数必须存在
     *
     * @deprecated 请使用{@link #getConfig(String, String)}
     */
    @Deprecated
    public static String getConfig(String key) {
        // The lookup itself throws if the environment is not yet set, so a null here only means
        // the key is absent from every source.
        String value = getConfigInternal(key);
        if (value == null) {
            throw new TaException("SP-1027", "系统参数" + key
                    + "不存在,请在jrescloud.properties中设置，具体参见BaseConfigConst说明!");
        }
        return value;
    }

    private static String getConfigInternal(String key) {
        // The message text of this exception is matched in getConfig(key, default) to tell "not
        // initialised" apart from other failures, so the two strings must stay identical.
        if (null == staticEnv) {
            throw new TaException("SP-1027", "环境未初始化");
        }
        String value = configs.get(key);
        //"cc"为空值占位符
        if (value == null) {
            // Lookup order: Spring Environment first, then JVM system property, then OS
            // environment variable; the first non-null value wins.
            value = staticEnv.getProperty(key);
            if (value == null) {
                value = System.getProperty(key);
            }
            if (value == null) {
                value = System.getenv(key);
            }
            // This key alone resolves to an empty string when absent, so it is cached as "" and
            // returned as a non-null value rather than treated as missing.
            if (value == null && key.equals(TaBaseConfigConst.ENABLE_SQLSESSION_THROUGH)) {
                value = "";
            }
            // A null is stored as the placeholder, so a later call comes back through the branch
            // below as null without searching the sources again.
            configs.put(key, value == null ? "cc" : value);
            return value;
        }
        return value.equals("cc") ? null : value;
    }

    /**
     * 获得参数，当参数不存在时，返回默认值
     *
     * @param key          参数Key
     * @param defaultValue 默认值
     * @return 当参数找到时，返回对应值，否则返回默认值
     */
    public static String getConfig(String key, String defaultValue) {
        // An empty-string value counts as found and is returned instead of the default. For
        // example, an unset ta.enableSqlSessionThrough yields "" whatever default is passed.
        try {
            String val = getConfigInternal(key);
            if (val != null) {
                return val;
            }
            return defaultValue;
        } catch (TaException e) {
            // Only the uninitialised-environment failure falls back to the default; any other
            // TaException propagates.
            if (e.getMessage().equals("环境未初始化")) {
                return defaultValue;
            }
            throw e;
        }
    }

    /**
     * 是否为开发模式
     */
    public static boolean isDev() {
        // Any mode other than "prod" (case-insensitive) counts as development. With
        // hsta.serverMode unset the default "prod" applies, so this returns false; "dev",
        // "standby" or a typo return true.
        boolean isProd = "prod".equalsIgnoreCase(BaseConfig.getConfig(BaseConfig.TaBaseConfigConst.SERVER_MODE, "prod"));
        return !isProd;
    }

    /**
     * 检查配置并监听jrescloud.properties所在目录的变化
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        // Assigned before checkConfig because checkConfig itself calls getConfig, which throws or
        // falls back to defaults while staticEnv is null.
        staticEnv = env;
        //检查配置内容是否正确
        checkConfig();
        File configFile;
        try {
            // ResourceUtils.getFile throws when the classpath resource cannot be resolved to a
            // file in the file system, for example inside a jar, which the catch below treats as
            // "no file to watch".
            configFile = ResourceUtils.getFile("classpath:jrescloud.properties");
            if (!configFile.exists())
                return;
        } catch (Exception e) {
            logger.warn("找不到文件classpath:jrescloud.properties,如果不是服务端,请忽略本警告!");
            return;
        }
        // 轮询间隔 30 秒
        File directory = new File(configFile.getParent());
        long interval = TimeUnit.SECONDS.toMillis(30);
        // The observer only reports changes; what happens on a change depends on
        // TaFileAlterationListener.
        FileAlterationObserver observer = new FileAlterationObserver(directory, FileFilterUtils.and(FileFilterUtils.fileFileFilter(), FileFilterUtils.suffixFileFilter(".properties")));
        observer.addListener(new TaFileAlterationListener());
        // 创建文件变化监听器
        FileAlterationMonitor monitor = new FileAlterationMonitor(interval, observer);
        // FileAlterationMonitor polls on its own thread every 30000 ms (30 seconds converted by
        // TimeUnit), so changes are seen up to that long after they happen.
        monitor.start();
        // 程序结束后，停止。
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                monitor.stop();
            } catch (Exception e) {
            }
        }));
    }

    /**
     * @param properties jrescloud.properties属性对象
     * @return 当启动em时，安装路径正确，则返回true，否则返回false
     */
    private boolean emInstallPathCorrect(Properties properties) {
        // Reads from the raw file Properties, not the Environment, so only values written in the
        // file count.
        String lightdbCronTaskMonitortype = properties.getProperty(TaBaseConfigConst.LIGHTDB_AGENT_MONITORTYPE);
        String emStartMonitorType = "3";
        // Only the exact value "3" triggers the install-path check; an absent or any other value
        // passes.
        if (!emStartMonitorType.equals(lightdbCronTaskMonitortype)) {
            //当配置文件lightdbCronTaskMonitortype不等于以上值时，不是em启动，则不需要检查该配置，直接返回true
            return true;
        } else {
            String emInstallPath = properties.getProperty(TaBaseConfigConst.INSTALL_PATH_EM);
            // A blank or absent install.path fails before the path format is even examined.
            if (StringUtils.isBlank(emInstallPath))
                return false;
            return handleEmInstallPath(emInstallPath);
        }
    }

    /**
     * @param emInstallPath 配置文件jrescloud.properties中配置项install.path
     * @return 当emInstallPath符合linux绝对路径且jar包ltem-em为下层目录中的bin目录下的下层目录时，则返回true，否则返回false
     */
    private boolean handleEmInstallPath(String emInstallPath) {
        // Requires a leading "/" followed by segments of letters, digits, "_", "." or "-", with an
        // optional trailing "/". For example "/opt/em" and "/opt/em/" match, while "opt/em", "/"
        // and "/opt/my em" do not.
        Pattern pattern = Pattern.compile("^\\/([A-Za-z0-9_.-]+\\/?)+$");
        Matcher matcher = pattern.matcher(emInstallPath);
        if (!matcher.matches()) {
            logger.error("em启动，配置文件jrescloud.properties中配置项install.path内容({})不符合linux绝对路径", emInstallPath);
            return false;
        } else {
            if (logger.isInfoEnabled()) {
                logger.info("em启动，判断配置文件jrescloud.properties中配置项install.path内容({})是否是服务器上合法有效", emInstallPath);
            }
        }
        // Joins the configured path with "bin/ltem-em.jar" using "/"; "/opt/em" becomes
        // "/opt/em/bin/ltem-em.jar". Only existence is checked, not whether the path is a regular
        // file.
        String ltemEmJarPath = String.format("%s/%s", emInstallPath, "bin/ltem-em.jar");
        File file = new File(ltemEmJarPath);
        if (!file.exists()) {
            logger.error("em启动，配置文件jrescloud.properties中配置项install.path内容({})在服务器上不合法，停止em", emInstallPath);
            return false;
        } else {
            if (logger.isInfoEnabled()) {
                logger.info("em启动，配置文件jrescloud.properties中配置项install.path内容({})在服务器上，合法", emInstallPath);
            }
        }
        return true;
    }

    /**
     * @param properties jrescloud.properties属性对象
     * @return 当属性hsta.serverMode值为dev时，则返回true，否则返回false
     */
    private boolean isDevEnvironment(Properties properties) {
        // Exact, case-sensitive match on "dev", so "DEV" is not treated as development here, while
        // isDev and checkConfig compare case-insensitively.
        String serverMode = properties.getProperty("hsta.serverMode");
        return "dev".equals(serverMode);
    }

    /**
     * 检测配置内容是否正确
     */
    private void checkConfig() {
        // Loads the file once into Properties and runs every check against those raw values. Most
        // failures end the JVM through System.exit with status 1 or -1 (reported as 255 on Unix).
        logger.info("开始根据服务器类型检查系统初始化参数jrescloud.properties设置是否正确...");
        try {
            File configFile = ResourceUtils.getFile("classpath:jrescloud.properties");
            Properties properties = new Properties();
            // Any exception raised while loading or checking leads to the catch at the end, which
            // logs a warning and returns without stopping startup.
            properties.load(new FileReader(configFile));
            String emInstallPath;
            boolean isService = false;
            //启动方式检查，jrescloud.properties中属性hsta.serverMode值为dev时不需要校验em启动的jrescloud.properties中是否正确
            if (!isDevEnvironment(properties)) {
                if (!emInstallPathCorrect(properties)) {
                    emInstallPath = properties.getProperty(BaseConfig.TaBaseConfigConst.INSTALL_PATH_EM);
                    logger.error("em启动失败，配置文件jrescloud.properties中配置项install.path内容({})不合理，配置项install.path内容的内容格式为[em安装目录/em]", emInstallPath);
                    System.exit(1);
                }
            }

            // A hyphen anywhere in app.name marks a service. For example "query-service" is a
            // service and "query" is not; this choice decides which checks run below.
            if (properties.getProperty("app.name").contains("-")) {
                isService = true;
            }
            String ezconnect = null;
            // The two production-only checks reject the flag read from xiaoyaoji.flag when it is
            // "true", and reject the mere presence of an isXA key, whatever its value.
            if ("prod".equalsIgnoreCase(properties.getProperty("hsta.serverMode", "prod"))) {
                boolean xiaoyoji = Boolean.valueOf(properties.getProperty("xiaoyaoji.flag", "false"));
                if (xiaoyoji) {
                    logger.error("生产模式不允许启用小幺鸡，请修改xiaoyaoji.flag后重新启动！");
                    System.exit(-1);
                }
                if (properties.get("isXA") != null) {
                    logger.error("XA事务不再支持，请删除该配置时候重启！");
                    System.exit(-1);
                }
            }
            if (isService) {

                // An unset ta.dbType counts as Oracle. Any other type, not just MySQL, is only
                // checked for an Oracle driver name.
                String dbType = properties.getProperty(TaBaseConfigConst.TA_DBTYPE, "oracle");
                // Only the first dynamic datasource's driver class is compared with the declared
                // database type.
                String defaultDsKey = "dyn.spring.datasources[0].driverClassName";
                if ("oracle".equalsIgnoreCase(dbType)) {
                    if (StringUtils.containsIgnoreCase(properties.getProperty(defaultDsKey), "mysql")
                            || StringUtils.containsIgnoreCase(properties.getProperty(defaultDsKey), "mariadb")) {
                        logger.error("数据库类型配置为Oracle，但是属性" + defaultDsKey + "的值为" + properties.getProperty(defaultDsKey));
                        System.exit(-1);
                    }
                } else {
                    if (StringUtils.containsIgnoreCase(properties.getProperty(defaultDsKey), "oracle")) {
                        logger.error("数据库类型配置为MySQL，但是属性" + defaultDsKey + "的值为" + properties.getProperty(defaultDsKey));
                        System.exit(-1);
                    }
                }

                //检查 mytbatis.cfg.xml 是否配置 LoggerAspectPlugin
                String loggerAspectPlugin = "com.wellebex.lightdb.mybatis.plugin.LoggerAspectPlugin";
                // Always checked for services, unlike the two plugins below, which are required
                // only when their feature flag is "true".
                if (!checkMybatisPlugin(loggerAspectPlugin)) {
                    logger.error("mytatis.cfg.xml 请配置插件 {} ！", loggerAspectPlugin);
                    System.exit(-1);
                }

                //检查 mytbatis.cfg.xml 是否配置 SelectPruningColumnPlugin
                String selectPruningColumnPlugin = "com.wellebex.lightdb.mybatis.plugin.SelectPruningColumnPlugin";
                // Boolean.valueOf is true only for "true" in any letter case; any other value,
                // including "yes" or "1", leaves the feature off and skips the plugin check.
                if (Boolean.valueOf(properties.getProperty(BaseConfig.TaBaseConfigConst.COLUMN_PRUNING_ENABLE, "false"))) {
                    if (!checkMybatisPlugin(selectPruningColumnPlugin)) {
                        logger.error("参数{}已开启，mytatis.cfg.xml 请配置插件 {} ！", BaseConfig.TaBaseConfigConst.COLUMN_PRUNING_ENABLE, selectPruningColumnPlugin);
                        System.exit(-1);
                    }
                }

                //检查 mytbatis.cfg.xml 是否配置 RemapSchemaPlugin
                String remapSchemaPlugin = "com.wellebex.lightdb.mybatis.plugin.RemapSchemaPlugin";
                if (Boolean.valueOf(properties.getProperty(BaseConfig.TaBaseConfigConst.REMAP_FLAG, "false"))) {
                    if (!checkMybatisPlugin(remapSchemaPlugin)) {
                        logger.error("参数{}已开启，mytatis.cfg.xml 请配置插件 {} ！", BaseConfig.TaBaseConfigConst.REMAP_FLAG, remapSchemaPlugin);
                        System.exit(-1);
                    }
                }
            }

            // Only logs at error level; startup continues even when SQL injection filtering is
            // enabled.
            if (Boolean.valueOf(properties.getProperty(BaseConfig.TaBaseConfigConst.ENABLE_SQL_INJECT_FILTER, "false"))) {
                logger.error("SQL注入过滤参数" + TaBaseConfigConst.ENABLE_SQL_INJECT_FILTER + "当前为true，其可能影响页面编排、自由查询、通用查询，如需关闭，请设置为false，然后重启！");
            }
            // Iterates all key names. Any key containing "zkUrl" in any letter case stops the JVM,
            // and the app.name key triggers the filter and temp-store checks.
            for (String key : properties.stringPropertyNames()) {
                //本地的地址不能有zkUrl
                if (StringUtils.containsIgnoreCase(key, "zkUrl")) {
                    logger.error("zkUrl配置已经弃用，请使用app.registry.address");
                    System.exit(-1);
                }
                if (key.equalsIgnoreCase("app.name")) {
                    String val = properties.getProperty("spring.dubbo.provider.filter");
                    if (StringUtils.containsIgnoreCase(properties.getProperty(key), "-")) {
                        // Both branches require the same three filter names as substrings of the
                        // comma list and differ only in their log message, so a filter value that
                        // contains just two of them fails.
                        if (!(val.contains("mdcLogConsumerFilter") && val.contains("mdcLogFilter") && val.contains("idempotentFilter"))) {
                            logger.error("service配置spring.dubbo.provider.filter必须包含mdcLogConsumerFilter,mdcLogFilter,idempotentFilter，请修改后重启");
                            System.exit(-1);
                        }
                        // service端才检测
                        if (StringUtils.isNotBlank(getConfig(BaseConfig.TaBaseConfigConst.ENABLE_TEMP_STORE, ""))) {
                            if (getConfig(BaseConfig.TaBaseConfigConst.TEMP_STORE_DIR) == null) {
                                logger.error("启用hsta.mpp.enable_temp_store后，hsta.mpp.temp_store_directory必须同时设置！");
                                System.exit(-1);
                            } else {
                                if (!TaFileUtils.isFileExists(getConfig(BaseConfig.TaBaseConfigConst.TEMP_STORE_DIR))) {
                                    logger.error("hsta.mpp.temp_store_directory指向的目录" + getConfig(BaseConfig.TaBaseConfigConst.TEMP_STORE_DIR) + "必须已经存在！请先创建");
                                    TaFileUtils.createDirIfNotExists(getConfig(BaseConfig.TaBaseConfigConst.TEMP_STORE_DIR));
                                }
                            }
                        }
                    } else {
                        if (!(val.contains("mdcLogConsumerFilter") && val.contains("mdcLogFilter") && val.contains("idempotentFilter"))) {
                            logger.error("web配置spring.dubbo.provider.filter必须包含mdcLogFilter,idempotentFilter,mdcLogConsumerFilter，请修改后重启");
                            System.exit(-1);
                        }
                    }
                }
            }
            //不能扫描net.hs路径
            if (null != properties.getProperty("app.scanpackage.service") && properties.getProperty("app.scanpackage.service").contains("net.hs")) {
                logger.error("app.scanpackage.service扫描路径不能包含net.hs，请去掉后重启！");
                System.exit(-1);
            }
            // Outside prod mode (case-insensitive, default prod) the duplicate and definition
            // checks in ErrorUtils, RedisNS and TaMetadataUtils run at startup; in prod they are
            // skipped.
            if (!BaseConfig.TaBaseConfigValueConst.SERVER_MODE_PROD.equalsIgnoreCase(properties.getProperty(BaseConfig.TaBaseConfigConst.SERVER_MODE, BaseConfig.TaBaseConfigValueConst.SERVER_MODE_PROD))) {
                // 开发环境模式启动，检查错误码、redis命名空间、GlobalCons常量定义
                logger.info("检查标准错误号是否重复...");
                ErrorUtils.checkErrorCodeDuplicate();
                logger.info("检查errorCode.properties是否存在，且与标准错误号匹配...");
                logger.info("检查redis命名空间是否重复...");
                RedisNS.checkNsDuplicate();
                logger.info("检查GlobalCons常量定义是否重复，各命名空间是否已各司其职");
                TaMetadataUtils.checkKeywordInKEYWORDInnerInterface();
                TaMetadataUtils.checkCharInCHARInnerInterface();
                TaMetadataUtils.checkStringSingleLetterInSTRINGSINGLELETTERInnerInterface();
            }
        } catch (Exception e) {
            // The same warning is logged for any exception raised in the try block, not only when
            // the file cannot be found.
            logger.warn("找不到文件classpath:jrescloud.properties!");
            return;
        }
    }

    /**
     * Scans mybatis/mybatis.cfg.xml from the classpath line by line and returns true on the first
     * line containing pluginName as a substring. If the resource cannot be read, the error is
     * logged and false is returned.
     */
    public boolean checkMybatisPlugin(String pluginName) {
        BufferedReader bf = null;
        boolean result = false;
        InputStream inputStream = null;
        try {
            inputStream = BaseConfig.class.getClassLoader().getResourceAsStream("mybatis/mybatis.cfg.xml");
            bf = new BufferedReader(new InputStreamReader(inputStream));
            String pluginStr = null;
            while ((pluginStr = bf.readLine()) != null) {
                // Skips only lines whose trimmed text starts with "<!--"; a plugin name on such a
                // line does not count.
                if (pluginStr.trim().startsWith("<!--")) {
                    continue;
                }
                if (pluginStr.contains(pluginName)) {
                    return true;
                }
            }
            return result;
        } catch (Exception e) {
            logger.error("mybatis.cfg.xml加载失败！", e);
        } finally {
            try {
                // Closing the raw stream and then the reader that wraps it means the second close
                // acts on an already-closed stream; both run only for non-null references.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bf != null) {
                    bf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 加载顺序靠前，需在其他配置加载之前
     */
    public int getOrder() {
        // In Spring, a lower Ordered value sorts earlier, so -10000 puts this bean ahead of
        // components with larger order values wherever Spring applies the ordering.
        return -10000;
    }
}
