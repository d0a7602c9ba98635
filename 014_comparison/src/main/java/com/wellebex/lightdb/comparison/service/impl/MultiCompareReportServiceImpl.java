/*
 * Spring service behind the comparison-report screens. It stores new reports, and pages and counts
 * them by converting mapper rows into DTOs. It also serves slices of a report's diff data and its
 * table list, deletes reports, and builds the drop-down filter options. As an ApplicationRunner it
 * schedules a periodic refresh of static sets of app, user and tenant names, which
 * getDistinctDropDownListValues later reads. Recomputation is tracked per tenant and user in a
 * static map of traceId sets: reComputeCompareReport fills the set and submits CompareTask jobs to
 * the executor of MultiQueryResultServiceImpl, and getReComputeCompareReportProcess reports the
 * set's size.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.comparison.dao.MultiCompareInterfaceTotalMapper;
import com.wellebex.lightdb.comparison.dao.MultiCompareReportMapper;
import com.wellebex.lightdb.comparison.dao.MultiQueryResultMapper;
import com.wellebex.lightdb.comparison.model.CompareDiffDataDTO;
import com.wellebex.lightdb.comparison.model.CompareTask;
import com.wellebex.lightdb.comparison.model.CompareUnitEntity;
import com.wellebex.lightdb.comparison.model.DeleteCompareReportVO;
import com.wellebex.lightdb.comparison.model.DropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.KeyNamePair;
import com.wellebex.lightdb.comparison.model.MultiCompareReport;
import com.wellebex.lightdb.comparison.model.MultiCompareReportDTO;
import com.wellebex.lightdb.comparison.model.MultiQueryResult;
import com.wellebex.lightdb.comparison.model.ReComputeReportDTO;
import com.wellebex.lightdb.comparison.service.MultiCompareReportService;
import com.wellebex.lightdb.comparison.service.MultiQueryResultService;
import com.wellebex.lightdb.comparison.util.BeanCopyUtil;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.unisql.constant.AppTypeEnum;
import com.wellebex.lightdb.unisql.constant.CompareReportStateEnum;
import com.wellebex.lightdb.unisql.model.Result;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;

@Service
public class MultiCompareReportServiceImpl implements MultiCompareReportService, ApplicationRunner {
    private static final Logger log = LoggerFactory.getLogger(MultiCompareReportServiceImpl.class);

    @Autowired
    private MultiCompareReportMapper multiCompareReportMapper;

    @Autowired
    private MultiQueryResultMapper multiQueryResultMapper;

    @Autowired
    private MultiQueryResultService multiQueryResultService;

    /**
     * Used here only as a constructor argument for each CompareTask built during recomputation.
     */
    @Autowired
    private PlatformTransactionManager transactionManager;

    /**
     * Read only by initTargetDialectOpts, which queries target dialects on every drop-down
     * request.
     */
    @Autowired
    private MultiCompareInterfaceTotalMapper compareTotalMapper;

    /**
     * Maps a tenant-and-username pair to the traceIds whose CompareTask was submitted for
     * recomputation. Each task also receives the same key. A non-empty set makes
     * reComputeCompareReport return early, and its size is what progress queries report.
     */
    public static Map<ReComputeReportDTO, Set<String>> TRACE_ID_SET_MAP = new ConcurrentHashMap<>();

    /**
     * 插入一条比对报告记录
     *
     * @param multiCompareReport 比对报告对象，包含要插入的记录信息
     */
    @Override
    public void insertCompareReport(MultiCompareReport multiCompareReport) {
        // 设置版本号为1
        multiCompareReport.setVersion(1);
        // 插入比对报告记录
        multiCompareReportMapper.insert(multiCompareReport);

        // 记录插入记录的日志
        if (log.isDebugEnabled()) {
            // JSON serialisation sits inside the debug check, so the report is only converted when
            // debug logging is on.
            log.debug("比对报告入库成功，traceId [{}] 报告内容 [{}]", multiCompareReport.getTraceId(), JsonUtils.toJson(multiCompareReport));
        }
    }

    /**
     * 分页查询并获取比对报告的列表
     *
     * @param compareReport 比对报告的查询条件
     * @param pageNum  页码
     * @param pageSize 每页大小
     * @return 查询结果，包含比对报告列表
     */
    @Override
    public Result<List<MultiCompareReportDTO>> getCompareReportList(MultiCompareReport compareReport, Integer pageNum, Integer pageSize) {
        // startTime stays 0 unless debug is enabled, and the elapsed time is only logged under the
        // same condition, so the 0 is never used.
        long startTime = 0L;
        if (log.isDebugEnabled()) {
            // 记录开始时间
            log.debug("Starting getCompareReportList. CompareReport: {}, pageNum: {}, pageSize: {}", compareReport, pageNum, pageSize);
            startTime = System.currentTimeMillis();
        }

        // 计算分页参数
        long limit = pageSize;
        // Row offset for a 1-based page number, computed in int before widening. For example,
        // pageNum 3 and pageSize 20 give limit 20 and offset 40. A null pageNum or pageSize throws
        // NullPointerException on unboxing.
        long offset = pageSize * (pageNum - 1);

        // 查询比对报告列表
        List<MultiCompareReport> recordResultList = multiCompareReportMapper.getCompareReportList(compareReport, limit, offset);

        // 使用PageInfo包装查询结果，便于获取分页信息
        PageInfo<MultiCompareReport> pageInfo = new PageInfo<>(recordResultList);

        // 转换为前端需要的数据格式
        List<MultiCompareReport> data = pageInfo.getList();
        // Only the list inside pageInfo is read and converted. The mapper's row order is kept.
        List<MultiCompareReportDTO> multiCompareReportDTOS = transformList(data);

        if (log.isDebugEnabled()) {
            // 记录结束时间，并计算执行时间
            long endTime = System.currentTimeMillis();
            log.debug("Finished getCompareReportList. Execution time: {} ms", endTime - startTime);
        }

        // 返回成功结果
        return Result.successWithDataAndMessage(multiCompareReportDTOS, "success");
    }

    /**
     * 获取比对报告计数
     *
     * @param compareReport 包含查询条件的比对报告对象
     * @return 比对报告的计数结果
     */
    @Override
    public Result<Long> getCompareReportCount(MultiCompareReport compareReport) {
        if (log.isDebugEnabled()) {
            log.debug("Starting getCompareReportCount. CompareReport: {}", compareReport);
        }

        // Unlike the list query, timing here is taken unconditionally, but it is still only logged
        // in debug mode.
        long startTime = System.currentTimeMillis();

        // 通过mapper获取比对报告数量
        Long count = multiCompareReportMapper.getCompareReportCount(compareReport);

        long endTime = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("Finished getCompareReportCount. Execution time: {} ms", endTime - startTime);
        }

        // 返回成功结果，包含比对报告数量
        return Result.successWithDataCountAndMessage(count, count.intValue(), "success");
    }

    /**
     * 将比对报告列表转换为DTO列表，并填充前端展示字段
     *
     * @param data 比对报告列表，包含SQL语句的比对结果
     * @return 转换后的比对报告DTO列表
     */
    private List<MultiCompareReportDTO> transformList(List<MultiCompareReport> data) {
        return data.stream()
                .map(compareReportTemp -> {
                    // Each row is copied into a new DTO and fillFrontEndFields is called on it
                    // before collecting, so every returned element has passed through both steps.
                    MultiCompareReportDTO compareReportDTO = BeanCopyUtil.copy(compareReportTemp, MultiCompareReportDTO.class);
                    compareReportDTO.fillFrontEndFields();
                    return compareReportDTO;
                })
                .collect(Collectors.toList());
    }


    /**
     * 根据ID获取比对报告
     *
     * @param id 报告ID
     * @return 比对报告信息
     */
    @Override
    public MultiCompareReportDTO getCompareReportById(Integer id) {
        MultiCompareReport multiCompareReport = new MultiCompareReport();
        multiCompareReport.setId(id);
        // Reuses the list query with the id as the only filter, limit 1 and offset 0. At most the
        // first matching row is converted, and null is returned when nothing matches.
        List<MultiCompareReport> multiCompareReports = multiCompareReportMapper.getCompareReportList(multiCompareReport, 1L, 0L);

        if (CollectionUtils.isNotEmpty(multiCompareReports)) {
            List<MultiCompareReportDTO> compareReportDTOS = transformList(multiCompareReports);
            return compareReportDTOS.get(0);
        }

        return null;
    }

    //用于DropDownListValuesDTO参数创建
    private static final Set<String> UNIQUE_APP_NAMES = new CopyOnWriteArraySet<>();

    /**
     * The name sets are CopyOnWriteArraySets, rewritten by the scheduled refresh in run and
     * iterated by getDistinctDropDownListValues. Iteration works on a snapshot and follows
     * insertion order.
     */
    private static final Set<String> UNIQUE_USERNAMES = new CopyOnWriteArraySet<>();

    /**
     * Unlike the other two name sets, this one is public.
     */
    public static final Set<String> UNIQUE_TENANT_NAMES = new CopyOnWriteArraySet<>();

    //用于DropDownListValuesDTO参数初始化
    private static final List<KeyNamePair> STATE_OPTS = new ArrayList<>();

    private static final List<KeyNamePair> APP_TYPE_OPTS;

    private static final List<KeyNamePair> BIZ_SQL_OPERATION_TYPE_OPTS;

    private static final List<KeyNamePair> INTERFACE_STATE_OPTS;

    private static final List<KeyNamePair> SOURCE_DIALECT_OPTS;

    static {
        // Each option list begins with the wildcard key $SYS-ALL$ labelled 全部. State options then
        // take the enum name as key and its getMsg text as label.
        STATE_OPTS.add(new KeyNamePair("$SYS-ALL$", "全部"));

        for (CompareReportStateEnum reportStateEnum :
                CompareReportStateEnum.values()) {
            STATE_OPTS.add(new KeyNamePair(reportStateEnum.name(), reportStateEnum.getMsg()));
        }

        APP_TYPE_OPTS = new ArrayList<>();
        APP_TYPE_OPTS.add(new KeyNamePair("$SYS-ALL$", "全部"));

        for (AppTypeEnum appTypeEnum :
                AppTypeEnum.values()) {
            // App-type options use the enum name for both key and label.
            APP_TYPE_OPTS.add(new KeyNamePair(appTypeEnum.name(), appTypeEnum.name()));
        }

        BIZ_SQL_OPERATION_TYPE_OPTS = new ArrayList<>();
        BIZ_SQL_OPERATION_TYPE_OPTS.add(new KeyNamePair("$SYS-ALL$", "全部"));
        BIZ_SQL_OPERATION_TYPE_OPTS.add(new KeyNamePair("SELECT", "SELECT"));
        BIZ_SQL_OPERATION_TYPE_OPTS.add(new KeyNamePair("INSERT", "INSERT"));
        BIZ_SQL_OPERATION_TYPE_OPTS.add(new KeyNamePair("UPDATE", "UPDATE"));
        BIZ_SQL_OPERATION_TYPE_OPTS.add(new KeyNamePair("DELETE", "DELETE"));
        BIZ_SQL_OPERATION_TYPE_OPTS.add(new KeyNamePair("MERGE", "MERGE"));
        BIZ_SQL_OPERATION_TYPE_OPTS.add(new KeyNamePair("REPLACE", "REPLACE"));

        INTERFACE_STATE_OPTS = new ArrayList<>();
        INTERFACE_STATE_OPTS.add(new KeyNamePair("$SYS-ALL$", "全部"));
        INTERFACE_STATE_OPTS.add(new KeyNamePair("success", "成功"));
        INTERFACE_STATE_OPTS.add(new KeyNamePair("failed", "失败"));

        SOURCE_DIALECT_OPTS = new ArrayList<>();
        SOURCE_DIALECT_OPTS.add(new KeyNamePair("$SYS-ALL$", "全部"));
        // Source dialect keys and labels are the lower-cased DbType names, so filters compare
        // against "oracle" and "mysql".
        SOURCE_DIALECT_OPTS.add(new KeyNamePair(DbType.ORACLE.name().toLowerCase(), DbType.ORACLE.name().toLowerCase()));
        SOURCE_DIALECT_OPTS.add(new KeyNamePair(DbType.MYSQL.name().toLowerCase(), DbType.MYSQL.name().toLowerCase()));
    }

    /**
     * Passed as the argument to each of the three distinct-name queries in the scheduled refresh.
     */
    private Date lastFetchDate;

    @Override
    public Result<DropDownListValuesDTO> getDistinctDropDownListValues() {
        // The refresh inserts 全部 into each name set first, so that entry comes first here. It is
        // mapped to the wildcard key $SYS-ALL$, and every other name becomes its own key and
        // label.
        List<KeyNamePair> appNameOpts = UNIQUE_APP_NAMES.stream().
                map(key -> new KeyNamePair(key.equals("全部") ? "$SYS-ALL$" : key, key))
                .collect(Collectors.toList());

        List<KeyNamePair> usernameOpts = UNIQUE_USERNAMES.stream().
                map(key -> new KeyNamePair(key.equals("全部") ? "$SYS-ALL$" : key, key))
                .collect(Collectors.toList());

        List<KeyNamePair> tenantNameOpts = UNIQUE_TENANT_NAMES.stream().
                map(key -> new KeyNamePair(key.equals("全部") ? "$SYS-ALL$" : key, key))
                .collect(Collectors.toList());

        DropDownListValuesDTO dropDownListValuesDTO = new DropDownListValuesDTO(appNameOpts, usernameOpts);
        dropDownListValuesDTO.setStateOpts(STATE_OPTS);
        dropDownListValuesDTO.setAppTypeOpts(APP_TYPE_OPTS);
        dropDownListValuesDTO.setTenantNameOpts(tenantNameOpts);
        dropDownListValuesDTO.setBizSqlOperationTypeOpts(BIZ_SQL_OPERATION_TYPE_OPTS);
        dropDownListValuesDTO.setInterfaceStateOpts(INTERFACE_STATE_OPTS);
        dropDownListValuesDTO.setSourceDialectOpts(SOURCE_DIALECT_OPTS);
        // Target dialects are not cached. Each call queries the database through
        // initTargetDialectOpts.
        dropDownListValuesDTO.setTargetDialectOpts(initTargetDialectOpts());

        return Result.success(dropDownListValuesDTO);
    }

    /**
     * 初始化目标方言下拉选项，第一项为$SYS-ALL$表示全部
     *
     * @return 目标方言下拉选项列表
     */
    public List<KeyNamePair> initTargetDialectOpts() {
        List<KeyNamePair> targetDialectOpts = new ArrayList<KeyNamePair>();
        // Initialize with wildcard option
        targetDialectOpts.add(new KeyNamePair("$SYS-ALL$", "全部"));
        // 1. 从数据库中查出所有 target_dialect 字段的值
        List<String> targetDialects = compareTotalMapper.selectDistinctMultiTargetDialects();
        // A null or empty result leaves only the wildcard option.
        if (targetDialects != null && !targetDialects.isEmpty()) {
            // 2. 使用 HashSet 来存储 Distinct 结果
            Set<String> uniqueMultiDialects = new HashSet<>();
            Set<String> uniqueDialects = new HashSet<>();

            // 首先添加非空的dialect值
            for (String dialectStr : targetDialects) {
                // Blank or null values are dropped, and the rest are trimmed and lower-cased, so
                // duplicates that differ only in case or padding merge before splitting.
                if (dialectStr != null && !dialectStr.trim().isEmpty()) {
                    uniqueMultiDialects.add(dialectStr.trim().toLowerCase());
                }
            }

            // 通过split拆分字符串以逗号为分隔符，并去重
            for (String uniqueDialect : uniqueMultiDialects) {
                // A stored value can hold several dialects joined by commas. For example, rows
                // "Oracle, MySQL" and "oracle" become "oracle, mysql" and "oracle", then split
                // into {oracle, mysql}. After the wildcard, the options follow HashSet iteration
                // order, which is not sorted.
                String[] split = uniqueDialect.split(",");
                for (String s : split) {
                    uniqueDialects.add(s.trim().toLowerCase());
                }
            }
            // 添加去重后的方言选项
            for (String uniqueDialect : uniqueDialects) {
                targetDialectOpts.add(new KeyNamePair(uniqueDialect, uniqueDialect));
            }
        }
        // 3. 返回包含所有不重复 target_dialect 值的列表
        return targetDialectOpts;
    }

    /**
     * 获取对比报告差异数据
     *
     * @param id        报告ID
     * @param pageNum   页码
     * @param pageSize  每页大小
     * @return 包含差异数据的CompareDiffDataDTO对象
     */
    @Override
    public Result<CompareDiffDataDTO> getCompareDiffData(Integer id, Integer pageNum, Integer pageSize) {
        // 构建需要返回的DiffResult的序号范围
        String indexRange = String.format("$[%d to %d]",
                (pageNum - 1) * pageSize,
                pageNum * pageSize - 1);

        // 根据range获取需要返回的DiffResult数据
        CompareDiffDataDTO compareDiffDataDTO = multiCompareReportMapper.getCompareDiffData(id, indexRange);
        // 返回成功结果
        return Result.success(compareDiffDataDTO);
    }

    /**
     * 获取指定比对报告的表名集合
     *
     * @param id 报告ID
     * @return 比对报告涉及的去重表名列表
     */
    @Override
    public Result<List<String>> getCompareReportTables(Integer id) {
        // 创建一个新的MultiCompareReport对象并设置ID
        MultiCompareReport report = new MultiCompareReport();
        // The report is found through the list query filtered by id, and its traceId and
        // targetDialect then drive the table lookup.
        report.setId(id);

        // 根据对象信息查询比对报告列表
        List<MultiCompareReport> reportList = multiCompareReportMapper.getCompareReportList(report, 1L, 0L);

        // 判断查询结果是否为空，若为空则记录错误日志并返回失败结果
        if (Objects.isNull(reportList) || reportList.isEmpty()) {
            // The early failure result is returned without querying tables.
            log.error("获取比对报告{}失败", report.getId());
            return Result.fail("未找到需要同步的比对报告");
        }

        // 获取列表中第一个元素的traceId和目标方言
        String traceId = reportList.get(0).getTraceId();
        String targetDialect = reportList.get(0).getTargetDialect();

        // 根据traceId和目标方言查询比对报告的表名集合
        List<String> tables = multiCompareReportMapper.getCompareTables(traceId, targetDialect);

        // 初始化结果集合
        List<String> resTables = new ArrayList<>();

        // 格式化表名集合并去重
        if (Objects.nonNull(tables)) {
            // 提取表名
            Set<String> tableSet = new HashSet<>();
            // Each stored value may list several comma-separated tables. Parts are trimmed, blanks
            // are skipped and duplicates collapse in a HashSet. For example, "t1, t2" and "t2"
            // give {t1, t2} in unspecified order. A null mapper result yields an empty list.
            tables.forEach(table -> {
                if (StringUtils.isNotBlank(table)) {
                    String[] splitTables = table.split(",");
                    for (String splitTable : splitTables) {
                        String trimmedTableName = splitTable.trim();
                        if (!trimmedTableName.isEmpty()) {
                            tableSet.add(trimmedTableName);
                        }
                    }
                }
            });
            resTables.addAll(tableSet);
        }
        // 返回查询结果集合
        return Result.success(resTables);
    }

    /**
     * 定时任务，每分钟更新比对报告界面下拉列表数据
     */
    @Override
    public void run(ApplicationArguments args) throws Exception {
        // Refreshes the drop-down caches at startup (initial delay 0), then again one minute after
        // each run finishes, on the executor shared with the query result service. If a run throws
        // an exception, it is logged and the caches stay as they were until the next run.
        MultiQueryResultServiceImpl.EXECUTOR.scheduleWithFixedDelay(() -> {
            try {
            if (log.isDebugEnabled()) {
                log.debug("开始更新比对报告界面下拉列表数据：[{}]", new Date());
            }

            // Selects the data source keyed "default" on the executor thread before the three
            // queries run.
            DBContextHolder.setTargetDataSource("default");

            // 更新UNIQUE_APP_NAMES
            List<String> appNames = multiCompareReportMapper.getUniqueAppName(lastFetchDate);
            // Each set is cleared, then 全部 is added before the query results. That insertion order
            // is what places the wildcard first in the drop-downs.
            UNIQUE_APP_NAMES.clear();
            UNIQUE_APP_NAMES.add("全部");
            UNIQUE_APP_NAMES.addAll(appNames);

            // 更新UNIQUE_USERNAMES
            List<String> usernames = multiCompareReportMapper.getUniqueUsername(lastFetchDate);
            UNIQUE_USERNAMES.clear();
            UNIQUE_USERNAMES.add("全部");
            UNIQUE_USERNAMES.addAll(usernames);

            // 更新UNIQUE_TENANT_NAMES
            List<String> tenantNames = multiCompareReportMapper.getUniqueTenantName(lastFetchDate);
            UNIQUE_TENANT_NAMES.clear();
            UNIQUE_TENANT_NAMES.add("全部");
            UNIQUE_TENANT_NAMES.addAll(tenantNames);

            if (log.isDebugEnabled()) {
                log.debug("完成更新比对报告界面下拉列表数据，更新时间：[{}]", new Date());
            }
            } catch (Exception e) {
                log.error("更新比对报告界面下拉列表数据失败", e);
            }
        }, 0, 1, TimeUnit.MINUTES);
    }

    /**
     * 重算对比报告
     *
     * @param compareReport 包含查询条件的比对报告对象
     * @return 正在重算或已提交重算的traceId数量
     */
    @Override
    public Result<Integer> reComputeCompareReport(MultiCompareReport compareReport) {
        if (log.isDebugEnabled()) {
            log.debug("Starting ReComputeCompareReport");
        }

        long startTime = System.currentTimeMillis();

        // Tenant, username and both time bounds are checked in this order. The first missing one
        // is the only error returned.
        if (StringUtils.isBlank(compareReport.getTenantName())) {
            return Result.fail("租户名称不能为空");
        }
        if (StringUtils.isBlank(compareReport.getUsername())) {
            return Result.fail("用户名不能为空");
        }
        if (Objects.isNull(compareReport.getStartTime()) || Objects.isNull(compareReport.getEndTime())) {
            return Result.fail("报告时间不能为空");
        }

        ReComputeReportDTO key = new ReComputeReportDTO(compareReport.getTenantName(), compareReport.getUsername());
        // The pair of tenant name and username is the map key. computeIfAbsent creates a
        // synchronized set once per pair, so later calls and the progress query share the same
        // set.
        Set<String> traceIdSet = TRACE_ID_SET_MAP.computeIfAbsent(key, k -> Collections.synchronizedSet(new HashSet<>()));

        // 已有重算任务在进行中，直接返回当前数量
        if (!traceIdSet.isEmpty()) {
            long endTime = System.currentTimeMillis();
            if (log.isDebugEnabled()) {
                log.debug("Finished ReComputeCompareReport. Execution time: {} ms", endTime - startTime);
            }
            return Result.success(traceIdSet.size());
        }

        // The traceIds come from the same report filter: tenant, username and the time range.
        List<String> traceIdList = multiCompareReportMapper.getCompareReportTraceIdList(compareReport);
        for (String traceId : traceIdList) {
            MultiQueryResult queryResult = new MultiQueryResult();
            queryResult.setTraceId(traceId);
            List<MultiQueryResult> queryResultList = multiQueryResultMapper.selectDynamically(queryResult);

            CompareTask compareTask = new CompareTask(key, traceId, multiQueryResultService, multiCompareReportMapper,
                transactionManager);
            for (MultiQueryResult result : queryResultList) {
                CompareUnitEntity entity = new CompareUnitEntity(result);
                // Each stored query result becomes a CompareUnitEntity. isSourceMessage decides
                // whether it feeds the source or the target side of the task.
                if (result.isSourceMessage()) {
                    compareTask.addSourceQueryResult(entity);
                } else {
                    compareTask.addTargetQueryResult(entity);
                }
            }
            // The traceId is added before submission, so progress counts it as soon as its task
            // can start.
            traceIdSet.add(traceId);
            compareTask.submitIfNotSubmitted(MultiQueryResultServiceImpl.EXECUTOR);
        }
        long endTime = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("Finished ReComputeCompareReport. Execution time: {} ms", endTime - startTime);
        }
        // The return value is the number of traceIds found. For example, three matching traceIds
        // give a set of {a, b, c} and return 3. If none match, 0 is returned and the set stays
        // empty, so the next call queries again.
        return Result.success(traceIdList.size());
    }

    /**
     * 获取重算对比报告的进度
     *
     * @param reComputeReport 包含查询条件的比对报告对象
     * @return 进度
     */
    @Override
    public Result<Integer> getReComputeCompareReportProcess(ReComputeReportDTO reComputeReport) {
        if (log.isDebugEnabled()) {
            log.debug("Starting getReComputeCompareReportProcess");
        }
        long startTime = System.currentTimeMillis();

        if (StringUtils.isBlank(reComputeReport.getTenantName())) {
            return Result.fail("租户名称不能为空");
        }
        if (StringUtils.isBlank(reComputeReport.getUsername())) {
            return Result.fail("用户名不能为空");
        }
        ReComputeReportDTO key = new ReComputeReportDTO(reComputeReport.getTenantName(), reComputeReport.getUsername());
        // Looked up with a key built from the same tenant and username pair as in
        // reComputeCompareReport. Without a map entry, which means no recompute was ever started
        // for the pair, the result is 0.
        Set<String> traceIdSet = TRACE_ID_SET_MAP.get(key);

        Result<Integer> res;
        if (Objects.isNull(traceIdSet)) {
            res = Result.success(0);
        } else {
            res = Result.success(traceIdSet.size());
        }
        long endTime = System.currentTimeMillis();
        if (log.isDebugEnabled()) {
            log.debug("Finished getReComputeCompareReportProcess. Execution time: {} ms", endTime - startTime);
        }
        return res;
    }

    @Override
    public Result<Boolean> deleteCompareReport(DeleteCompareReportVO deleteCompareReportVO) {
        // checkParam runs before the copy, and the copied report is then passed to deleteReport as
        // the delete criteria.
        deleteCompareReportVO.checkParam();
        MultiCompareReport compareReport = BeanCopyUtil.copy(deleteCompareReportVO, MultiCompareReport.class);
        multiCompareReportMapper.deleteReport(compareReport);

        // The same success message is returned whatever deleteReport affected, because its outcome
        // is not inspected here.
        return Result.successWithoutData("操作成功");
    }
}
