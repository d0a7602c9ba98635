/*
 * Serves data-sync requests in two modes, picked by whether the request carries check items. Check
 * mode runs every check SQL against each target database in parallel and compares the first result
 * row with an expected string, optionally retrying until a timeout. Script mode rewrites each
 * target's JDBC URL to the jdbc:unisql: form with dialect parameters and runs each parsed script
 * statement on its own connection, one parallel task per target. Helpers append DbExecuteDetail
 * entries to one shared list and mark a validation failure by setting the response status, which
 * callers test before going on. afterPropertiesSet must run first to register the driver and set
 * scriptBasePath.
 */
package com.wellebex.lightdb.ukagent.service.impl;

import com.wellebex.lightdb.ukagent.bean.DbType;
import com.wellebex.lightdb.ukagent.config.DataSourceProperties;
import com.wellebex.lightdb.ukagent.constant.MultiplexConstants;
import com.wellebex.lightdb.ukagent.dto.DataSyncRequest;
import com.wellebex.lightdb.ukagent.dto.DataSyncResponse;
import com.wellebex.lightdb.ukagent.executor.SqlExecutor;
import com.wellebex.lightdb.ukagent.service.DataSyncService;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;
import com.wellebex.lightdb.unisql.model.DbDialect;
import com.wellebex.lightdb.unisql.model.MultiplexContext;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 数据同步服务实现类
 * <p>
 * 核心功能：
 * 1. 多目标库并行同步：基于线程池提升多库执行效率
 * 2. JDBC URL改造：并行处理，失败不阻断其他目标库
 * 3. 全链路日志：traceId贯穿全流程，精准定位问题
 * 4. 细粒度结果：每个目标库独立返回执行结果
 * 5. 支持检查项模式：直接执行检查项SQL做校验，支持Wait/Retry机制
 * 6. 源库支持oracle、mysql
 */
@Service
@SuppressFBWarnings("SQL_INJECTION_JDBC")
public class DataSyncServiceImpl implements DataSyncService {
    // 日志对象：统一打印业务日志，便于问题定位
    private static final Logger log = LoggerFactory.getLogger(DataSyncServiceImpl.class);
    // 常量定义：按用途归类，提升可读性
    // 脚本根路径：相对于项目根目录的脚本存放路径
    private static final String SCRIPT_BASE_DIR = "config" + File.separator + "scripts" + "";
    /**
     * Joins three parts with the platform separator. It builds both scriptBasePath (user.dir,
     * "config", "scripts") and each script path (scriptBasePath, target alias, scriptName). For
     * example, on Unix a working directory /app, alias db1 and script init.sql give
     * /app/config/scripts/db1/init.sql.
     */
    private static final String SCRIPT_PATH_TEMPLATE = "%s" + File.separator + "%s" + File.separator + "%s";
    // 线程池超时时间（分钟）：防止任务无限阻塞
    private static final int TASK_TIMEOUT_MINUTES = 30;
    // 敏感信息掩码：日志中隐藏密码等敏感内容
    private static final String PASSWORD_MASK = "***";


    // 执行结果状态常量：统一标识执行状态
    private static final String STATUS_SUCCESS = "success";
    /**
     * Detail entries and the check-mode response use only success or failed. partial_success is
     * produced only by summaryOverallStatus in script mode. Failure tests elsewhere use
     * equalsIgnoreCase, while the success count in summaryOverallStatus uses case-sensitive
     * equals.
     */
    private static final String STATUS_FAILED = "failed";
    private static final String STATUS_PARTIAL_SUCCESS = "partial_success";

    // 错误信息常量：统一错误提示，避免硬编码
    private static final String ERROR_REQUEST_EMPTY = "请求参数为空";
    /**
     * Messages with %s or %d are filled through String.format at the point of use. The
     * SYSTEM-scoped ones are attached to detail entries named "SYSTEM" rather than to a target
     * alias.
     */
    private static final String ERROR_SCRIPT_NAME_EMPTY = "脚本名称scriptName不能为空";
    private static final String ERROR_SOURCE_DB_EMPTY = "源库sourceDb不能为空";
    private static final String ERROR_SOURCE_DB_UNSUPPORTED = "sourceDb仅支持oracle、mysql，当前值：%s";
    private static final String ERROR_TARGET_DBS_EMPTY = "目标库列表targetDbs为空，无法执行同步";
    private static final String ERROR_SCRIPT_NOT_FOUND = "脚本文件不存在：%s";
    private static final String ERROR_SCRIPT_EMPTY_SQL = "脚本解析后无有效SQL语句：%s";
    private static final String ERROR_DB_CONFIG_EMPTY = "目标库配置不存在：%s";
    private static final String ERROR_DB_URL_EMPTY = "目标库URL配置为空：%s";
    private static final String ERROR_DB_USERNAME_EMPTY = "目标库用户名配置为空：%s";
    private static final String ERROR_DB_DIALECT_EMPTY = "目标库name（方言）配置为空：%s";
    private static final String ERROR_DB_DIALECT_INVALID = "目标库方言无效：%s（目标库别名：%s）";
    /**
     * Filled with the request's sourceDb and the comma-joined dialect string, so the message shows
     * exactly what the substring test in validateSourceInTarget compared.
     */
    private static final String ERROR_SOURCE_NOT_IN_TARGET = "源库sourceDb[%s]不在目标库列表[%s]中";
    // SQL执行错误信息常量
    private static final String ERROR_SQL_EXECUTE = "SQL执行失败（行号：%s）：%s，原因：%s";
    // 全局流程错误信息常量
    private static final String ERROR_GLOBAL_PROCESS = "同步流程初始化失败：%s";
    /**
     * In validateRequest the first placeholder receives the literal "SYSTEM" and the second the
     * zero-based position of the item in the request's checkItems list.
     */
    private static final String ERROR_CHECK_ITEMS_EMPTY_SQL = "检查项中checkSql不能为空：目标库=%s，索引=%d";
    private static final String ERROR_CHECK_ITEMS_EMPTY_EXPECT = "检查项中expectedResult不能为空：目标库=%s，索引=%d";

    // 日志常量：统一日志格式
    private static final String LOG_CHECK_SQL_EXECUTE_START = "traceId=%s, 目标库=%s, 开始执行检查SQL（索引=%d）：%s";
    private static final String LOG_CHECK_SQL_MISMATCH = "traceId=%s, 目标库=%s, 检查SQL不匹配（索引=%d）：预期=%s，实际=%s";
    /**
     * The templates in this group are passed through String.format before they reach the logger,
     * so they use %s and %d rather than SLF4J braces, and the formatting runs whatever the active
     * log level is.
     */
    private static final String LOG_CHECK_ALL_MATCH = "traceId=%s, 所有目标库检查SQL结果均匹配";
    private static final String LOG_CHECK_PART_MISMATCH = "traceId=%s, 部分目标库检查SQL结果不匹配，详情：%s";
    private static final String LOG_SQL_EXECUTE_START = "traceId=%s, 目标库=%s, 开始执行SQL（行号=%s）：%s";
    private static final String LOG_SQL_EXECUTE_SUCCESS = "traceId=%s, 目标库=%s, SQL执行成功（行号=%s）：%s，耗时=%sms";
    private static final String LOG_SQL_EXECUTE_FAILED = "traceId=%s, 目标库=%s, SQL执行失败（行号=%s）：%s，耗时=%sms，原因：%s";
    private static final String LOG_TASK_START = "traceId=%s, 线程=%s开始处理目标库%s，脚本=%s";
    private static final String LOG_TASK_FINISH = "traceId=%s, 目标库%s同步任务执行完成，总耗时=%sms，总SQL数=%s，成功SQL数=%s，失败SQL数=%s";
    private static final String LOG_SCRIPT_PARSE_FINISH = "traceId=%s, 目标库=%s，脚本解析完成：文件路径=%s，总行数=%s，有效SQL数=%s";
    private static final String LOG_JDBC_URL_BUILD = "traceId=%s, 目标库=%s，构建JDBC连接信息：url=%s，username=%s，password=%s";
    private static final String LOG_TASKS_SUBMIT = "traceId=%s，提交同步任务数：%s，超时时间：%s分钟";
    private static final String LOG_OVERALL_STATUS = "traceId=%s，数据同步整体状态：%s，总任务数=%s，成功任务数=%s";

    // URL处理常量：统一JDBC URL前缀
    private static final String OLD_JDBC_PREFIX = "jdbc:";
    private static final String NEW_JDBC_UNISQL_PREFIX = "jdbc:unisql:";

    // JDBC参数名常量：统一参数名，避免硬编码
    private static final String PARAM_SOURCE_DIALECT = "sourceDialect";
    /**
     * These names become query parameters appended to every rewritten target URL. The multiplex
     * parameter carries the comma-joined dialects of all targets in the request, not only the
     * current one.
     */
    private static final String PARAM_TARGET_DIALECT = "targetDialect";
    private static final String PARAM_MULTIPLEX_DIALECTS = "multiplexTargetDialects";

    // 配置类成员：数据源配置 + 线程池（依赖注入）
    // 脚本根路径（初始化时动态拼接）
    private String scriptBasePath;
    /**
     * Supplies the list of configured DbConfig entries. It is read again on every request by
     * buildAliasToDbConfigMap, so the alias map reflects the current source list on each call.
     */
    @Autowired
    private DataSourceProperties dataSourceProperties;
    /**
     * Both modes submit their per-target tasks here with invokeAll, so the request thread blocks
     * until the tasks finish. Concurrency across targets is bounded by this pool's configuration.
     */
    @Autowired
    @Qualifier("dataSyncThreadPool")
    private ExecutorService dataSyncThreadPool;

    /**
     * 初始化方法：基于当前工作目录拼接脚本根路径
     */
    @PostConstruct
    public void afterPropertiesSet() throws ClassNotFoundException {
        // The jdbc:unisql: driver must be registered before DriverManager is asked for a connection.
        Class.forName("com.wellebex.lightdb.unisql.proxy.Driver");
        // 动态拼接脚本根路径
        String userDir = System.getProperty("user.dir");
        // The base path depends on the process working directory at startup. For example, an agent
        // started in /opt/agent reads scripts under /opt/agent/config/scripts/<alias>/ for the
        // rest of its life.
        this.scriptBasePath = String.format(SCRIPT_PATH_TEMPLATE, userDir, "config", "scripts");
        log.info("脚本根路径初始化完成：{}", scriptBasePath);
    }

    /**
     * Entry point for both modes. The traceId is fixed before any validation, so every response,
     * including failed ones, carries it. Any exception thrown inside the try, from validation
     * through result collection, is turned into one extra failed entry by handleGlobalException.
     * MultiplexContext.doFunctionCallEndNotify is reached after a finished check run or a finished
     * script run, not on the early validation returns or the exception path.
     */
    @Override
    public DataSyncResponse postSyncData(DataSyncRequest request) {
        // 初始化响应对象和基础数据
        DataSyncResponse response = new DataSyncResponse();
        // Shared accumulator passed to every validation and collection helper. Entries from
        // dialect errors, missing scripts, task results and timeouts all end up here, and this
        // list becomes response.details.
        List<DataSyncResponse.DbExecuteDetail> detailList = new ArrayList<>();
        // 生成唯一追踪ID，贯穿全流程便于日志排查
        String traceId = generateTraceId();
        response.setTraceId(traceId);

        try {
            // 记录请求基础信息
            log.info("开始数据同步/校验流程：traceId={}, request={}", traceId, request);

            // 检查是否存在检查项
            List<DataSyncRequest.CheckItem> checkItems = request.getCheckItems();
            // A non-empty checkItems list switches to check mode, which does its own validation
            // and never touches script files. A null request makes getCheckItems throw
            // NullPointerException, which the outer catch converts into a failed response.
            if (!CollectionUtils.isEmpty(checkItems)) {
                // 检查项模式：直接执行检查项SQL
                executeCheckItems(request, traceId, detailList, response);
                // 记录响应基础信息
                log.info("检查SQL校验流程完成：traceId={}, 响应={}", traceId, response);
                // 释放多路复用
                MultiplexContext.doFunctionCallEndNotify(traceId);
                // 返回结果
                return response;
            }

            // 1. 入参全面校验：增强健壮性，避免空指针/非法入参
            validateRequest(request, detailList, response);
            // 参数校验失败：直接返回错误响应，终止后续流程
            if (response.getStatus() != null) {
                // validateRequest leaves the status null when every check passes. Any non-null
                // value here means it already filled status and details, so the response is
                // returned unchanged.
                log.warn("traceId={}, 请求校验失败，直接返回响应：{}", traceId, response);
                return response;
            }

            // 2. 构建数据库配置映射（别名→配置，加速查找）
            Map<String, DataSourceProperties.DbConfig> aliasToDbConfigMap = buildAliasToDbConfigMap();
            // Built per request from the configured sources. Blank aliases are dropped, and for
            // duplicate aliases the first entry wins, so a lookup for such an alias resolves to
            // the earliest configured source.
            log.debug("traceId={}, 构建别名-数据库配置映射：{}", traceId, aliasToDbConfigMap.keySet());

            // 3. 提取类型+拼接复用方言（逐个目标库遍历，收集方言累加到列表，再拼接追加形式字符串）
            List<String> targetDbAliases = request.getTargetDbs();
            // 拆分提取方言逻辑：单独抽方法，降低主方法if嵌套
            List<String> multiplexDialectList = extractTargetDbDialects(targetDbAliases, aliasToDbConfigMap, detailList);
            // 方言提取有误，跳过本次处理
            if (detailList.stream().anyMatch(e -> STATUS_FAILED.equalsIgnoreCase(e.getStatus()))) {
                // In script mode, validateRequest returns before this point whenever it added an
                // entry, so any failed entry now comes from extractTargetDbDialects: an unknown
                // alias, a blank name or an invalid dialect. One bad alias stops the whole run and
                // no target executes anything.
                response.setStatus(STATUS_FAILED);
                response.setDetails(detailList); // 补充失败详情到响应
                return response;
            }
            // 拼接收集到的列表元素用逗号分隔（追加形式）
            String multiplexDialects = String.join(",", multiplexDialectList);
            // The list keeps the order and duplicates of targetDbs, for example targets [ora1,
            // my1, my2] give "oracle,mysql,mysql". This exact string is later appended to every
            // target URL.
            log.info("traceId={}, 提取目标库方言列表：{}，拼接后：{}", traceId, multiplexDialectList, multiplexDialects);

            // 4. 校验源库必须在目标库列表中：抽方法降低主方法if嵌套
            validateSourceInTarget(request.getSourceDb(), multiplexDialects, detailList, response);
            // validateSourceInTarget sets the status only on failure, so a non-null status here
            // means the lowercased sourceDb did not occur in the joined dialect string.
            if (response.getStatus() != null) {
                log.warn("traceId={}, 源库不在目标库列表，返回响应：{}", traceId, response);
                return response;
            }

            // 5. 创建并行同步任务：每个目标库独立任务
            // 基于目标库数量初始化ArrayList容量，避免扩容
            List<Callable<DataSyncResponse.DbExecuteDetail>> tasks = createSyncTasks(targetDbAliases, traceId, request, multiplexDialects, aliasToDbConfigMap);

            // 记录待提交任务数
            log.info(String.format(LOG_TASKS_SUBMIT, traceId, tasks.size(), TASK_TIMEOUT_MINUTES));

            // 6. 执行所有任务并收集结果
            List<Future<DataSyncResponse.DbExecuteDetail>> futures = executeTasks(tasks);

            // 7. 处理任务执行结果（逐个收集，容错处理）
            processTaskFutures(futures, detailList, traceId);

            // 8. 汇总整体执行状态
            response.setDetails(detailList);
            // Counts one vote per detail entry, including timeout, cancel and error placeholders.
            // For example, three entries with two success give partial_success, and three failed
            // give failed.
            String overallStatus = summaryOverallStatus(detailList);
            response.setStatus(overallStatus);
            // 日志放在setDetails之后，确保输出最终的整体状态
            log.info(String.format(LOG_OVERALL_STATUS, traceId, overallStatus, detailList.size(), detailList.stream().filter(d -> STATUS_SUCCESS.equals(d.getStatus())).count()));
            // 释放多路复用上下文上的 traceid
            MultiplexContext.doFunctionCallEndNotify(traceId);

        } catch (Exception e) {
            // 全局异常捕获：兜底处理未预期异常
            handleGlobalException(e, traceId, detailList, response);
        }

        // 记录响应基础信息
        log.info("数据同步请求处理完成：traceId={}, 响应={}", traceId, response);
        // Reached after a normal script run or after handleGlobalException has marked the response
        // failed. Check mode and the validation failures return earlier.
        return response;
    }

    /**
     * CheckTaskContext
     */
    private static class CheckTaskContext {
        // 核心追踪/请求参数
        private final String traceId;
        /**
         * The request supplies checkItems, waitFor, timeoutMs and sourceDb to
         * executeAllTargetDbChecksAndGetMatchResult, which reads them once before starting the
         * parallel tasks.
         */
        private final DataSyncRequest request;
        /**
         * Comma-joined dialect list produced by extractDialects. Each check task folds it into its
         * own JDBC URL through buildFinalJdbcUrl.
         */
        private final String multiplexDialects;

        // 目标库相关参数
        private final List<String> targetDbAliases;
        /**
         * After buildAliasToDbConfigMap creates this map, the shown code only reads it with get,
         * so the parallel check tasks share it without further coordination.
         */
        private final Map<String, DataSourceProperties.DbConfig> aliasToDbConfigMap;

        // 结果存储参数
        private final List<DataSyncResponse.DbExecuteDetail> detailList;

        // 单库相关参数（不可变）
        private final String dbAlias;
        /**
         * The builder call in executeCheckItems sets neither dbAlias nor dbConfig, so in that
         * context both stay null. The per-target values travel instead through SingleDbCheckTask
         * and SingleDbCheckContext.
         */
        private final DataSourceProperties.DbConfig dbConfig;

        // 校验结果参数
        private final StringBuilder mismatchDetail;


        // 建造者方法：无参构建
        public static Builder builder() {
            return new Builder();
        }

        // 私有构造方法：仅允许Builder初始化
        private CheckTaskContext(Builder builder) {
            // Copies the builder fields as they are, with no null or blank checks, unlike
            // SingleDbCheckContext.Builder.build.
            this.traceId = builder.traceId;
            this.request = builder.request;
            this.multiplexDialects = builder.multiplexDialects;
            this.targetDbAliases = builder.targetDbAliases;
            this.aliasToDbConfigMap = builder.aliasToDbConfigMap;
            this.detailList = builder.detailList;
            this.dbAlias = builder.dbAlias;
            this.dbConfig = builder.dbConfig;
            this.mismatchDetail = builder.mismatchDetail;
        }

        // 仅提供getter方法，无setter
        public String getTraceId() {
            return traceId;
        }

        public DataSyncRequest getRequest() {
            return request;
        }

        public String getMultiplexDialects() {
            return multiplexDialects;
        }

        public List<String> getTargetDbAliases() {
            return targetDbAliases;
        }

        public Map<String, DataSourceProperties.DbConfig> getAliasToDbConfigMap() {
            return aliasToDbConfigMap;
        }

        public List<DataSyncResponse.DbExecuteDetail> getDetailList() {
            return detailList;
        }

        public String getDbAlias() {
            return dbAlias;
        }

        public DataSourceProperties.DbConfig getDbConfig() {
            return dbConfig;
        }

        /**
         * Returns the shared builder itself rather than a copy. The futures loop appends each
         * mismatching target's error text to it on the calling thread, and
         * executeAllTargetDbChecks then reads it as one string.
         */
        public StringBuilder getMismatchDetail() {
            return mismatchDetail;
        }

        // 静态建造者：保留链式调用
        public static class Builder {
            /**
             * Every field starts null, so any setter left uncalled yields a null field in the
             * built context.
             */
            private String traceId;
            private DataSyncRequest request;
            private String multiplexDialects;
            private List<String> targetDbAliases;
            private Map<String, DataSourceProperties.DbConfig> aliasToDbConfigMap;
            private List<DataSyncResponse.DbExecuteDetail> detailList;
            private String dbAlias;
            private DataSourceProperties.DbConfig dbConfig;
            private StringBuilder mismatchDetail;

            public Builder traceId(String traceId) {
                this.traceId = traceId;
                return this;
            }

            public Builder request(DataSyncRequest request) {
                this.request = request;
                return this;
            }

            public Builder multiplexDialects(String multiplexDialects) {
                this.multiplexDialects = multiplexDialects;
                return this;
            }

            public Builder targetDbAliases(List<String> targetDbAliases) {
                this.targetDbAliases = targetDbAliases;
                return this;
            }

            public Builder aliasToDbConfigMap(Map<String, DataSourceProperties.DbConfig> aliasToDbConfigMap) {
                this.aliasToDbConfigMap = aliasToDbConfigMap;
                return this;
            }

            public Builder detailList(List<DataSyncResponse.DbExecuteDetail> detailList) {
                this.detailList = detailList;
                return this;
            }

            public Builder dbAlias(String dbAlias) {
                this.dbAlias = dbAlias;
                return this;
            }

            public Builder dbConfig(DataSourceProperties.DbConfig dbConfig) {
                this.dbConfig = dbConfig;
                return this;
            }

            public Builder mismatchDetail(StringBuilder mismatchDetail) {
                this.mismatchDetail = mismatchDetail;
                return this;
            }

            /**
             * Builds without validation; required values depend on the caller having set them.
             */
            public CheckTaskContext build() {
                return new CheckTaskContext(this);
            }
        }
    }

    /**
     * （检查项专用方法ExecuteCheckItems）执行检查SQL列表
     */
    private void executeCheckItems(DataSyncRequest request, String traceId, List<DataSyncResponse.DbExecuteDetail> detailList, DataSyncResponse response) throws InterruptedException {
        // 步骤1：执行预校验，不通过则直接返回
        if (!preValidate(request, traceId, detailList, response)) {
            // preValidate has already put the failure status and details on the response, so there
            // is nothing more to set here.
            return;
        }

        // 步骤2：提取基础信息
        List<String> targetDbAliases = Optional.ofNullable(request.getTargetDbs()).orElse(Collections.emptyList());
        // validateRequest, run inside preValidate, has already rejected a blank sourceDb, so the
        // empty-string defaults only cover fields the earlier validation guarantees are present.
        String sourceDb = Optional.ofNullable(request.getSourceDb()).orElse("");

        // 步骤3：构建数据库配置映射
        Map<String, DataSourceProperties.DbConfig> aliasToDbConfigMap = buildAliasToDbConfigMap();

        // 步骤4：提取目标库方言列表
        DialectExtractResult dialectResult = extractDialects(targetDbAliases, aliasToDbConfigMap, traceId, detailList);
        // Failure here covers an unknown alias, a blank or invalid dialect, or an exception during
        // extraction. All of them have added a failed entry to detailList before this point.
        if (!dialectResult.isSuccess()) {
            response.setStatus(STATUS_FAILED);
            response.setDetails(detailList);
            log.warn("traceId={}, 提取目标库方言失败，终止检查流程", traceId);
            return;
        }

        // 步骤5：校验源库存在性
        if (!validateSourceDbInTarget(sourceDb, dialectResult.getMultiplexDialects(), traceId, detailList, response)) {
            // validateSourceInTarget has already set the failed status and added a SYSTEM entry,
            // so the response is complete as it stands.
            log.warn("traceId={}, 源库校验失败，终止检查流程", traceId);
            return;
        }

        // 步骤6：执行所有目标库的检查项
        CheckTaskContext taskContext = CheckTaskContext.builder()
                .traceId(traceId)
                .request(request)
                .multiplexDialects(dialectResult.getMultiplexDialects())
                .targetDbAliases(targetDbAliases)
                .aliasToDbConfigMap(aliasToDbConfigMap)
                .detailList(detailList)
                .mismatchDetail(new StringBuilder())
                .build();

        // 执行所有目标库的检查项
        CheckExecuteResult checkResult = executeAllTargetDbChecks(taskContext);

        // 步骤7：设置最终结果
        response.setDetails(detailList);
        // Check mode reports only success or failed: a single mismatching or failing target fails
        // the whole response, and partial_success is never used here.
        response.setStatus(checkResult.isAllMatch() ? STATUS_SUCCESS : STATUS_FAILED);

        // The mismatch text logged on the else branch holds the error text of every non-matching
        // target, each followed by a newline.
        if (checkResult.isAllMatch()) {
            log.info(String.format(LOG_CHECK_ALL_MATCH, traceId));
        } else {
            log.warn(String.format(LOG_CHECK_PART_MISMATCH, traceId, checkResult.getMismatchDetail()));
        }
    }


    /**
     * 预校验（仅用于检查项模式）
     * @param request    数据同步请求对象
     * @param traceId    流程追踪ID
     * @param detailList 执行结果详情列表（用于收集错误信息）
     * @param response   接口响应对象（用于设置错误状态和详情）
     * @return true-校验通过，false-校验失败
     */
    private boolean preValidate(DataSyncRequest request, String traceId,
                                List<DataSyncResponse.DbExecuteDetail> detailList, DataSyncResponse response) {
        // Guards the null case before validateRequest reads any field, and names the entry SYSTEM
        // because no target alias is known yet.
        if (request == null) {
            String errorMsg = "检查项请求参数为空";
            detailList.add(createErrorDetail("SYSTEM", errorMsg));
            response.setStatus(STATUS_FAILED);
            response.setDetails(detailList);
            log.warn("traceId={}, {}", traceId, errorMsg);
            return false;
        }

        // 执行请求参数校验
        validateRequest(request, detailList, response);
        // 校验失败处理：若状态为failed，返回false
        if (STATUS_FAILED.equalsIgnoreCase(response.getStatus())) {
            // Tests the status case-insensitively instead of testing it for null. In check mode
            // validateRequest sets status only to failed: on a blank sourceDb, unsupported
            // sourceDb, empty targets, or any check item with a blank checkSql or null
            // expectedResult.
            log.warn("traceId={}, 检查项参数校验失败，直接返回响应：{}", traceId, response);
            return false;
        }
        // On success validateRequest has also replaced every expectedResult with its
        // objectToString form, so the later comparison works on strings.
        return true;
    }

    /**
     * 提取目标库方言
     * @param targetDbAliases     目标库别名列表
     * @param aliasToDbConfigMap  别名-数据库配置映射表
     * @param traceId             流程追踪ID（用于日志）
     * @param detailList          执行结果详情列表（用于收集错误信息）
     * @return 方言提取结果对象
     */
    private DialectExtractResult extractDialects(List<String> targetDbAliases,
                                                 Map<String, DataSourceProperties.DbConfig> aliasToDbConfigMap,
                                                 String traceId,
                                                 List<DataSyncResponse.DbExecuteDetail> detailList) {
        // Reuses the script-mode extraction and judges success by scanning detailList for failed
        // entries. After a passing preValidate that list is still empty, so any failure found
        // comes from this extraction.
        try {
            // 提取类型+拼接复用方言（复用原有从属方法）
            List<String> multiplexDialectList = extractTargetDbDialects(targetDbAliases, aliasToDbConfigMap, detailList);
            // 方言提取有误，返回失败结果
            boolean hasFailed = detailList.stream().anyMatch(e -> STATUS_FAILED.equalsIgnoreCase(e.getStatus()));
            // Returns an empty dialect string and list on failure so no caller can build URLs from
            // a partial set.
            if (hasFailed) {
                return new DialectExtractResult(false, "", Collections.emptyList());
            }

            // For example, dialects [oracle, mysql] become "oracle,mysql", the value later matched
            // against sourceDb and appended to each URL.
            String multiplexDialects = String.join(",", multiplexDialectList);
            log.info("traceId={}, 提取目标库方言列表：{}，拼接后：{}", traceId, multiplexDialectList, multiplexDialects);
            return new DialectExtractResult(true, multiplexDialects, multiplexDialectList);
        } catch (Exception e) {
            // Any runtime exception during extraction is logged with its stack, recorded as a
            // SYSTEM failure entry and reported as an unsuccessful result instead of propagating
            // to postSyncData.
            log.error("traceId={}, 提取目标库方言异常", traceId, e);
            detailList.add(createErrorDetail("SYSTEM", "提取目标库方言失败：" + e.getMessage()));
            return new DialectExtractResult(false, "", Collections.emptyList());
        }
    }

    /**
     * 目标库方言提取结果封装类
     * 用于替代boolean标记，清晰表达提取结果的多信息承载
     */
    private static class DialectExtractResult {
        // 是否提取成功：true=成功，false=失败
        private final boolean success;
        // 拼接后的方言字符串（如"mysql,oracle"）
        private final String multiplexDialects;
        // 方言列表（如["mysql","oracle"]）
        private final List<String> multiplexDialectList;

        // 全参数构造方法
        public DialectExtractResult(boolean success, String multiplexDialects, List<String> multiplexDialectList) {
            this.success = success;
            this.multiplexDialects = multiplexDialects;
            this.multiplexDialectList = multiplexDialectList;
        }

        // Getter方法（仅对外暴露读取权限）
        public boolean isSuccess() {
            return success;
        }

        public String getMultiplexDialects() {
            return multiplexDialects;
        }

        public List<String> getMultiplexDialectList() {
            return multiplexDialectList;
        }
    }


    /**
     * 校验源库存在性
     * @param sourceDb           源库别名（如oracle/mysql）
     * @param multiplexDialects  目标库复用方言（逗号拼接）
     * @param traceId            流程追踪ID（用于日志）
     * @param detailList         执行结果详情列表
     * @param response           接口响应对象（用于设置错误）
     * @return true-校验通过（源库存在），false-校验失败
     */
    private boolean validateSourceDbInTarget(String sourceDb, String multiplexDialects, String traceId,
                                             List<DataSyncResponse.DbExecuteDetail> detailList, DataSyncResponse response) {
        // 原有校验逻辑（复用从属方法）
        validateSourceInTarget(sourceDb, multiplexDialects, detailList, response);
        // 若源库不存在，返回false
        if (STATUS_FAILED.equalsIgnoreCase(response.getStatus())) {
            // Uses the failed status written by validateSourceInTarget as the signal. Before that
            // call the status is still null after a passing preValidate, so only this check can
            // set it here.
            log.warn("traceId={}, 源库{}不在目标库列表{}，返回响应：{}",traceId, sourceDb, multiplexDialects, response);
            return false;
        }
        return true;
    }

    /**
     * 执行所有目标库的检查项
     * @param taskContext 检查任务上下文（包含所有执行所需参数）
     * @return CheckExecuteResult 检查执行结果对象
     */
    private CheckExecuteResult executeAllTargetDbChecks(CheckTaskContext taskContext) throws InterruptedException {
        // 执行目标库检查
        boolean allMatch = executeAllTargetDbChecksAndGetMatchResult(taskContext);
        // 封装并返回检查结果
        return new CheckExecuteResult(allMatch, taskContext.getMismatchDetail().toString());
    }

    /**
     * 检查执行结果封装类
     * 用于承载executeAllTargetDbChecks方法的返回结果，避免直接暴露内部字段
     */
    private static class CheckExecuteResult {
        // 最终匹配结果：true=所有库一致，false=存在差异/执行失败
        private final boolean allMatch;
        // 差异详情
        private final String mismatchDetail;

        // 全参数构造方法
        public CheckExecuteResult(boolean allMatch, String mismatchDetail) {
            this.allMatch = allMatch;
            this.mismatchDetail = mismatchDetail;
        }

        // Getter方法，仅对外暴露读取权限
        public boolean isAllMatch() {
            return allMatch;
        }

        public String getMismatchDetail() {
            return mismatchDetail;
        }
    }


    /**
     * 执行所有目标库检查项，返回所有目标库是否匹配检查项的结果
     *
     * @param taskContext 检查任务上下文（包含所有执行所需参数）
     * @return boolean：true：所有目标库均匹配；false：至少一个库不匹配/执行失败
     */
    private boolean executeAllTargetDbChecksAndGetMatchResult(CheckTaskContext taskContext) throws InterruptedException {
        // 从任务上下文中提前获取参数，避免循环内重复取值
        String traceId = taskContext.getTraceId();
        // All parameters are read once on the calling thread. The parallel check tasks capture
        // these effectively-final locals rather than calling back into the context.
        DataSyncRequest request = taskContext.getRequest();
        String multiplexDialects = taskContext.getMultiplexDialects();
        List<String> targetDbAliases = taskContext.getTargetDbAliases();
        Map<String, DataSourceProperties.DbConfig> aliasToDbConfigMap = taskContext.getAliasToDbConfigMap();
        List<DataSyncResponse.DbExecuteDetail> detailList = taskContext.getDetailList();
        StringBuilder mismatchDetail = taskContext.getMismatchDetail();
        // 解析Wait、Retry参数
        int waitFor = request.getWaitFor();
        // waitFor selects a single pass when it equals WAIT_FOR_NO and the retry loop otherwise.
        // timeoutMs bounds only the retry loop. With timeoutMs of 0 or less the loop body never
        // runs, the target is reported as failed with an empty error text, and nothing is added to
        // the mismatch summary.
        long timeoutMs = request.getTimeoutMs();

        // 初始化最终匹配结果为true，遍历所有库后，若任一库为false则置为false
        boolean allDbMatch = true;

        // 提前提取请求中的全局检查项（所有库共用）
        List<DataSyncRequest.CheckItem> allCheckItems = request.getCheckItems();

        // sourceDb is lowercased inside buildFinalJdbcUrl, so mixed-case values such as "Oracle"
        // reach the URL as oracle.
        String sourceDb = request.getSourceDb();

        // 目标库别名列表为空，直接返回false（无目标库可执行，视为不匹配）
        if (CollectionUtils.isEmpty(targetDbAliases)) {
            // With no target there is nothing to confirm, so the answer is treated as a mismatch,
            // and no detail entry is added.
            log.warn("traceId={}, 目标库别名列表为空，直接返回全匹配=false", traceId);
            return false;
        }

        // 检查项列表为空，直接返回true（无检查项可执行，视为所有库匹配）
        if (CollectionUtils.isEmpty(allCheckItems)) {
            // An empty list yields true with no detail entries. postSyncData enters check mode
            // only when checkItems is non-empty, so through that path this branch is not taken.
            log.warn("traceId={}, 检查项列表为空，直接返回全匹配=true（无检查项需验证）", traceId);
            return true;
        }

        // 数据库配置映射预校验：为空直接返回false
        if (CollectionUtils.isEmpty(aliasToDbConfigMap)) {
            // Adds a SYSTEM entry because the problem concerns the configuration as a whole rather
            // than one target.
            log.error("traceId={}, 数据库配置映射为空，无法执行检查", traceId);
            detailList.add(createErrorDetail("SYSTEM", "数据库配置映射为空，无法执行检查"));
            return false;
        }

        // 步骤1：封装单个目标库检查的任务逻辑
        class SingleDbCheckTask implements Callable<Map<String, Object>> {
            /**
             * Besides its own fields, each task captures traceId, sourceDb, multiplexDialects,
             * allCheckItems and aliasToDbConfigMap from the enclosing method. Each task gives its
             * own SingleDbCheckContext a fresh StringBuilder, so parallel tasks never append to a
             * shared buffer.
             */
            private final String dbAlias;            // 目标库别名
            private final CheckTaskContext ctx;      // 共用检查上下文
            private final int waitMode;              // 校验模式：0-单次校验；非0-等待重试
            private final long timeout;              // 校验时长

            /**
             * waitMode and timeout are copied from the request for every task, so all targets
             * share one mode and one timeout budget.
             */
            public SingleDbCheckTask(String dbAlias, CheckTaskContext ctx, int waitMode, long timeout) {
                this.dbAlias = dbAlias;
                this.ctx = ctx;
                this.waitMode = waitMode;
                this.timeout = timeout;
            }

            /**
             * Returns a map with keys dbAlias, isMatch and detail. Exceptions raised inside the
             * try become a failed detail, so the future normally completes with a result rather
             * than an ExecutionException.
             */
            @Override
            public Map<String, Object> call() throws Exception {
                // 单库结果容器（接收线程各自执行的结果）
                Map<String, Object> taskResult = new HashMap<>(4);
                // 单库执行详情
                DataSyncResponse.DbExecuteDetail currentDbDetail = new DataSyncResponse.DbExecuteDetail();
                // The alias is set first so the entry still names the target when the later steps
                // succeed. The catch branch replaces the whole object with a createErrorDetail
                // result carrying the same alias.
                currentDbDetail.setName(dbAlias);
                // 记录当前库开始执行时间，用于统计耗时
                long taskStartTime = System.currentTimeMillis();
                // 线程内变量：封装当前库的匹配结果，避免并发问题
                boolean currentDbMatch;

                // The dialect is lowercased before the blank filter, so a configured name such as
                // "Oracle" becomes oracle, and a missing or blank name throws. That lowercase
                // value feeds both the URL and the Oracle semicolon rule in executeSingleCheckSql.
                try {
                    // 1.1 获取当前库配置+方言（非法则抛异常触发错误详情）
                    DataSourceProperties.DbConfig dbConfig = Optional.ofNullable(aliasToDbConfigMap.get(dbAlias))
                            .orElseThrow(() -> new RuntimeException(String.format(
                                    "trace_id=%s,目标库%s的配置不存在", traceId, dbAlias)));
                    // 校验方言非空，非法则抛异常
                    String targetDialect = Optional.ofNullable(dbConfig.getName())
                            .map(String::toLowerCase)
                            .filter(StringUtils::isNotBlank)
                            .orElseThrow(() -> new RuntimeException(String.format(
                                    "trace_id=%s,目标库%s的方言配置为空", traceId, dbAlias)));
                    // 1.2 生成JDBC URL（含unisql转换，复用buildFinalJdbcUrl方法）
                    String finalJdbcUrl = buildFinalJdbcUrl(dbConfig.getUrl(), sourceDb, targetDialect, multiplexDialects);
                    // 1.3 封装当前库检查上下文
                    SingleDbCheckContext singleDbContext = SingleDbCheckContext.builder()
                            .traceId(traceId)
                            .checkItems(allCheckItems)          // 传递公共检查项
                            .targetDbAlias(dbAlias)             // 当前目标库别名
                            .dbConfig(dbConfig)                 // 当前库数据库配置
                            .jdbcUrl(finalJdbcUrl)              // 当前库JDBC连接URL
                            .mismatchDetail(new StringBuilder())// 当前库的差异详情容器
                            .targetDialect(targetDialect)       // 传递方言给校验链路
                            .build();

                    // 1.4 执行当前库下所有检查项（0：单次执行；其他：等待重试直至超时）
                    if (waitMode == MultiplexConstants.WAIT_FOR_NO) {
                        // In single-pass mode a RuntimeException from executeSingleDbCheckItems,
                        // such as a connection failure, propagates to the catch below. In retry
                        // mode the same exception is caught per attempt and retried until the
                        // timeout.
                        currentDbMatch = executeSingleDbCheckItems(singleDbContext);
                    } else {
                        // Passes the whole timeoutMs budget, measured from when this task starts
                        // its first attempt, not from when the request arrived.
                        currentDbMatch = executeDbCheckWithRetry(singleDbContext, timeout);
                    }

                    // 1.5 构建单库结果详情（匹配→success，不匹配→failed）
                    currentDbDetail.setStatus(currentDbMatch ? STATUS_SUCCESS : STATUS_FAILED);
                    // 匹配时error为null，不匹配时填充差异详情
                    currentDbDetail.setError(currentDbMatch ? null : singleDbContext.getMismatchDetail().toString());
                    // Records the number of configured check items, not the number actually
                    // executed. A run that stops early still reports the full count.
                    currentDbDetail.setSqlCount(allCheckItems.size());  // 执行的SQL项数量
                    // Measured from task start, so it includes URL building, every retry attempt
                    // and the sleeps between them.
                    currentDbDetail.setExecuteDuration(System.currentTimeMillis() - taskStartTime);

                } catch (Exception e) {
                    // 单库执行异常，标记为不匹配并生成错误详情
                    currentDbMatch = false;
                    // The replacement detail from createErrorDetail reports zero SQL count and
                    // zero duration, and the exception message becomes its error text.
                    String errorMsg = String.format("目标库%s执行异常：%s", dbAlias, e.getMessage());
                    currentDbDetail = createErrorDetail(dbAlias, errorMsg);
                    log.error("traceId={}, {}", traceId, errorMsg, e);
                }

                // 封装结果：目标库别名、匹配结果、执行详情
                taskResult.put("dbAlias", dbAlias);
                taskResult.put("isMatch", currentDbMatch);
                taskResult.put("detail", currentDbDetail);
                return taskResult;
            }
        }

        // 步骤2：构建所有目标库的任务列表
        List<SingleDbCheckTask> parallelTasks = new ArrayList<>();
        for (String dbAlias : targetDbAliases) {
            parallelTasks.add(new SingleDbCheckTask(dbAlias, taskContext, waitFor, timeoutMs));
        }

        // 步骤3：并行提交所有库的检查任务
        List<Future<Map<String, Object>>> futures = dataSyncThreadPool.invokeAll(parallelTasks);

        // 步骤4：遍历结果，推导全局结果：全匹配+汇总详情+每个库的结果详情
        for (Future<Map<String, Object>> future : futures) {
            // invokeAll without a timeout returns only after every task has finished, so get does
            // not block here. The futures follow the order of parallelTasks, so entries are added
            // in targetDbs order.
            try {
                Map<String, Object> result = future.get();
                // 提取单库结果
                boolean dbMatch = (boolean) result.get("isMatch");
                DataSyncResponse.DbExecuteDetail detail = (DataSyncResponse.DbExecuteDetail) result.get("detail");

                // 更新最终匹配结果：任一库不匹配则置为false
                allDbMatch = allDbMatch && dbMatch;

                // 直接添加结果（结果中已包含真实dbAlias）
                detailList.add(detail);

                // 仅当不匹配且存在错误信息时，才收集差异详情
                if (!dbMatch && StringUtils.isNotBlank(detail.getError())) {
                    // Runs on the calling thread only, after each future is done, so the shared
                    // builder is appended sequentially. Each target's error text is followed by a
                    // newline.
                    mismatchDetail.append(detail.getError()).append("\n");
                }

                // The detail name comes from the task's own alias, so the log line identifies the
                // target even when the detail was replaced by an error entry.
                log.info("traceId={}, 目标库{}检查完成：耗时={}ms，检查项数={}，匹配状态={}，模式：WaitFor={}",
                        traceId, detail.getName(), detail.getExecuteDuration(), allCheckItems.size(),
                        dbMatch ? "匹配✅" : "不匹配❌", waitFor);

            } catch (Exception e) {
                // 捕获Future结果异常，标记全局不匹配
                allDbMatch = false;
                // Entries from this branch are named PARALLEL_ERROR because the failed future
                // gives no access to its alias.
                detailList.add(createErrorDetail("PARALLEL_ERROR", "并行执行任务异常：" + e.getMessage()));
                log.error("traceId={}, 并行任务结果汇总异常", traceId, e);
            }
        }

        // 步骤5：返回最终匹配结果
        return allDbMatch;
    }


    /**
     * （Wait/Retry 校验模式）封装检查重试机制
     *
     * @param singleDbContext 单库检查上下文
     * @param timeoutMs       检查最大超时时间（单位：毫秒）
     * @return 是否匹配成功（true：匹配；false：超时失败）
     */
    private boolean executeDbCheckWithRetry(SingleDbCheckContext singleDbContext, long timeoutMs) {
        // 初始化核心参数
        String traceId = singleDbContext.getTraceId();
        String targetDbAlias = singleDbContext.getTargetDbAlias();
        int retryCount = 0;               // 重试次数计数器
        long startTime = System.currentTimeMillis();
        // isMatch keeps the outcome of the latest attempt, and lastMismatchDetail keeps the text
        // of the latest failed or failing attempt, to be written back after the loop.
        boolean isMatch = false;          // 最终匹配结果，默认false
        String lastMismatchDetail = "";   // 最后一次不匹配详情，用于超时后回显

        // 循环重试直至超时
        while (System.currentTimeMillis() - startTime < timeoutMs) {
            // Counts attempts, not retries: the first pass is number 1.
            retryCount++;
            // Computed before the attempt runs, so the logged remaining time does not include the
            // time the attempt itself takes.
            long remainTimeout = timeoutMs - (System.currentTimeMillis() - startTime);
            // 步骤1：每轮使用独立的StringBuilder收集本轮差异详情
            StringBuilder currentRetryDetail = new StringBuilder();
            try {
                // Installs a fresh builder on the context, so each attempt's mismatch text starts
                // empty. After the loop the context still holds the builder of the last attempt.
                singleDbContext.setMismatchDetail(currentRetryDetail);
                // 步骤2：执行单库检查，获取本次结果
                isMatch = executeSingleDbCheckItems(singleDbContext);

                // 步骤3：本次匹配成功，直接返回
                if (isMatch) {
                    log.info("traceId={}, 目标库{}【等待模式】第{}次检查匹配成功 ✅，总耗时={}ms，剩余超时={}ms",
                            traceId, targetDbAlias, retryCount, (System.currentTimeMillis() - startTime), remainTimeout);
                    // A match on any attempt ends the loop at once, and the context keeps that
                    // attempt's builder, which holds no mismatch text for a fully matching pass.
                    return true;
                }
                // 步骤4：本次不匹配，记录本轮差异详情
                lastMismatchDetail = String.format("【第%d次重试-校验不通过】%s", retryCount, currentRetryDetail.toString());
                // Only the current attempt's mismatch text is logged, along with the fixed retry
                // interval from MultiplexConstants.
                log.warn("traceId={}, 目标库{}【等待模式】第{}次检查不匹配 ❌，剩余超时={}ms，准备重试(间隔{}ms)，不匹配详情：{}",
                        traceId, targetDbAlias, retryCount, remainTimeout, MultiplexConstants.RETRY_INTERVAL_MS, currentRetryDetail);

            } catch (Exception e) {
                // 记录本轮异常信息
                lastMismatchDetail = String.format("【第%d次重试-执行异常】目标库%s执行SQL异常：%s", retryCount, targetDbAlias, e.getMessage());
                // Exceptions such as a failed connection or a blank checkSql are retried the same
                // way as mismatches until the timeout ends the loop.
                log.error("traceId={}, 目标库{}【等待模式】第{}次检查执行异常 ❌，剩余超时={}ms，准备重试，异常原因：{}",
                        traceId, targetDbAlias, retryCount, remainTimeout, e.getMessage(), e);
            }

            // 步骤5：异常/未匹配，间隔后重试
            try {
                // The deadline is checked only at the top of the loop, so an attempt begun just
                // before the deadline runs to completion. The total time can therefore exceed
                // timeoutMs by up to one check pass plus one sleep interval.
                Thread.sleep(MultiplexConstants.RETRY_INTERVAL_MS);
            } catch (InterruptedException e) {
                log.warn("traceId={}, 目标库{}【等待模式】重试休眠被中断，终止重试流程", traceId, targetDbAlias);
                // Restores the interrupt flag that sleep cleared so the pool thread's owner can
                // still see it, then stops retrying.
                Thread.currentThread().interrupt();
                break;
            }
        }

        // 步骤6：超时未匹配，将最后一次的不匹配详情写回上下文
        if (!isMatch && StringUtils.isNotBlank(lastMismatchDetail)) {
            // Clears the last attempt's builder, still installed on the context, and replaces its
            // content with the text tagged with the attempt number. The caller then copies it into
            // the detail's error field.
            singleDbContext.getMismatchDetail().setLength(0);
            singleDbContext.getMismatchDetail().append(lastMismatchDetail);
        }

        // Every path that leaves the loop without a match ends here and returns false, including
        // an interrupted sleep, which is also logged as a timeout.
        log.error("traceId={}, 目标库{}【等待模式】超时 ❌，在{}ms内重试{}次均未匹配成功，最终结果：不匹配",
                traceId, targetDbAlias, timeoutMs, retryCount);
        return false;
    }

    /**
     * 【核心方法】执行单个目标库下的所有检查项，返回单库整体是否匹配
     * <p>
     * 执行逻辑：单个目标库的所有检查项SQL顺序执行 → 比对预期结果 → 统计单库整体匹配结果
     *
     * @param checkContext 单库检查上下文（包含所有执行所需参数）
     * @return true：当前目标库所有检查项均匹配 | false：当前目标库至少一个检查项不匹配/执行失败
     */
    private boolean executeSingleDbCheckItems(SingleDbCheckContext checkContext) {
        // 步骤1：从上下文提取参数，替代散落的参数传递
        String traceId = checkContext.getTraceId();
        List<DataSyncRequest.CheckItem> checkItems = checkContext.getCheckItems();
        String targetDbAlias = checkContext.getTargetDbAlias();
        DataSourceProperties.DbConfig dbConfig = checkContext.getDbConfig();
        String jdbcUrl = checkContext.getJdbcUrl();
        StringBuilder mismatchDetail = checkContext.getMismatchDetail();
        String targetDialect = checkContext.getTargetDialect();
        // 当前目标库下所有检查项的匹配状态，默认true，有不匹配则置为false
        boolean dbMatch = true;

        // MultiplexContext is set on this worker thread before the connection is opened, and the
        // finally block clears it on every exit. A pooled thread therefore carries no traceId or
        // URL into its next task.
        try {
            // 步骤2：设置多路复用上下文参数
            MultiplexContext.setRealMultiplexTraceId(traceId);
            // Check mode uses this fixed path as the multiplex URL, whereas script mode puts the
            // request's scriptName there.
            MultiplexContext.setMultiUrl("/api/exec/sql");
            // 步骤3：获取连接，顺序执行当前库下的每条检查SQL
            try (Connection conn = DriverManager.getConnection(jdbcUrl, dbConfig.getUsername(), dbConfig.getPassword())) {
                // One connection serves all check items of this target in order. It is closed by
                // try-with-resources even when an item throws.
                for (int itemIndex = 0; itemIndex < checkItems.size(); itemIndex++) {
                    DataSyncRequest.CheckItem checkItem = checkItems.get(itemIndex);
                    // 提取并校验检查项参数（非空校验）
                    // lambda中只能引用effectively final变量，故复制索引
                    int finalItemIndex = itemIndex;
                    // The SQL is trimmed before the blank test, so trailing spaces cannot hide an
                    // ending semicolon from the Oracle rule. A blank checkSql throws a
                    // RuntimeException that skips the remaining items.
                    String checkSql = Optional.ofNullable(checkItem.getCheckSql())
                            .map(String::trim)
                            .filter(StringUtils::isNotBlank)
                            .orElseThrow(() -> new RuntimeException(
                                    String.format("trace_id=%s,目标库%s检查项[%d]的SQL为空",
                                            traceId, targetDbAlias, finalItemIndex)
                            ));

                    int expectedItemIndex = itemIndex;
                    // validateRequest has normally turned expectedResult into a String already, so
                    // String.valueOf below leaves it unchanged. A null value instead aborts the
                    // remaining items with an exception.
                    Object expectedResult = Optional.ofNullable(checkItem.getExpectedResult())
                            .orElseThrow(() -> new RuntimeException(
                                    String.format("trace_id=%s,目标库%s检查项[%d]的预期结果为空",
                                            traceId, targetDbAlias, expectedItemIndex)
                            ));

                    // Logs the trimmed SQL before any Oracle semicolon removal, so it can differ
                    // from the statement actually executed.
                    log.info("traceId={}, 目标库{}执行检查项[{}]：SQL={}", traceId, targetDbAlias, itemIndex, checkSql);
                    // 封装单条检查SQL的参数
                    SingleCheckSqlContext sqlContext = SingleCheckSqlContext.builder()
                            .traceId(traceId)
                            .targetDbAlias(targetDbAlias)
                            .targetDialect(targetDialect)
                            .checkSql(checkSql)
                            // String.valueOf(obj) 安全转String,替代强转
                            .expectedResult(String.valueOf(expectedResult))
                            .itemIndex(itemIndex)
                            .mismatchDetail(mismatchDetail)
                            .build();
                    // 执行单条检查SQL并判断结果是否匹配
                    boolean itemMatch = executeSingleCheckSql(conn, sqlContext);
                    // 任一检查项不匹配，当前库整体匹配状态置为false（后续检查项仍会执行）
                    dbMatch = dbMatch && itemMatch;
                }
            }
        } catch (SQLException e) {
            // Only SQLExceptions from opening or closing the connection arrive here, since
            // executeSingleCheckSql handles per-item SQL errors itself. They become a
            // RuntimeException whose message carries the traceId and alias.
            throw new RuntimeException(
                    String.format("trace_id=%s,目标库%s数据库连接/执行SQL异常：%s",
                            traceId, targetDbAlias, e.getMessage())
            );
        } finally {
            // 步骤4：无论单库校验成败，移除多路复用参数,防止ThreadLocal内存泄漏
            MultiplexContext.removeRealMultiplexTraceId();
            // Runs after the connection has closed, so the thread-local values stay available for
            // the whole connection lifetime.
            MultiplexContext.removeMultiUrl();
        }
        // True only when every item compared equal. Each item is still executed after an earlier
        // mismatch, because executeSingleCheckSql is evaluated before the conjunction.
        return dbMatch;
    }

    /**
     * 执行单条检查SQL，比对是否匹配预期结果
     */
    private boolean executeSingleCheckSql(Connection conn,
                                          SingleCheckSqlContext context) {
        // 从上下文提取必要参数
        String traceId = context.getTraceId();
        String targetDbAlias = context.getTargetDbAlias();
        // 原始检查SQL
        String checkSql = context.getCheckSql();
        // 预期结果
        Object expectedResult = context.getExpectedResult();
        int itemIndex = context.getItemIndex();
        StringBuilder mismatchDetail = context.getMismatchDetail();
        // The target dialect decides whether the ending semicolon is stripped; no other dialect
        // changes the SQL.
        String targetDialect = context.getTargetDialect();

        // 初始化校验结果：默认不匹配，执行成功且一致后置为true
        boolean isMatch = false;
        // 声明资源：与finally块协同，确保资源必关闭
        Statement stmt = null;
        // Declared outside the try so the finally block can close them whether the query fails,
        // the statement is null or the comparison runs.
        ResultSet rs = null;

        // SQLExceptions and any other exception are both caught below, so this method always
        // returns a boolean and records its reason in mismatchDetail.
        try {
            // Oracle方言SQL末尾分号特殊处理
            // 保存最终要执行的SQL（初始化为原始SQL）
            String finalExecuteSql = checkSql;
            // 条件判断：
            // 1. targetDialect非空白
            // 2. checkSql非空白
            // 3. 方言为ORACLE：仅对目标是Oracle库处理（其他库不影响）
            // 4. SQL结尾是分号
            if (StringUtils.isNotBlank(targetDialect)
                    && StringUtils.isNotBlank(finalExecuteSql)
                    && DbType.ORACLE.name().equalsIgnoreCase(targetDialect)
                    && finalExecuteSql.endsWith(";")) {
                // 删除最后一个字符（即结尾的分号）
                finalExecuteSql = finalExecuteSql.substring(0, finalExecuteSql.length() - 1);
                // Only one trailing semicolon is removed. For example, "SELECT 1 FROM dual;"
                // becomes "SELECT 1 FROM dual", while "SELECT 1 FROM dual;;" keeps one.
                log.debug("traceId={}, 目标库{}检查项[{}]，检测到Oracle方言SQL结尾带分号，已自动剔除，原SQL={}, 处理后SQL={}",
                        traceId, targetDbAlias, itemIndex, checkSql, finalExecuteSql);
            }


            // 1. 创建Statement（try外部声明，try内部初始化，作用域统一）
            stmt = conn.createStatement();
            // 1.1 防止createStatement返回null
            if (stmt == null) {
                // Records the failure for this item and returns false. The finally block still
                // runs, and closeResource skips both null resources.
                String nullMsg = String.format("目标库%s检查项[%d]创建Statement失败：stmt为null",
                        targetDbAlias, itemIndex);
                mismatchDetail.append(nullMsg);
                log.error("traceId={}, {}", traceId, nullMsg);
                return isMatch;
            }

            // 2. 执行检查SQL
            rs = stmt.executeQuery(finalExecuteSql);
            // 3. 解析查询结果为字符串
            String actualResult = parseCheckSqlResult(rs);

            // 4. 比对实际结果与预期结果（统一转String处理，避免类型不一致）
            String expectedResultStr = String.valueOf(expectedResult);
            // Exact, case-sensitive string match. For example, a COUNT returning BigDecimal 5
            // becomes "5" and matches an expected value of 5 normalized to "5", whereas a
            // two-column row (1, a) must be expected as "1,a".
            if (StringUtils.equals(actualResult, expectedResultStr)) {
                isMatch = true;
                log.debug("traceId={}, 目标库{}检查项[{}]匹配：校验sql: {}, 预期={}，实际={}",
                        traceId, targetDbAlias, itemIndex, finalExecuteSql, expectedResultStr, actualResult);
            } else {
                // 使用finalExecuteSql
                String mismatchMsg = String.format("目标库%s检查项校验不通过：\n【检查项索引%d】\n- 校验SQL：%s\n- 预期结果：%s\n- 实际结果：%s",
                        targetDbAlias, itemIndex, finalExecuteSql, expectedResultStr, actualResult);
                // Appends to the per-attempt builder of this target, so the text of several
                // mismatching items accumulates in one error string.
                mismatchDetail.append(mismatchMsg);
                log.warn("traceId={}, {}", traceId, mismatchMsg);
            }

        } catch (SQLException e) {
            // The message quotes the trimmed SQL as given in the request, not the
            // semicolon-stripped version that was executed.
            String errorMsg = String.format("目标库%s检查项[%d]，校验sql: %s,数据库操作异常：%s", targetDbAlias, itemIndex, checkSql, e.getMessage());
            mismatchDetail.append(errorMsg);
            log.error("traceId={}, {}", traceId, errorMsg, e);
        } catch (Exception e) {
            // 非SQL异常（如NPE）也追加详情，确保错误信息完整性
            String errorMsg = String.format("目标库%s检查项[%d]，校验sql: %s,执行非预期异常：%s", targetDbAlias, itemIndex, checkSql, e.getMessage());
            // Catches everything else raised here, such as a runtime exception thrown by the
            // driver, so one bad item cannot abort the target's remaining items.
            mismatchDetail.append(errorMsg);
            log.error("traceId={}, {}", traceId, errorMsg, e);

        } finally {
            // 关闭ResultSet/Statement，避免资源泄漏（连接由调用方关闭）
            closeResource(rs, stmt, targetDbAlias, itemIndex, traceId);
        }

        // False unless the comparison above succeeded.
        return isMatch;
    }

    /**
     * 关闭JDBC资源（ResultSet、Statement），避免资源泄漏
     *
     * @param rs            ResultSet对象，可为null
     * @param stmt          Statement对象，可为null
     * @param targetDbAlias 目标库别名，用于日志记录
     * @param itemIndex     检查项索引，用于日志记录
     * @param traceId       流程追踪ID，用于日志记录
     */
    private void closeResource(ResultSet rs, Statement stmt, String targetDbAlias, int itemIndex, String traceId) {
        // 1. 关闭ResultSet（在stmt之前关闭）
        if (rs != null) {
            // ResultSet is closed before its Statement, and each close has its own try. A failure
            // closing one is only logged and does not stop the other from being closed.
            try {
                rs.close();
            } catch (SQLException e) {
                // 关闭失败仅记录日志，不影响其他资源关闭
                log.error("traceId={}, 目标库{}检查项[{}]关闭ResultSet异常：{}", traceId, targetDbAlias, itemIndex, e.getMessage(), e);
            }
        }
        // 2. 关闭Statement（stmt为null时跳过）
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e) {
                // 关闭失败仅记录日志，不抛出异常（避免掩盖核心错误）
                log.error("traceId={}, 目标库{}检查项[{}]关闭Statement异常：{}", traceId, targetDbAlias, itemIndex, e.getMessage(), e);
            }
        }
    }

    /**
     * 解析检查SQL结果：取首行所有列，按逗号拼接为字符串；无结果时返回空字符串
     *
     * @param rs 查询结果集
     * @return 首行各列值拼接后的字符串
     */
    private String parseCheckSqlResult(ResultSet rs) throws SQLException {
        // An empty result set yields an empty string. Only the first row is read; any further rows
        // are ignored.
        if (!rs.next()) {
            return "";
        }
        ResultSetMetaData metaData = rs.getMetaData();
        int columnCount = metaData.getColumnCount();
        StringBuilder actualResultSb = new StringBuilder();
        // JDBC columns are 1-based, so the loop runs from 1 to columnCount inclusive.
        for (int i = 1; i <= columnCount; i++) {
            Object columnValue = rs.getObject(i);
            // NULL columns become empty strings, so a row (NULL, 3) gives ",3".
            String strValue = objectToString(columnValue);
            actualResultSb.append(strValue);
            // The comma is added only between columns, with no space, so a single-column row
            // yields just its value.
            if (i < columnCount) {
                actualResultSb.append(",");
            }
        }
        return actualResultSb.toString();
    }

    /******************************************* 校验List 封装内部类*****/

    /**
     * ******************************************************************
     * 单个目标库下所有检查项的执行上下文，承载单库校验链路的所有必要参数
     * *******************************************************************
     */
    public static class SingleDbCheckContext {
        // 核心追踪参数
        private final String traceId; // 流程追踪ID，日志链路核心参数

        // 检查项信息
        private final List<DataSyncRequest.CheckItem> checkItems; // 当前库的所有检查项

        // 目标库基础信息
        private final String targetDbAlias;   // 当前库别名，用于定位库
        /**
         * Lowercased dialect name used by executeSingleCheckSql to decide on Oracle semicolon
         * stripping.
         */
        private final String targetDialect;
        private final DataSourceProperties.DbConfig dbConfig; // 当前库数据库配置（用户名/密码/URL 原始值）
        /**
         * Built by buildFinalJdbcUrl and reused for every attempt in retry mode, so each attempt
         * opens a new connection to the same URL.
         */
        private final String jdbcUrl;         // 经复用方言/unisql 转换后的最终 JDBC 连接 URL

        // 结果存储（可在重试时替换）
        private StringBuilder mismatchDetail;

        // 私有有参构造，供 Builder 链式调用初始化
        private SingleDbCheckContext(Builder builder) {

            // Copies the builder fields without transformation. build has already rejected a null
            // traceId, targetDbAlias or mismatchDetail.
            this.traceId = builder.traceId;
            this.checkItems = builder.checkItems;
            this.targetDbAlias = builder.targetDbAlias;
            this.dbConfig = builder.dbConfig;
            this.jdbcUrl = builder.jdbcUrl;
            this.mismatchDetail = builder.mismatchDetail;
            this.targetDialect = builder.targetDialect;
        }

        /**
         * The only mutator. The retry loop installs a new builder on each attempt, so later
         * getMismatchDetail calls see that attempt's text only.
         */
        public void setMismatchDetail(StringBuilder mismatchDetail) {
            this.mismatchDetail = mismatchDetail;
        }

        // Getter 方法
        public String getTraceId() {
            return traceId;
        }

        public List<DataSyncRequest.CheckItem> getCheckItems() {
            return checkItems;
        }

        public String getTargetDbAlias() {
            return targetDbAlias;
        }

        public DataSourceProperties.DbConfig getDbConfig() {
            return dbConfig;
        }

        public String getJdbcUrl() {
            return jdbcUrl;
        }

        /**
         * Returns whichever builder was installed last, so a caller that kept an earlier reference
         * will not see later attempts' text.
         */
        public StringBuilder getMismatchDetail() {
            return mismatchDetail;
        }

        public String getTargetDialect() {
            return targetDialect;
        }

        // 内部建造者类
        public static class Builder {
            /**
             * Only traceId, targetDbAlias and mismatchDetail are enforced by build; the rest may
             * stay null.
             */
            private String traceId; // 必填
            private List<DataSyncRequest.CheckItem> checkItems;
            private String targetDbAlias; // 必填
            private DataSourceProperties.DbConfig dbConfig;
            private String jdbcUrl;
            private StringBuilder mismatchDetail; // 必填

            private String targetDialect;

            // 链式调用 setter 方法，每个 setter 返回 Builder 对象，支持链式编程
            public Builder traceId(String traceId) {
                this.traceId = traceId;
                return this;
            }

            public Builder checkItems(List<DataSyncRequest.CheckItem> checkItems) {
                this.checkItems = checkItems;
                return this;
            }

            public Builder targetDbAlias(String targetDbAlias) {
                this.targetDbAlias = targetDbAlias;
                return this;
            }

            public Builder dbConfig(DataSourceProperties.DbConfig dbConfig) {
                this.dbConfig = dbConfig;
                return this;
            }

            public Builder jdbcUrl(String jdbcUrl) {
                this.jdbcUrl = jdbcUrl;
                return this;
            }

            public Builder mismatchDetail(StringBuilder mismatchDetail) {
                this.mismatchDetail = mismatchDetail;
                return this;
            }

            public Builder targetDialect(String targetDialect) {
                this.targetDialect = targetDialect;
                return this;
            }

            // 构建 SingleDbCheckContext 实例，执行必填参数非空校验
            public SingleDbCheckContext build() {
                // 必填参数为空时抛出异常，快速定位问题，避免无效实例创建
                if (this.traceId == null) {
                    throw new IllegalArgumentException("traceId不能为空");
                }
                if (this.targetDbAlias == null) {
                    throw new IllegalArgumentException("targetDbAlias不能为空");
                }
                if (this.mismatchDetail == null) {
                    throw new IllegalArgumentException("mismatchDetail不能为空");
                }
                // checkItems, dbConfig, jdbcUrl and targetDialect are not checked, and only null,
                // not blank, values are rejected above.
                return new SingleDbCheckContext(this);
            }
        }

        // 提供静态创建 Builder 的入口方法，简化调用（无需手动 new Builder()）
        public static Builder builder() {
            return new Builder();
        }
    }

    /**
     * 封装executeSingleCheckSql所有入参的内部类，承载Builder
     * 设计原则：final修饰字段保证不可变，构造器私有强制Builder初始化
     */
    private static class SingleCheckSqlContext {
        // 核心追踪参数
        private final String traceId;
        // 目标库相关
        private final String targetDbAlias;
        // 校验相关
        private final String targetDialect;
        private final String checkSql;
        /**
         * Stored as a String, while getExpectedResult exposes it as Object; executeSingleCheckSql
         * converts it again with String.valueOf.
         */
        private final String expectedResult;
        private final int itemIndex;
        // 结果存储
        private final StringBuilder mismatchDetail;

        /**
         * 私有构造器：仅允许通过Builder初始化
         */
        private SingleCheckSqlContext(Builder builder) {
            // Copies fields after build has rejected blank traceId, targetDbAlias or checkSql and
            // a null mismatchDetail.
            this.traceId = builder.traceId;
            this.targetDbAlias = builder.targetDbAlias;

            this.checkSql = builder.checkSql;
            this.expectedResult = builder.expectedResult;
            this.itemIndex = builder.itemIndex;
            this.mismatchDetail = builder.mismatchDetail;
            this.targetDialect = builder.targetDialect;
        }

        /**
         * 暴露getter方法，仅提供读取权限（final不可变，无需setter）
         */
        public String getTraceId() {
            return traceId;
        }

        public String getTargetDbAlias() {
            return targetDbAlias;
        }

        public String getCheckSql() {
            return checkSql;
        }

        public Object getExpectedResult() {
            return expectedResult;
        }

        public int getItemIndex() {
            return itemIndex;
        }

        public StringBuilder getMismatchDetail() {
            return mismatchDetail;
        }

        // target方言
        public String getTargetDialect() {
            return targetDialect;
        }

        /**
         * Builder入口：静态方法创建Builder实例，简化调用
         */
        public static Builder builder() {
            return new Builder();
        }

        /**
         * Builder建造者：封装SingleCheckSqlContext的构造逻辑
         * 提供链式调用设置参数，构造前做必填校验
         */
        public static class Builder {
            // 必填参数（非空校验）
            private String traceId;
            private String targetDbAlias;
            // 可选参数
            private String targetDialect;
            // 必填参数（非空校验）
            private String checkSql;
            // 可选参数（允许为null，无强制非空限制）
            private String expectedResult;
            /**
             * A primitive that defaults to 0 when not set, so an unset index is reported as item
             * 0.
             */
            private int itemIndex;
            // 结果存储（必填，用于收集校验差异详情）
            private StringBuilder mismatchDetail;


            // 链式设置方法（返回Builder自身，支持链式调用）
            public Builder traceId(String traceId) {
                this.traceId = traceId;
                return this;
            }

            public Builder targetDbAlias(String targetDbAlias) {
                this.targetDbAlias = targetDbAlias;
                return this;
            }

            public Builder targetDialect(String targetDialect) {
                this.targetDialect = targetDialect;
                return this;
            }

            public Builder checkSql(String checkSql) {
                this.checkSql = checkSql;
                return this;
            }

            public Builder expectedResult(String expectedResult) {
                this.expectedResult = expectedResult;
                return this;
            }

            public Builder itemIndex(int itemIndex) {
                this.itemIndex = itemIndex;
                return this;
            }

            public Builder mismatchDetail(StringBuilder mismatchDetail) {
                this.mismatchDetail = mismatchDetail;
                return this;
            }

            /**
             * 构建SingleCheckSqlContext实例：构造前校验必填参数
             *
             * @return 初始化完成的SingleCheckSqlContext
             * @throws IllegalArgumentException 必填参数为空时抛出
             */
            public SingleCheckSqlContext build() {
                // 必填参数校验：traceId、targetDbAlias、checkSql、mismatchDetail不能为空
                if (StringUtils.isBlank(traceId)) {
                    // Uses blank checks, stricter than the null checks in
                    // SingleDbCheckContext.Builder, so whitespace-only values are rejected here
                    // too.
                    throw new IllegalArgumentException("traceId不能为空");
                }
                if (StringUtils.isBlank(targetDbAlias)) {
                    throw new IllegalArgumentException("targetDbAlias不能为空");
                }
                if (StringUtils.isBlank(checkSql)) {
                    throw new IllegalArgumentException("checkSql不能为空");
                }
                if (mismatchDetail == null) {
                    throw new IllegalArgumentException("mismatchDetail不能为空");
                }

                // 创建SingleCheckSqlContext实例，封装所有参数
                return new SingleCheckSqlContext(this);
            }
        }
    }


    /**
     * 生成唯一追踪ID
     * <p>
     * 基于UUID生成全局唯一标识，去除中划线后拼接业务前缀，便于日志筛选
     *
     * @return 唯一追踪ID（格式：uk_agent_{uuid无中划线}）
     */
    private String generateTraceId() {
        // UUID去除中划线后长度为32
        return "uk_agent_" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 核心校验逻辑（抽方法，降低主方法嵌套）
     * <p>
     * 校验项：
     * 1. 请求参数非空
     * 2. 无检查项时scriptName非空；sourceDb非空
     * 3. sourceDb仅支持oracle/mysql
     * 4. targetDbs非空
     * 5. 检查项的checkSql/expectedResult非空
     * 6. 无检查项时校验各目标库脚本文件存在
     *
     * @param request    入参请求对象
     * @param detailList 结果详情列表（用于收集错误信息）
     * @param response   接口响应对象（用于设置错误状态和详情）
     */
    private void validateRequest(DataSyncRequest request, List<DataSyncResponse.DbExecuteDetail> detailList, DataSyncResponse response) {
        // The first check that fails sets status and details and returns, so only one top-level
        // problem is reported per request. The check-item and script-file stages further down
        // report every problem they find.
        if (request == null) {
            log.error(ERROR_REQUEST_EMPTY);
            detailList.add(createErrorDetail("SYSTEM", ERROR_REQUEST_EMPTY));
            response.setStatus(STATUS_FAILED);
            response.setDetails(detailList);
            return;
        }

        // 校验脚本名称：非空判断（统一blank校验，覆盖空字符串/纯空格场景）
        String scriptName = request.getScriptName();
        // 如果没有检查项，则校验脚本名称
        if (StringUtils.isBlank(scriptName) && CollectionUtils.isEmpty(request.getCheckItems())) {
            // scriptName is required only when there are no check items; check mode never reads a
            // script.
            log.error(ERROR_SCRIPT_NAME_EMPTY);
            detailList.add(createErrorDetail("SYSTEM", ERROR_SCRIPT_NAME_EMPTY));
            response.setStatus(STATUS_FAILED);
            response.setDetails(detailList);
            return;
        }


        // 校验源库：非空判断
        String sourceDb = request.getSourceDb();
        // Rejects null, empty and whitespace-only sourceDb.
        if (StringUtils.isBlank(sourceDb)) {
            log.error(ERROR_SOURCE_DB_EMPTY);
            detailList.add(createErrorDetail("SYSTEM", ERROR_SOURCE_DB_EMPTY));
            response.setStatus(STATUS_FAILED);
            response.setDetails(detailList);
            return;
        }

        // 校验源库：仅支持oracle/mysql（不区分大小写）
        if (!DbType.MYSQL.name().equalsIgnoreCase(sourceDb) && !DbType.ORACLE.name().equalsIgnoreCase(sourceDb)) {
            // The name is compared case-insensitively with the DbType.MYSQL and DbType.ORACLE
            // constant names. For example, "mysql" and "Oracle" pass, and any other value produces
            // this message with the value as given.
            String errorMsg = String.format(ERROR_SOURCE_DB_UNSUPPORTED, sourceDb);
            log.error(errorMsg);
            detailList.add(createErrorDetail("SYSTEM", errorMsg));
            response.setStatus(STATUS_FAILED);
            response.setDetails(detailList);
            return;
        }

        // 校验目标库列表：非空/非空列表
        List<String> targetDbAliases = request.getTargetDbs();
        // An empty target list is rejected in both modes, before any check item or script file is
        // looked at.
        if (targetDbAliases == null || targetDbAliases.isEmpty()) {
            log.error(ERROR_TARGET_DBS_EMPTY);
            detailList.add(createErrorDetail("SYSTEM", ERROR_TARGET_DBS_EMPTY));
            response.setStatus(STATUS_FAILED);
            response.setDetails(detailList);
            return;
        }


        // 检查项格式校验（并统一预期结果类型）
        List<DataSyncRequest.CheckItem> checkItems = request.getCheckItems();
        // The loop does not return on a bad item, so every bad item adds its own entry. For
        // example, items 0 and 2 with blank SQL produce two entries. Valid expected values are
        // rewritten in place on the request: BigDecimal 1E+3 becomes "1000", and " ok " becomes
        // "ok".
        if (!CollectionUtils.isEmpty(checkItems)) {
            for (int i = 0; i < checkItems.size(); i++) {
                DataSyncRequest.CheckItem item = checkItems.get(i);
                // 校验checkSql非空
                if (StringUtils.isBlank(item.getCheckSql())) {
                    // The entry and message are both labelled SYSTEM because validation runs
                    // before any target is chosen; the index is the item's zero-based position.
                    String errorMsg = String.format(ERROR_CHECK_ITEMS_EMPTY_SQL, "SYSTEM", i);
                    log.error(errorMsg);
                    detailList.add(createErrorDetail("SYSTEM", errorMsg));
                    response.setStatus(STATUS_FAILED);
                    response.setDetails(detailList);
                }

                // 预期结果处理
                Object rawExpected = item.getExpectedResult();
                // 处理null值
                if (rawExpected == null) {
                    // Only a null value is rejected. An empty or blank string passes and is later
                    // compared as is.
                    String errorMsg = String.format(ERROR_CHECK_ITEMS_EMPTY_EXPECT, "SYSTEM", i);
                    log.error(errorMsg);
                    detailList.add(createErrorDetail("SYSTEM", errorMsg));
                    response.setStatus(STATUS_FAILED);
                    response.setDetails(detailList);
                } else {
                    // 统一转String（BigDecimal避免科学计数法）
                    String strExpected = objectToString(rawExpected);
                    // 将处理后的String值重新设置回对象，确保后续业务使用的是String类型
                    item.setExpectedResult(strExpected);
                }
            }
        }

        // 无检查项时校验脚本文件
        if (CollectionUtils.isEmpty(checkItems)) {
            // Checks every alias before deciding, so each missing script gets its own entry naming
            // its target.
            boolean hasScriptError = false;
            for (String targetDbAlias : targetDbAliases) {
                if (!checkScriptFileExists(targetDbAlias, scriptName, detailList)) {
                    hasScriptError = true;
                }
            }
            // Status is set once after the loop, and only if at least one alias lacked its script.
            if (hasScriptError) {
                response.setStatus(STATUS_FAILED);
                response.setDetails(detailList);
            }
        }
    }


    /**
     * 检查脚本文件是否存在（单独抽方法，降低主方法嵌套）
     * <p>
     * 脚本路径规则：手动拼接{scriptBasePath}/{targetDbAlias}/{scriptName}
     *
     * @param targetDbAlias 目标库别名
     * @param scriptName    脚本名称
     * @param detailList    结果详情列表（用于收集错误信息）
     * @return 检查结果：true-脚本存在，false-脚本不存在
     */
    private boolean checkScriptFileExists(String targetDbAlias, String scriptName, List<DataSyncResponse.DbExecuteDetail> detailList) {
        // 拼接脚本文件完整路径（基于自定义根路径）
        String scriptPath = String.format(SCRIPT_PATH_TEMPLATE, scriptBasePath, targetDbAlias, scriptName);
        // Re-formatting with an appended %s and an empty argument leaves a path without %
        // characters unchanged.
        String formattedScriptPath = String.format(scriptPath + "%s", "");
        File scriptFile = new File(formattedScriptPath);
        // The containment test runs before the existence test, so a scriptName such as
        // ../other/x.sql is reported as not found even when that file exists.
        if (!isScriptPathInBaseDir(targetDbAlias, formattedScriptPath) || !scriptFile.exists() || !scriptFile.isFile()) {
            String errorMsg = String.format(ERROR_SCRIPT_NOT_FOUND, scriptPath);
            log.error(errorMsg);
            detailList.add(createErrorDetail(targetDbAlias, errorMsg));
            return false;
        }
        log.debug("脚本文件检查通过：targetDbAlias={}, scriptPath={}", targetDbAlias, scriptPath);
        return true;
    }

    /**
     * 判断脚本路径是否位于{scriptBasePath}/{targetDbAlias}目录之内
     *
     * @param targetDbAlias 目标库别名
     * @param scriptPath    脚本文件路径
     * @return true-位于目录内，false-不在目录内或路径无法解析
     */
    private boolean isScriptPathInBaseDir(String targetDbAlias, String scriptPath) {
        try {
            // Canonical paths resolve .. segments and symbolic links, so the prefix tests below
            // compare real locations.
            Path baseDir = new File(scriptBasePath).getCanonicalFile().toPath();
            Path dbDir = new File(scriptBasePath + File.separator + targetDbAlias).getCanonicalFile().toPath();
            Path script = new File(scriptPath).getCanonicalFile().toPath();
            // All three must hold: the alias directory lies under the base, the script lies under
            // the alias directory, and the script is not that directory itself. For example, alias
            // ../x fails the first test, and scriptName "." fails the third because it resolves to
            // the alias directory.
            return dbDir.startsWith(baseDir) && script.startsWith(dbDir) && !script.equals(dbDir);
        } catch (IOException | InvalidPathException e) {
            // A path the file system cannot resolve counts as outside the directory, so callers
            // report it as a missing script.
            return false;
        }
    }

    /**
     * 校验源库存在于目标库列表中（单独抽方法，降低主方法嵌套）
     *
     * @param sourceDb          源库类型
     * @param multiplexDialects 拼接后的复用方言
     * @param detailList        结果详情列表（用于收集错误信息）
     * @param response          接口响应对象（用于设置错误状态和详情）
     */
    private void validateSourceInTarget(String sourceDb, String multiplexDialects, List<DataSyncResponse.DbExecuteDetail> detailList, DataSyncResponse response) {
        // 复用方言字符串包含判断（源库转小写后比较）
        if (!multiplexDialects.contains(sourceDb.toLowerCase())) {
            // Reached when the lowercased sourceDb does not occur anywhere in the joined string.
            // For example, sourceDb "MySQL" against "oracle" fails, and against "oracle,mysql"
            // passes. On a pass nothing is written, and callers detect failure through the
            // response status.
            String errorMsg = String.format(ERROR_SOURCE_NOT_IN_TARGET, sourceDb, multiplexDialects);
            log.error(errorMsg);
            detailList.add(createErrorDetail("SYSTEM", errorMsg));
            response.setStatus(STATUS_FAILED);
            response.setDetails(detailList);
        }
    }

    /**
     * 构建别名-数据库配置映射
     * <p>
     * 便于快速通过别名获取数据库配置，替代多次遍历数据源列表
     * 过滤空别名，重复别名保留原有配置并告警
     *
     * @return 别名→数据库配置映射表
     */
    private Map<String, DataSourceProperties.DbConfig> buildAliasToDbConfigMap() {
        List<DataSourceProperties.DbConfig> sources = dataSourceProperties.getSources();

        // Sources with blank aliases never become map keys, so a target naming such a source is
        // reported by extractTargetDbDialects as having no configuration.
        return sources.stream()
                .filter(dbConfig -> StringUtils.isNotBlank(dbConfig.getAlias())) // 过滤空别名
                .collect(Collectors.toMap(
                        DataSourceProperties.DbConfig::getAlias, // key：别名
                        dbConfig -> dbConfig, // value：数据库配置
                        (existing, replacement) -> { // 重复别名处理：保留原有，日志告警
                            // For two sources both aliased db1, the first in getSources order
                            // stays in the map and the second is only logged.
                            log.warn("发现重复数据库别名：{}，保留原有配置：{}", existing.getAlias(), existing);
                            return existing;
                        },
                        HashMap::new
                ));
    }

    /**
     * 提取目标库方言（逐个目标库遍历，收集方言列表）
     *
     * @param targetDbAliases    目标库别名列表
     * @param aliasToDbConfigMap 别名-数据库配置映射表
     * @param detailList         结果详情列表
     * @return 目标库方言列表（小写）
     */
    private List<String> extractTargetDbDialects(List<String> targetDbAliases, Map<String, DataSourceProperties.DbConfig> aliasToDbConfigMap, List<DataSyncResponse.DbExecuteDetail> detailList) {
        // 初始化方言列表（指定容量避免扩容）
        List<String> dialects = new ArrayList<>(targetDbAliases.size());
        // 逐个遍历目标库提取方言并收集
        for (String targetDbAlias : targetDbAliases) {
            // 获取当前目标库配置
            DataSourceProperties.DbConfig dbConfig = aliasToDbConfigMap.get(targetDbAlias);
            // Skips to the next alias instead of returning, so every unknown alias in the request
            // gets its own entry.
            if (dbConfig == null) {
                String errorMsg = String.format(ERROR_DB_CONFIG_EMPTY, targetDbAlias);
                log.error(errorMsg);
                detailList.add(createErrorDetail(targetDbAlias, errorMsg));
                continue;
            }

            // 提取当前目标库方言（name字段，统一转小写）
            String dialect = StringUtils.lowerCase(dbConfig.getName());
            // StringUtils.lowerCase returns null for a null name, and isBlank catches both null
            // and whitespace.
            if (StringUtils.isBlank(dialect)) {
                String errorMsg = String.format(ERROR_DB_DIALECT_EMPTY, targetDbAlias);
                log.error(errorMsg);
                detailList.add(createErrorDetail(targetDbAlias, errorMsg));
                continue;
            }

            try {
                // 通过构造DbDialect校验方言是否合法，非法时抛出IllegalArgumentException
                new DbDialect(dialect);
                // Only dialects accepted by the DbDialect constructor are collected, in targetDbs
                // order. For example, targets [a, b] with b unknown return [oracle] plus one
                // failed entry for b.
                dialects.add(dialect);
            } catch (IllegalArgumentException e) {
                // Logged with the exception so the rejection reason from DbDialect stays visible.
                String errorMsg = String.format(ERROR_DB_DIALECT_INVALID, dialect, targetDbAlias);
                log.error(errorMsg, e);
                detailList.add(createErrorDetail(targetDbAlias, errorMsg));
            }
        }
        // The list may be shorter than targetDbAliases; callers must check detailList for failures
        // rather than compare sizes.
        return dialects;
    }

    /**
     * 创建并行同步任务列表
     * <p>
     * 为每个目标库创建独立Callable任务，提交到线程池执行
     * 优化：基于目标库数量初始化ArrayList容量，避免扩容
     *
     * @param targetDbAliases    目标库别名列表
     * @param traceId            追踪ID
     * @param request            入参请求对象
     * @param multiplexDialects  复用方言
     * @param aliasToDbConfigMap 别名-数据库配置映射表
     * @return 并行同步任务列表
     */
    private List<Callable<DataSyncResponse.DbExecuteDetail>> createSyncTasks(List<String> targetDbAliases, String traceId, DataSyncRequest request, String multiplexDialects, Map<String, DataSourceProperties.DbConfig> aliasToDbConfigMap) {
        // Keeps targetDbs order, so invokeAll returns futures in the same order.
        return targetDbAliases.stream()
                .map(targetDbAlias -> createSingleDbTask(targetDbAlias, traceId, request, multiplexDialects, aliasToDbConfigMap))
                // 基于目标库数量初始化ArrayList，避免扩容
                .collect(Collectors.toCollection(() -> new ArrayList<>(targetDbAliases.size())));
    }

    /**
     * 创建单个目标库任务（抽方法，降低createSyncTasks嵌套）
     *
     * @param targetDbAlias      目标库别名
     * @param traceId            追踪ID
     * @param request            入参请求对象
     * @param multiplexDialects  复用方言
     * @param aliasToDbConfigMap 别名-数据库配置映射表
     * @return 单个目标库同步任务
     */
    private Callable<DataSyncResponse.DbExecuteDetail> createSingleDbTask(String targetDbAlias, String traceId, DataSyncRequest request, String multiplexDialects, Map<String, DataSourceProperties.DbConfig> aliasToDbConfigMap) {
        // 封装单个目标库同步任务
        return () -> {
            // 初始化目标库执行详情
            DataSyncResponse.DbExecuteDetail detail = new DataSyncResponse.DbExecuteDetail();
            // The lambda body runs later on a pool thread. The detail is named before anything can
            // fail, and the counters start at zero so the catch branch can report them.
            detail.setName(targetDbAlias);
            // 记录任务开始时间（用于统计耗时）
            long taskStartTime = System.currentTimeMillis();
            List<DataSyncResponse.DbExecuteDetail.FailedSqlDetail> failedSqlDetails = new ArrayList<>();
            int totalSqlCount = 0;
            int successSqlCount = 0;
            int failedSqlCount = 0;

            try {
                // 设置多路复用上下文参数
                MultiplexContext.setRealMultiplexTraceId(traceId);
                // The multiplex URL in script mode is the request's scriptName, unlike the fixed
                // path used in check mode.
                MultiplexContext.setMultiUrl(request.getScriptName());
                log.info(String.format(LOG_TASK_START, traceId, Thread.currentThread().getName(), targetDbAlias, request.getScriptName()));
                // 执行目标库数据同步核心逻辑
                Map<String, Object> resultMap = processSingleTargetDbInternal(targetDbAlias, traceId, request, multiplexDialects, aliasToDbConfigMap, failedSqlDetails);
                // Keys and boxed Integer types must match what processSingleTargetDbInternal puts
                // into its map, or these casts fail.
                totalSqlCount = (int) resultMap.get("totalSqlCount");
                successSqlCount = (int) resultMap.get("successSqlCount");
                failedSqlCount = (int) resultMap.get("failedSqlCount");
                // 设置SQL计数、执行耗时
                detail.setSqlCount(totalSqlCount);
                detail.setExecuteDuration(System.currentTimeMillis() - taskStartTime);


                // 判断最终状态：全部SQL执行成功→success，否则→failed
                if (failedSqlCount == 0) {
                    detail.setStatus(STATUS_SUCCESS);
                    // 成功时，置空error和失败SQL详情
                    detail.setError(null);
                    detail.setFailedSqlDetails(null);
                } else {
                    // Any failed statement fails the target. For example, 10 statements with 2
                    // failures give status failed, a summary error with total 10, success 8 and
                    // failed 2, and two FailedSqlDetail entries.
                    detail.setStatus(STATUS_FAILED);
                    detail.setError(String.format("部分SQL执行失败：总SQL数=%d，成功数=%d，失败数=%d", totalSqlCount, successSqlCount, failedSqlCount));
                    // 设置失败SQL详情数据
                    detail.setFailedSqlDetails(failedSqlDetails);
                }

            } catch (Exception e) {
                // 捕获子任务异常，记录失败状态+错误信息+记录失败的SQL详情
                String errorMsg = "同步异常：" + e.getMessage();
                // processSingleTargetDbInternal throws only before its statement loop, where no
                // result map reaches this task, so the counts reported here keep their initial
                // zeros.
                log.error("traceId={}, 目标库{}同步失败", traceId, targetDbAlias, e);
                detail.setStatus(STATUS_FAILED);
                detail.setError(errorMsg);
                // 异常状态下，保留已统计的SQL数量和执行耗时
                detail.setSqlCount(totalSqlCount);
                detail.setExecuteDuration(System.currentTimeMillis() - taskStartTime);
                // 异常状态下，失败SQL详情记录已捕获的列表（若有）
                detail.setFailedSqlDetails(failedSqlDetails);
            } finally {
                // 记录子任务执行结束日志（统计总耗时）
                log.info(String.format(LOG_TASK_FINISH, traceId, targetDbAlias, System.currentTimeMillis() - taskStartTime, totalSqlCount, successSqlCount, failedSqlCount));
                // 防止MultiplexContext资源泄露
                MultiplexContext.removeRealMultiplexTraceId();
                // Clears this thread's multiplex values after the finish log, on both the success
                // and the failure path.
                MultiplexContext.removeMultiUrl();
            }
            return detail;
        };
    }

    /**
     * 处理单个目标库的核心数据同步逻辑（抽方法，降低createSingleDbTask的主方法嵌套）
     * <p>
     * 核心流程：构造JDBC URL → 解析脚本 → 执行SQL
     *
     * @param targetDbAlias      目标库别名
     * @param traceId            追踪ID
     * @param request            入参请求对象
     * @param multiplexDialects  复用方言
     * @param aliasToDbConfigMap 别名-数据库配置映射表
     * @param failedSqlDetails   失败SQL详情列表（用于收集失败信息）
     */
    private Map<String, Object> processSingleTargetDbInternal(final String targetDbAlias, final String traceId, DataSyncRequest request, final String multiplexDialects, Map<String, DataSourceProperties.DbConfig> aliasToDbConfigMap, List<DataSyncResponse.DbExecuteDetail.FailedSqlDetail> failedSqlDetails) throws Exception {
        // 使用Map封装多个返回值
        Map<String, Object> resultMap = new HashMap<>(16);
        // 定义计数器变量（用于统计SQL执行结果）
        int totalSqlCount = 0;
        // Counters local to this call. They reach the caller only through the returned map.
        int successSqlCount = 0;
        int failedSqlCount = 0;

        // 1. 从别名映射表中，获取真实数据库配置（含URL、用户名、密码、方言）
        DataSourceProperties.DbConfig dbConfig = aliasToDbConfigMap.get(targetDbAlias);

        // 2. 检查配置是否存在（目标库别名未在配置中维护时，直接抛异常标记失败）
        if (dbConfig == null) {
            // Configuration problems are thrown rather than counted, so createSingleDbTask records
            // them as a whole-target failure with a zero statement count.
            resultMap.put("totalSqlCount", totalSqlCount);
            resultMap.put("successSqlCount", successSqlCount);
            resultMap.put("failedSqlCount", failedSqlCount);
            throw new RuntimeException(String.format(ERROR_DB_CONFIG_EMPTY, targetDbAlias));
        }

        // 3. 提取关键参数（原始URL、用户名、密码）：从配置中获取必填连接信息
        String originalUrl  = dbConfig.getUrl();
        // The password goes only to DriverManager; the URL log line shows it as the fixed mask.
        String username = dbConfig.getUsername();
        String password = dbConfig.getPassword();
        // 提取目标库方言（name字段，统一转小写）
        String targetDialect = StringUtils.lowerCase(dbConfig.getName());

        // 4. 检查URL是否为空
        if (StringUtils.isBlank(originalUrl)) {
            // Checks run in order URL, username, dialect, script path, and each throws, so only
            // the first problem of a target is reported.
            String errorMsg = String.format(ERROR_DB_URL_EMPTY, targetDbAlias);
            resultMap.put("totalSqlCount", totalSqlCount);
            resultMap.put("successSqlCount", successSqlCount);
            resultMap.put("failedSqlCount", failedSqlCount);
            throw new RuntimeException(errorMsg);
        }

        // 5. 检查用户名是否为空
        if (StringUtils.isBlank(username)) {
            String errorMsg = String.format(ERROR_DB_USERNAME_EMPTY, targetDbAlias);
            resultMap.put("totalSqlCount", totalSqlCount);
            resultMap.put("successSqlCount", successSqlCount);
            resultMap.put("failedSqlCount", failedSqlCount);
            throw new RuntimeException(errorMsg);
        }

        // 6. 检查目标方言是否为空（影响后续参数构造）
        if (StringUtils.isBlank(targetDialect)) {
            String errorMsg = String.format(ERROR_DB_DIALECT_EMPTY, targetDbAlias);
            resultMap.put("totalSqlCount", totalSqlCount);
            resultMap.put("successSqlCount", successSqlCount);
            resultMap.put("failedSqlCount", failedSqlCount);
            throw new RuntimeException(errorMsg);
        }



        // 7. 构造最终JDBC URL（URL改造+多库复用方言注入）
        String finalJdbcUrl = buildFinalJdbcUrl(originalUrl, request.getSourceDb(), targetDialect, multiplexDialects);
        // Logs the rewritten URL with its appended dialect parameters and the mask in place of the
        // password.
        log.info(String.format(LOG_JDBC_URL_BUILD, traceId, targetDbAlias, finalJdbcUrl, username, PASSWORD_MASK));

        // 8. 解析SQL脚本（带行号，用于精准定位失败SQL）
        String scriptPath = String.format(SCRIPT_PATH_TEMPLATE, scriptBasePath, targetDbAlias, request.getScriptName());
        // Execution time only re-checks containment under the alias directory. File existence was
        // checked by validateRequest, and parseSqlScript works on the file afterwards.
        if (!isScriptPathInBaseDir(targetDbAlias, scriptPath)) {
            String errorMsg = String.format(ERROR_SCRIPT_NOT_FOUND, scriptPath);
            resultMap.put("totalSqlCount", totalSqlCount);
            resultMap.put("successSqlCount", successSqlCount);
            resultMap.put("failedSqlCount", failedSqlCount);
            throw new RuntimeException(errorMsg);
        }
        // Parsed with the target dialect. Each key is used as the statement's line number in logs
        // and failure details, and each value is one statement.
        Map<Integer, String> lineNumberSqlMap = SqlExecutor.parseSqlScript(scriptPath, targetDialect);
        // 脚本解析后若为空（无有效SQL），抛异常标记失败
        if (lineNumberSqlMap == null || lineNumberSqlMap.isEmpty()) {
            // A null or empty parse result fails the whole target before any connection is opened.
            String errorMsg = String.format(ERROR_SCRIPT_EMPTY_SQL, scriptPath);
            resultMap.put("totalSqlCount", totalSqlCount);
            resultMap.put("successSqlCount", successSqlCount);
            resultMap.put("failedSqlCount", failedSqlCount);
            throw new RuntimeException(errorMsg);
        }
        // 提前过滤空白SQL
        List<Map.Entry<Integer, String>> validSqlEntries = lineNumberSqlMap.entrySet().stream()
                .filter(entry -> StringUtils.isNotBlank(entry.getValue()))
                .collect(Collectors.toList());
        // 统计有效SQL总数
        totalSqlCount = validSqlEntries.size();
        // Logs the map size beside the count after blank statements are removed. For example, 12
        // parsed entries with 2 blank give 10.
        log.info(String.format(LOG_SCRIPT_PARSE_FINISH, traceId, targetDbAlias, scriptPath, lineNumberSqlMap.size(), totalSqlCount));

        // 9. 串行执行SQL：单条失败不中断整体流程，统计成功/失败数
        for (Map.Entry<Integer, String> entry : validSqlEntries) {
            // Statements run one after another in the iteration order of the parsed map, each on
            // its own connection, and a failure does not stop the next one.
            int lineNumber = entry.getKey();
            String sql = entry.getValue();
            long sqlStartTime = System.currentTimeMillis();
            try {
                log.info(String.format(LOG_SQL_EXECUTE_START, traceId, targetDbAlias, lineNumber, sql));
                // 执行单条SQL（独立连接，避免上下文影响）
                executeSingleSql(finalJdbcUrl, username, password, sql, traceId, targetDbAlias);
                // SQL执行成功 → 成功计数+1
                successSqlCount++;
                // 记录成功日志（含行号、SQL、耗时）
                long sqlCost = System.currentTimeMillis() - sqlStartTime;
                log.info(String.format(LOG_SQL_EXECUTE_SUCCESS, traceId, targetDbAlias, lineNumber, sql, sqlCost));
            } catch (Exception e) {
                // SQL执行失败 → 失败计数+1，记录失败信息（含行号、SQL、错误原因、耗时）
                failedSqlCount++;
                String errorMsg = e.getMessage();
                long sqlCost = System.currentTimeMillis() - sqlStartTime;
                // Each failure is logged with its line, SQL, elapsed time and exception, and also
                // recorded as a FailedSqlDetail for the response.
                log.error(String.format(LOG_SQL_EXECUTE_FAILED, traceId, targetDbAlias, lineNumber, sql, sqlCost, errorMsg), e);
                // 添加失败SQL详情
                DataSyncResponse.DbExecuteDetail.FailedSqlDetail failedSqlDetail = new DataSyncResponse.DbExecuteDetail.FailedSqlDetail();
                // The line number comes from the parsed map key, so the response points at the
                // script line where the statement was found.
                failedSqlDetail.setLineNumber(lineNumber);
                failedSqlDetail.setSql(sql);
                failedSqlDetail.setError(errorMsg);
                failedSqlDetail.setExecuteTime(sqlCost);
                failedSqlDetails.add(failedSqlDetail);
            }
        }
        // 将最终统计值放入Map，供外层封装
        resultMap.put("totalSqlCount", totalSqlCount);
        resultMap.put("successSqlCount", successSqlCount);
        resultMap.put("failedSqlCount", failedSqlCount);
        return resultMap;
    }

    /**
     * 构造最终JDBC URL（URL前缀替换+方言参数注入）
     * <p>
     * 规则：
     * 1. URL前缀：将"jdbc:"替换为"jdbc:unisql:"
     * 2. 参数注入：追加源方言、目标方言、复用方言参数
     * 3. 不影响原URL参数：仅追加参数，保留原有配置参数
     *
     * @param originalUrl       原始JDBC URL
     * @param sourceDb          源库方言
     * @param targetDialect     目标库方言
     * @param multiplexDialects 复用方言（逗号分隔）
     * @return 最终JDBC URL
     */
    private String buildFinalJdbcUrl(String originalUrl, String sourceDb, String targetDialect, String multiplexDialects) {
        // 步骤1：先trim去除URL首尾空格，再替换第一次出现的"jdbc:"为"jdbc:unisql:"
        String trimmedUrl = originalUrl.trim();
        // Trims, swaps the first jdbc: for jdbc:unisql:, and appends three parameters after ? or,
        // if the URL already has a query, after &. For example, jdbc:oracle:thin:@h:1521/svc with
        // sourceDb MySQL, target oracle and dialects mysql,oracle becomes
        // jdbc:unisql:oracle:thin:@h:1521/svc?sourceDialect=mysql&targetDialect=oracle&multiplexTargetDialects=mysql,oracle.
        // Values are appended without URL encoding.
        String prefixReplacedUrl = trimmedUrl.replaceFirst(OLD_JDBC_PREFIX, NEW_JDBC_UNISQL_PREFIX);

        // 步骤2：分隔符判断
        String separator = prefixReplacedUrl.contains("?") ? "&" : "?";

        // 步骤3：参数构造（源库方言转小写）
        String urlParams = String.format(
                "%s=%s&%s=%s&%s=%s",
                PARAM_SOURCE_DIALECT, sourceDb.toLowerCase(),
                PARAM_TARGET_DIALECT, targetDialect,
                PARAM_MULTIPLEX_DIALECTS, multiplexDialects
        );

        // 步骤4：拼接最终URL（改造后前缀+分隔符+参数）
        return prefixReplacedUrl + separator + urlParams;
    }

    /**
     * 执行单条SQL（独立连接，避免SQL间相互影响）
     * <p>
     * 设计：每条SQL单独创建连接和Statement，执行后立即关闭
     *
     * @param jdbcUrl       JDBC URL
     * @param username      数据库用户名
     * @param password      数据库密码
     * @param sql           待执行SQL
     * @param traceId       追踪ID
     * @param targetDbAlias 目标库别名
     * @throws Exception 执行异常（抛给上层统计失败计数）
     */
    private void executeSingleSql(
            String jdbcUrl, // 最终URL（改造后，含方言参数）
            String username,
            String password,
            String sql,
            String traceId,
            String targetDbAlias) throws Exception {
        // try-with-resources 自动关闭连接和Statement
        try (Connection conn = DriverManager.getConnection(jdbcUrl, username, password);
             Statement stmt = conn.createStatement()) {

            // 空值检查
            if (stmt == null) {
                // Thrown inside the try, so it passes through the catch below and the caller
                // counts it like any other statement failure.
                throw new IllegalStateException("createStatement returns null");
            }

            // Logged only after both the connection and the statement were created.
            log.debug("traceId={}, 目标库={}，数据库连接成功", traceId, targetDbAlias);
            // execute accepts queries and updates alike, and any result is discarded. No commit is
            // issued, so persistence depends on the connection's auto-commit mode, which JDBC
            // turns on by default for new connections.
            stmt.execute(sql);
        } catch (Exception e) {
            log.error("traceId={}, 目标库={}，SQL执行异常", traceId, targetDbAlias, e);
            // Rethrown unchanged so processSingleTargetDbInternal can count the failure and record
            // the message in its FailedSqlDetail.
            throw e; // 异常上抛，保留原错误信息，不吞异常
        }
    }

    /**
     * 执行所有同步任务
     * <p>
     * 使用线程池批量提交任务，指定超时时间，避免无限阻塞
     *
     * @param tasks 同步任务列表
     * @return 任务Future列表（含执行结果）
     */
    private List<Future<DataSyncResponse.DbExecuteDetail>> executeTasks(List<Callable<DataSyncResponse.DbExecuteDetail>> tasks) throws InterruptedException {
        // invokeAll阻塞等待所有任务完成/超时，返回Future列表
        return dataSyncThreadPool.invokeAll(tasks, TASK_TIMEOUT_MINUTES, TimeUnit.MINUTES);
    }

    /**
     * 处理任务执行结果
     * <p>
     * 逐个收集Future结果，容错处理单个任务失败（不影响其他任务）
     *
     * @param futures    Future列表
     * @param detailList 结果详情列表
     * @param traceId    追踪ID
     */
    private void processTaskFutures(List<Future<DataSyncResponse.DbExecuteDetail>> futures, List<DataSyncResponse.DbExecuteDetail> detailList, String traceId) {
        // 遍历Future获取结果（invokeAll已控制整体超时）— 捕获异常，单个失败不中断整体
        for (Future<DataSyncResponse.DbExecuteDetail> future : futures) {
            // A failure while reading one future adds one entry and moves on, so the list still
            // has one entry per future.
            try {
                // future.isDone()判断任务是否已结束
                if (future.isDone()) {
                    // invokeAll with a timeout cancels tasks still running at the deadline. A
                    // cancelled future reports isDone, and get then throws CancellationException,
                    // which is handled below.
                    DataSyncResponse.DbExecuteDetail detail = future.get();
                    detailList.add(detail);
                    log.debug("traceId={}, 收集任务结果：{}", traceId, detail);
                } else {
                    // 任务未完成，添加超时标识（对齐detail字段，避免下游解析异常）
                    DataSyncResponse.DbExecuteDetail timeoutDetail = createErrorDetail("UNKNOWN", "任务执行超时");
                    // Placeholder entries are named UNKNOWN because a future does not expose its
                    // target alias. They still count as failures in summaryOverallStatus.
                    detailList.add(timeoutDetail);
                    log.warn("traceId={}, 任务执行超时", traceId);
                }
            } catch (CancellationException e) {
                // 任务被取消（如超时后被invokeAll取消）
                DataSyncResponse.DbExecuteDetail cancelDetail = createErrorDetail("UNKNOWN", "任务被取消");
                // This is the result of a task cut off by the timeout in executeTasks.
                detailList.add(cancelDetail);
                log.error("traceId={}, 任务被取消", traceId, e);
            } catch (InterruptedException e) {
                // Records the interruption as one failed entry and restores the flag. The
                // remaining futures are still visited.
                DataSyncResponse.DbExecuteDetail interruptDetail = createErrorDetail("UNKNOWN", "任务被中断");
                detailList.add(interruptDetail);
                log.error("traceId={}, 任务被中断", traceId, e);
                // 恢复线程中断状态
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                // Also receives ExecutionException when a task threw; its message becomes part of
                // the entry's error text.
                DataSyncResponse.DbExecuteDetail errorDetail = createErrorDetail("UNKNOWN", "任务执行异常：" + e.getMessage());
                detailList.add(errorDetail);
                log.error("traceId={}, 收集任务结果失败", traceId, e);
            }
        }
    }

    /**
     * 处理全局异常
     * <p>
     * 标记为全局流程层面失败，记录错误日志，确保响应包含有效错误信息
     *
     * @param e          异常对象
     * @param traceId    追踪ID
     * @param detailList 结果详情列表
     * @param response   接口响应对象
     */
    private void handleGlobalException(Exception e, String traceId, List<DataSyncResponse.DbExecuteDetail> detailList, DataSyncResponse response) {
        // 构建错误描述（含异常信息）
        String errorMsg = String.format(ERROR_GLOBAL_PROCESS, e.getMessage());
        // 创建全局错误详情（标记为整体流程失败）
        DataSyncResponse.DbExecuteDetail globalDetail = createErrorDetail("全局流程", errorMsg);
        // Appended after whatever entries were collected before the exception, and the status is
        // forced to failed whatever it was.
        detailList.add(globalDetail);
        // 设置响应状态和详情
        response.setDetails(detailList);
        response.setStatus(STATUS_FAILED);
        // 记录错误日志（含堆栈，便于排查）
        log.error("traceId={}, 数据同步流程初始化失败", traceId, e);
    }

    /**
     * 创建错误详情对象（通用方法）
     * <p>
     * 统一错误详情的字段填充，避免重复代码
     *
     * @param name     目标库别名/标识（如目标库名/"SYSTEM"/"全局流程"）
     * @param errorMsg 错误信息
     * @return 统一格式的错误详情对象
     */
    private DataSyncResponse.DbExecuteDetail createErrorDetail(String name, String errorMsg) {
        // Every validation, timeout and exception path builds its entry here, so these entries
        // always carry failed status, zero counts, zero duration and no failed-SQL list.
        DataSyncResponse.DbExecuteDetail detail = new DataSyncResponse.DbExecuteDetail();
        detail.setName(name);
        detail.setStatus(STATUS_FAILED);
        detail.setError(errorMsg);
        detail.setSqlCount(0); // 错误情况下SQL数置0
        detail.setExecuteDuration(0L); // 错误情况下耗时置0
        // 错误情况下，失败SQL详情置空（非SQL执行失败场景，不记录）
        detail.setFailedSqlDetails(null);
        return detail;
    }

    /**
     * 汇总整体执行状态
     * <p>
     * 规则：
     * - 所有目标库成功 → success
     * - 部分成功 → partial_success
     * - 全部失败 → failed
     *
     * @param detailList 目标库结果详情列表
     * @return 整体状态（success/partial_success/failed）
     */
    private String summaryOverallStatus(List<DataSyncResponse.DbExecuteDetail> detailList) {
        // Uses case-sensitive equals; only entries whose status is exactly success count.
        long successCount = detailList.stream()
                .filter(d -> STATUS_SUCCESS.equals(d.getStatus()))
                .count();
        long totalCount = detailList.size();

        // An empty list gives 0 of 0 and is reported as success. Otherwise any mix of success and
        // non-success gives partial_success.
        if (successCount == totalCount) {
            return STATUS_SUCCESS;
        } else if (successCount > 0) {
            // For example, 2 successes out of 3 entries give partial_success, and 0 out of 3 fall
            // through to failed.
            return STATUS_PARTIAL_SUCCESS;
        } else {
            return STATUS_FAILED;
        }
    }



    /************************************** 多类型转换过程中所使用方法 *****/


    /**
     * 安全转换：Object→String
     * 1. null → ""（避免空指针）;
     * 2. BigDecimal → toPlainString（避免科学计数）;
     * 3. 其他数值 → String.valueOf;
     * 4. 其他类型 → toString后去除首尾空格。
     *
     * @param obj  待转换对象（来自SQL结果集/反序列化数据）
     * @return String 安全字符串
     */
    private String objectToString(Object obj) {
        // 1. null → 空字符串（避免空指针）
        if (obj == null) {
            // A SQL NULL column and a missing value both become the empty string, so they are
            // indistinguishable in comparisons.
            return "";
        }
        // 2. 数值类型：BigDecimal避免科学计数法
        if (obj instanceof Number) {
            // BigDecimal 1E+3 gives "1000" through toPlainString, and Integer 5 gives "5". A
            // Double of 1e10 still gives "1.0E10", because String.valueOf uses Double.toString.
            return (obj instanceof BigDecimal
                    ? ((BigDecimal) obj).toPlainString()
                    : String.valueOf(obj));
        }
        // 3. 其他类型：直接字符串化并去除首尾空格
        return obj.toString().trim();
    }
}
