package com.wellebex.lightdb.comparison.service.impl;

import com.alibaba.fastjson2.JSONObject;
import com.google.common.collect.HashBasedTable;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.googlecode.concurrentlinkedhashmap.Weighers;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.comparison.config.ComparsionProperties;
import com.wellebex.lightdb.comparison.dao.MultiCompareFilterMapper;
import com.wellebex.lightdb.comparison.dao.MultiCompareReportMapper;
import com.wellebex.lightdb.comparison.dao.MultiQueryResultMapper;
import com.wellebex.lightdb.comparison.model.AggregatedCompareReportDTO;
import com.wellebex.lightdb.comparison.model.CompareColumnDiffDTO;
import com.wellebex.lightdb.comparison.model.CompareTask;
import com.wellebex.lightdb.comparison.model.CompareUnitEntity;
import com.wellebex.lightdb.comparison.model.DiffDataDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareFilter;
import com.wellebex.lightdb.comparison.model.MultiCompareReport;
import com.wellebex.lightdb.comparison.model.MultiQueryDataDiffResultDTO;
import com.wellebex.lightdb.comparison.model.MultiQueryResult;
import com.wellebex.lightdb.comparison.model.TableDataSync;
import com.wellebex.lightdb.comparison.service.MultiCompareReportService;
import com.wellebex.lightdb.comparison.service.MultiQueryResultService;
import com.wellebex.lightdb.comparison.strategy.CompareIgnoreManager;
import com.wellebex.lightdb.comparison.strategy.CompareNotSupportManager;
import com.wellebex.lightdb.comparison.strategy.CompareRule;
import com.wellebex.lightdb.comparison.strategy.CompareRuleManager;
import com.wellebex.lightdb.comparison.util.BeanCopyUtil;
import com.wellebex.lightdb.comparison.util.EtlProcessUtils;
import com.wellebex.lightdb.comparison.util.ExternalServicePushUtil;
import com.wellebex.lightdb.comparison.util.JsonUtils;
import com.wellebex.lightdb.metadata.err.ErrorEnums;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.constant.CompareKindEnum;
import com.wellebex.lightdb.unisql.constant.CompareReportStateEnum;
import com.wellebex.lightdb.unisql.model.ConnectionInfoDTO;
import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;
import com.wellebex.lightdb.unisql.model.MultiQueryResultSetDTO;
import com.wellebex.lightdb.unisql.model.MultiplexContext;
import com.wellebex.lightdb.unisql.model.Result;
import com.wellebex.lightdb.unisql.model.UnisqlProperties;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.utils.UnisqlCommonUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.util.StringUtils;

/**
 * Registered as a Spring service; because it implements ApplicationRunner, its run method is
 * called once after the application context has started, which loads the comparison filters and
 * schedules the daily ETL directory removal.
 */
@Service
@SuppressFBWarnings({"PATH_TRAVERSAL_IN","COMMAND_INJECTION","DM_SYSTEM_OUT","DM_SYSTEM_ERR","WEAK_MESSAGE_DIGEST"})
public class MultiQueryResultServiceImpl implements MultiQueryResultService, ApplicationRunner {

    private static final Logger log = LoggerFactory.getLogger(MultiQueryResultServiceImpl.class);

    // Values of the per-cell diff flag: DIFF (1) marks cells whose values differ or could not be
    // paired, SAME (0) marks equal cells and cells skipped by rules or after fast-fail; in the
    // aggregated report a merged cell stays DIFF once any target reports DIFF for it.
    public static final Integer DIFF = 1;
    public static final Integer SAME = 0;
    // Keys of the JSON cell objects in the aggregated report: diff holds the flag, s the source
    // value, and t followed by the target's position in targetDatabases holds that target's value,
    // e.g. t0 and t1 when two targets take part.
    public static final String DIFF_KEY = "diff";
    public static final String SOURCE_VALUE_KEY = "s";
    public static final String TARGET_VALUE_KEY_PREFIX = "t";

    /**
     * 比对过滤器映射表。key: tenantName:sourceType
     */
    public static final ConcurrentHashMap<String, MultiCompareFilterServiceImpl.CompareOperateFilter> COMPARE_FILTER_FILTER_MAP = new ConcurrentHashMap<>();

    // convertColumnName maps COUNT_ALL onto COUNT_1 so that a count(*) column on one side pairs
    // with a count(1) column on the other.
    public static final String COUNT_ALL = "count(*)";
    public static final String COUNT_1 = "count(1)";

    /**
     * 去除空格的正则
     */
    public static final String SPACE_REGEX = "[\\s\\n\\r]+";

    // The mappers read and write stored messages, filters and reports; the rule, not-support and
    // ignore managers decide per column or per SQL whether values are compared; the transaction
    // manager and report mapper are only handed on to CompareTask.
    @Autowired
    private MultiQueryResultMapper multiQueryResultMapper;
    @Autowired
    private DingDingService dingDingService;
    @Autowired
    private ExternalServicePushUtil externalServicePushUtil;
    @Autowired
    MultiCompareReportService compareReportService;

    @Autowired
    private CompareRuleManager compareRuleManager;

    @Autowired
    private MultiCompareFilterMapper multiCompareFilterMapper;

    @Autowired
    private MultiCompareReportMapper multiCompareReportMapper;

    @Autowired
    private PlatformTransactionManager transactionManager;

    @Autowired
    private CompareNotSupportManager compareNotSupportManager;

    @Autowired
    private CompareIgnoreManager compareIgnoreManager;

    // 支持表数据同步的数据库类型映射关系
    private static final Map<String, List<String>> SUPPORTED_TABLE_DATA_SYNC_MAP;

    // ETL工作目录基础路径（logs目录下）
    private static final String ETL_WORK_BASE_DIR = System.getProperty("user.dir") + "/logs/lightdb-etl";
    // ETL配置模板路径
    private static final String ETL_CONFIG_TEMPLATE_PATH = System.getProperty("user.dir") + "/config/etl_config_template.properties";
    // ETL结果文件名
    private static final String ETL_RESULT_FILE_NAME = "result.info";
    // ETL工程环境变量名
    private static final String ENV_LIGHTDB_ETL_JAR = "LIGHTDB_ETL_JAR";
    // ETL工程配置文件前缀
    private static final String ETL_CONFIG_FILE_PREFIX = "application_";
    // ETL工程配置文件后缀
    private static final String ETL_CONFIG_FILE_SUFFIX = ".properties";
    // 时间格式化常量
    private static final String TIMESTAMP_PATTERN = "yyyyMMdd_HHmmss";
    // DateTimeFormatter is immutable, so concurrent sync requests can share this instance; the
    // pattern yields names that sort in time order.
    private static final DateTimeFormatter TIMESTAMP_FORMATTER = DateTimeFormatter.ofPattern(TIMESTAMP_PATTERN);
    // 全局数据同步次数计数器（原子类保证线程安全）
    private static final AtomicInteger SYNC_COUNT = new AtomicInteger(0);
    // 正在执行的数据同步任务标识
    private static final Set<String> RUNNING_SYNC_TASKS = ConcurrentHashMap.newKeySet();

    // 父目录常量
    private static final String PARENT_DIRECTORY = "..";
    // 当前目录常量
    private static final String CURRENT_DIRECTORY = ".";

    // Bounded map shared across the application: with the singleton weigher each entry weighs 1,
    // so it holds at most 10000 CompareTask entries, and ConcurrentLinkedHashMap evicts the least
    // recently used entry when a new one would exceed that.
    public static ConcurrentLinkedHashMap<String, CompareTask> mutiQueryResultTaskMap = new ConcurrentLinkedHashMap.Builder<String, CompareTask>()
            .maximumWeightedCapacity(10000)
            .weigher(Weighers.singleton())
            .build();

    /**
     * 当前机器核心值
     */
    private static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();

    /**
     * 获取当前机器核心数的多少倍
     */
    private static final int scale = 4;

    /**
     * 定时任务线程池
     */
    public static final ScheduledExecutorService EXECUTOR;

    static {
        // 预定义基础类型关联关系
        Map<String, List<String>> tempMap = new HashMap<>();

        // 添加mysql支持同步的数据库类型
        List<String> mysqlSupportedTypes = tempMap.computeIfAbsent(
                DbType.MYSQL.name(),
                k -> new ArrayList<>()
        );
        // DbType.MYSQL as source permits table sync to these five target types;
        // isTableSyncSupported compares against these DbType names as exact strings.
        mysqlSupportedTypes.add(DbType.GAUSSDB500_ORACLE.name());
        mysqlSupportedTypes.add(DbType.LIGHTDB_MYSQL.name());
        mysqlSupportedTypes.add(DbType.OCEAN_BASE_MYSQL.name());
        mysqlSupportedTypes.add(DbType.TDSQL_MYSQL.name());
        mysqlSupportedTypes.add(DbType.GAUSSDB_ORACLE.name());

        // 添加oracle支持同步的数据库类型
        List<String> oracleSupportedTypes = tempMap.computeIfAbsent(
                DbType.ORACLE.name(),
                k -> new ArrayList<>()
        );
        // DbType.ORACLE as source permits these five target types.
        oracleSupportedTypes.add(DbType.GAUSSDB_ORACLE.name());
        oracleSupportedTypes.add(DbType.DM.name());
        oracleSupportedTypes.add(DbType.GAUSSDB_PG.name());
        oracleSupportedTypes.add(DbType.OCEAN_BASE_ORACLE.name());
        oracleSupportedTypes.add(DbType.TDSQL_PG_ORACLE.name());

        // 不可变Map：外层Map和内部List均设为不可变
        Map<String, List<String>> tempImmutableMap = new HashMap<>();
        // 遍历原可变Map，将每个List替换为不可变List
        for (Map.Entry<String, List<String>> entry : tempMap.entrySet()) {
            // Each list is copied before being wrapped, so the published lists cannot be changed
            // through tempMap or through the returned map.
            tempImmutableMap.put(
                    entry.getKey(),
                    Collections.unmodifiableList(new ArrayList<>(entry.getValue()))
            );
        }

        // The wrapped outer map makes any add or remove attempt by callers of
        // getTableSyncSupportedMap throw UnsupportedOperationException.
        SUPPORTED_TABLE_DATA_SYNC_MAP = Collections.unmodifiableMap(tempImmutableMap);
        // createExecutor raises the configured size to at least four times the processor count
        // before building the pool.
        EXECUTOR = createExecutor(ComparsionProperties.REPORT_CORE_THREAD_SIZE);
    }

    /**
     * 描述：插入支持
     *
     * @param multiQueryResultDTO
     */
    public void insert(MultiQueryResultDTO multiQueryResultDTO) {
        // Copies the DTO into the entity, stamps the creation time and serialises the result set
        // and the sync connection info into their JSON columns before the mapper inserts the row.
        MultiQueryResult multiQueryResult = BeanCopyUtil.copy(multiQueryResultDTO, MultiQueryResult.class);
        multiQueryResult.setCreateTime(new Date());
        multiQueryResult.setMultiQueryResultSetJson(JsonUtils.toJson(multiQueryResult.getMultiQueryResultSet()));
        multiQueryResult.setSyncConnectionInfoJson(JsonUtils.toJson(multiQueryResult.getSyncConnectionInfo()));
        // After the insert the entity's id is copied back into the caller's DTO, so code holding
        // the DTO, such as doCompareRowData when it records dataSourceIds, can refer to the stored
        // row.
        multiQueryResultMapper.insert(multiQueryResult);

        if (log.isDebugEnabled()) {
            log.debug("多发消息入库成功，traceId [{}] 源端方言 [{}] 目标端方言 [{}] 多发消息 [{}]",
                    multiQueryResult.getTraceId(), multiQueryResult.getSourceDialect(),
                    multiQueryResult.getTargetDialect(), JsonUtils.toJson(multiQueryResult));
        }

        // 回写ID到传入的DTO对象中
        multiQueryResultDTO.setId(multiQueryResult.getId());
    }

    /**
     * 判断是否支持表数据同步
     *
     * @param sourceDbType 源端数据库类型
     * @param targetDbType 目标端数据库类型
     * @return 是否支持
     */
    public static boolean isTableSyncSupported(String sourceDbType, String targetDbType) {
        // Unknown source types fall back to an empty list and return false instead of throwing;
        // matching is exact, so both arguments must be DbType names in the same case, e.g. source
        // MYSQL with target DM gives false because DM is listed only under ORACLE.
        return SUPPORTED_TABLE_DATA_SYNC_MAP.getOrDefault(sourceDbType, Collections.emptyList())
                .contains(targetDbType);
    }

    /**
     * 获取支持表数据同步的数据库类型映射关系
     * @return 映射关系Map
     */
    public static Map<String, List<String>> getTableSyncSupportedMap() {
        // Callers get the shared unmodifiable map; reading is possible but any mutation attempt
        // throws.
        return SUPPORTED_TABLE_DATA_SYNC_MAP;
    }


    /**
     * 清理过期的ETL工作目录（7天前的）
     */
    private void cleanExpiredEtlDirs() {
        // Deletes whole run directories directly under the ETL base directory whose creation time
        // is older than seven days; plain files at the top level are left alone and a missing base
        // directory makes this a no-op.
        try {
            Path baseDir = Paths.get(ETL_WORK_BASE_DIR);
            if (!Files.exists(baseDir)) return;

            // 过期时间：7天（7*24*3600*1000毫秒）
            long expireMs = 7 * 24 * 3600 * 1000L;
            // expireMs is 7 × 24 × 3600 × 1000 = 604,800,000 ms, with the long literal forcing
            // long arithmetic. Only direct children are listed, and a failure on one directory is
            // logged and skipped so the others are still checked.
            Files.list(baseDir)
                    .filter(path -> Files.isDirectory(path))
                    .forEach(dir -> {
                        try {
                            // Uses the file system's creation-time attribute; Java returns an
                            // implementation-specific value, often the last-modified time, where
                            // the file system does not record creation time.
                            FileTime createTime = Files.readAttributes(dir, BasicFileAttributes.class).creationTime();
                            if (System.currentTimeMillis() - createTime.toMillis() > expireMs) {
                                FileUtils.deleteDirectory(dir.toFile()); // 递归删除目录
                                log.info("清理过期ETL目录：{}", dir);
                            }
                        } catch (IOException e) {
                            log.warn("清理ETL目录失败：{}", dir, e);
                        }
                    });
        } catch (IOException e) {
            // Catching here keeps the exception out of the scheduled task;
            // ScheduledExecutorService does not reschedule a periodic task whose run throws.
            log.error("清理过期ETL目录异常", e);
        }
    }

    /**
     * 表数据同步核心方法
     */
    @Override
    public ResultModel tableDataSync(TableDataSync tableDataSync) {
        // 1. 初始化日志上下文
        EtlSyncContext context = new EtlSyncContext();
        // Stays null until step 2 succeeds, so a failure in step 1 logs a null identifier and the
        // finally block has nothing to remove.
        String syncIdentifier = null;

        // context starts as an empty placeholder so the catch blocks can always log its ids; it is
        // replaced by the filled context only when validateAndGetMetaInfo returns, so failures in
        // that step log null ids.
        try {
            // 步骤1：参数校验 + 元信息查询 + 连接信息校验
            context = validateAndGetMetaInfo(tableDataSync);

            // 步骤2：生成任务标识 + 防重校验
            syncIdentifier = generateAndCheckSyncIdentifier(context);

            // 步骤3：构建ETL配置（含schema配置、自定义语句）
            buildEtlConfigAndWorkDir(context, tableDataSync);

            // 步骤4：ETL执行命令 + 环境校验 + 结果初步校验
            String resultFilePath = executeEtlCommand(context);

            // 步骤5：数据比对 + 最终结果校验 + 构建返回结果
            return validateSyncAndCompareResult(resultFilePath, context);

        } catch (EtlSyncException e) {
            // 统一处理ETL同步不同业务异常：参数/配置/命令/结果
            log.error("ETL同步业务异常（标识：{}，源库ID：{}，目标库ID：{}）", syncIdentifier, context.sourceDbId, context.targetDbId, e);
            // Expected failures from any step, including a duplicate submission, return code 1
            // carrying that step's message text.
            return ResultModelFactory.create("1", e.getMessage());
        } catch (Exception e) {
            log.error("ETL同步系统异常（标识：{}，源库ID：{}，目标库ID：{}）", syncIdentifier, context.sourceDbId, context.targetDbId, e);
            // Unexpected runtime errors return code 2; both catch paths still run the finally
            // block, so the running-task marker is released whether the ETL run succeeded or not.
            return ResultModelFactory.create("2", "系统异常：" + e.getMessage());
        } finally {
            // finally中移除任务标识，确保资源清理
            removeSyncIdentifier(syncIdentifier, context);
        }
    }

    /**
     * ETL同步日志上下文（封装核心日志字段）
     */
    private static class EtlSyncContext {
        // 源库对应id
        private Integer sourceDbId;
        // 目标库对应id
        private Integer targetDbId;
        // 待同步表名列表
        private List<String> syncTableList;
        // 表的where语句
        private Map<String, String> whereConditions;
        // 源库元信息DTO
        private MultiQueryResult sourceMeta;
        // 目标库元信息DTO
        private MultiQueryResult targetMeta;
        // 源库连接信息DTO
        private ConnectionInfoDTO sourceConn;
        // 目标库连接信息DTO
        private ConnectionInfoDTO targetConn;
        // 时间戳字符串
        private String timestampStr;
        // ETL工作目录路径
        private String etlWorkDir;
        // ETL配置文件路径
        private String etlConfigPath;
        // 自定义同步表数据语句（追加所有schema-表-条件）
        private String syncCustomTableData;
        // Schema配置（源库+目标库）
        private SchemaConfig schemaConfig;
        // ETL分配端口
        private int etlPort;
        // ETL执行命令
        private String etlCommand;
        // 标记任务标识是否已添加，用于finally场景的标识移除
        boolean isIdentifierAdded = false;
        // 待同步表信息
        private List<TableDataSync.SyncTableInfo> syncTableInfos = new ArrayList<>();

        /**
         * The list is created together with the context, so validateAndGetMetaInfo can addAll into
         * it without a null check; the accessors below only expose the fields, and the sync steps
         * mostly read the fields directly.
         */
        public List<TableDataSync.SyncTableInfo> getSyncTableInfos() {
            return syncTableInfos;
        }

        public void setSyncTableInfos(List<TableDataSync.SyncTableInfo> syncTableInfos) {
            this.syncTableInfos = syncTableInfos;
        }

        public Map<String, String> getWhereConditions() {
            return whereConditions;
        }

        public void setWhereConditions(Map<String, String> whereConditions) {
            this.whereConditions = whereConditions;
        }

        public List<String> getSyncTableList() {
            return syncTableList;
        }

        public void setSyncTableList(List<String> syncTableList) {
            this.syncTableList = syncTableList;
        }

        public Integer getSourceDbId() {
            return sourceDbId;
        }

        public void setSourceDbId(Integer sourceDbId) {
            this.sourceDbId = sourceDbId;
        }

        public Integer getTargetDbId() {
            return targetDbId;
        }

        public void setTargetDbId(Integer targetDbId) {
            this.targetDbId = targetDbId;
        }

        public MultiQueryResult getSourceMeta() {
            return sourceMeta;
        }

        public void setSourceMeta(MultiQueryResult sourceMeta) {
            this.sourceMeta = sourceMeta;
        }

        public MultiQueryResult getTargetMeta() {
            return targetMeta;
        }

        public void setTargetMeta(MultiQueryResult targetMeta) {
            this.targetMeta = targetMeta;
        }

        public ConnectionInfoDTO getSourceConn() {
            return sourceConn;
        }

        public void setSourceConn(ConnectionInfoDTO sourceConn) {
            this.sourceConn = sourceConn;
        }

        public ConnectionInfoDTO getTargetConn() {
            return targetConn;
        }

        public void setTargetConn(ConnectionInfoDTO targetConn) {
            this.targetConn = targetConn;
        }

        public String getTimestampStr() {
            return timestampStr;
        }

        public void setTimestampStr(String timestampStr) {
            this.timestampStr = timestampStr;
        }

        public String getEtlWorkDir() {
            return etlWorkDir;
        }

        public void setEtlWorkDir(String etlWorkDir) {
            this.etlWorkDir = etlWorkDir;
        }

        public String getEtlConfigPath() {
            return etlConfigPath;
        }

        public void setEtlConfigPath(String etlConfigPath) {
            this.etlConfigPath = etlConfigPath;
        }

        public String getSyncCustomTableData() {
            return syncCustomTableData;
        }

        public void setSyncCustomTableData(String syncCustomTableData) {
            this.syncCustomTableData = syncCustomTableData;
        }

        public SchemaConfig getSchemaConfig() {
            return schemaConfig;
        }

        public void setSchemaConfig(SchemaConfig schemaConfig) {
            this.schemaConfig = schemaConfig;
        }

        public int getEtlPort() {
            return etlPort;
        }

        public void setEtlPort(int etlPort) {
            this.etlPort = etlPort;
        }

        public String getEtlCommand() {
            return etlCommand;
        }

        public void setEtlCommand(String etlCommand) {
            this.etlCommand = etlCommand;
        }

        public boolean isIdentifierAdded() {
            return isIdentifierAdded;
        }

        public void setIdentifierAdded(boolean identifierAdded) {
            isIdentifierAdded = identifierAdded;
        }
    }

    /**
     * ETL同步通用异常（基类）
     */
    private static class EtlSyncException extends Exception {
        /**
         * Base type of every expected sync failure; tableDataSync catches it and all its
         * subclasses in one clause and turns the message into a code 1 result.
         */
        public EtlSyncException(String message) {
            super(message);
        }
    }

    /**
     * 参数校验异常
     */
    private static class ParamValidateException extends EtlSyncException {
        /**
         * Used for bad request parameters, missing or mismatched metadata and missing connection
         * info.
         */
        public ParamValidateException(String message) {
            super(message);
        }
    }

    /**
     * 配置构建异常
     */
    private static class ConfigBuildException extends EtlSyncException {
        /**
         * The cause is attached with initCause after the message-only super call, so a wrapped
         * failure's stack trace stays visible in the error log.
         */
        public ConfigBuildException(String message, Throwable cause) {
            super(message);
            initCause(cause);
        }
    }

    /**
     * ETL命令执行异常
     */
    private static class CommandExecuteException extends EtlSyncException {
        /**
         * Same cause handling as ConfigBuildException; executeEtlCommand passes null because the
         * command utility reports failure as an error string, not as an exception.
         */
        public CommandExecuteException(String message, Throwable cause) {
            super(message);
            initCause(cause);
        }
    }

    /**
     * 校验参数 + 查询元信息 + 校验元信息 + 连接信息校验
     * @param tableDataSync 表数据同步请求参数
     * @throws EtlSyncException 参数/连接校验异常
     */
    private EtlSyncContext validateAndGetMetaInfo(TableDataSync tableDataSync) throws EtlSyncException {
        // 初始化日志上下文
        EtlSyncContext context = new EtlSyncContext();

        // 1. 入参校验
        ResultModel paramValidateResult = validateSyncParams(tableDataSync);
        // Parameter problems stop the flow before any database access; the model's message becomes
        // the exception message returned to the client.
        if (!paramValidateResult.getResult()) {
            throw new ParamValidateException(paramValidateResult.getMsg());
        }

        // 2. 查询源库/目标库元信息
        context.sourceDbId = tableDataSync.getSrcDataSourceId();
        context.targetDbId = tableDataSync.getDstDataSourceId();

        // 设置表信息
        List<TableDataSync.SyncTableInfo> syncTableInfos = tableDataSync.getSyncTableInfos();
        // The request's entries are copied into the context's own list, then a table-name list and
        // a name-to-where-condition map are derived; with two entries for the same table name the
        // list keeps both names while the map keeps the later condition.
        context.getSyncTableInfos().addAll(syncTableInfos);
        Map<String, String> whereConditions = new HashMap<>(context.getSyncTableInfos().size());
        List<String> syncTableList = new ArrayList<>(context.getSyncTableInfos().size());
        for (TableDataSync.SyncTableInfo info : context.getSyncTableInfos()) {
            syncTableList.add(info.getTableName());
            whereConditions.put(info.getTableName(), info.getWhereCondition());
        }
        context.setSyncTableList(syncTableList);
        context.setWhereConditions(whereConditions);

        log.info("开始表数据同步：源库ID={}，目标库ID={}，待同步表信息(包含schema,表名,where条件)={}",
                 context.sourceDbId, context.targetDbId, context.syncTableInfos);

        // 3. 查询源库和目标库的元信息
        try {
            // Both lookups share one try, so a missing source record is reported before the target
            // is queried; any failure becomes a ParamValidateException whose message nests the
            // lookup message.
            context.sourceMeta = getMultiQueryResult(context.sourceDbId, "源库");
            context.targetMeta = getMultiQueryResult(context.targetDbId, "目标库");
        } catch (Exception e) {
            throw new ParamValidateException("元信息查询失败：" + e.getMessage());
        }

        // 4. 校验源目标库元信息合法性
        ResultModel metaValidateResult = validateSourceTargetMeta(context.sourceMeta, context.targetMeta, context.sourceDbId, context.targetDbId);
        // A failed check from validateSourceTargetMeta ends the flow with that check's message.
        if (!metaValidateResult.getResult()) {
            throw new ParamValidateException(metaValidateResult.getMsg());
        }

        // 5. 校验连接信息非空
        context.sourceConn = context.sourceMeta.getSyncConnectionInfo();
        context.targetConn = context.targetMeta.getSyncConnectionInfo();
        // Repeats the null check of validateSourceTargetMeta on the values actually stored in the
        // context, which buildEtlConfigContent later dereferences when writing URLs and
        // credentials.
        if (context.sourceConn == null || context.targetConn == null) {
            throw new ParamValidateException("源库或目标库连接信息为空");
        }

        return context;
    }

    /**
     * 构建同步任务唯一标识
     * @param targetDbMeta 目标库元信息
     * @param syncTableList 待同步表列表
     * @return 标识字符串
     */
    private String buildSyncIdentifier(MultiQueryResult targetDbMeta, List<String> syncTableList) {
        // 1. 提取目标库核心信息
        String targetDialect = targetDbMeta.getTargetDialect();
        // The identifier covers only the target dialect, the target record's schema name and the
        // sorted table names; where conditions, the source record and per-table schemas are not
        // part of it, so requests differing only in those count as the same task.
        String schemaName = targetDbMeta.getSchemaName();

        // 2. 对表列表排序（确保相同表集合生成相同标识）
        List<String> sortedTableList = new ArrayList<>(syncTableList);
        // Sorting a copy makes [b, a] and [a, b] produce the same key without reordering the
        // context's list.
        Collections.sort(sortedTableList);

        // 3. 拼接原始标识字符串：方言+schemaName+排序后表名拼接
        String tableStr = String.join(",", sortedTableList);
        // E.g. dialect D, schema S and tables [orders, items] give D_S_items,orders, which md5Hex
        // turns into a 32-character hex string used as the set key.
        String originalIdentifier = String.format("%s_%s_%s", targetDialect, schemaName, tableStr);

        // 4. 生成MD5哈希标识
        String hashIdentifier = DigestUtils.md5Hex(originalIdentifier);

        // 打印映射关系到日志（便于问题排查）
        log.debug("任务标识映射：原标识={} → 哈希标识={}", originalIdentifier, hashIdentifier);
        return hashIdentifier;
    }

    /**
     * 生成同步任务标识并校验是否已有相同任务在执行
     *
     * @param context ETL日志上下文
     * @return 标识字符串
     */
    private String generateAndCheckSyncIdentifier(EtlSyncContext context) throws EtlSyncException {
        // 生成同步任务标识
        String syncIdentifier = buildSyncIdentifier(context.getTargetMeta(), context.getSyncTableList());
        // 检查是否已有任务在执行
        if (!RUNNING_SYNC_TASKS.add(syncIdentifier)) {
            // Set.add on the concurrent key set is atomic, so when identical requests race exactly
            // one add returns true; the other throws before isIdentifierAdded is set, which stops
            // its finally block from removing the winner's marker.
            throw new EtlSyncException(String.format(
                    "数据同步任务正在执行中，请勿重复提交（任务标识：%s）", syncIdentifier));
        }
        // 标记标识已添加（后续finally移除需检查此状态）
        context.isIdentifierAdded = true;
        // The flag is set only after a successful add, pairing each add with exactly one removal
        // in removeSyncIdentifier.
        log.info("标记任务为“正在执行”（标识：{}），当前执行中任务数：{}", syncIdentifier, RUNNING_SYNC_TASKS.size());
        return syncIdentifier;
    }

    /**
     * 构建ETL配置 + ETL工作目录构建 + 配置文件创建及内容写入
     * @param context ETL日志上下文
     * @throws EtlSyncException 配置构建/IO异常
     */
    private void buildEtlConfigAndWorkDir(EtlSyncContext context, TableDataSync tableDataSync) throws EtlSyncException {
        // Order matters: the schema config and custom statement must be in the context before
        // buildEtlConfigContent reads them, and the config path must exist in the context before
        // the file is written.
        try {
            // 1. 构建Schema配置
            context.schemaConfig = buildSchemaConfig(context);
            log.info("Schema配置完成：源库Schema={}，目标库Schema={}",
                    context.schemaConfig.getSourceSchema(), context.schemaConfig.getTargetSchema());

            // 2. 构建自定义同步表数据语句
            context.syncCustomTableData = buildSyncCustomTableData(context);
            log.info("待同步自定义表语句：{}", context.syncCustomTableData);

            // 3. 获取时间戳 + 构建ETL工作目录
            context.timestampStr = getCurrentTimestamp();
            // Each call increments the global counter, so two runs started in the same second for
            // the same trace still get different directories.
            context.etlWorkDir = buildEtlWorkDir(context.timestampStr, context.sourceMeta);
            context.etlConfigPath = buildEtlConfigFilePath(context.etlWorkDir, context.timestampStr);

            // 4. 构建ETL配置内容
            String etlConfigContent = buildEtlConfigContent(context);

            // 5. 创建ETL配置文件 + 写入配置内容
            ResultModel configFileResult = createEtlConfigFile(context.etlWorkDir, context.etlConfigPath, etlConfigContent);
            // createEtlConfigFile either returns success or throws, so this branch is reached only
            // if it returns a failed model.
            if (!configFileResult.getResult()) {
                throw new EtlSyncException("配置文件创建失败：" + configFileResult.getMsg());
            }

        } catch (IOException e) {
            // Both clauses keep only the exception message; the EtlSyncException thrown for a
            // failed config file is itself caught by the generic clause below, so its text reaches
            // the caller with both prefixes.
            throw new EtlSyncException("IO异常：" + e.getMessage());
        } catch (Exception e) {
            throw new EtlSyncException("配置构建失败：" + e.getMessage());
        }
    }

    /**
     * ETL环境校验 + 构建并执行ETL命令
     * @param context ETL日志上下文
     * @return 结果文件路径
     * @throws EtlSyncException 环境校验/命令执行异常
     */
    private String executeEtlCommand(EtlSyncContext context) throws EtlSyncException {
        // 1. ETL环境 + 校验获取端口
        ResultModel envValidateResult = validateEtlEnvAndPort();
        // Environment failures (jar variable check, no free port, missing unisql.conf) stop the
        // flow before any process is launched.
        if (!envValidateResult.getResult()) {
            throw new EtlSyncException("环境校验失败：" + envValidateResult.getMsg());
        }
        // On success validateEtlEnvAndPort carries the chosen port as the model's data, hence the
        // cast back to Integer.
        context.etlPort = (Integer) envValidateResult.getData();
        log.info("ETL环境校验通过，使用端口：{}", context.etlPort);

        // 2. 构建ETL执行命令
        context.etlCommand = buildEtlCommand(context.etlConfigPath, context.etlPort);
        log.info("执行ETL命令：{}", context.etlCommand);

        // 3. 执行ETL命令 + 校验初步结果
        String commandExecError = UnisqlCommonUtils.executeClientCommandForEtlDataSync(context.etlCommand, getEtlWorkDirName(context.etlWorkDir));
        // The utility returns null on success and an error description otherwise; it receives only
        // the last path element of the work directory, not the full path.
        if (commandExecError != null) {
            throw new CommandExecuteException(String.format("命令执行失败：命令=%s，错误信息=%s", context.etlCommand, commandExecError), null);
        }
        // 返回结果文件路径
        return buildResultFilePath(context.etlWorkDir);
    }

    /**
     * 校验ETL最终结果 + 数据比对 + 构建返回结果
     * @param resultFilePath 命令结果文件路径
     * @param context ETL日志上下文
     * @return 处理结果
     * @throws EtlSyncException 结果校验/IO异常
     */
    private ResultModel validateSyncAndCompareResult(String resultFilePath, EtlSyncContext context) throws EtlSyncException {
        // Two gates: the ETL result file must report success, then the comparison in the work
        // directory must return code 0; either failure goes to handleSyncOrCompareFailure, and
        // only when both pass is a code 0 result built.
        try {
            // 1. 表数据同步校验（ETLResult）
            ResultModel syncResult = validateEtlSyncResult(resultFilePath);
            if (!syncResult.getResult()) {
                log.error("表数据同步失败：{}", syncResult.getMsg());
                return handleSyncOrCompareFailure(context, "表数据同步失败：" + syncResult.getMsg());
            }
            log.info("表数据同步成功");

            // 2. 目标库数据比对
            Result dataCompareResult = EtlProcessUtils.handleDataCompareResult(context.etlWorkDir);
            // A non-zero code means the data was synced but the comparison after the sync found
            // differences.
            if (dataCompareResult.getCode() != 0) {
                log.error("数据同步已完成，数据比对不一致：{}", dataCompareResult.getMessage());
                return handleSyncOrCompareFailure(context, String.format("数据同步已完成，数据比对不一致：%s", dataCompareResult.getMessage()));
            }

            // 3. 构建返回结果
            String dataCompareHtml = MultiCompareFullDatabaseSyncServiceImpl.findAndReadDataCompareHtml(context.etlWorkDir);
            // The comparison HTML is attached to the result data on success too, together with ids
            // and table names.
            Map<String, Object> resultData = buildSyncResultData(context, dataCompareHtml);
            return buildConsistentResult(context, resultData);

        } catch (IOException e) {
            throw new EtlSyncException("结果文件读取失败：" + e.getMessage());
        }
    }

    /**
     * 处理同步/比对失败的统一逻辑
     */
    private ResultModel handleSyncOrCompareFailure(EtlSyncContext context, String failureMessage) throws EtlSyncException {
        // 重新读取HTML（确保最新内容）
        String dataCompareHtml = MultiCompareFullDatabaseSyncServiceImpl.findAndReadDataCompareHtml(context.etlWorkDir);
        Map<String, Object> resultData = buildSyncResultData(context, dataCompareHtml);

        // Without comparison HTML the failure is thrown and becomes a code 1 result holding only
        // the message; with HTML a code 1 result is returned that also carries ids, tables and the
        // HTML.
        if (StringUtils.isEmpty(dataCompareHtml)) {
            throw new EtlSyncException(failureMessage);
        } else {
            return buildInconsistentResult(context, resultData);
        }
    }

    /**
     * 同步结果公共属性
     */
    private Map<String, Object> buildSyncResultData(EtlSyncContext context, String dataCompareHtml) {
        // Shared payload of the consistent and inconsistent results: both ids, the table-name list
        // and the HTML string, which may be null or empty.
        Map<String, Object> resultData = new HashMap<>();
        resultData.put("sourceDbId", context.sourceDbId);
        resultData.put("targetDbId", context.targetDbId);
        resultData.put("syncTables", context.syncTableList);
        resultData.put("dataCompareHtml", dataCompareHtml);
        return resultData;
    }

    /**
     * 统一构建不一致结果
     */
    private ResultModel<Object> buildInconsistentResult(EtlSyncContext context, Map<String, Object> resultData) {
        // Code 1 with data marks a finished sync whose comparison differed; a failed sync also
        // ends as code 1 but carries no data.
        String message = String.format("数据同步已完成，数据比对不一致（源库ID：%d，目标库ID：%d，表：%s）",
                context.sourceDbId, context.targetDbId, context.syncTableList);
        ResultModel<Object> resultModel = ResultModelFactory.create("1", message);
        resultModel.setData(resultData);
        return resultModel;
    }

    /**
     * 构建一致结果
     */
    private ResultModel<Object> buildConsistentResult(EtlSyncContext context, Map<String, Object> resultData) {
        // Code 0 is produced only by validateSyncAndCompareResult after both the ETL result and
        // the comparison passed.
        String message = String.format("数据同步完成，数据比对一致（源库ID：%d，目标库ID：%d，表：%s）",
                context.sourceDbId, context.targetDbId, context.syncTableList);
        ResultModel<Object> resultModel = ResultModelFactory.create("0", message);
        resultModel.setData(resultData);
        return resultModel;
    }

    /**
     * 任务标识移除，在finally中统一清理
     * @param syncIdentifier 任务标识
     * @param context ETL日志上下文
     */
    private void removeSyncIdentifier(String syncIdentifier, EtlSyncContext context) {
        // Removes the marker only when this request added it; a request rejected as a duplicate
        // never set the flag, so the running task's marker stays in place. Resetting the flag
        // makes a second call do nothing.
        if (context.isIdentifierAdded && !StringUtils.isEmpty(syncIdentifier)) {
            if (RUNNING_SYNC_TASKS.remove(syncIdentifier)) {
                log.info("移除数据同步任务的执行标记（标识：{}），当前运行中任务数：{}", syncIdentifier, RUNNING_SYNC_TASKS.size());
            }
            context.isIdentifierAdded = false; // 重置标记，避免重复移除
        }
    }

    // ------------------------------
    // 以下为辅助方法（私有工具方法）
    // ------------------------------

    /**
     * 校验表数据同步参数
     */
    private ResultModel validateSyncParams(TableDataSync tableDataSync) {
        // Checks run in order and the first failure is returned: null request, negative source id,
        // negative target id, then a null or empty table list; an id of zero passes.
        if (Objects.isNull(tableDataSync)) {
            log.error("表数据同步请求参数为空");
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_REQUEST_PARAM_VALIDATE, "请求参数不能为空");
        }

        int sourceDbId = tableDataSync.getSrcDataSourceId();
        if (sourceDbId < 0) {
            log.error("源库ID无效：{}（需为非负整数）", sourceDbId);
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_REQUEST_PARAM_VALIDATE, "源库ID无效（需为非负整数）");
        }

        int targetDbId = tableDataSync.getDstDataSourceId();
        if (targetDbId < 0) {
            log.error("目标库ID无效：{}（需为非负整数）", targetDbId);
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_REQUEST_PARAM_VALIDATE, "目标库ID无效（需为非负整数）");
        }

        List<TableDataSync.SyncTableInfo> syncTableList = tableDataSync.getSyncTableInfos();
        if (Objects.isNull(syncTableList) || syncTableList.isEmpty()) {
            log.error("待同步表列表为空");
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_REQUEST_PARAM_VALIDATE, "待同步表列表不能为空");
        }

        // A default-created model means success; callers test getResult().
        return ResultModelFactory.create();
    }

    /**
     * 单个元信息查询（源库/目标库复用）
     * @param dbId 数据库元信息ID
     * @param dbType 类型描述（源库/目标库）
     * @return 元信息DTO
     * @throws Exception 查询异常
     */
    private MultiQueryResult getMultiQueryResult(Integer dbId, String dbType) throws Exception {
        // The IllegalArgumentException for a missing row is caught by the same try, so both
        // not-found and mapper errors leave as a plain Exception whose text nests the inner
        // message, e.g. 目标库元信息查询失败：ID=5，原因：目标库元信息不存在：ID=5.
        try {
            // 1. 根据ID查询库信息
            MultiQueryResult dbMeta = multiQueryResultMapper.selectByPrimaryKey(dbId);
            // 2. 非空校验
            if (Objects.isNull(dbMeta)) {
                String errorMsg = String.format("%s元信息不存在：ID=%d", dbType, dbId);
                log.error(errorMsg);
                throw new IllegalArgumentException(errorMsg); // 抛出明确异常
            }
            return dbMeta;
        } catch (Exception e) {
            String errorMsg = String.format("%s元信息查询失败：ID=%d", dbType, dbId);
            log.error(errorMsg, e);
            throw new Exception(errorMsg + "，原因：" + e.getMessage()); // 重新抛出，便于上游处理
        }
    }

    /**
     * 校验源/目标库DTO是否符合要求：
     * 1. 源端isSourceMessage() = true，目标端isSourceMessage() = false；
     * 2. 目标端targetDialect与源端sourceDialect匹配。
     *
     * @param sourceMeta 源库数据传送DTO（待校验的源端DTO）
     * @param targetMeta 目标库数据传送DTO（待校验的目标端DTO）
     * @param sourceDbId 源库ID（用于日志定位）
     * @param targetDbId 目标库ID（用于日志定位）
     * @return 校验结果：校验通过返回ResultModelFactory.create()；不通过返回包含错误信息的ResultModel
     */
    private ResultModel validateSourceTargetMeta(MultiQueryResult sourceMeta, MultiQueryResult targetMeta, Integer sourceDbId, Integer targetDbId) {
        // 1. 校验源/目标角色（isSourceMessage）：源端=true，目标端=false
        boolean isSourceValid = sourceMeta.isSourceMessage();
        // Checks run in a fixed order and the first failure decides the message: roles, pairing
        // via bestMatch, connection validity, target table name, connection DTO presence, then
        // dialect presence. The source record must be a source-side message and the target must
        // not be, so passing the two ids swapped fails here first.
        boolean isTargetValid = !targetMeta.isSourceMessage();
        if (!isSourceValid || !isTargetValid) {
            String errorMsg = String.format("源/目标库角色不匹配：源库是否发送端=%s，目标库是否接收端=%s",
                    isSourceValid, isTargetValid);
            log.error("{}，源库ID={}，目标库ID={}", errorMsg, sourceDbId, targetDbId);
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_REQUEST_PARAM_VALIDATE, errorMsg);
        }

        // 2. 校验目标端targetDialect是否与源端sourceDialect匹配
        if (!sourceMeta.bestMatch(targetMeta)) {
            String errorMsg = String.format("源库与目标库不匹配：源库=%s，目标库=%s", sourceMeta.getSourceDialect(), targetMeta.getTargetDialect());
            log.error("{}，源库ID={}，目标库ID={}", errorMsg, sourceDbId, targetDbId);
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_REQUEST_PARAM_VALIDATE, errorMsg);
        }

        // 3. 连接信息有效性校验
        if (!sourceMeta.hasValidConnectionInfo() || !targetMeta.hasValidConnectionInfo()) {
            String errorMsg = "源库或目标库连接信息无效（URL/用户名/密码缺失）";
            log.error("{}，源库ID={}，目标库ID={}", errorMsg, sourceDbId, targetDbId);

            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_REQUEST_PARAM_VALIDATE, errorMsg);
        }

        // 4. 校验表名
        if (StringUtils.isEmpty(targetMeta.getMultiQueryResultSet().getBizSqlTableName())) {
            String errorMsg = "目标库业务表名缺失";
            log.error("{}，目标库ID={}", errorMsg, targetDbId);
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_REQUEST_PARAM_VALIDATE, errorMsg);
        }

        if (Objects.isNull(sourceMeta.getSyncConnectionInfo()) || Objects.isNull(targetMeta.getSyncConnectionInfo())) {
            String errorMsg = "源库或目标库连接信息DTO为空";
            log.error("{}，源库ID={}，目标库ID={}", errorMsg, sourceDbId, targetDbId);
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_REQUEST_PARAM_VALIDATE, errorMsg);
        }
        if (StringUtils.isEmpty(sourceMeta.getSourceDialect()) || StringUtils.isEmpty(targetMeta.getTargetDialect())) {
            String errorMsg = "源库或目标库类型为空";
            log.error("{}，源库ID={}，目标库ID={}", errorMsg, sourceDbId, targetDbId);
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_REQUEST_PARAM_VALIDATE, errorMsg);
        }
        // 5. 所有校验通过
        return ResultModelFactory.create();
    }

    /**
     * 构建schema配置对象
     *
     * @param context ETL上下文
     * @return 处理后的sourceSchema/targetSchema（无则默认public，去重）
     */
    private SchemaConfig buildSchemaConfig(EtlSyncContext context) {
        // An empty table list yields a SchemaConfig whose two sides both default to public.
        List<TableDataSync.SyncTableInfo> syncTableInfos = context.getSyncTableInfos();
        if (syncTableInfos == null || syncTableInfos.isEmpty()) {
            return new SchemaConfig("", "");
        }

        // 收集非空且去除空格的schema值（存储为SchemaPair对象）
        List<SchemaPair> schemaPairs = syncTableInfos.stream()
                .map(info -> {
                    // Null schemas become empty strings and surrounding spaces are trimmed before
                    // pairing, so ' a ' and 'a' count as the same schema; pairs blank on both
                    // sides are dropped.
                    String source = Optional.ofNullable(info.getSourceSchema()).map(String::trim).orElse("");
                    String target = Optional.ofNullable(info.getTargetSchema()).map(String::trim).orElse("");
                    return new SchemaPair(source, target);
                })
                .filter(pair -> !pair.source.isEmpty() || !pair.target.isEmpty()) // 过滤全空行
                .collect(Collectors.toList());

        // 去重并拼接（用逗号分隔）
        List<SchemaPair> distinctPairs = schemaPairs.stream()
                .distinct()
                .collect(Collectors.toList());

        // Pairs are de-duplicated as pairs, not per side, so both joined strings hold one element
        // per distinct pair and stay aligned by position; e.g. (s1,t1),(s1,t1),(s2,t2) give
        // 's1,s2' and 't1,t2', while (s1,t1),(s1,t2) give 's1,s1' and 't1,t2'.
        String sourceSchemaStr = distinctPairs.stream()
                .map(pair -> pair.source)
                .collect(Collectors.joining(","));
        String targetSchemaStr = distinctPairs.stream()
                .map(pair -> pair.target)
                .collect(Collectors.joining(","));

        // When every pair was blank both strings are empty and SchemaConfig falls back to public
        // on each side.
        return new SchemaConfig(sourceSchemaStr, targetSchemaStr);
    }

    /**
     * 辅助静态内部类：用于schema配对去重
     */
    private static class SchemaPair {
        final String source;
        final String target;

        public SchemaPair(String source, String target) {
            this.source = source;
            this.target = target;
        }

        /**
         * Value equality on both strings is what lets Stream.distinct() in buildSchemaConfig drop
         * repeated pairs; hashCode uses the same two fields to stay consistent with it.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SchemaPair that = (SchemaPair) o;
            return Objects.equals(source, that.source) && Objects.equals(target, that.target);
        }

        @Override
        public int hashCode() {
            return Objects.hash(source, target);
        }
    }
    /**
     * 构建ETL配置所需的自定义表数据语句
     * 规则：每个需同步的表追加一条语句（schema-表-where条件），语句间以分号分隔
     */
    private String buildSyncCustomTableData(EtlSyncContext context) {
        StringBuilder resultSyncCustomTableData = new StringBuilder();
        // 遍历所有需同步的表，完整追加每个表的配置
        for (TableDataSync.SyncTableInfo syncTableInfo : context.getSyncTableInfos()) {
            // 格式化schema配置（如"源schema:目标schema"）
            resultSyncCustomTableData.append(String.format("/*%s:%s*/", syncTableInfo.getSourceSchema(), syncTableInfo.getTargetSchema()));
            // The schema values are used as given here, not the trimmed values of SchemaConfig,
            // and String.format writes a null schema as the text null.
            resultSyncCustomTableData.append(String.format("SELECT * FROM %s", syncTableInfo.getTableName()));

            // 查询条件非空：拼接WHERE子句
            if (org.apache.commons.lang3.StringUtils.isNotBlank(syncTableInfo.getWhereCondition())) {
                // Blank or whitespace-only conditions add no WHERE clause; a non-blank condition
                // is appended without change.
                resultSyncCustomTableData.append(String.format(" WHERE %s", syncTableInfo.getWhereCondition()));
            }
            resultSyncCustomTableData.append(";");
        }

        // Every statement ends with ';', so dropping the last character removes only the final
        // separator; with no tables the result is the empty string.
        if (resultSyncCustomTableData.length() > 0) {
            // 去除末尾的分号
            return resultSyncCustomTableData.substring(0, resultSyncCustomTableData.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * 构建ETL配置内容（基于模板配置，替换核心参数）
     */
    private String buildEtlConfigContent(EtlSyncContext context) throws IOException {
        // 1. 核心参数获取
        MultiQueryResult sourceMeta = context.getSourceMeta();
        MultiQueryResult targetMeta = context.getTargetMeta();
        SchemaConfig schemaConfig = context.getSchemaConfig();
        ConnectionInfoDTO sourceConn = context.getSourceConn();
        ConnectionInfoDTO targetConn = context.getTargetConn();
        String syncCustomTableData = context.getSyncCustomTableData();
        String etlConfigPath = context.getEtlConfigPath();

        // 2. 读取模板内容到Map
        Map<String, String> etlConfigMap = EtlProcessUtils.readTemplateToMap(ETL_CONFIG_TEMPLATE_PATH);

        // 3. 替换动态参数
        Map<String, String> configMap = new HashMap<>(etlConfigMap);
        // Template keys are kept and the keys set below overwrite them; the source type is the
        // stored dialect as is, while the target dialect is mapped through DbDialect.getTypeName,
        // and that mapped name decides the URL adaptation below.
        String sourceDbType = sourceMeta.getSourceDialect();
        String targetDbType = DbDialect.getTypeName(targetMeta.getTargetDialect());
        // 数据库类型（核心关联参数）
        configMap.put("etl.global.sourceDatabase", sourceDbType);
        configMap.put("etl.global.targetDatabase", targetDbType);

        // Schema配置
        configMap.put("etl.global.transferSchemas", schemaConfig.getSourceSchema());
        configMap.put("etl.global.targetSchemas", schemaConfig.getTargetSchema());

        // 连接信息
        configMap.put("etl.source.jdbc.url", sourceConn.getUrl());
        configMap.put("etl.source.jdbc.username", sourceConn.getUsername());
        configMap.put("etl.source.jdbc.password", sourceConn.getPassword());

        // 目标端连接信息
        String targetUrl = targetConn.getUrl();
        // For this one target type every occurrence of the first substring in the JDBC URL is
        // replaced by the second before it is written; other targets use the stored URL unchanged.
        if ("gaussdb_oracle".equalsIgnoreCase(targetDbType)) {
            // 适配逻辑：GaussDB_ORACLE数据同步需要进行适配。
            targetUrl = targetUrl.replace("postgresql", "opengauss");
            log.debug("GaussDB_Oracle URL适配：{}→{}", targetConn.getUrl(), targetUrl);
        }
        configMap.put("etl.target.jdbc.url", targetUrl);
        configMap.put("etl.target.jdbc.username", targetConn.getUsername());
        configMap.put("etl.target.jdbc.password", targetConn.getPassword());

        // The multi-table statement from buildSyncCustomTableData, separated by semicolons.
        configMap.put("etl.global.syncCustomTableData", syncCustomTableData);

        // 4. 构建配置内容
        StringBuilder configStr = new StringBuilder();
        // HashMap iteration order is unspecified, so keys are written in no fixed order; each
        // value goes through escapePropertyValue so backslashes and line breaks survive the
        // properties format.
        for (Map.Entry<String, String> entry : configMap.entrySet()) {
            configStr.append(entry.getKey()).append(" = ").append(escapePropertyValue(entry.getValue())).append("\n");
        }

        // 5. 日志打印（密码脱敏）
        String configContent = configStr.toString();
        // Only the logged copy is masked; the returned content keeps the real passwords. '.' does
        // not cross a newline, so the mask covers each password value up to its line end and the
        // following entries stay readable; an empty password is not matched by '.+'.
        String logContent = configContent.replaceAll("(etl\\.(source|target)\\.jdbc\\.password) = .+", "$1 = ******");
        log.info("创建ETL配置文件：{}（脱敏内容：{}）", etlConfigPath, logContent);

        return configContent;
    }

    /**
     * 按properties格式转义配置值中的反斜杠和换行符
     */
    private static String escapePropertyValue(String value) {
        // Null stays null, and StringBuilder.append then writes it as the text null into the
        // config.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        // Only three characters are escaped: a backslash becomes two backslashes and CR/LF become
        // the two-character sequences \r and \n, e.g. a path C:\etl is written as C:\\etl, so a
        // properties loader reads back the original value and a multi-line value stays on one
        // line.
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 获取当前时间戳（yyyyMMdd_HHmmss）
     * @return 格式化时间戳
     */
    private String getCurrentTimestamp() {
        // Second precision; runs started in the same second share this value, which is why
        // buildEtlWorkDir also appends a counter.
        return LocalDateTime.now().format(TIMESTAMP_FORMATTER);
    }

    /**
     * 构建ETL工作目录路径（logs/lightdb-etl/${时间戳}_${traceId}_${递增计数}）
     *
     * @param timestampStr 时间戳字符串
     * @param sourceMeta   源库元信息
     * @return ETL工作目录路径
     */
    private String buildEtlWorkDir(String timestampStr, MultiQueryResult sourceMeta) {
        // The counter is process-wide and restarts at 1 after each restart, so uniqueness across
        // restarts relies on the timestamp part of the name.
        int syncSeq = SYNC_COUNT.incrementAndGet();
        // Spring's isEmpty treats null and '' as empty; e.g. timestamp <T>, trace id abc and
        // counter 7 give the directory <T>_abc_7 under logs/lightdb-etl.
        String traceId = StringUtils.isEmpty(sourceMeta.getTraceId()) ? "default_trace" : sourceMeta.getTraceId();
        String workDirName = String.format("%s_%s_%d", timestampStr, traceId, syncSeq);
        // 使用Paths安全拼接，自动处理目录分隔符
        return Paths.get(ETL_WORK_BASE_DIR, workDirName).toString();
    }

    /**
     * 构建ETL配置文件路径（自动适配当前系统分隔符）
     */
    private String buildEtlConfigFilePath(String etlWorkDir, String timestampStr) {
        // The file name is application_<timestamp>.properties, placed inside the run's work
        // directory.
        String configFileName = ETL_CONFIG_FILE_PREFIX + timestampStr + ETL_CONFIG_FILE_SUFFIX;
        String formattedEtlWorkDir = String.format(etlWorkDir + "%s",FilenameUtils.getName(""));
        return Paths.get(formattedEtlWorkDir, configFileName).toString();
    }

    /**
     * 创建ETL配置文件：创建工作目录 + 写入配置内容
     */
    private ResultModel createEtlConfigFile(String etlWorkDir, String etlConfigPath, String configContent) throws IOException {
        String formattedEtlWorkDir = String.format(etlWorkDir + "%s",FilenameUtils.getName(""));

        Path workDirPath = Paths.get(formattedEtlWorkDir);
        String formattedEtlConfigPath = String.format(etlConfigPath + "%s",FilenameUtils.getName(""));
        Path configFilePath = Paths.get(formattedEtlConfigPath);

        // 创建工作目录（不存在时）
        if (!Files.exists(workDirPath)) {
            // createDirectories also creates missing parents, such as the lightdb-etl base
            // directory on the first run.
            Files.createDirectories(workDirPath);
            log.info("创建ETL工作目录：{}", etlWorkDir);
        }

        // 写入配置内容
        try (BufferedWriter writer = Files.newBufferedWriter(configFilePath)) {
            // Files.newBufferedWriter creates the file or truncates an existing one and writes
            // UTF-8; try-with-resources closes the writer, which flushes the content.
            if (null != writer) {
                writer.write(configContent);
            }
            // The logged size is the character count, which is smaller than the byte size when the
            // content holds multi-byte characters.
            log.info("创建ETL配置文件：{}（文件大小={}字节）", etlConfigPath, configContent.length());
            return ResultModelFactory.create();
        } catch (IOException e) {
            String errorMsg = "ETL配置文件创建失败：" + etlConfigPath;
            log.error(errorMsg, e);
            // Rethrown with the path in the message; buildEtlConfigAndWorkDir turns it into an
            // EtlSyncException.
            throw new IOException(errorMsg + "，原因：" + e.getMessage());
        }
    }

    /**
     * ETL环境校验：校验LIGHTDB_ETL_JAR环境变量 + 获取随机可用端口 + 校验统一SQL配置文件
     */
    private ResultModel validateEtlEnvAndPort() {
        // 1. 校验ETL环境变量（复用工具类）
        Result envCheckResult = EtlProcessUtils.checkEnvLightdbEtlJar();
        // checkEnvLightdbEtlJar returns null when the environment is ready, otherwise a Result
        // whose code and message are passed through as the model's code and message.
        if (envCheckResult != null) {
            log.error("ETL环境校验失败：{}", envCheckResult.getMessage());
            return ResultModelFactory.create(
                    envCheckResult.getCode() + "",
                    envCheckResult.getMessage()
            );
        }

        // 2. 获取随机可用端口（复用工具类）
        int randomPort = UnisqlCommonUtils.findRandomAvailablePort();
        // -1 is the utility's signal that no free port was found.
        if (randomPort == -1) {
            String errorMsg = "找不到随机可用端口（ETL进程需独立端口）";
            log.error(errorMsg);
            return ResultModelFactory.create(com.wellebex.lightdb.comparison.enums.ErrorEnums.NO_RANDOM_PORT_ERROR.getErrorCode(), errorMsg);
        }

        // 3. 校验统一SQL配置文件存在
        String configPath = UnisqlProperties.determineUnisqlConfigPath();
        // The config directory from UnisqlProperties plus the file name unisql.conf; only its
        // existence is checked, not its content.
        String conf = String.format(configPath + File.separator + "%s", "unisql.conf");
        log.info("统一SQL配置文件路径 [{}]", conf);


        // 校验配置文件是否存在
        File file = new File(conf);


        if (!file.exists()) {
            String errorMsg = "统一SQL配置文件不存在：" + conf;
            log.error(errorMsg);
            return ResultModelFactory.create(com.wellebex.lightdb.comparison.enums.ErrorEnums.ETL_NOTFOUND_UNISQL_CONF.getErrorCode(), errorMsg);
        }

        log.info("ETL环境校验通过，获取可用端口：{}", randomPort);
        // Success carries the port as data; executeEtlCommand casts it back to Integer.
        return ResultModelFactory.create(Integer.valueOf(randomPort));
    }

    /**
     * 构建ETL执行命令（增加路径合法性校验）
     */
    private String buildEtlCommand(String etlConfigPath, int etlPort) {
        // 1. 验证路径合法性（防路径遍历）
        if (etlConfigPath.contains(PARENT_DIRECTORY) ||
                etlConfigPath.contains(File.separator + CURRENT_DIRECTORY)) {
            // Rejects any path containing '..' or a separator followed by '.', which also matches
            // a path with any directory whose name starts with a dot.
            throw new IllegalArgumentException("非法路径：" + etlConfigPath);
        }
        // 2. 配置路径加引号
        String escapedConfigPath = "\"" + etlConfigPath + "\"";
        // The config path is wrapped in double quotes so spaces in the working directory do not
        // split it; the jar stays the variable reference $LIGHTDB_ETL_JAR for the command executor
        // to resolve. E.g. config P and port 41000 give java -Dspring.config.location="P"
        // -Dserver.port=41000 -jar $LIGHTDB_ETL_JAR.
        return String.format("java -Dspring.config.location=%s -Dserver.port=%d -jar $%s",
                escapedConfigPath, etlPort, ENV_LIGHTDB_ETL_JAR);
    }

    /**
     * 构建结果文件路径
     */
    private String buildResultFilePath(String etlWorkDir) {
        String formattedEtlWorkDir = String.format(etlWorkDir + "%s",FilenameUtils.getName(""));
        // validateEtlSyncResult treats the absence of this file after the run as a failed sync.
        return Paths.get(formattedEtlWorkDir, ETL_RESULT_FILE_NAME).toString();
    }

    /**
     * 校验ETL同步结果文件合法性
     */
    private ResultModel validateEtlSyncResult(String resultFilePath) throws IOException {
        // 1. 校验结果文件存在
        String formattedResultFilePath = String.format(resultFilePath + "%s",FilenameUtils.getName(""));
        Path resultPath = Paths.get(formattedResultFilePath);
        // A missing result file is reported as a command execution error rather than thrown, so
        // validateSyncAndCompareResult can still look for comparison HTML.
        if (!Files.exists(resultPath)) {
            String errorMsg = "ETL同步结果文件不存在：" + resultFilePath;
            log.error(errorMsg);
            return ResultModelFactory.create(com.wellebex.lightdb.comparison.enums.ErrorEnums.ETL_COMMAND_EXECUTE_ERROR.getErrorCode(), errorMsg);
        }

        // 2. 读取结果内容 + 校验非空
        StringBuffer resultContent = new StringBuffer();
        // readResultFile appends the file content into the buffer; an empty buffer counts as a
        // failed run.
        EtlProcessUtils.readResultFile(resultFilePath, resultContent);
        if (StringUtils.isEmpty(resultContent.toString())) {
            String errorMsg = "ETL同步结果文件为空：" + resultFilePath;
            log.error(errorMsg);
            return ResultModelFactory.create(com.wellebex.lightdb.comparison.enums.ErrorEnums.ETL_COMMAND_EXECUTE_ERROR.getErrorCode(), errorMsg);
        }

        // 3. 校验ETL结果（复用工具类）
        Result syncResult = EtlProcessUtils.checkEtlResult(resultContent.toString());
        // Any non-zero code from checkEtlResult is returned with that code as a string, which
        // validateSyncAndCompareResult treats as a sync failure.
        if (syncResult.getCode() != 0) {
            log.error("ETL同步失败：{}（结果内容：{}）", syncResult.getMessage(), resultContent.toString());
            return ResultModelFactory.create(syncResult.getCode() + "", syncResult.getMessage());
        }

        // 4. 同步成功返回
        log.info("ETL同步成功：结果内容={}", resultContent.toString());
        return ResultModelFactory.create();
    }

    /**
     * Schema配置类（封装业务含义，替代Pair）
     */
    private static class SchemaConfig {
        /**
         * Fallback used for a side with no schema given.
         */
        private static final String DEFAULT_SCHEMA = "public";
        private final String sourceSchema;
        private final String targetSchema;

        public SchemaConfig(String sourceSchema, String targetSchema) {
            // Spring's isEmpty is true only for null and '', so a whitespace-only value is trimmed
            // to '' instead of defaulting; buildSchemaConfig already trims, so the default mainly
            // applies when every pair was blank on that side.
            this.sourceSchema = StringUtils.isEmpty(sourceSchema) ? DEFAULT_SCHEMA : sourceSchema.trim();
            this.targetSchema = StringUtils.isEmpty(targetSchema) ? DEFAULT_SCHEMA : targetSchema.trim();
        }

        // Getter方法
        public String getSourceSchema() {
            return sourceSchema;
        }

        public String getTargetSchema() {
            return targetSchema;
        }
    }

    /**
     * 从ETL工作目录路径中提取目录名
     * @param etlWorkDir ETL工作目录路径
     * @return 提取出的目录名（若路径为根或无效则返回默认值）
     */
    private String getEtlWorkDirName(String etlWorkDir) {
        // 1. 入参空校验
        if (StringUtils.isEmpty(etlWorkDir)) {
            String errorMsg = "ETL工作目录路径不可为空或空白字符串";
            log.error(errorMsg);
            throw new IllegalArgumentException(errorMsg);
        }

        String formattedEtlWorkDir = String.format(etlWorkDir + "%s",FilenameUtils.getName(""));
        // 2. 构造Path对象
        Path workDirPath = Paths.get(formattedEtlWorkDir);


        // 3. 直接获取文件名（自动处理路径分隔符）
        Path workDirNamePath = workDirPath.getFileName();

        // 4. 处理特殊场景：根路径无文件名
        if (Objects.isNull(workDirNamePath)) {
            // getFileName returns null only for a root path such as '/', and then a fixed fallback
            // name is returned instead of failing the run.
            String errorMsg = String.format("ETL工作目录路径为根路径，无法提取目录名：%s", etlWorkDir);
            log.error(errorMsg);
            return "default_etl_workdir"; // 兜底方案，避免业务阻塞
        }

        // 5. 转换为字符串并返回
        String workDirName = workDirNamePath.toString();
        if (StringUtils.isEmpty(workDirName)) {
            String errorMsg = String.format("提取的ETL工作目录名为空，原始路径：%s", etlWorkDir);
            log.error(errorMsg);
            return "default_etl_workdir";
        }

        // E.g. <base>/logs/lightdb-etl/<T>_abc_7 yields <T>_abc_7.
        log.debug("从路径[{}]中提取ETL工作目录名：{}", etlWorkDir, workDirName);
        return workDirName;
    }

    // Replaces any existing file with a fresh empty one: parent directories are created, an
    // existing file is deleted, then createNewFile runs. A creation failure is only logged and the
    // File is returned either way, so callers need to check that it exists.
    public static File createNewFile(String fullPath) {
        String formatFilePath = String.format(fullPath + "%s",FilenameUtils.getName(""));
        File file = new File(formatFilePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                String trace = ExceptionUtils.getStackTrace(e);
                String msg = String.format("创建新文件失败 %s", trace);
                log.error(msg);
            }
        }
        return file;
    }

    // Messages whose trace id MultiplexContext rejects are dropped without being stored; valid
    // messages are logged, possibly expanded from a side file, and always inserted, even after a
    // failed file read.
    @Override
    public void processMultiQueryResultMessage(MultiQueryResultDTO multiQueryResultDTO) {
        // traceId无效的消息直接丢弃
        if (MultiplexContext.inValidTraceId(multiQueryResultDTO.getTraceId())) {
            if (log.isInfoEnabled()) {
                log.info("丢弃无效的查询结果集（无源端或目标端消息），traceId: {}, 消息: {}", multiQueryResultDTO.getTraceId(), JsonUtils.toJson(multiQueryResultDTO));
            }
            return;
        } else {
            if (log.isInfoEnabled()) {
                log.info("收到多发消息，来自 [{}], traceId: {}, tenantName: {}, appName: {}, " +
                                "bizSqlSequence: {}, compareKind: {}, sourceDialect: {}, " +
                                "targetDialect: {}, 明细数据来源于{}",
                        multiQueryResultDTO.isSourceMessage() ? "源库" : "目标库",
                        multiQueryResultDTO.getTraceId(),
                        multiQueryResultDTO.getTenantName(),
                        multiQueryResultDTO.getAppName(),
                        multiQueryResultDTO.getBizSqlSequence(),
                        multiQueryResultDTO.getCompareKind(),
                        multiQueryResultDTO.getSourceDialect(),
                        multiQueryResultDTO.getTargetDialect(),
                        Optional.ofNullable(multiQueryResultDTO.getMultiQueryResultSet()).map(v -> v.getFilePath()).map(v -> "文件: " + v).orElse("报文")
                );
            }
        }

        try {
            // When the result set names a file, its rows replace dataRows before insert, so the
            // serialised result set holds the rows themselves.
            tryReadDataRowsFromFile(multiQueryResultDTO);
        } catch (IOException e) {
            if (log.isErrorEnabled()) {
                log.error("从多发消息中读取文件异常！路径：{}, 完整消息：{}", multiQueryResultDTO.getMultiQueryResultSet().getFilePath(), JsonUtils.toJson(multiQueryResultDTO), e);
            }
            // A failed read marks the message COMPARE_FAIL with the exception text, and the
            // message is still inserted below so the failure is stored with it.
            multiQueryResultDTO.setState(CompareReportStateEnum.COMPARE_FAIL.name());
            multiQueryResultDTO.addStatusDescription(String.format("比对数据传输失败，异常信息[%s]", e.toString()));
        }

        insert(multiQueryResultDTO);
    }

    /**
     * 获取创建时间小于now的所有traceId
     * @param now 截止时间
     * @return traceId列表
     */
    @Override
    public List<String> getTraceIdsBeforeCreateTime(Date now) {
        return multiQueryResultMapper.getTraceIdsBeforeCreateTime(now);
    }

    /**
     * 创建定时线程池，线程数不少于机器核心数的4倍
     */
    private static ScheduledThreadPoolExecutor createExecutor(int corePoolSize) {
        //计算最优线程数
        int useCorePoolSize = corePoolSize;
        //4倍核心值
        if (useCorePoolSize < CORE_POOL_SIZE * scale) {
            // E.g. with 8 processors a configured size of 10 becomes 32, while a configured 40 is
            // kept.
            useCorePoolSize = CORE_POOL_SIZE * scale;
        }

        // Threads are named delayed-thread-1, delayed-thread-2 and so on in creation order, which
        // identifies the pool's threads in logs and thread dumps.
        return new ScheduledThreadPoolExecutor(useCorePoolSize, new ThreadFactory() {
            private int count = 1;

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName("delayed-thread-" + (count++));
                return t;
            }
        });
    }

    /**
     * 生成对比报告
     *
     * @param sourceMultiQueryResult 源端消息
     * @param targetMultiQueryResult 目标端消息
     * @return
     */
    @Override
    public MultiCompareReport generateCompareReport(MultiQueryResultDTO sourceMultiQueryResult, MultiQueryResultDTO targetMultiQueryResult) {
        // Stays null if in-memory generation throws, in which case the caller receives null.
        MultiCompareReport multiCompareReport = null;
        try {
            multiCompareReport = generateCompareReportInMemory(sourceMultiQueryResult, targetMultiQueryResult);
            // Reports marked not-to-create by the blacklist or filter rules are returned without
            // JSON serialisation, persistence or notification.
            if (multiCompareReport.isNotCreateCompareReport()) {
                return multiCompareReport;
            }
            // 填充是否显示表同步按钮
            fillShowTableSyncButton(multiCompareReport);
            // fillShowTableSyncButton must run first because it sets a flag inside the diff result
            // that is serialised here into the JSON column.
            multiCompareReport.setMultiQueryDataDiffResultJson(JsonUtils.toJson(multiCompareReport.getMultiQueryDataDiffResult()));
            if (multiCompareReport.getMultiQueryDataDiffResult() != null) {
                // The fetch limit is copied into the report's own field; a report without diff
                // result leaves it unset.
                multiCompareReport.setFetchLimit(multiCompareReport.getMultiQueryDataDiffResult().getFetchLimit());
            }
            compareReportService.insertCompareReport(multiCompareReport);
            // Only non-success reports lead to a notification message.
            trySendDingDingRobotMessage(multiCompareReport);

            // The aggregated report is attempted only for source messages that request it and
            // comes back null while the group is incomplete; only a non-null report marks the
            // source DTO and is pushed.
            if (Objects.nonNull(sourceMultiQueryResult) && sourceMultiQueryResult.needGenerateAggregatedReport()) {
                AggregatedCompareReportDTO compareReportDTO = generateAggregatedCompareReport(sourceMultiQueryResult);
                if (Objects.nonNull(compareReportDTO)) {
                    if (Objects.nonNull(sourceMultiQueryResult)) {
                        sourceMultiQueryResult.setAggregatedReportGenerated(true);
                    }
                    // 推送聚合报告到外部服务
                    externalServicePushUtil.pushCompareReportToExternalService(compareReportDTO);
                }
            }
        } catch (Exception e) {
            // Picks a non-null DTO for the trace id in the log; requireNonNullElse throws if both
            // arguments are null.
            MultiQueryResultDTO queryResultDTO = Objects.requireNonNullElse(sourceMultiQueryResult, targetMultiQueryResult);
            log.error("生成比对报告失败，traceId [{}] 源端消息 [{}] 目标端消息 [{}] 异常信息 [{}]",
                    queryResultDTO.getTraceId(), JsonUtils.toJson(sourceMultiQueryResult), JsonUtils.toJson(targetMultiQueryResult), ExceptionUtils.getStackTrace(e));
        }
        return multiCompareReport;
    }

    /**
     * 在内存中生成比对报告
     *
     * @param sourceQueryResult
     * @param targetQueryResult
     * @return
     */
    private MultiCompareReport generateCompareReportInMemory(MultiQueryResultDTO sourceQueryResult, MultiQueryResultDTO targetQueryResult) {
        MultiCompareReport multiCompareReport;
        // Both messages present: full comparison; one missing: a failure report built from the
        // message that arrived. A present source DTO is then flagged as having had its report
        // generated.
        if (Objects.nonNull(sourceQueryResult) && Objects.nonNull(targetQueryResult)) {
            multiCompareReport = doGenerateCompareReport(sourceQueryResult, targetQueryResult);
        } else if (Objects.isNull(targetQueryResult)) {
            multiCompareReport = buildCompareReportByOneMessage(sourceQueryResult);
        } else {
            multiCompareReport = buildCompareReportByOneMessage(targetQueryResult);
        }
        if (Objects.nonNull(sourceQueryResult)) {
            sourceQueryResult.setCompareReportGenerated(true);
        }
        return multiCompareReport;
    }

    /**
     * 如果只收到一条报文，直接生成一条失败的比对报告
     *
     * @param queryResult
     * @return
     */
    private MultiCompareReport buildCompareReportByOneMessage(MultiQueryResultDTO queryResult) {
        MultiCompareReport compareReport = new MultiCompareReport();
        // A message without its own state takes the configured default result for a
        // statement-count mismatch; a state already on the message, e.g. COMPARE_FAIL after a file
        // read error, is kept.
        if (Objects.isNull(queryResult.getState())) {
            compareReport.setState(ComparsionProperties.getSqlStmtCountMismatchDefaultResult().name());
        } else {
            compareReport.setState(queryResult.getState());
        }

        compareReport.setTraceId(queryResult.getTraceId());
        compareReport.setBizSqlSequence(queryResult.getBizSqlSequence());
        compareReport.setTransformedBizSql(queryResult.getTransformedBizSql());
        compareReport.addStatusDescription(queryResult.getStatusDescription());
        if (queryResult.isSourceMessage()) {
            compareReport.setBizSql(queryResult.getBizSql());
            compareReport.setBizBindVarReplacedSql(queryResult.getBizBindVarReplacedSql());
            compareReport.addStatusDescription(String.format("源库%s和目标库的请求涉及的SQL语句的数量不一致，存在库%s（序号%d）的SQL语句未匹配到对应比对项", queryResult.getSourceDialect(), queryResult.getSourceDialect(), queryResult.getBizSqlSequence()));
            compareReport.setMultiQuerySourceSql(queryResult.getMultiQuerySql());
            // Pair fields use the source:target form of createInitMultiCompareReport with the
            // missing side left empty, e.g. a row count of 5 becomes '5:' from a source message
            // and ':5' from a target message.
            compareReport.setMultiQueryRowCount(queryResult.getMultiQueryRowCount() + ":");
            compareReport.setBizSqlAffectedRows(queryResult.getBizSqlAffectedRows() + ":");
            compareReport.setSchemaName(queryResult.getSchemaName() + ":");
        } else {
            compareReport.setTargetBizSql(queryResult.getBizSql());
            compareReport.setTargetBizBindVarReplacedSql(queryResult.getBizBindVarReplacedSql());
            compareReport.addStatusDescription(String.format("源库%s和目标库%s的请求涉及的SQL语句的数量不一致，存在库%s（序号%d）的SQL语句未匹配到对应比对项",
                    queryResult.getSourceDialect(), queryResult.getTargetDialect(), queryResult.getTargetDialect(), queryResult.getBizSqlSequence()));

            compareReport.setMultiQueryTargetSql(queryResult.getMultiQuerySql());
            compareReport.setMultiQueryRowCount(":" + queryResult.getMultiQueryRowCount());
            compareReport.setBizSqlAffectedRows(":" + queryResult.getBizSqlAffectedRows());
            compareReport.setSchemaName(":" + queryResult.getSchemaName());
        }
        compareReport.setBizSqlOperationType(queryResult.getBizSqlOperationType());
        compareReport.setSourceDialect(queryResult.getSourceDialect());
        compareReport.setTargetDialect(queryResult.getTargetDialect());
        compareReport.setCompareKind(queryResult.getCompareKind());
        compareReport.setAppName(queryResult.getAppName());
        compareReport.setAppType(queryResult.getAppType());
        compareReport.setUsername(queryResult.getUsername());
        compareReport.setBizSqlExecutionTime(queryResult.getBizSqlExecutionTime());
        compareReport.setMultiQueryDataCompareTime(new Date());
        compareReport.setFunctionId(queryResult.getFunctionId());
        // Every row of the present side is shown with all cells flagged DIFF.
        MultiQueryDataDiffResultDTO diffDataResultDTO = buildFailedDiffDataResult(queryResult.getMultiQueryResultSet(), queryResult.isSourceMessage());
        compareReport.setMultiQueryDataDiffResult(diffDataResultDTO);
        compareReport.setCreateTime(new Date());
        compareReport.setTenantName(queryResult.getTenantName());
        compareReport.setTransactionTag(queryResult.getTransactionTag());
        compareReport.setUrl(queryResult.getUrl());
        compareReport.setBusinessResource(queryResult.getBusinessResource());
        compareReport.setClientRealIp(queryResult.getClientRealIp());
        if (log.isErrorEnabled()) {
            log.error("只收到单条消息，生成失败的比对报告，traceId [{}] 多发消息 [{}] 比对报告 [{}]",
                    queryResult.getTraceId(), JsonUtils.toJson(queryResult), JsonUtils.toJson(compareReport));
        }
        // Applies the blacklist, operation filter and not-support/ignore rules to this single
        // message, passed in the target slot whichever side it came from; the return value is not
        // needed because the decision is written into the report's state, diff result and
        // not-create mark.
        ignoreDataCompare(null,queryResult,compareReport);
        return compareReport;
    }

    /**
     * 构造查询失败的数据对比结果
     *
     * @param multiQueryResultSet 查询结果集
     * @param isSourceMessage     是否源库
     * @return
     */
    private MultiQueryDataDiffResultDTO buildFailedDiffDataResult(MultiQueryResultSetDTO multiQueryResultSet, boolean isSourceMessage) {
        MultiQueryDataDiffResultDTO diffDataResultDTO = new MultiQueryDataDiffResultDTO();
        // Without a result set or column names an empty DTO is returned, which
        // generateAggregatedCompareReport later skips because it has no data.
        if (!Objects.isNull(multiQueryResultSet) && !CollectionUtils.isEmpty(multiQueryResultSet.getColumnNames())) {
            diffDataResultDTO.setBizSqlTableName(multiQueryResultSet.getBizSqlTableName());
            // An empty id list keeps fillShowTableSyncButton from offering table sync unless a
            // caller later sets both ids.
            diffDataResultDTO.setDataSourceIds(new ArrayList<>());
            diffDataResultDTO.setColumns(multiQueryResultSet.getColumnNames());

            // One NA rule tooltip per column, so the rules list has the same length as the columns
            // list.
            String[] toolTips = new String[multiQueryResultSet.getColumnNames().size()];
            Arrays.fill(toolTips, "NA");
            diffDataResultDTO.setRules(Arrays.stream(toolTips).collect(Collectors.toList()));
            ArrayList<List<CompareColumnDiffDTO>> diffLines = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(multiQueryResultSet.getDataRows())) {
                for (List<Object> dataRow : multiQueryResultSet.getDataRows()) {
                    List<CompareColumnDiffDTO> diffLine = new ArrayList<>();
                    for (Object value : dataRow) {
                        CompareColumnDiffDTO columnDiffDTO = new CompareColumnDiffDTO();
                        if (isSourceMessage) {
                            // Each value goes only into the s or t slot of the side it came from;
                            // the other slot stays unset.
                            columnDiffDTO.setS(value);
                        } else {
                            columnDiffDTO.setT(value);
                        }
                        columnDiffDTO.setDiff(DIFF);
                        diffLine.add(columnDiffDTO);
                    }
                    diffLines.add(diffLine);
                }
            }
            diffDataResultDTO.setData(diffLines);
            return diffDataResultDTO;
        } else {
            return diffDataResultDTO;
        }
    }

    /**
     * 核心方法：数据比对
     *
     * @param sourceMultiQueryResult
     * @param targetMultiQueryResult
     * @return
     */
    private MultiCompareReport doGenerateCompareReport(MultiQueryResultDTO sourceMultiQueryResult, MultiQueryResultDTO targetMultiQueryResult) {
        // 创建比对报告初始化值
        MultiCompareReport compareReport = createInitMultiCompareReport(sourceMultiQueryResult, targetMultiQueryResult);
        // Any exception during comparison becomes a COMPARE_FAIL report with the stack trace in
        // its status description, so a malformed message still yields a report.
        try {
            doCompareRowData(sourceMultiQueryResult, targetMultiQueryResult, compareReport);
        } catch (Exception e) {
            if (log.isErrorEnabled()) {
                log.error("多发数据比对失败，traceId [{}] 源方言 [{}] 目标方言 [{}] 异常信息 [{}]",
                        compareReport.getTraceId(), compareReport.getSourceDialect(), compareReport.getTargetDialect(), ExceptionUtils.getStackTrace(e));
            }
            compareReport.setState(CompareReportStateEnum.COMPARE_FAIL.name());
            compareReport.addStatusDescription("数据比对失败，异常信息：" + ExceptionUtils.getStackTrace(e));
        }
        return compareReport;
    }

    /**
     * 核心方法：数据比对
     *  @param sourceMultiQueryResult
     * @param targetMultiQueryResult
     * @param compareReport
     */
    private void doCompareRowData(MultiQueryResultDTO sourceMultiQueryResult, MultiQueryResultDTO targetMultiQueryResult, MultiCompareReport compareReport) {

        // 命中黑名单、过滤规则、不支持或忽略的语句时，不进行数据比对
        if (ignoreDataCompare(sourceMultiQueryResult, targetMultiQueryResult, compareReport)) {
            return;
        }

        // 如果源端和目标端都为失败消息，直接生成失败的比对报告
        if (CompareReportStateEnum.isFailed(sourceMultiQueryResult.getState()) && CompareReportStateEnum.isFailed(targetMultiQueryResult.getState())) {
            // Both failed: the source state is taken and both descriptions are appended; neither
            // diff data nor data source ids are set.
            compareReport.setState(sourceMultiQueryResult.getState());
            compareReport.addStatusDescription(sourceMultiQueryResult.getStatusDescription());
            compareReport.addStatusDescription(targetMultiQueryResult.getStatusDescription());
            if (log.isErrorEnabled()) {
                log.error("多发消息存在错误原因，不进行数据比对，traceId [{}] 比对报告 [{}]", compareReport.getTraceId(),
                        JsonUtils.toJson(compareReport));
            }
            return;
        }
        // 源端为失败消息，直接生成失败的比对报告
        if (CompareReportStateEnum.isFailed(sourceMultiQueryResult.getState())) {
            // Source failed: the target's rows are shown on the t side (isSourceMessage false)
            // under the source's failure state and text.
            fillCompareFailReport(sourceMultiQueryResult, targetMultiQueryResult.getMultiQueryResultSet(), false, compareReport);
            if (log.isErrorEnabled()) {
                log.error("源库消息存在错误原因，不进行数据比对，traceId [{}] 比对报告 [{}]", compareReport.getTraceId(), JsonUtils.toJson(compareReport));
            }
            return;
        }

        // 目标端为失败消息，直接生成失败的比对报告
        if (CompareReportStateEnum.isFailed(targetMultiQueryResult.getState())) {
            // Target failed: the source's rows are shown on the s side under the target's failure
            // state and text.
            fillCompareFailReport(targetMultiQueryResult, sourceMultiQueryResult.getMultiQueryResultSet(), true, compareReport);
            if (log.isErrorEnabled()) {
                log.error("目标库消息存在错误原因，不进行数据比对，traceId [{}] 比对报告 [{}]", compareReport.getTraceId(), JsonUtils.toJson(compareReport));
            }
            return;
        }

        // 正常比对
        MultiQueryDataDiffResultDTO compareDiffDataDTO = new MultiQueryDataDiffResultDTO();
        // Full comparison needs column names on both sides; if neither side has them the diff
        // result stays empty and the report keeps the SUCCESS state set at initialisation.
        if (sourceMultiQueryResult.hasColumnNames() && targetMultiQueryResult.hasColumnNames()) {
            // A new checker per report, so the fast-fail count restarts for every source/target
            // pair.
            FastfailChecker fastfailChecker = new FastfailChecker(ComparsionProperties.isFastfailEnabled(), ComparsionProperties.getFastfailRetryLines());
            List<List<CompareColumnDiffDTO>> diffLines = generateCompareColumnDiffs(sourceMultiQueryResult, targetMultiQueryResult, compareReport, fastfailChecker);
            if (log.isDebugEnabled()) {
                log.debug("源库和目标库的列差异数据比对完成，traceId [{}] 差异结果 [{}] 已触发快速失败 [{}]", compareReport.getTraceId(),
                        JsonUtils.toJson(diffLines), fastfailChecker.isFailed());
            }
            // E.g. with a threshold of 100 the text reports more than 100 failing items; those 100
            // differing rows are listed ahead of the rows treated as equal.
            if (fastfailChecker.isFailed()) {
                // 不一致数达到配置的阈值，已快速失败
                int fastfailLines = fastfailChecker.getFastfailLines();
                compareDiffDataDTO.setFastfailLines(fastfailLines);
                compareReport.addStatusDescription(String.format("数据不一致，比对失败（不一致数大于 %d 条，至多置顶显示 %d 条失败项）", fastfailLines, fastfailLines));
            }
            // Source is non-null on this path; a missing result set or fetch limit yields 0.
            int fetchLimit = Optional.of(sourceMultiQueryResult)
                    .map(MultiQueryResultDTO::getMultiQueryResultSet)
                    .map(MultiQueryResultSetDTO::getFetchLimit)
                    .orElse(0);
            compareDiffDataDTO.setFetchLimit(fetchLimit);
            compareDiffDataDTO.setData(diffLines);
            compareDiffDataDTO.setRules(compareReport.getCompareRuleToolTips());
            MultiQueryResultSetDTO sourceResultSet = sourceMultiQueryResult.getMultiQueryResultSet();
            compareDiffDataDTO.setBizSqlTableName(sourceResultSet.getBizSqlTableName());
            List<String> targetColumnNames = targetMultiQueryResult.getMultiQueryResultSet().getColumnNames();
            // The mapping is computed again from the same column lists as inside
            // generateCompareColumnDiffs, so the headers line up with the cell order of each diff
            // line.
            List<ColumnIndexMapping> columnIndexMappings = calcIndexMapping(sourceResultSet.getColumnNames(), targetColumnNames);
            List<String> newColumnNames = columnIndexMappings.stream().map(ColumnIndexMapping::getColumnName).collect(Collectors.toList());
            compareDiffDataDTO.setColumns(newColumnNames);

            // Status text depends on state: a success mentions ignored fields when any column
            // tooltip contains the ignore-rule text; a failure with no earlier description gets
            // the generic mismatch text.
            if (CompareReportStateEnum.SUCCESS.name().equals(compareReport.getState())) {
                if (CollectionUtils.isNotEmpty(compareReport.getCompareRuleToolTips()) &&
                        compareReport.getCompareRuleToolTips().stream().filter(tip -> tip.contains("应用忽略字段规则")).findFirst().isPresent()) {
                    compareReport.addStatusDescription("比对成功（有字段被忽略）");
                } else {
                    compareReport.addStatusDescription("比对成功");
                }
            } else {
                if (CompareReportStateEnum.COMPARE_FAIL.name().equals(compareReport.getState())
                        && !StringUtils.hasText(compareReport.getStatusDescription())) {
                    compareReport.addStatusDescription("数据不一致，比对失败");
                }
            }
        } else if (sourceMultiQueryResult.hasColumnNames()) {
            // 目标端没列名
            compareDiffDataDTO = buildFailedDiffDataResult(sourceMultiQueryResult.getMultiQueryResultSet(), true);
            // Only one side has columns: its rows are shown flagged DIFF and the report fails.
            compareFailed(compareReport);
        } else if (targetMultiQueryResult.hasColumnNames()) {
            // 源端没列名
            compareDiffDataDTO = buildFailedDiffDataResult(targetMultiQueryResult.getMultiQueryResultSet(), false);
            compareFailed(compareReport);
        }
        // 填充dataSourceId，标明展示的S值和T值分别来自哪个数据源
        compareDiffDataDTO.setDataSourceIds(Arrays.asList(sourceMultiQueryResult.getId(), targetMultiQueryResult.getId()));
        // The ids set just before are those of the two messages in source, target order; in this
        // class only this path sets two ids, which fillShowTableSyncButton requires before
        // offering table sync.
        compareReport.setMultiQueryDataDiffResult(compareDiffDataDTO);
    }

    private void compareFailed(MultiCompareReport compareReport) {
        // Shared by the two one-sided column branches of doCompareRowData.
        compareReport.setState(CompareReportStateEnum.COMPARE_FAIL.name());
        compareReport.addStatusDescription("数据不一致，比对失败");
    }

    /**
     * 是否跳过数据比对，涉及黑名单、比对语句过滤规则、不支持及忽略的语句
     *
     * @param sourceMultiQueryResult
     * @param targetMultiQueryResult
     * @param compareReport
     * @return
     */
    private boolean ignoreDataCompare(MultiQueryResultDTO sourceMultiQueryResult, MultiQueryResultDTO targetMultiQueryResult, MultiCompareReport compareReport) {
        // Runs the blacklist check on each side that has column names; a true result from
        // compareRuleManager.notCreateCompareReport ends the check at once.
        if (Objects.nonNull(sourceMultiQueryResult) && sourceMultiQueryResult.hasColumnNames()) {
            //黑名单判断
            MultiQueryResultSetDTO resultSet = sourceMultiQueryResult.getMultiQueryResultSet();
            String bizSqlTableName = resultSet.getBizSqlTableName();
            List<String> columnNames = resultSet.getColumnNames();
            if (compareRuleManager.notCreateCompareReport(compareReport, bizSqlTableName, columnNames)) {
                // 跳过比对，直接不插比对报告数据库
                return true;
            }
        }
        if (Objects.nonNull(targetMultiQueryResult) && targetMultiQueryResult.hasColumnNames()) {
            //黑名单判断
            MultiQueryResultSetDTO resultSet = targetMultiQueryResult.getMultiQueryResultSet();
            String bizSqlTableName = resultSet.getBizSqlTableName();
            List<String> columnNames = resultSet.getColumnNames();
            if (compareRuleManager.notCreateCompareReport(compareReport, bizSqlTableName, columnNames)) {
                // 跳过比对，直接不插比对报告数据库
                return true;
            }
        }
        // 不进行数据比对
        String tenantName = compareReport.getTenantName();
        String bizSqlOperationType = compareReport.getBizSqlOperationType();
        String sourceDialect = compareReport.getSourceDialect();
        // The lookup key is tenantName:SOURCE_DIALECT with the dialect upper-cased, so a stored
        // filter matches only when its sourceType is stored in upper case; e.g. tenant t1 with
        // dialect oracle looks up t1:ORACLE.
        MultiCompareFilterServiceImpl.CompareOperateFilter operateFilter = COMPARE_FILTER_FILTER_MAP.get(tenantName + ":" + sourceDialect.toUpperCase());
        if (Objects.nonNull(operateFilter)) {
            // 操作类型不在过滤器允许范围内则忽略比对，并按配置决定是否生成比对报告
            if (!operateFilter.operates.contains(bizSqlOperationType)) {
                // The filter lists the operations that are compared; any other operation is
                // skipped, and when showCompareReport is false the report is also marked so
                // generateCompareReport does not store it.
                if (!operateFilter.showCompareReport) {
                    compareReport.markNotCreateCompareReport();
                    if (log.isDebugEnabled()) {
                        log.debug("命中比对语句规则，且比对报告不生成，traceId[{}] 租户名[{}] 操作类型[{}]", compareReport.getTraceId(), compareReport.getTenantName(), compareReport.getBizSqlOperationType());
                    }
                }
                compareReport.setState(CompareReportStateEnum.COMPARE_FILTER.name());
                compareReport.addStatusDescription("已忽略比对");
                compareReport.setMultiQueryDataDiffResult(new MultiQueryDataDiffResultDTO());
                return true;
            }
        }

        // A not-support match on either side's SQL is enough; a null SQL never matches, and |=
        // keeps a source hit when the target is absent.
        boolean notSupport = Objects.nonNull(sourceMultiQueryResult) && isNotSupportComparison(sourceMultiQueryResult.getBizSql());
        notSupport |= Objects.nonNull(targetMultiQueryResult) && isNotSupportComparison(targetMultiQueryResult.getBizSql());
        if (notSupport) {
            MultiQueryDataDiffResultDTO compareDiffDataDTO = new MultiQueryDataDiffResultDTO();
            compareReport.setState(CompareReportStateEnum.COMPARE_FILTER.name());
            compareReport.addStatusDescription("不支持比对");
            compareReport.setMultiQueryDataDiffResult(compareDiffDataDTO);
            if (log.isDebugEnabled()) {
                log.debug("命中不支持语句类型，不进行数据比对，traceId[{}]", compareReport.getTraceId());
            }
            return true;
        }
        // 命中忽略语句，不进行数据比对
        boolean ignoreCompare = Objects.nonNull(sourceMultiQueryResult) && isIgnoreComparison(sourceMultiQueryResult.getBizSql());
        ignoreCompare |= Objects.nonNull(targetMultiQueryResult) && isIgnoreComparison(targetMultiQueryResult.getBizSql());
        if (ignoreCompare) {
            MultiQueryDataDiffResultDTO compareDiffDataDTO = new MultiQueryDataDiffResultDTO();
            compareReport.setState(CompareReportStateEnum.COMPARE_FILTER.name());
            compareReport.addStatusDescription("已忽略比对");
            compareReport.setMultiQueryDataDiffResult(compareDiffDataDTO);
            if (log.isDebugEnabled()) {
                log.debug("命中忽略语句类型，不进行数据比对，traceId[{}]", compareReport.getTraceId());
            }
            return true;
        }
        // Nothing matched: doCompareRowData goes on to the failure checks and the row comparison.
        return false;
    }

    /**
     * 数据比对：对比行与行之间
     *
     * @param sourceMultiQueryResult 源端多发消息
     * @param targetMultiQueryResult 目标端多发消息
     * @param compareReport          比对报告
     * @return 行内列差异DTO集合
     */
    private List<List<CompareColumnDiffDTO>> generateCompareColumnDiffs(MultiQueryResultDTO sourceMultiQueryResult, MultiQueryResultDTO targetMultiQueryResult, MultiCompareReport compareReport, FastfailChecker fastfailChecker) {
        MultiQueryResultSetDTO sourceResultSet = sourceMultiQueryResult.getMultiQueryResultSet();
        MultiQueryResultSetDTO targetResultSet = targetMultiQueryResult.getMultiQueryResultSet();

        List<String> sourceColumnNames = sourceResultSet.getColumnNames();
        List<String> targetColumnNames = targetResultSet.getColumnNames();
        // Columns are paired by normalised name rather than position; each diff line gets one cell
        // per mapping entry, in mapping order.
        List<ColumnIndexMapping> columnIndexMappings = calcIndexMapping(sourceColumnNames, targetColumnNames);
        List<List<Object>> sourceDataRows = sourceResultSet.getDataRows();
        List<List<Object>> targetDataRows = targetResultSet.getDataRows();
        String sourceTableName = sourceMultiQueryResult.getBizSqlTableName();
        String targetTableName = targetMultiQueryResult.getBizSqlTableName();
        List<Integer> sourceColumnTypes = sourceResultSet.getColumnDataTypes();
        List<Integer> targetColumnTypes = targetResultSet.getColumnDataTypes();

        // 表行内列差异DTO集合：列名 + 值
        List<List<CompareColumnDiffDTO>> allSameLines = new LinkedList<>();
        List<List<CompareColumnDiffDTO>> allDiffLines = new LinkedList<>();

        // 比较前先准备基础信息（减少循环内重复计算）
        int sourceSize = CollectionUtils.size(sourceDataRows);
        int targetSize = CollectionUtils.size(targetDataRows);
        // Rows are paired by position; for rows past the shorter side, that side contributes null
        // values and the cells are flagged DIFF unless fast-fail has triggered.
        int maxSize = Math.max(sourceSize, targetSize);
        boolean progressLogEnabled = ComparsionProperties.isCompareProgressRowsEnabled();
        int progressRows = ComparsionProperties.getCompareProgressRows();

        //用于记录每一列中不进行数据比对和应用比对规则的提示信息
        TreeMap<Integer,LinkedHashSet<String>> compareRuleToolTipMap = new TreeMap<>();
        for (int i = 0; i < columnIndexMappings.size(); i++) {
            // One tooltip set per mapping position; the sets collect distinct rule notes in
            // insertion order and become the report's per-column rules list.
            compareRuleToolTipMap.put(i,new LinkedHashSet<>());
        }

        for (int i = 0; i < maxSize; i++) {
            List<CompareColumnDiffDTO> diffLine = new LinkedList<>();
            // Progress is logged every progressRows rows, e.g. with 10000 it logs at rows 10000,
            // 20000 and so on, never at row 0.
            if (log.isInfoEnabled() && progressLogEnabled && i > 0 && i % progressRows == 0) {
                // 使用占位符避免字符串拼接
                log.info("比对进度：trace_id=[{}] 已对比行数=[{}] / 总需对比行数=[{}] 源库=[{}] 目标库=[{}]",
                        compareReport.getTraceId(), i, maxSize, compareReport.getSourceDialect(), compareReport.getTargetDialect());
            }
            // 单行快速失败 关闭快速失败即全量比对
            if (fastfailChecker.isFailed()) {
                if (log.isDebugEnabled()) {
                    log.debug("源库与目标库逐行比对，已快速失败，后续都视为成功！trace_id=[{}]  行号=[{}] 源库=[{}] 源库数据={} 目标库=[{}] 目标库数据={}",
                            compareReport.getTraceId(), i + 1, compareReport.getSourceDialect(),
                            JsonUtils.toJson(safeGetRow(sourceDataRows, i)),
                            compareReport.getTargetDialect(), JsonUtils.toJson(safeGetRow(targetDataRows, i)));
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("源库与目标库逐行比对，trace_id=[{}]  行号=[{}] 源库=[{}] 源库数据={} 目标库=[{}] 目标库数据={}",
                            compareReport.getTraceId(), i + 1, compareReport.getSourceDialect(),
                            JsonUtils.toJson(safeGetRow(sourceDataRows, i)), compareReport.getTargetDialect(), JsonUtils.toJson(safeGetRow(targetDataRows, i)));
                }
            }
            // Per cell a fixed order applies: a table/column scope rule that is not hit, then the
            // ignore-column rule, then unpaired or fast-failed cells, and only then the value
            // comparison; the first two yield SAME with a tooltip.
            for (ColumnIndexMapping indexMapping : columnIndexMappings) {
                int sourceIndex = indexMapping.sourceIndex;
                int targetIndex = indexMapping.targetIndex;
                Object sourceValue = safeGetValue(sourceDataRows, i, sourceIndex);
                Object targetValue = safeGetValue(targetDataRows, i, targetIndex);
                String sourceColumnName = safeGetColumnName(sourceColumnNames, sourceIndex);
                String targetColumnName = safeGetColumnName(targetColumnNames, targetIndex);
                // 任取一个列名，一般是同名的
                String ignoreColumnName = StringUtils.hasText(sourceColumnName)?sourceColumnName:targetColumnName;
                CompareColumnDiffDTO columnDiffDTO = new CompareColumnDiffDTO();
                // limitTableColumn returning false means the column is outside the configured
                // table/column scope, so its values are shown but not compared.
                if(!compareRuleManager.limitTableColumn(CompareRule.buildSourceValue(compareReport.getTenantName(),sourceTableName,ignoreColumnName))){
                    columnDiffDTO.setS(sourceValue);
                    columnDiffDTO.setT(targetValue);
                    columnDiffDTO.setDiff(SAME);
                    columnDiffDTO.setCompareRulesTooltip("指定表列规则未命中不进行数据比对");
                    // The tooltip set is chosen by the source column index, or by the target index
                    // when the source column is absent.
                    compareRuleToolTipMap.get(sourceIndex != ColumnIndexMapping.NOT_EXISTS?sourceIndex:targetIndex).add(columnDiffDTO.getCompareRulesTooltip());
                    diffLine.add(columnDiffDTO);
                    if(log.isDebugEnabled()){
                        log.debug("应用指定表列规则规则，当前列值不比较，trace_id=[{}] 列名=[{}] 源库的值=[{}] 目标库的值=[{}]",
                                compareReport.getTraceId(), sourceColumnName, sourceValue, targetValue);
                    }
                    continue;
                }
                if(compareRuleManager.ignoreTableColumn(CompareRule.buildSourceValue(compareReport.getTenantName(),sourceTableName,ignoreColumnName))){
                    columnDiffDTO.setS(sourceValue);
                    columnDiffDTO.setT(targetValue);
                    columnDiffDTO.setDiff(SAME);
                    columnDiffDTO.setCompareRulesTooltip("应用忽略字段规则");
                    compareRuleToolTipMap.get(sourceIndex != ColumnIndexMapping.NOT_EXISTS?sourceIndex:targetIndex).add(columnDiffDTO.getCompareRulesTooltip());
                    diffLine.add(columnDiffDTO);
                    if(log.isDebugEnabled()){
                        log.debug("应用忽略字段规则，当前列值不比较，trace_id=[{}] 列名=[{}] 源库的值=[{}] 目标库的值=[{}]",
                                compareReport.getTraceId(), sourceColumnName, sourceValue, targetValue);
                    }
                    continue;
                }
                // Cells are not compared after fast-fail, when the column exists on one side only,
                // or when the row exists on one side only; after fast-fail the cell is SAME,
                // otherwise DIFF, and the diff column counter is incremented in both cases.
                if (fastfailChecker.isFailed() || sourceIndex == ColumnIndexMapping.NOT_EXISTS || i >= sourceSize || targetIndex == ColumnIndexMapping.NOT_EXISTS || i >= targetSize) {
                    if (log.isDebugEnabled()) {
                        log.debug("快速失败，无需比对，源端列名 [{}] 源端列索引 [{}] 源端列值 [{}] 目标端列名 [{}] 目标端列索引 [{}] 目标端列值 [{}] fastfail [{}]", sourceColumnName, sourceIndex, sourceValue, targetColumnName, targetIndex, targetValue, fastfailChecker.isFailed());
                    }
                    columnDiffDTO.setS(sourceValue);
                    columnDiffDTO.setT(targetValue);
                    columnDiffDTO.setDiff(fastfailChecker.isFailed()?SAME:DIFF);
                    diffLine.add(columnDiffDTO);
                    compareReport.incrementDiffColumnCount();
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("比对规则处理前列数据，trace_id=[{}] 列名=[{}] 源库的值=[{}] 目标库的值=[{}]", compareReport.getTraceId(), sourceColumnName, sourceValue, targetValue);
                    }
                    // 按列类型对两端的值应用比对规则
                    Integer sourceColumnType = sourceColumnTypes.get(sourceIndex);
                    Integer targetColumnType = targetColumnTypes.get(targetIndex);
                    // Each side is passed separately through the rule manager with its own table,
                    // column name and type; the cell still displays the original values, and only
                    // the rule outputs are compared.
                    CompareRule.SourceValue sourceInput = new CompareRule.SourceValue(compareReport.getTenantName(), sourceTableName, sourceColumnName, sourceColumnType, sourceValue);
                    compareRuleManager.applyCompareRules(sourceInput);
                    CompareRule.SourceValue targetInput = new CompareRule.SourceValue(compareReport.getTenantName(), targetTableName, targetColumnName, targetColumnType, targetValue);
                    compareRuleManager.applyCompareRules(targetInput);
                    Object sourceValueUseRule = sourceInput.getOutputValue();
                    Object targetValueUseRule = targetInput.getOutputValue();
                    if (log.isDebugEnabled()) {
                        log.debug("比对规则处理后列数据，trace_id=[{}] 列名=[{}] 源库的值=[{}] 目标库的值=[{}]", compareReport.getTraceId(), sourceColumnName, sourceValueUseRule, targetValueUseRule);
                    }
                    columnDiffDTO.setS(sourceValue);
                    columnDiffDTO.setT(targetValue);
                    // The source tooltip wins unless it is NA, and NA tooltips are not added to
                    // the column's set.
                    columnDiffDTO.setCompareRulesTooltip(getTooltipContent(sourceInput,targetInput));
                    if (!"NA".equals(columnDiffDTO.getCompareRulesTooltip())) {
                        compareRuleToolTipMap.get(sourceIndex).add(columnDiffDTO.getCompareRulesTooltip());
                    }
                    // Objects.equals on the rule outputs: two nulls are equal, while values of
                    // different Java types differ even when they print the same, e.g. Integer 1
                    // and Long 1.
                    if (!Objects.equals(sourceValueUseRule, targetValueUseRule)) {
                        columnDiffDTO.setDiff(DIFF);
                        compareReport.incrementDiffColumnCount();
                        if (log.isDebugEnabled()) {
                            log.debug("当前列数据比对失败，trace_id=[{}] 列名=[{}] 源库的值=[{}] 目标库的值=[{}]", compareReport.getTraceId(), sourceColumnName, sourceValueUseRule, targetValueUseRule);
                        }
                    } else {
                        columnDiffDTO.setDiff(SAME);
                    }
                    diffLine.add(columnDiffDTO);
                }
            }
            // A line with any DIFF cell counts once toward fast-fail and joins the differing list;
            // e.g. with threshold 3 the third differing line triggers fast-fail and the cells of
            // every later line are treated as SAME.
            if (CollectionUtils.isNotEmpty(diffLine)) {
                if (diffLine.stream().anyMatch(v -> DIFF.equals(v.getDiff()))) {
                    fastfailChecker.incrementAndCheck();
                    allDiffLines.add(diffLine);
                } else {
                    allSameLines.add(diffLine);
                }
            }
        }

        //处理应用的比对规则
        List<String> compareRuleToolTips = new LinkedList<>();
        // Turns the tooltip sets into one string per column in key order, joined with ';', or NA
        // for a column with no rule note.
        for (Map.Entry<Integer, LinkedHashSet<String>> entry : compareRuleToolTipMap.entrySet()) {
            LinkedHashSet<String> value = entry.getValue();
            if(CollectionUtils.isEmpty(value)){
                compareRuleToolTips.add("NA");
            }else{
                compareRuleToolTips.add(String.join(";",value));
            }
        }
        compareReport.setCompareRuleToolTips(compareRuleToolTips);
        // Differing lines are listed before equal lines, each group in original row order, so the
        // displayed row order departs from the result sets once differences exist.
        allDiffLines.addAll(allSameLines);

        // Final state: different column counts fail with an explicit message; equal counts but
        // more mappings than source columns mean some names did not pair, e.g. source [A, B] and
        // target [A, C] give three mappings; otherwise any counted difference turns a SUCCESS
        // report into COMPARE_FAIL.
        if (CollectionUtils.size(sourceColumnNames) != CollectionUtils.size(targetColumnNames)) {
            compareReport.setState(CompareReportStateEnum.COMPARE_FAIL.name());
            compareReport.addStatusDescription("查询库中需比对表的列个数不一致");
        } else {
            // 说明列名不一样
            if (CollectionUtils.size(sourceColumnNames) != CollectionUtils.size(columnIndexMappings)) {
                compareReport.setState(CompareReportStateEnum.COMPARE_FAIL.name());
            } else {
                // 列名一样
                if (compareReport.getDiffColumnCount() > 0 && CompareReportStateEnum.isSuccess(compareReport.getState())) {
                    // 说明存在值不一样
                    compareReport.setState(CompareReportStateEnum.COMPARE_FAIL.name());
                }
            }
        }
        return allDiffLines;
    }

    private String safeGetColumnName(List<String> columnNames, int columnIndex) {
        // Returns null for NOT_EXISTS or an index past the list, so a one-sided column has a null
        // name on its missing side.
        if (columnIndex == ColumnIndexMapping.NOT_EXISTS) {
            return null;
        }
        if (CollectionUtils.size(columnNames) <= columnIndex) {
            return null;
        }
        return columnNames.get(columnIndex);
    }

    /**
     * 填充比对失败的消息
     *  @param multiQueryResultDTO
     * @param multiQueryResultSet
     * @param isSourceMessage
     * @param compareReport
     */
    private void fillCompareFailReport(MultiQueryResultDTO multiQueryResultDTO, MultiQueryResultSetDTO multiQueryResultSet, boolean isSourceMessage, MultiCompareReport compareReport) {
        // Copies the failed message's state and text into the report and shows the other side's
        // rows flagged DIFF; isSourceMessage selects the cell slot those rows use, not which
        // message failed.
        compareReport.setState(multiQueryResultDTO.getState());
        compareReport.addStatusDescription(multiQueryResultDTO.getStatusDescription());
        MultiQueryDataDiffResultDTO diffDataResultDTO = buildFailedDiffDataResult(multiQueryResultSet, isSourceMessage);
        compareReport.setMultiQueryDataDiffResult(diffDataResultDTO);
    }

    /**
     * 描述：创建比对报告初始化
     *
     * @param sourceMultiQueryResult
     * @param targetMultiQueryResult
     * @return
     */
    private MultiCompareReport createInitMultiCompareReport(MultiQueryResultDTO sourceMultiQueryResult, MultiQueryResultDTO targetMultiQueryResult) {
        MultiCompareReport compareReport = new MultiCompareReport();

        // 比对基础数据
        compareReport.setState(CompareReportStateEnum.SUCCESS.name());
        // Statement-level fields come from the source message, while dialects, app, user, tenant
        // and timing come from the target message.
        compareReport.setTraceId(sourceMultiQueryResult.getTraceId());
        compareReport.setBizSql(sourceMultiQueryResult.getBizSql());
        compareReport.setBizBindVarReplacedSql(sourceMultiQueryResult.getBizBindVarReplacedSql());
        compareReport.setBizSqlSequence(sourceMultiQueryResult.getBizSqlSequence());
        compareReport.setMultiQuerySourceSql(sourceMultiQueryResult.getMultiQuerySql());
        compareReport.setCompareKind(sourceMultiQueryResult.getCompareKind());
        compareReport.setBizSqlOperationType(sourceMultiQueryResult.getBizSqlOperationType());
        compareReport.setUrl(sourceMultiQueryResult.getUrl());
        compareReport.setBusinessResource(sourceMultiQueryResult.getBusinessResource());
        compareReport.setClientRealIp(sourceMultiQueryResult.getClientRealIp());

        compareReport.setTargetBizSql(targetMultiQueryResult.getBizSql());
        compareReport.setTargetBizBindVarReplacedSql(targetMultiQueryResult.getBizBindVarReplacedSql());
        compareReport.setTransformedBizSql(targetMultiQueryResult.getTransformedBizSql());
        compareReport.setSourceDialect(targetMultiQueryResult.getSourceDialect());
        compareReport.setTargetDialect(targetMultiQueryResult.getTargetDialect());
        compareReport.setMultiQueryTargetSql(targetMultiQueryResult.getMultiQuerySql());
        compareReport.setAppName(targetMultiQueryResult.getAppName());
        compareReport.setAppType(targetMultiQueryResult.getAppType());
        compareReport.setUsername(targetMultiQueryResult.getUsername());
        compareReport.setBizSqlExecutionTime(targetMultiQueryResult.getBizSqlExecutionTime());
        compareReport.setFunctionId(targetMultiQueryResult.getFunctionId());

        compareReport.setTenantName(targetMultiQueryResult.getTenantName());
        compareReport.setTransactionTag(targetMultiQueryResult.getTransactionTag());

        // Row counts, affected rows and schema names are stored as source:target, e.g. 10:9 when
        // the target returned one row fewer.
        compareReport.setMultiQueryRowCount(String.format("%s:%s", sourceMultiQueryResult.getMultiQueryRowCount(), targetMultiQueryResult.getMultiQueryRowCount()));
        // Affected rows are recorded only for after-query comparisons.
        if (CompareKindEnum.isAfterQuery(sourceMultiQueryResult.getCompareKind())) {
            compareReport.setBizSqlAffectedRows(String.format("%s:%s", sourceMultiQueryResult.getBizSqlAffectedRows(), targetMultiQueryResult.getBizSqlAffectedRows()));
        }
        compareReport.setSchemaName(String.format("%s:%s", sourceMultiQueryResult.getSchemaName(), targetMultiQueryResult.getSchemaName()));
        compareReport.setMultiQueryDataCompareTime(new Date());
        compareReport.setCreateTime(new Date());
        if (log.isDebugEnabled()) {
            log.debug("初始化比对报告数据填充完成，traceId [{}] {} 比对报告 [{}] ", compareReport.getTraceId(),
                    String.format("源库SQL序号[%d]和目标库SQL序号[%d]生成的本次报告", sourceMultiQueryResult.getBizSqlSequence(), targetMultiQueryResult.getBizSqlSequence()),
                    compareReport);
        }
        return compareReport;
    }

    // Returns null when the column is absent on this side, the row does not exist or the row is
    // shorter than the index, so missing data compares as null.
    public Object safeGetValue(List<List<Object>> dataRows, int rowIndex, int columnIndex) {
        if (columnIndex == ColumnIndexMapping.NOT_EXISTS) {
            return null;
        }
        List<Object> row = safeGetRow(dataRows, rowIndex);
        if (Objects.isNull(row)) {
            return null;
        }
        if (CollectionUtils.size(row) <= columnIndex) {
            return null;
        }
        return row.get(columnIndex);
    }

    // Null for a null or empty list or an index past its end.
    private List<Object> safeGetRow(List<List<Object>> dataRows, int rowIndex) {
        if (CollectionUtils.isEmpty(dataRows)) {
            return null;
        }
        if (CollectionUtils.size(dataRows) <= rowIndex) {
            return null;
        }
        return dataRows.get(rowIndex);
    }

    // Each source column takes the first unused target index with the same normalised name;
    // unmatched source columns follow with the suffix (源端多出) and target index NOT_EXISTS, then
    // leftover target columns with (目标端多出). E.g. source [A, B, C] and target [B, A, D] give
    // A(0,1), B(1,0), C(源端多出)(2,-1), D(目标端多出)(-1,2).
    public List<ColumnIndexMapping> calcIndexMapping(List<String> sourceColumnNames, List<String> targetColumnNames) {
        // 目标端列名 -> 索引列表
        LinkedHashMap<String, LinkedList<Integer>> indexMap = new LinkedHashMap<>();
        int size = targetColumnNames.size();
        for (int i = 0; i < size; i++) {
            String columnName = targetColumnNames.get(i);
            columnName = convertColumnName(columnName);
            // A list per name handles duplicate column names: target [X, X] with source [X] pairs
            // index 0 and leaves index 1 as an extra target column.
            LinkedList<Integer> indexList = indexMap.computeIfAbsent(columnName, key -> new LinkedList<>());
            indexList.addLast(i);
        }
        // 源端的返回结果，按顺序排列
        List<ColumnIndexMapping> matched = new LinkedList<>();
        List<ColumnIndexMapping> sourceExtra = new LinkedList<>();
        int sourceSize = sourceColumnNames.size();
        for (int i = 0; i < sourceSize; i++) {
            String columnName = sourceColumnNames.get(i);
            columnName = convertColumnName(columnName);
            LinkedList<Integer> indexList = indexMap.get(columnName);
            if (indexList != null) {
                Integer match = indexList.removeFirst();
                matched.add(new ColumnIndexMapping(columnName, i, match));
                if (indexList.isEmpty()) {
                    // Removing exhausted names leaves only unmatched target indexes in the map for
                    // the pass below.
                    indexMap.remove(columnName);
                }
            } else {
                // 源端匹配多出来的列，后续要继续处理，展现出来
                sourceExtra.add(new ColumnIndexMapping(columnName + "(源端多出)", i, ColumnIndexMapping.NOT_EXISTS));
            }
        }
        // 剩余的目标端多的，后续要展现出来
        List<ColumnIndexMapping> targetExtra = new LinkedList<>();
        // LinkedHashMap keeps the target's first-appearance order for the extra columns.
        for (Map.Entry<String, LinkedList<Integer>> entry : indexMap.entrySet()) {
            String columnName = entry.getKey();
            for (Integer targetIndex : entry.getValue()) {
                targetExtra.add(new ColumnIndexMapping(columnName + "(目标端多出)", ColumnIndexMapping.NOT_EXISTS, targetIndex));
            }
        }
        matched.addAll(sourceExtra);
        matched.addAll(targetExtra);
        return matched;
    }

    private String convertColumnName(String columnName) {
        // 去除空白字符并清理列名，count(*)统一为count(1)
        columnName = columnName.replaceAll(SPACE_REGEX, "");
        columnName = ComparsionProperties.cleanColumnName(columnName);
        if (COUNT_ALL.equals(columnName)) {
            return COUNT_1;
        } else {
            return columnName;
        }
    }


    // One displayed column: its normalised name, with a suffix when one-sided, and its index on
    // each side, NOT_EXISTS (-1) where it is missing.
    static class ColumnIndexMapping {
        public static final int NOT_EXISTS = -1;
        String columnName;
        int sourceIndex;
        int targetIndex;

        public ColumnIndexMapping(String columnName, int sourceIndex, int targetIndex) {
            this.columnName = columnName;
            this.sourceIndex = sourceIndex;
            this.targetIndex = targetIndex;
        }

        public String getColumnName() {
            return columnName;
        }
    }

    // Loads the stored messages of a trace, checks that every group is complete, compares each
    // target with its source in memory and merges the cell diffs into one table per comparison
    // kind; returns null while messages are still missing.
    @Override
    public AggregatedCompareReportDTO generateAggregatedCompareReport(MultiQueryResultDTO multiQueryResultDTO) {
        MultiQueryResultDTO multiQueryResult = multiQueryResultDTO;
        // 多发目标库方言集合
        Set<String> multiTargetDialects = multiQueryResult.getMultiTargetDialects();
        List<MultiQueryResult> multiQueryResults = null;
        String targetDialects = "";
        // A DTO without target dialects is replaced by the trace's stored source message, whose
        // dialect set is used instead; finding no stored source message is an error.
        if (CollectionUtils.isEmpty(multiTargetDialects)) {
            // 根据traceId查询出源端消息
            MultiQueryResult queryResult = MultiQueryResult.createForTraceId(multiQueryResult.getTraceId());
            multiQueryResults = multiQueryResultMapper.selectDynamically(queryResult);
            Optional<MultiQueryResult> first = multiQueryResults.stream().filter(multiQueryResultTmp -> multiQueryResultTmp.isSourceMessage()).findFirst();
            if (!first.isPresent()) {
                if (log.isErrorEnabled()) {
                    log.error("生成聚合报告，源端消息未查询到，traceId [{}] 查到的消息列表 [{}]", multiQueryResult.getTraceId(), JsonUtils.toJson(multiQueryResults));
                }
                throw new IllegalArgumentException("无效的traceId：" + multiQueryResult.getTraceId());
            }
            multiQueryResult = BeanCopyUtil.copy(first.get(), MultiQueryResultDTO.class);
            multiTargetDialects = multiQueryResult.getMultiTargetDialects();
            if (log.isDebugEnabled()) {
                log.debug("生成聚合报告，查询源端消息完成，traceId [{}] 源端消息 [{}]", multiQueryResult.getTraceId(), JsonUtils.toJson(multiQueryResult));
            }
        }
        // Adding the source dialect makes the set size equal to the expected messages per group,
        // e.g. targets {A, B} plus source S give 3; this adds to the DTO's own set.
        if (StringUtils.hasText(multiQueryResult.getSourceDialect())) {
            multiTargetDialects.add(multiQueryResult.getSourceDialect());
        }

        // 查询参与生成聚合报告的多发消息，根据traceId（非真实多发时加上bizSqlSequence）查询
        MultiQueryResult multiQueryResultQuery = new MultiQueryResult();
        multiQueryResultQuery.setTraceId(multiQueryResult.getTraceId());
        // When the trace is not a real multiplex, only messages with the same SQL sequence take
        // part.
        if (Boolean.FALSE.equals(multiQueryResult.getRealMultiplex())) {
            multiQueryResultQuery.setBizSqlSequence(multiQueryResult.getBizSqlSequence());
        }
        multiQueryResults = multiQueryResultMapper.selectDynamically(multiQueryResultQuery);

        // 验证查询结果
        if (multiQueryResults.size() == 0 || multiQueryResults.size() % multiTargetDialects.size() != 0) {
            if (log.isDebugEnabled()) {
                log.debug("参与聚合报告生成的多发消息不完整，暂不进行聚合报告生成，traceId [{}] 多发目标库 [{}] 当前消息条数 [{}]",
                        multiQueryResult.getTraceId(), JsonUtils.toJson(multiTargetDialects), multiQueryResults.size());
            }
            return null;
        }
        if (log.isDebugEnabled()) {
            log.debug("找到匹配的多发消息，开始生成聚合报告，traceId [{}] 多发消息列表 [{}]", multiQueryResult.getTraceId(), JsonUtils.toJson(multiQueryResults));
        }
        if (log.isInfoEnabled()) {
            targetDialects = String.join(", ", multiQueryResults.stream().filter(v -> !v.isSourceMessage())
                    .map(v -> v.getTargetDialect()).collect(Collectors.toSet()));
            log.info("找到匹配的多发消息，开始生成聚合报告，traceId [{}] 源库[{}] 目标库[{}]", multiQueryResult.getTraceId(), multiQueryResult.getSourceDialect(), targetDialects);
        }
        // 按照应用名-比对类型-sql序号分组
        Map<String, List<MultiQueryResultDTO>> groupByAppNameCompareKindSqlSequence = multiQueryResults.stream()
                .map(queryResult -> BeanCopyUtil.copy(queryResult, MultiQueryResultDTO.class))
                .collect(Collectors.groupingBy(MultiQueryResultDTO::groupByAppNameCompareKindSqlSequence));
        // Messages are grouped by the key from groupByAppNameCompareKindSqlSequence; each group
        // must hold exactly one message per entry of the dialect set.
        List<MultiCompareReport> compareReports = new ArrayList<>();
        AggregatedCompareReportDTO compareReportDTO = new AggregatedCompareReportDTO();
        // The aggregated state starts as SUCCESS and is overwritten by each non-success pair
        // report, so the last failing pair's state is what remains.
        compareReportDTO.setState(CompareReportStateEnum.SUCCESS.name());
        boolean hasAfterQuery = false;
        // 错误信息拼接，key目标库方言，value异常信息
        JSONObject beforeErrors = new JSONObject();
        // Per-kind maps from a message's target dialect to its status description, filled for
        // source and target messages alike; a later message with the same dialect overwrites the
        // earlier text.
        JSONObject afterErrors = new JSONObject();
        for (Map.Entry<String, List<MultiQueryResultDTO>> entry : groupByAppNameCompareKindSqlSequence.entrySet()) {
            String groupName = entry.getKey();
            List<MultiQueryResultDTO> queryResultDTOS = entry.getValue();
            if (log.isDebugEnabled()) {
                log.debug("生成聚合报告，开始对分组内的多发消息进行比对报告生成，traceId [{}] 多发消息列表 [{}]", multiQueryResult.getTraceId(), JsonUtils.toJson(queryResultDTOS));
            }
            // 聚合报告验证查询结果
            if (multiTargetDialects.size() != queryResultDTOS.size()) {
                if (log.isDebugEnabled()) {
                    log.debug("生成聚合报告，分组内的多发消息条数和目标库个数不匹配，暂不生成，traceId [{}] 目标库信息 [] 多发消息列表 [{}]",
                            multiQueryResult.getTraceId(), JsonUtils.toJson(multiTargetDialects), JsonUtils.toJson(queryResultDTOS));
                }
                // One incomplete group aborts the whole aggregated report, even when other groups
                // are complete.
                return null;
            }
            // 找到源端，目标端，生成比对报告
            Optional<MultiQueryResultDTO> first = queryResultDTOS.stream().filter(MultiQueryResultDTO::isSourceMessage).findFirst();
            // A group without a source message is skipped entirely.
            if (first.isPresent()) {
                MultiQueryResultDTO sourceQueryResult = first.get();
                if (log.isDebugEnabled()) {
                    log.debug("生成聚合报告，读取源库消息，traceId [{}] 源库消息 ", multiQueryResult.getTraceId(), JsonUtils.toJson(sourceQueryResult));
                }
                if (log.isInfoEnabled()) {
                    log.info("开始生成聚合报告，聚合报告分组 [{}] 源库[{}] 目标库[{}]", groupName, sourceQueryResult.getSourceDialect(), targetDialects);
                }
                // Header fields are overwritten by each group's source message, so they end up
                // describing the last group processed.
                compareReportDTO.setTraceId(sourceQueryResult.getTraceId());
                compareReportDTO.setBizSql(sourceQueryResult.getBizSql());
                compareReportDTO.setSqlSequence(sourceQueryResult.getBizSqlSequence());
                compareReportDTO.setSourceDatabase(sourceQueryResult.getSourceDialect());
                compareReportDTO.setSqlType(sourceQueryResult.getBizSqlOperationType());
                compareReportDTO.setFunctionId(sourceQueryResult.getFunctionId());
                compareReportDTO.setAppName(sourceQueryResult.getAppName());
                for (MultiQueryResultDTO targetQueryResult : queryResultDTOS) {
                    if (!targetQueryResult.isSourceMessage()) {
                        if (log.isDebugEnabled()) {
                            log.debug("生成聚合报告，开始比对源库和目标库消息，traceId [{}] 源库[{}] 目标库 [{}] 源库消息 [{}] 目标库消息 [{}]",
                                    sourceQueryResult.getTraceId(), sourceQueryResult.getSourceDialect(),
                                    targetQueryResult.getTargetDialect(), JsonUtils.toJson(sourceQueryResult), JsonUtils.toJson(targetQueryResult));
                        }
                        fillStatusDescription(beforeErrors, afterErrors, sourceQueryResult);
                        fillStatusDescription(beforeErrors, afterErrors, targetQueryResult);
                        // 逐对比对，生成比对报告
                        MultiCompareReport compareReport = generateCompareReportInMemory(sourceQueryResult, targetQueryResult);
                        compareReports.add(compareReport);
                        if (!CompareReportStateEnum.SUCCESS.name().equals(compareReport.getState())) {
                            compareReportDTO.setState(compareReport.getState());
                        }

                        // After-query pairs add their query SQL to afterSqls; other pairs register
                        // their target dialect, which fixes its t index, plus the transformed and
                        // before-query SQL.
                        if (CompareKindEnum.isAfterQuery(compareReport.getCompareKind())) {
                            hasAfterQuery = true;
                            compareReportDTO.getAfterSqls().add(targetQueryResult.getMultiQuerySql());
                            compareReportDTO.setSqlExecutionTime(sourceQueryResult.getBizSqlExecutionTime());
                        } else {
                            compareReportDTO.getTargetDatabases().add(targetQueryResult.getTargetDialect());
                            compareReportDTO.getTransformSqls().add(targetQueryResult.getTransformedBizSql());
                            compareReportDTO.getBeforeSqls().add(targetQueryResult.getMultiQuerySql());
                            // Execution time comes from the source for after-query kinds and for
                            // kinds that are neither before- nor after-query.
                            if (!CompareKindEnum.isBeforeQuery(compareReport.getCompareKind())) {
                                compareReportDTO.setSqlExecutionTime(sourceQueryResult.getBizSqlExecutionTime());
                            }
                        }
                    }
                }
                if (log.isInfoEnabled()) {
                    log.info("聚合报告生成完毕。聚合报告分组 [{}] 源库[{}] 目标库 [{}]", groupName, sourceQueryResult.getSourceDialect(), targetDialects);
                }
            }
        }

        // map [目标方言，列号]
        Map<String, Integer> targetDialectIndexMap = new HashMap<>();
        // 创建二维表，行[数据行号]，列[列号]
        List<String> targetDatabases = compareReportDTO.getTargetDatabases();
        // A target dialect's position in targetDatabases becomes its t index; e.g. targets [A, B]
        // give keys t0 and t1.
        for (int i = 0; i < targetDatabases.size(); i++) {
            targetDialectIndexMap.put(targetDatabases.get(i), i);
        }

        HashBasedTable<Integer, Integer, JSONObject> beforeHashBasedTable = HashBasedTable.create();
        HashBasedTable<Integer, Integer, JSONObject> afterHashBasedTable = HashBasedTable.create();
        List<String> columnNames = new ArrayList<>();
        List<String> rules = new ArrayList<>();
        // 生成二维表并序列化
        for (MultiCompareReport value : compareReports) {
            MultiQueryDataDiffResultDTO dataDiffResultDTO = value.getMultiQueryDataDiffResult();
            // Reports without diff data add nothing; table name, column names and rules come from
            // the last report that has them.
            if (Objects.isNull(dataDiffResultDTO) || CollectionUtils.isEmpty(dataDiffResultDTO.getData())) {
                continue;
            }
            if (StringUtils.hasText(dataDiffResultDTO.getBizSqlTableName())) {
                compareReportDTO.setTableName(dataDiffResultDTO.getBizSqlTableName());
            }
            if (CollectionUtils.isNotEmpty(dataDiffResultDTO.getColumns())) {
                columnNames = dataDiffResultDTO.getColumns();
            }
            if (CollectionUtils.isNotEmpty(dataDiffResultDTO.getRules())) {
                rules = dataDiffResultDTO.getRules();
            }
            // After-query reports go into their own table; all other reports share the before
            // table.
            HashBasedTable<Integer, Integer, JSONObject> hashBasedTable = beforeHashBasedTable;
            if (CompareKindEnum.isAfterQuery(value.getCompareKind())) {
                hashBasedTable = afterHashBasedTable;
            }
            List<List<CompareColumnDiffDTO>> data = dataDiffResultDTO.getData();
            String targetDialect = value.getTargetDialect();
            for (int row = 0; row < data.size(); row++) {
                List<CompareColumnDiffDTO> rowData = data.get(row);
                for (int col = 0; col < rowData.size(); col++) {
                    // 元素已经存在则进行合并
                    JSONObject columnDiff = hashBasedTable.get(row, col);
                    if (Objects.isNull(columnDiff)) {
                        columnDiff = new JSONObject();
                        columnDiff.put(DIFF_KEY, SAME);
                    }
                    CompareColumnDiffDTO cell = rowData.get(col);
                    columnDiff.put(SOURCE_VALUE_KEY, cell.getS());
                    if (DIFF.equals(cell.getDiff())) {
                        columnDiff.put(DIFF_KEY, cell.getDiff());
                    }
                    Integer index = targetDialectIndexMap.get(targetDialect);
                    columnDiff.put(TARGET_VALUE_KEY_PREFIX + index, cell.getT());
                    hashBasedTable.put(row, col, columnDiff);
                }
            }
        }

        // 填充DataDiff
        DiffDataDTO diffDataDTO = buildDiffDataDTO(beforeHashBasedTable, columnNames, rules);
        // The before diff is always set, even when empty; the after diff only when an after-query
        // pair was seen.
        diffDataDTO.setMessage(beforeErrors);
        compareReportDTO.setBeforeDiff(diffDataDTO);
        if (hasAfterQuery) {
            diffDataDTO = buildDiffDataDTO(afterHashBasedTable, columnNames, rules);
            diffDataDTO.setMessage(afterErrors);
            compareReportDTO.setAfterDiff(diffDataDTO);
        }
        if (log.isInfoEnabled()) {
            log.info("聚合报告所有分组生成完毕，traceId [{}] 源库[{}] 目标库[{}]", multiQueryResult.getTraceId(), multiQueryResult.getSourceDialect(), targetDialects);
        }
        return compareReportDTO;
    }

    private void fillStatusDescription(JSONObject beforeErrors, JSONObject afterErrors, MultiQueryResultDTO sourceQueryResult) {
        // Only messages with a description are recorded, under their target dialect, in the map
        // for their compare kind.
        if (StringUtils.hasText(sourceQueryResult.getStatusDescription())) {
            if (CompareKindEnum.isAfterQuery(sourceQueryResult.getCompareKind())) {
                afterErrors.put(sourceQueryResult.getTargetDialect(), sourceQueryResult.getStatusDescription());
            } else {
                beforeErrors.put(sourceQueryResult.getTargetDialect(), sourceQueryResult.getStatusDescription());
            }
        }
    }

    /**
     * 填充DiffDataDTO列表数据
     *
     * @param hashBasedTable
     * @param columnNames
     * @param rules
     * @return
     */
    private DiffDataDTO buildDiffDataDTO(HashBasedTable<Integer, Integer, JSONObject> hashBasedTable, List<String> columnNames, List<String> rules) {
        DiffDataDTO diffDataDTO = new DiffDataDTO();
        diffDataDTO.setColumns(columnNames);
        diffDataDTO.setRules(rules);
        // Rebuilds rows 0..rowCount-1 and columns 0..columnCount-1 from the key counts, and
        // positions without a merged cell appear as null; e.g. one report with 3 rows of 4 cells
        // and another with 2 rows of 5 give a 3 × 5 grid with null at row 2, column 4.
        if (!hashBasedTable.isEmpty()) {
            int rowCount = hashBasedTable.rowKeySet().size();
            int columnCount = hashBasedTable.columnKeySet().size();
            List<List<JSONObject>> allRows = new ArrayList<>();
            for (int i = 0; i < rowCount; i++) {
                List<JSONObject> row = new ArrayList<>();
                for (int j = 0; j < columnCount; j++) {
                    JSONObject object = hashBasedTable.get(i, j);
                    row.add(object);
                }
                allRows.add(row);
            }
            diffDataDTO.setData(allRows);
        }
        return diffDataDTO;
    }

    private void fillShowTableSyncButton(MultiCompareReport compareReport) {
        // Successful reports never show the button; a failed one shows it when its dialect pair is
        // in the supported sync map and its diff result holds exactly two data source ids, which
        // in this class only the column-comparison branches of doCompareRowData set.
        if (CompareReportStateEnum.isSuccess(compareReport.getState())) {
            return;
        }
        // 是否在允许表数据同步的配置之内
        if (isTableSyncSupported(compareReport.getSourceDialect(), compareReport.getTargetDialect())) {
            // 存在两个数据源ID时显示表同步按钮
            Optional<Boolean> optional = Optional.ofNullable(compareReport.getMultiQueryDataDiffResult()).map(MultiQueryDataDiffResultDTO::getDataSourceIds)
                    .map(dataSourceIds -> dataSourceIds.size() == 2);
            if (optional.isPresent() && optional.get()) {
                compareReport.getMultiQueryDataDiffResult().setShowTableSyncButton(true);
            }
        }
    }

    /**
     * 尝试发送钉钉消息
     *
     * @param multiCompareReport
     */
    private void trySendDingDingRobotMessage(MultiCompareReport multiCompareReport) {
        // Only failed reports are announced.
        if (CompareReportStateEnum.isSuccess(multiCompareReport.getState())) {
            return;
        }
        // A new SimpleDateFormat per call, since that class holds mutable state and must not be
        // shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(multiCompareReport.getCreateTime());
        Optional<String> optional = Optional.ofNullable(multiCompareReport.getMultiQueryDataDiffResult()).map(resultDTO -> resultDTO.getBizSqlTableName());
        String tableName = optional.isPresent() ? optional.get() : "";

        // The text carries time, trace id, user name and table name, empty when the report has no
        // diff result, and points readers to the comparison pages for details.
        String content = String.format("数据比对失败通知\n时间：%s\nTraceID：%s\n用户名：%s\n表：%s\n详细报错信息请登录比对服务页面查看！",
                time, multiCompareReport.getTraceId(), multiCompareReport.getUsername(), tableName);
        dingDingService.sendDingDingRobotMessage(content);
    }

    private static String getTooltipContent(CompareRule.SourceValue sourceInput,CompareRule.SourceValue targetInput){
        // Prefers the source side's rule note and returns the target's note, which may also be NA,
        // only when the source's note is NA.
        if(!"NA".equals(sourceInput.getTooltipContent())){
            return sourceInput.getTooltipContent();
        }
        return targetInput.getTooltipContent();
    }

    @Override
    public void generateCompareReportByTraceId(String traceId) {
        // Loads every stored message of the trace, may drop SELECT statements on tables whose
        // count query returned zero, then runs a CompareTask with the messages split into sources
        // and targets by role.
        MultiQueryResult multiQueryResult = MultiQueryResult.createForTraceId(traceId);
        List<MultiQueryResult> multiQueryResults = multiQueryResultMapper.selectDynamically(multiQueryResult);
        try {
            if (CollectionUtils.isEmpty(multiQueryResults)) {
                log.error("根据trace_id({})查询出来的多发消息为空", traceId);
                return;
            }
            // Whether count-based skipping applies is decided for the tenant of the first message.
            boolean ignoreFunctionQuery = compareRuleManager.ignoreFunctionQuery(new CompareRule.SourceValue(multiQueryResults.get(0).getTenantName()));
            if (ignoreFunctionQuery) {
                // 收集只返回计数且计数为0的结果集的表名
                Set<String> ignoreTableNames = multiQueryResults.stream().map(queryResult -> {
                    MultiQueryResultSetDTO queryResultSet = queryResult.getMultiQueryResultSet();
                    if (Objects.nonNull(queryResultSet)) {
                        Integer onlyCount = queryResultSet.getOnlyCount();
                        // Only result sets flagged as count-only are inspected, and the first cell
                        // of the first row is read as the count.
                        if (Integer.valueOf(1).equals(onlyCount)) {
                            BigDecimal count;
                            try {
                                List<List<Object>> dataRows = queryResultSet.getDataRows();
                                // setScale(0) gives values such as '0.0' scale 0 so they equal
                                // BigDecimal.ZERO, whose equals also compares scale; a value that
                                // is not a number makes this message contribute no table name.
                                count = new BigDecimal(dataRows.get(0).get(0).toString()).setScale(0);
                            } catch (NumberFormatException e) {
                                return null;
                            }
                            if (BigDecimal.ZERO.equals(count)) {
                                return queryResultSet.getBizSqlTableName();
                            }
                        }
                    }
                    return null;
                }).filter(Objects::nonNull).collect(Collectors.toSet());
                if (CollectionUtils.isNotEmpty(ignoreTableNames)) {
                    // 忽略这些表的select语句的比对
                    multiQueryResults = multiQueryResults.stream().filter(queryResult -> {
                        MultiQueryResultSetDTO queryResultSet = queryResult.getMultiQueryResultSet();
                        if (Objects.nonNull(queryResultSet)) {
                            String operateType = queryResult.getBizSqlOperationType();
                            // Only SELECT statements on those tables are removed, with names
                            // compared through MultiQueryResultDTO.matchTableName; count queries
                            // and other operations stay.
                            if ("SELECT".equals(operateType)) {
                                for (String tableName : ignoreTableNames) {
                                    if (MultiQueryResultDTO.matchTableName(tableName, queryResultSet.getBizSqlTableName())) {
                                        log.info("忽略count查询不一致的select语句 traceId {} SQL语句 {}", queryResult.getTraceId(), queryResult.getBizSql());
                                        return false;
                                    }
                                }
                            }
                        }
                        return true;
                    }).collect(Collectors.toList());
                }
            }
            // When every message was filtered away no task runs.
            if (CollectionUtils.isEmpty(multiQueryResults)) {
                return;
            }
            // The task receives this service, the report mapper and the transaction manager; run()
            // is called directly, so comparison happens on the calling thread.
            CompareTask compareTask = new CompareTask(null, traceId, this, multiCompareReportMapper, transactionManager);
            for (MultiQueryResult result : multiQueryResults) {
                CompareUnitEntity entity = new CompareUnitEntity(result);
                if (result.isSourceMessage()) {
                    compareTask.addSourceQueryResult(entity);
                } else {
                    compareTask.addTargetQueryResult(entity);
                }
            }
            compareTask.run();
        } catch (Exception e) {
            log.error("生成比对结果报告过程中出现异常，trace_id={}", traceId, e);
            // The exception is logged with the trace id and then rethrown to the caller.
            throw e;
        }
    }

    /**
     * 如果消息存在文件，则从文件中读取多发结果集
     *
     * @param multiQueryResultDTO 多发消息DTO
     * @throws IOException 如果读取文件发生错误
     */
    private static void tryReadDataRowsFromFile(final MultiQueryResultDTO multiQueryResultDTO) throws IOException {
        MultiQueryResultSetDTO resultSet = multiQueryResultDTO.getMultiQueryResultSet();
        // Messages without a result set or with a blank file path are left untouched.
        if (resultSet == null) {
            return;
        }
        final String filePath = resultSet.getFilePath();
        if (org.apache.commons.lang3.StringUtils.isNotBlank(filePath)) {
            if (log.isDebugEnabled()) {
                log.debug("将从文件中读取 dataRows 。路径: {}, traceId: {}, bizSqlSequence: {}, sourceDialect: {}, targetDialect: {}",
                        filePath, multiQueryResultDTO.getTraceId(), multiQueryResultDTO.getBizSqlSequence(),
                        multiQueryResultDTO.getSourceDialect(), multiQueryResultDTO.getTargetDialect());
            }
            final int initialSize = 1024;
            final List<List<Object>> dataRows = new ArrayList<>(initialSize);
            // The file is read as UTF-8 with one JSON array per line, each line becoming one row;
            // e.g. the line [1,"a",null] becomes a row of three values. Any IOException propagates
            // to processMultiQueryResultMessage.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8))) {
                String line;
                while ((line = br.readLine()) != null) {
                    List<Object> row = JsonUtils.deserialize(line, List.class);
                    dataRows.add(row);
                }
            }
            // The rows replace the message's dataRows only after the whole file was read.
            resultSet.setDataRows(dataRows);
        }
    }

    @Override
    public void run(ApplicationArguments args) {
        // Filters are loaded before the directory removal is scheduled; that task runs at once and
        // then every 24 hours on the shared executor.
        reloadFilterMap();
        // 定时清理7天前的ETL目录（每天一次）
        EXECUTOR.scheduleAtFixedRate(this::cleanExpiredEtlDirs, 0, 1, TimeUnit.DAYS);
    }

    public void reloadFilterMap() {
        // Rebuilds the map from all stored filters; a later filter with the same tenant and source
        // type key replaces an earlier one.
        COMPARE_FILTER_FILTER_MAP.clear();
        List<MultiCompareFilter> all = multiCompareFilterMapper.list(new MultiCompareFilter());
        for (MultiCompareFilter filter : all) {
            String key = filter.getTenantName() + ":" + filter.getSourceType();
            COMPARE_FILTER_FILTER_MAP.put(key, new MultiCompareFilterServiceImpl.CompareOperateFilter(filter.getBizSqlOperationType(), filter.getShowCompareReport()));
        }
    }

    // Same rule as in ignoreDataCompare: true only when a filter exists for the tenant and
    // upper-cased dialect and does not list the operation type; with no filter the statement is
    // compared.
    public boolean isIgnoreComparison(String tenantName, String sourceDialect, String opType) {
        MultiCompareFilterServiceImpl.CompareOperateFilter operateFilter = COMPARE_FILTER_FILTER_MAP.get(tenantName + ":" + sourceDialect.toUpperCase());
        return operateFilter != null && !operateFilter.operates.contains(opType);
    }


    // A null SQL is never ignored; otherwise compareIgnoreManager decides.
    public boolean isIgnoreComparison(String sql) {
        if (Objects.isNull(sql)) {
            return false;
        }
        return compareIgnoreManager.ignoreSql(sql);
    }

    // A null SQL is never reported as unsupported; otherwise compareNotSupportManager decides.
    public boolean isNotSupportComparison(String sql) {
        if (Objects.isNull(sql)) {
            return false;
        }
        return compareNotSupportManager.notSupportSql(sql);
    }

    /**
     * 快速失败检查器：不一致行数达到阈值后，后续行不再比对
     */
    private static final class FastfailChecker {
        /**
         * Number of differing lines seen so far; it only grows while the checker is enabled.
         */
        private int counter;
        private final boolean enabled;
        private final int retryLines;

        /**
         * E.g. enabled with retryLines 3: after the third incrementAndCheck isFailed is true and
         * stays true for the rest of this report; when disabled isFailed is always false and every
         * row is compared.
         */
        private FastfailChecker(boolean enabled, int retryLines) {
            this.enabled = enabled;
            this.retryLines = retryLines;
        }

        /**
         * 每出现一行不一致调用一次，此方法不是幂等的
         *
         * @return true表示达到最大快速失败次数
         */
        boolean incrementAndCheck() {
            if (!enabled) {
                return false;
            }
            // Each call counts one more differing line, so calling it twice for one line would
            // reach the threshold early.
            counter++;
            return isFailed();
        }

        /**
         * 是否已经触发快速失败
         *
         * @return true表示达到最大快速失败次数
         */
        boolean isFailed() {
            if (!enabled) {
                return false;
            }
            // A retryLines of 0 or less makes an enabled checker report failure before any line is
            // compared.
            return counter >= retryLines;
        }

        public int getFastfailLines() {
            // The threshold itself, used in the status text as the number of listed failing items.
            return retryLines;
        }
    }
}
