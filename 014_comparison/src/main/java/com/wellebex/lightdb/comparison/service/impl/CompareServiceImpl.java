/*
 * Compares the query results captured for one SQL statement on a source database and on one or
 * more target databases, all sharing a trace id, and stores one merged report per statement group.
 * sqlIncrementalChangeResult loads the change records for a trace id and splits them with
 * groupByAppNameSqlSequence. compareAndGenerateReport then pairs each group's source-dialect
 * record with every other record through compareInOneSql and doCompare, and mergeCompareResult
 * folds the per-target results into a single RecordResultEntity. Each entity is stored with
 * keyword segmentation, a failed one triggers a robot message, and afterwards the trace result is
 * uploaded to an endpoint chosen from the decoded trace id. Diff cells use the key constants at
 * the end of the class, and target-side keys carry a "_" plus target-dialect suffix so one merged
 * cell can hold a value per target.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.google.common.base.Splitter;
import com.wellebex.lightdb.comparison.bean.CompareCustomDefineRuleCache;
import com.wellebex.lightdb.comparison.bean.CompareDefaultSqlTypeRuleCache;
import com.wellebex.lightdb.comparison.bean.CompareParamEntity;
import com.wellebex.lightdb.comparison.bean.CompareReportEntity;
import com.wellebex.lightdb.comparison.bean.RecordResultEntity;
import com.wellebex.lightdb.comparison.config.GlobalParameterConfig;
import com.wellebex.lightdb.comparison.dao.UnisqlComparisonIncrementalChangeMapper;
import com.wellebex.lightdb.comparison.enums.GlobalParameterConfigEnum;
import com.wellebex.lightdb.comparison.enums.SqlTypeEnum;
import com.wellebex.lightdb.comparison.model.ChangeDataExtend;
import com.wellebex.lightdb.comparison.model.ComparisonIncrementalChange;
import com.wellebex.lightdb.comparison.model.ComparisonResultModel;
import com.wellebex.lightdb.model.LemGlobalParameterConfig;
import com.wellebex.lightdb.comparison.service.CompareService;
import com.wellebex.lightdb.comparison.service.GlobalParameterService;
import com.wellebex.lightdb.comparison.service.RecordResultService;
import com.wellebex.lightdb.comparison.strategy.CompareRule;
import com.wellebex.lightdb.comparison.strategy.CompareRuleManager;
import com.wellebex.lightdb.comparison.util.Base64Util;
import com.wellebex.lightdb.comparison.util.BladeSendReportUtil;
import com.wellebex.lightdb.comparison.util.FileUtils;
import com.wellebex.lightdb.comparison.util.JsonUtils;
import com.wellebex.lightdb.jieba.JiebaUtils;
import com.wellebex.lightdb.unisql.model.ChangeData;
import com.wellebex.lightdb.unisql.model.MultiProperties;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 比对业务服务类
 */
@Service
public class CompareServiceImpl implements CompareService {
    /**
     * Joins target database names and keyword pairs into one string, and splits comma-joined table
     * names before ignore-rule checks.
     */
    public static final String COMMA = ",";


    private static final Logger log = LoggerFactory.getLogger(CompareServiceImpl.class);

    /**
     * Report state for a failed comparison. buildCannotCompareResult writes it, and
     * mergeCompareResult checks it when deriving the merged state.
     */
    public static final String FAIL = "fail";

    /**
     * 比对结果记录服务
     */
    @Autowired
    private RecordResultService recordResultService;

    /**
     * 全局参数配置表服务
     */
    @Autowired
    private GlobalParameterService globalParameterService;

    /**
     * Source of the ignore rules. ignoreTableColumn(table, column) is asked per column, and with
     * "*" as the column it decides whether a whole table's records are skipped.
     */
    @Autowired
    private GlobalParameterConfig parameterConfig;

    @Autowired
    private CompareCustomDefineRuleCache compareCustomDefineRuleCache;

    @Autowired
    private CompareDefaultSqlTypeRuleCache compareDefaultSqlTypeRuleCache;

    /**
     * sql增量数据Mapper
     */
    @Autowired
    private UnisqlComparisonIncrementalChangeMapper incrementalChangeMapper;

    /**
     * Receives the failure notice text built in sendDingDingRobotMessage whenever a stored group
     * report ends in state "fail".
     */
    @Autowired
    private DingDingService dingDingService;

    /**
     * Performs the upload in postProcessUploadCompareReportResult once every group of a trace has
     * been compared and stored.
     */
    @Autowired
    private BladeSendReportUtil bladeSendReportUtil;

    /**
     * Dependencies are field-injected by Spring after construction, so none of the autowired
     * fields can be used inside this constructor.
     */
    public CompareServiceImpl() {
    }

    /**
     * 设置全局参数配置表服务
     */
    public void setGlobalParameterService(GlobalParameterService globalParameterService) {
        // getGlobalParameter reads this field on every keyword build, so a service set here takes
        // effect for the next comparison.
        this.globalParameterService = globalParameterService;
    }

    /**
     * Entry point for a whole trace. Only the trace id of the argument is used as the query
     * filter, and an empty result logs and returns before any upload. A failure while comparing or
     * storing is logged and rethrown, which skips the upload. Groups stored before the failure
     * stay stored.
     */
    @Override
    public void sqlIncrementalChangeResult(ChangeData sqlChangeData) {
        //获取指定trace_id的所有sql增量数据，并生成比较结果报告
        ChangeData changDataSqlParameter = ChangeData.builder()
                .traceId(sqlChangeData.getTraceId())
                .build();

        // The filter is a fresh ChangeData that carries only the trace id, so any other fields set
        // on the argument never narrow the query.
        List<ComparisonIncrementalChange> sqlIncrementalChangeList = incrementalChangeMapper.selectDynamically(changDataSqlParameter);
        try {
            if (CollectionUtils.isEmpty(sqlIncrementalChangeList)) {
                log.error("根据trace_id({})查询出来的sql增量变化信息为空", sqlChangeData.getTraceId());
                return;
            }
            getUnisqlComparisonResultListByTraceId(sqlIncrementalChangeList);
        }catch (Exception e) {
            log.error("生成比对结果报告过程中出现异常，trace_id={}", sqlChangeData.getTraceId(), e);
            // Rethrowing keeps the caller informed of the failure, and it prevents
            // postProcessUploadCompareReportResult from running on a partial result.
            throw e;
        }

        // Runs once per trace, after all groups have been compared and inserted.
        postProcessUploadCompareReportResult(sqlChangeData);
    }

    @Override
    public List<ComparisonIncrementalChange> getComparisonIncrementalChangeByTraceId(ChangeData sqlChangeData) {
        // Unlike sqlIncrementalChangeResult, this passes the caller's ChangeData through
        // unchanged, so every field the caller has set acts as a filter.
        return incrementalChangeMapper.selectDynamically(sqlChangeData);
    }

    private void postProcessUploadCompareReportResult(ChangeData sqlChangeData) {
        // The trace id is treated as Base64-encoded JSON. Its keys decide which upload target is
        // used.
        JSONObject jsonObject = Base64Util.decodeJsonObject(sqlChangeData.getTraceId());

        // When all task keys are present, the result goes to a fixed endpoint. Otherwise the
        // optional manual URL from MultiProperties is used. Both calls pass the literal status
        // "FAIL".
        if (traceIdFromBlade(jsonObject)) {
            // blade平台需要上报数据库比对结果
            if (log.isInfoEnabled()) {
                log.info("====上传数据库比对结果(trace_id={})到blade平台======", sqlChangeData.getTraceId());
            }
            bladeSendReportUtil.uploadDatabaseComparisonResult("http://cloud.example/openapi/caseReport/report/setCompatDelivery.json", sqlChangeData.getTraceId(), "FAIL");
        } else {
            String manualUploadUrl = MultiProperties.getManualUploadUrl();
            // A null or empty manual URL only produces a debug message, and nothing is uploaded.
            if (!StringUtils.isEmpty(manualUploadUrl)) {
                //判断URL地址是否正确
                if (BladeSendReportUtil.manualUploadUrlFormatCorrect(manualUploadUrl) && BladeSendReportUtil.manualUploadUrlValid(manualUploadUrl)) {
                    if (log.isInfoEnabled()) {
                        log.info("====上传数据比对结果(trace_id={})到手工平台(手工平台的URL={})======", sqlChangeData.getTraceId(), manualUploadUrl);
                    }
                    bladeSendReportUtil.uploadDatabaseComparisonResult(manualUploadUrl, sqlChangeData.getTraceId(), "FAIL");
                }
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("上传数据比对结果到手工平台的URL(配置项名称 multi.upload.manual.url)没有配置");
                }
            }
        }
    }

    /**
     * Returns true only when all seven keys are present. Missing even one routes the upload to the
     * manual URL branch.
     */
    private boolean traceIdFromBlade(JSONObject jsonObject) {
        boolean containsTaskGroupId = jsonObject.containsKey("taskGroupId");

        boolean containsTaskId = jsonObject.containsKey("taskId");

        boolean containsTaskTypeFlag = jsonObject.containsKey("taskTypeFlag");

        boolean containsExecId = jsonObject.containsKey("execId");

        boolean containsCaseId2 = jsonObject.containsKey("caseId2");

        boolean containsTestTypeFlag = jsonObject.containsKey("testTypeFlag");

        boolean containsStepId = jsonObject.containsKey("stepId");

        if (containsTaskGroupId && containsTaskId && containsTaskTypeFlag && containsExecId && containsCaseId2 && containsTestTypeFlag && containsStepId ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将获取到的注册数据分组：存在不复用的注册记录时，按照微服务名称和sqlSequence分组，否则不分组
     *
     * @return 分组后的注册数据
     */
    public List<List<ChangeDataExtend>> groupByAppNameSqlSequence(List<ComparisonIncrementalChange> sqlIncrementalChangeList) {
        // get(0) requires a non-empty list. sqlIncrementalChangeResult returns early on an empty
        // query result, so that path never reaches here empty.
        String traceId = sqlIncrementalChangeList.get(0).getTraceId();
        List<String> distinctDialectList = sqlIncrementalChangeList.stream().map(ComparisonIncrementalChange::getTargetDialect).distinct().collect(Collectors.toList());
        // All records of a trace must share one source dialect. Two or more distinct source
        // dialects throw a RuntimeException, and it propagates out of sqlIncrementalChangeResult.
        distinctDialectList = sqlIncrementalChangeList.stream().map(ComparisonIncrementalChange::getSourceDialect).distinct().collect(Collectors.toList());
        if (distinctDialectList.size() != 1) {
            log.error("trace_id[{}]对应的源库存在多个，数据库产品[{}]", traceId, distinctDialectList);
            throw new RuntimeException("trace_id对应的源库存在多个,"+traceId);
        }

        // Each row's stored JSON is parsed into a ChangeDataExtend. The row id is copied onto it
        // so diff cells can later point back to the exact change record.
        List<ChangeDataExtend> changeDataExtends = sqlIncrementalChangeList.stream().map(comparisonIncrementalChange -> {
            ChangeDataExtend changeDataExtend = JSON.parseObject(comparisonIncrementalChange.getSqlIncrementalChange(), ChangeDataExtend.class);
            changeDataExtend.setId(comparisonIncrementalChange.getId());
            // Records without an app name share the key prefix "non", so they group together
            // instead of under "null".
            if (StringUtils.isEmpty(changeDataExtend.getAppName())) {
                changeDataExtend.setAppName("non");
            }
            return changeDataExtend;
        }).collect(Collectors.toList());

        //如果有不复用的注册记录，则按照微服务名称和sql序号进行分组
        boolean  isNoMultiplex = changeDataExtends.stream().anyMatch(ChangeData::isNoMultiplex);
        // If any record is flagged noMultiplex, records are grouped by "appName:sqlSequence", for
        // example "order:3". Otherwise the whole trace is a single group.
        if (isNoMultiplex) {
            Function<ChangeDataExtend, String> keyGenerator = e -> {
                String appName = e.getAppName();
                int sqlSequence = e.getSqlSequence();
                return appName + ":" + sqlSequence;
            };
            Map<String, List<ChangeDataExtend>> map = changeDataExtends.stream()
                    .collect(Collectors.groupingBy(keyGenerator));
            // groupingBy collects into a hash map, so the order of groups does not follow the
            // input order.
            return new ArrayList<>(map.values());
        } else {
            //没有不复用的注册记录，则不分组
            List<List<ChangeDataExtend>> changeDataListList = new ArrayList<>();
            changeDataListList.add(changeDataExtends);
            return changeDataListList;
        }
    }

    private void getUnisqlComparisonResultListByTraceId(List<ComparisonIncrementalChange> comparisonIncrementalChangeList) {
        //微服务名称+sql序号分组
        //对于源库与多个目标库的比对，比对结果可能分布于多个数据库，当源库存在时，同组的比对结果需要合并
        List<List<ChangeDataExtend>> changeDataListList = groupByAppNameSqlSequence(comparisonIncrementalChangeList);

        for (List<ChangeDataExtend> changeDataExtendList : changeDataListList) {
            ChangeDataExtend changeDataExtend = changeDataExtendList.get(0);
            Set<String> multiDbTypes = changeDataExtend.getMultiDbTypes();
            // A size mismatch is only logged. The group is still compared, and
            // compareAndGenerateReport handles a missing source or missing targets.
            if (changeDataExtendList.size() != multiDbTypes.size()) {
                log.warn("按照微服务名称({})和sqlSequence({})分组，分组内sql总数({})与目标库数量({})不等，trace_id=[{}]",
                        changeDataExtend.getAppName(), changeDataExtend.getSqlSequence(), changeDataExtendList.size(), multiDbTypes.size(), changeDataExtend.getTraceId());
            }
            // Returns either the merged comparison or a "cannot compare" failure entity. It never
            // returns null.
            RecordResultEntity maxRecordResultEntity = compareAndGenerateReport(changeDataExtendList);

            //关键字分词
            maxRecordResultEntity.setKeyWordQueryTsv(JiebaUtils.getSegmentStr(maxRecordResultEntity.getKeyWord()));
            // Inserted before the notification because sendDingDingRobotMessage reads stored
            // reports for the trace id back from the database.
            recordResultService.insertRecordResult(maxRecordResultEntity);
            if (log.isDebugEnabled()) {
                log.debug("源库与多个目标库的比对结果已合并且入库成功，trace_id=[{}],源库=[{}],目标库=[{}],sql=[{}]",
                        maxRecordResultEntity.getTraceId(), maxRecordResultEntity.getSourceDatabase(), maxRecordResultEntity.getTargetDatabase(), maxRecordResultEntity.getSourceSql());
            }

            //生成数据比对报告后，若状态为fail，发送钉钉机器人消息提醒
            if ("fail".equals(maxRecordResultEntity.getState())) {
                // Sent once per failing group, so a trace with several failing groups produces
                // several messages.
                sendDingDingRobotMessage(maxRecordResultEntity.getTraceId());
            }
        }
    }

    /**
     * 比较源库和目标库的执行结果
     *
     * @param changeDataExtends 需要组装进行比对的数据，可能包含源库和一个或多个目标库，也可能没有源库
     */
    public RecordResultEntity compareAndGenerateReport(List<ChangeDataExtend> changeDataExtends) {

        // Null or empty input is rejected with IllegalArgumentException rather than producing an
        // empty report.
        if (changeDataExtends == null || changeDataExtends.isEmpty()) {
            throw new IllegalArgumentException("输入的SQL变化记录列表不能为空。");
        }

        // 获取源库SQL变化记录，将存在以下情况
        //比对结果存在源库，与一个或多个目标库比较，来源同一条sql
        //比对结果存在源库，但无目标库
        //比对结果无源库，只有一个目标库
        //比对结果无源库，有多个目标库

        ChangeDataExtend firstChangeData = changeDataExtends.get(0);
        String traceId = firstChangeData.getTraceId();

        /*
          如果存在源库记录(源库和目标库是同一个数据库)，则取源库的数据进行比对
         */
        Optional<ChangeDataExtend> first = changeDataExtends.stream().filter(e -> e.getSourceDialect().equalsIgnoreCase(e.getTargetDialect())).findFirst();
        if (!first.isPresent()) {
            log.error("没有找到源库的SQL变化记录, trace_id=[{}]", traceId);
            return buildCannotCompareResult(changeDataExtends);
        }

        ChangeDataExtend sourceChangeData = first.get();
        //多目标库比对（分组后）存放的临时比对信息
        List<RecordResultEntity> tempList = new ArrayList<>();

        // A single record at this point is the source itself, so there is nothing to compare it
        // with.
        if (changeDataExtends.size() == 1) {
            // 没有目标库，放弃比对，直接生成比对报告为出错的报告
            return buildCannotCompareResult(changeDataExtends);
        }
        // 比对所有的目标库
        for (ChangeDataExtend targetChangeData : changeDataExtends) {
            // Every source-side record is skipped, including duplicates, and each remaining record
            // is compared against the same source record.
            if (targetChangeData.getTargetDialect().equalsIgnoreCase(targetChangeData.getSourceDialect())) {
                continue;
            }
            //两库比对
            RecordResultEntity recordResultEntity = compareInOneSql(sourceChangeData, targetChangeData);
            //每个比对结果存入临时列表
            tempList.add(recordResultEntity);
        }
        // Reached when every record is source-side. For example, two records whose source and
        // target dialects are both equal leave tempList empty.
        if (tempList.isEmpty()) {
            return buildCannotCompareResult(changeDataExtends);
        }

        //来源同一条sql的多目标库的比对结果合并
        RecordResultEntity resultEntity = mergeCompareResult(tempList);

        //设置源库的SQL
        resultEntity.setSourceSql(sourceChangeData.getSql());

        //判断是否展示所有表一键同步的功能
        boolean showAllTableSyncButton = showAllTableSyncButton(resultEntity);
        // The flag is stored inside the compare-result JSON so it travels with the stored report.
        resultEntity.getCompareResult().put("showAllTableSyncButton", showAllTableSyncButton);
        return resultEntity;
    }

    /**
     * Target dialect names for which the all-table sync button may be shown when the source
     * database is Oracle. They match DbType enum names exactly, including case.
     */
    private static List<String> SUPPORTED_TABLE_SYNC_DIALECTS_FOR_ORACLE = Arrays.asList(DbType.OCEAN_BASE_MYSQL.name(), DbType.DM.name());

    /**
     * Returns true only for a "fail" state with source DbType.ORACLE where every listed target is
     * in SUPPORTED_TABLE_SYNC_DIALECTS_FOR_ORACLE. For example, targets "DM,OCEAN_BASE_MYSQL"
     * leave an empty set and give true, while one extra name leaves it non-empty and gives false.
     */
    private boolean showAllTableSyncButton(RecordResultEntity compareReport) {
        if ("success".equals(compareReport.getState())) {
            return false;
        }

        List<String> targetDatabases = Splitter.on(',').splitToList(compareReport.getTargetDatabase());
        Set<String> allDialects = new HashSet<>(targetDatabases);
        // Removing the supported names leaves only unsupported targets, so an empty set means all
        // targets are supported.
        allDialects.removeAll(SUPPORTED_TABLE_SYNC_DIALECTS_FOR_ORACLE);
        if (DbType.ORACLE.name().equals(compareReport.getSourceDatabase()) && allDialects.isEmpty() && "fail".equals(compareReport.getState())){
            return true;
        }

        return false;
    }

    /**
     * Builds a failure entity from the first record. SqlType is fixed to "DQL", the keyword is
     * empty, and the target list comes from that record's multiDbTypes rather than from the
     * records actually present.
     */
    private RecordResultEntity buildCannotCompareResult(List<ChangeDataExtend> changeDataExtends) {
        ChangeDataExtend changeData = changeDataExtends.get(0);
        RecordResultEntity recordResultEntity = new RecordResultEntity();
        recordResultEntity.setTraceId(changeData.getTraceId());
        recordResultEntity.setSourceDatabase(changeData.getSourceDialect());

        Set<String> multiDbTypes = changeData.getMultiDbTypes();
        Predicate<String> isNotSourceDialect = e -> !e.equalsIgnoreCase(changeData.getSourceDialect());
        // Drops the source dialect case-insensitively and comma-joins the rest. The order follows
        // the set's iteration order.
        String targetDataBase = multiDbTypes.stream().filter(isNotSourceDialect)
                .collect(Collectors.joining(","));
        recordResultEntity.setTargetDatabase(targetDataBase);

        recordResultEntity.setSqlSequence(changeData.getSqlSequence());
        recordResultEntity.setSourceSql(changeData.getSql());
        recordResultEntity.setTransferSql(changeData.getTransferSql());
        recordResultEntity.setCreateTime(new Date());
        recordResultEntity.setAppName(changeData.getAppName());
        recordResultEntity.setFunctionId(changeData.getFunctionId());
        recordResultEntity.setSqlType("DQL");
        recordResultEntity.setCompareResult(buildFailedCompareResult(changeDataExtends));
        recordResultEntity.setState(FAIL);
        recordResultEntity.setKeyWord("");
        return recordResultEntity;
    }

    /**
     * Produces one message per record, keyed by its target dialect, and records sharing a target
     * dialect overwrite each other. diffData carries only "columns", with no "data" or "extData"
     * arrays.
     */
    private JSONObject buildFailedCompareResult(List<ChangeDataExtend> changeDataExtends) {
        JSONObject failedCompareResult = new JSONObject();
        ChangeDataExtend changeDataExtend = changeDataExtends.get(0);
        failedCompareResult.put("tableName", changeDataExtend.getTableName());
        JSONObject message = new JSONObject();
        for (ChangeDataExtend dataExtend : changeDataExtends) {
            // getDataBaseInfo() must be non-null for every record, or building the message throws.
            String databaseInfo = String.format("trace_id=[%s],url=[%s],appName=[%s],功能号[%s],sql=[%s],表名=[%s]",
                    dataExtend.getTraceId(),
                    dataExtend.getDataBaseInfo().getUrl(),
                    dataExtend.getAppName(),
                    dataExtend.getFunctionId(),
                    dataExtend.getSql(),
                    dataExtend.getTableName());
            String errorInfo =String.format("源库(%s)到目标库(%s)无法进行数据比对(%s)，数据库信息[%s]",
                    dataExtend.getSourceDialect(),
                    dataExtend.getTargetDialect(),
                    dataExtend.getSourceDialect().equalsIgnoreCase(dataExtend.getTargetDialect())?"只有源库数据":"只有目标库数据",
                    databaseInfo);
            message.put(dataExtend.getTargetDialect(), errorInfo);
        }

        failedCompareResult.put("message", message);
        // 添加diffData
        JSONObject diffData = new JSONObject();
        // Column names come from the first record's field names split on the fixed separator, so
        // getFieldColumnNames() must be non-null there.
        diffData.put("columns",changeDataExtend.getFieldColumnNames().split("\u00a7\u00a2\u00a3\u00a7"));
        failedCompareResult.put("diffData",diffData);

        return failedCompareResult;
    }

    /**
     * 生成数据比对报告后，若状态为fail，发送钉钉机器人消息提醒
     *
     * @param traceId
     */
    private void sendDingDingRobotMessage(String traceId) {
        // Reads the stored reports and the raw change records back by trace id. Only the first
        // report's creation time and keyword are used, and only the first change record's table
        // name.
        List<RecordResultEntity> recordResultEntities = recordResultService.getCompareReportByTraceId(traceId);
        ChangeData changeData = new ChangeDataExtend();
        changeData.setTraceId(traceId);
        List<ComparisonIncrementalChange> comparisonIncrementalChanges = incrementalChangeMapper.selectDynamically(changeData);

        // When no report is found for the trace id, no message is sent.
        if (recordResultEntities.size() > 0) {
            RecordResultEntity result = recordResultEntities.get(0);
            // A new SimpleDateFormat is created per call, so no formatter is shared between
            // threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(result.getCreateTime());
            //关键字
            String keyWord = result.getKeyWord() == null ? "" : result.getKeyWord();
            //表名
            String tableName = comparisonIncrementalChanges.size() > 0 ? comparisonIncrementalChanges.get(0).getTableName() : "";

            //发送钉钉机器人消息
            String content = String.format("数据比对失败通知\n时间：%s\nTraceID：%s\n关键字段：%s\n表：%s\n详细报错信息请登录比对服务页面查看！", time, traceId, keyWord.toLowerCase(), tableName);

            // The keyword is lower-cased in the text. A missing keyword or missing change record
            // shows as an empty field.
            dingDingService.sendDingDingRobotMessage(content);
        }
    }


    /**
     * 查询全局表的参数（全局关键字）
     * @return
     */
    private List<String> getGlobalParameter() {
        //获取全局关键字动态配置信息
        LemGlobalParameterConfig lemGlobalParameterConfig = new LemGlobalParameterConfig();
        // Only parameters of the KEYWORD type are queried, so these names are the column names
        // treated as keywords.
        lemGlobalParameterConfig.setParameterType(GlobalParameterConfigEnum.KEYWORD.getParameterType());
        List<LemGlobalParameterConfig> parameterConfigs = globalParameterService.queryGlobalParameter(lemGlobalParameterConfig);
        // A null result becomes an empty list, which makes createKeyword find no keyword columns
        // and return "".
        if (parameterConfigs == null) {
            return new ArrayList<>();
        }

        return parameterConfigs.stream().map(n -> n.getParameterName()).collect(Collectors.toList());
    }


    /**
     * 合并同一sql的多目标库的比对结果，选取差异数据最多的那个比对结果，
     * 再与其他多个库的比对结果进行差异合并
     *
     * @param compareReportList 多目标库的比对结果记录列表
     * @return
     */
    private RecordResultEntity mergeCompareResult(List<RecordResultEntity> compareReportList) {
        // Collects messages from every per-target result into one map keyed by database name.
        // Because every result shares the same source database key, a later source message
        // replaces an earlier one. The entity with the most "data" rows becomes the merged result.
        JSONObject messageObject = new JSONObject();

        compareReportList.stream().forEach(c -> {
                    // doCompare always puts a "message" object, so this lookup does not return
                    // null for results built there.
                    JSONObject jsonObject = c.getCompareResult().getJSONObject("message");
                    //当存在错误提示时，将各个库的错误提示信息记录到messageObject中
                    if (jsonObject.size() != 0) {
                        Object sourceMessage = jsonObject.get(c.getSourceDatabase());
                        Object targetMessage = jsonObject.get(c.getTargetDatabase());
                        if (sourceMessage != null) messageObject.put(c.getSourceDatabase(), sourceMessage);
                        if (targetMessage != null) messageObject.put(c.getTargetDatabase(), targetMessage);
                    }

                }
        );

        // Joined in comparison order. For targets DM then OCEAN_BASE_MYSQL this gives
        // "DM,OCEAN_BASE_MYSQL".
        String targetDatabase = compareReportList.stream()
                .map(e -> e.getTargetDatabase())
                .collect(Collectors.joining(CompareServiceImpl.COMMA));

        //获取差异主数据最多的比对结果
        RecordResultEntity maxRecordResultEntity = getRecordResultEntity(compareReportList, "data");
        //获取差异after数据最多的比对结果
        RecordResultEntity extDataRecordResultEntity = getRecordResultEntity(compareReportList, "extData");
        // The "data" winner's extData is replaced by the "extData" winner's merged array. That is
        // the same JSONArray instance, not a copy. Example: A has 3 data rows and 1 extData row, B
        // has 1 and 2, so A is returned carrying B's merged extData.
        maxRecordResultEntity.getCompareResult().getJSONObject("diffData").put("extData",extDataRecordResultEntity.getCompareResult().getJSONObject("diffData").getJSONArray("extData"));
        //目标库设置为所有目标库
        maxRecordResultEntity.setTargetDatabase(targetDatabase);

        if (log.isDebugEnabled()) {
            log.debug("合并源库与多个目标库的比对结果，trace_id=[{}],源库=[{}],目标库=[{}],sql=[{}]",
                    maxRecordResultEntity.getTraceId(), maxRecordResultEntity.getSourceDatabase(), targetDatabase, maxRecordResultEntity.getSourceSql());
        }

        //设置“message”属性值，key为库名，value为该库的错误提示信息
        maxRecordResultEntity.getCompareResult().put("message", messageObject);

        // Null entries are skipped. Any result already marked "fail" makes the merged state fail.
        boolean anyStateFail = compareReportList.stream()
                .filter(Objects::nonNull).
                anyMatch(e -> FAIL.equals(e.getState()));


        //没有失败的比对结果且没有错误提示信息时才为成功
        String state = null;
        // Messages alone force "fail" even when no cell differs, for example when a target
        // reported an execution error.
        if (!anyStateFail && messageObject.size() <= 0) {
            state = "success";
        } else {
            state = "fail";
        }
        maxRecordResultEntity.setState(state);
        return maxRecordResultEntity;
    }

    /**
     * Picks the result whose diffData[jsonArrayKey] array is longest, and on a tie Stream.max
     * keeps the earliest. It then overlays every other result's rows onto it by row index, so the
     * winner is changed in place.
     */
    private RecordResultEntity getRecordResultEntity(List<RecordResultEntity> compareReportList,String jsonArrayKey) {
        // 获取数据差异最多的比对结果
        RecordResultEntity maxRecordResultEntity = compareReportList.stream()
                .max(Comparator.comparingInt(obj ->
                        obj.getCompareResult().getJSONObject("diffData").getJSONArray(jsonArrayKey).size()))
                .orElse(null);


        // assert is only checked when assertions are enabled. The caller passes a non-empty list,
        // so max finds an element.
        assert maxRecordResultEntity != null;
        JSONArray mergedDataJsonArray = maxRecordResultEntity.getCompareResult().getJSONObject("diffData").getJSONArray(jsonArrayKey);

        // 合并差异信息
        for (RecordResultEntity  recordResultEntity : compareReportList) {
            // The winner is recognised by its string form rather than by reference. Any entity
            // with an identical toString is also skipped.
            if (recordResultEntity.toString().equals(maxRecordResultEntity.toString())) {
                continue;
            }

            // Row i of a shorter result lines up with row i of the winner. Because the winner is
            // the longest, index i always exists there.
            JSONArray dataJsonArray = recordResultEntity.getCompareResult().getJSONObject("diffData").getJSONArray(jsonArrayKey);
            for (int i = 0; i < dataJsonArray.size(); i++) {
                JSONArray line = dataJsonArray.getJSONArray(i);
                // 该行目标值全部为空则跳过
                boolean skipLine = true;
                // skipLine starts true and is cleared by the first cell with a non-empty
                // targetValue key. Rows that are empty on the target side, such as source-only
                // extra rows, are not merged.
                for (int k = 0; k < line.size(); k++) {
                    skipLine = isSkipLine(line, skipLine, k);
                }

                if (skipLine) {
                    continue;
                }

                // Merges cell by cell, so both rows must have the same number of cells. That holds
                // when both come from the same source column names.
                for (int j = 0; j < line.size(); j++) {
                    mergeColumn(mergedDataJsonArray, i, line, j);
                }
            }
        }

        return maxRecordResultEntity;
    }

    /**
     * Copies one target's value and change id into the winner's cell under their own
     * dialect-suffixed keys, so a merged cell ends up with one targetValue_X per target. isDiff
     * becomes the OR of both cells. A non-"NA" tooltip replaces the earlier one.
     */
    private void mergeColumn(JSONArray mergedDataJsonArray, int i, JSONArray line, int j) {
        JSONObject column = line.getJSONObject(j);

        // 获取列的各个属性
        String targetValue = null;
        String targetValueKey = null;
        Integer dstChangeDataId = null;
        String dstChangeDataIdKey = null;

        // Keys are matched by prefix because the target-side keys carry the "_" plus dialect
        // suffix. If a cell holds several such keys, the last one iterated is used.
        for (String key : column.keySet()) {
            // 检查字段是否以targetValue开头
            if (key.startsWith("targetValue")) {
                targetValueKey = key;
                targetValue = column.getString(key);
            } else if (key.startsWith("dstChangeDataId")) {
                dstChangeDataIdKey = key;
                dstChangeDataId = column.getInteger(key);
            }
        }

        // 获取合并后的列信息
        JSONArray mergedLine = mergedDataJsonArray.getJSONArray(i);

        // The merged cell is looked up by the same row and column indexes as the incoming cell.
        JSONObject mergedColumn = mergedLine.getJSONObject(j);
        mergedColumn.put(targetValueKey, targetValue);
        // The winner's cell must have an isDiff value. Every cell built by compareLists and
        // retrieveDifferentLineValues sets one.
        if (!mergedColumn.get(IS_DIFF).equals(column.getBoolean(IS_DIFF))) {
            mergedColumn.put(IS_DIFF, true);
        }
        // Source-side cells have no dstChangeDataId key, so nothing is written for them.
        if (dstChangeDataIdKey != null) {
            mergedColumn.put(dstChangeDataIdKey, dstChangeDataId);
        }
        // "NA" marks the absence of a tooltip, so it never overwrites a real one.
        if (!NA.equals(column.getString(TOOLTIP_CONTENT))) {
            mergedColumn.put(TOOLTIP_CONTENT, column.getString(TOOLTIP_CONTENT));
        }
    }

    /**
     * The incoming skipLine value is carried across columns. Once a column clears it, later
     * columns cannot set it back to true.
     */
    private boolean isSkipLine(JSONArray line, boolean skipLine, int k) {
        JSONObject column = line.getJSONObject(k);
        for (String key : column.keySet()) {
            // 检查字段是否以targetValue开头
            if (key.startsWith("targetValue")) {
                if (!StringUtils.isEmpty(column.getString(key))) {
                    skipLine = false;
                }
            }
        }
        return skipLine;
    }

    /**
     * 执行源库与目标库执行前后查询结果比对
     *
     * @param sourceChangeData
     * @param targetChangeDataExtend
     */
    private RecordResultEntity compareInOneSql(ChangeDataExtend sourceChangeData, ChangeDataExtend targetChangeDataExtend) {

        // Both records are converted with convertChangeDataExtendForBroker before any field is
        // read. The source's sql type picks prev rows for DELETE and SELECT and curr rows for
        // UPDATE, INSERT and REPLACE. Any other type throws and aborts the whole trace.
        ChangeDataExtend changeData = ChangeDataExtend.convertChangeDataExtendForBroker(sourceChangeData);
        ChangeDataExtend toBeComparedChangeData = ChangeDataExtend.convertChangeDataExtendForBroker(targetChangeDataExtend);

        List<ComparisonResultModel.RecordDiff> recordDiffList = new ArrayList<>();
        JSONArray jsonArray = null;
        JSONArray toBeComparedJsonArray = null;
        String sqlType = changeData.getSqlType();
        if (sqlType.equalsIgnoreCase(SqlTypeEnum.DELETE.name())) {
            jsonArray = (JSONArray) changeData.getPrev();
            toBeComparedJsonArray = (JSONArray) toBeComparedChangeData.getPrev();
        } else if (sqlType.equalsIgnoreCase(SqlTypeEnum.UPDATE.name())) {
            jsonArray = (JSONArray) changeData.getCurr();
            toBeComparedJsonArray = (JSONArray) toBeComparedChangeData.getCurr();
        } else if (sqlType.equalsIgnoreCase(SqlTypeEnum.INSERT.name()) || sqlType.equalsIgnoreCase(SqlTypeEnum.REPLACE.name())) {
            jsonArray = (JSONArray) changeData.getCurr();
            toBeComparedJsonArray = (JSONArray) toBeComparedChangeData.getCurr();
        } else if (sqlType.equalsIgnoreCase(SqlTypeEnum.SELECT.name())) {
            jsonArray = (JSONArray) changeData.getPrev();
            toBeComparedJsonArray = (JSONArray) toBeComparedChangeData.getPrev();
        } else {
            String errorMsg = String.format("trace_id[%s]对应的sql类型[%s]不在支持范围内", sourceChangeData.getTraceId(), sqlType);
            log.error(errorMsg);
            throw new RuntimeException(errorMsg);
        }

        // The selected row arrays are only used for the file-based record diff. The stored report
        // comes from compareReportInOneSql, which compares both prev and curr lists.
        handlePreparedTestCasesName(changeData, toBeComparedChangeData, recordDiffList, jsonArray, toBeComparedJsonArray);

        return compareReportInOneSql(changeData, toBeComparedChangeData);
    }

    /**
     * Runs only when the target carries a prepared test case name other than empty or the text
     * "null". The record diff is written to a file and does not affect the report state.
     */
    private void handlePreparedTestCasesName(ChangeDataExtend changeData, ChangeDataExtend toBeComparedChangeData, List<ComparisonResultModel.RecordDiff> recordDiffList, JSONArray jsonArray, JSONArray toBeComparedJsonArray) {
        String preparedTestCasesName = toBeComparedChangeData.getPreparedTestCasesName();
        if (!StringUtils.isEmpty(preparedTestCasesName) && !"null".equalsIgnoreCase(preparedTestCasesName)) {
            compareMultiColumnValueInTableRecords(changeData.getTableName(), jsonArray, toBeComparedJsonArray, recordDiffList);
            //将比对结果记录到文件中
            FileUtils.writeToMultiplexDataDiff(toBeComparedChangeData, recordDiffList);
        }
    }

    /**
     * @param changeData
     * @param toBeComparedChangeData
     */
    private RecordResultEntity compareReportInOneSql(ChangeDataExtend changeData, ChangeDataExtend toBeComparedChangeData) {
        // Builds one per-target entity. Source and target databases, SQL and transfer SQL come
        // from the target record, while trace id, sequence, app name and function id come from the
        // source record.
        RecordResultEntity recordResultEntity = new RecordResultEntity();
        recordResultEntity.setTraceId(changeData.getTraceId());
        recordResultEntity.setSourceDatabase(toBeComparedChangeData.getSourceDialect());
        recordResultEntity.setTargetDatabase(toBeComparedChangeData.getTargetDialect());
        recordResultEntity.setSqlSequence(changeData.getSqlSequence());
        recordResultEntity.setSourceSql(toBeComparedChangeData.getSql());
        recordResultEntity.setTransferSql(toBeComparedChangeData.getTransferSql());
        recordResultEntity.setCreateTime(new Date());
        recordResultEntity.setAppName(changeData.getAppName());
        recordResultEntity.setFunctionId(changeData.getFunctionId());
        // Utils.isDML decides the label from the source SQL and both dialects. Anything not DML is
        // labelled "DQL".
        recordResultEntity.setSqlType(Utils.isDML(changeData.getSql(), toBeComparedChangeData.getSourceDialect(),toBeComparedChangeData.getTargetDialect())?"DML":"DQL");
        CompareReportEntity compareReportEntity = getCompareReportEntity(changeData, toBeComparedChangeData);
        recordResultEntity.setCompareResult(compareReportEntity.getDataJson());
        // isSame is true only when doCompare recorded no row differences. Message entries are not
        // considered until mergeCompareResult.
        recordResultEntity.setState(compareReportEntity.getIsSame() ? "success" : "fail");

        //计算关键字信息
        String keyWord = createKeyword(changeData, toBeComparedChangeData);
        // The keyword is computed from the source record's columns. It stays empty when no
        // configured keyword matches a column name.
        recordResultEntity.setKeyWord(keyWord);

        return recordResultEntity;
    }

    /**
     * 根据全局关键字，从比对数据中生成关键字串（列名=值，以逗号分隔）
     *
     * @param changeData 源记录
     * @param toBeComparedChangeData 目标记录
     */
    private String createKeyword(ChangeDataExtend changeData, ChangeDataExtend toBeComparedChangeData) {
        // Finds the source column indexes whose names match a configured keyword, ignoring case.
        // It then collects the distinct non-null values at those indexes from source curr/prev and
        // target curr/prev rows. Example: keyword "ORDER_ID", columns "id" and "order_id", source
        // row [1,"A"], target row [1,"B"] gives "order_id=A,order_id=B".
        StringBuilder sb = new StringBuilder();

        // The keyword list is queried from the parameter service on each call, once per target
        // comparison.
        List<String> keyWords = getGlobalParameter();

        String[] columns = changeData.getFieldColumnNames().split("\u00a7\u00a2\u00a3\u00a7");
        Map<Integer, String> map = new HashMap<>();
        // The break keeps one map entry per column even when several keywords match it.
        for (int i = 0; i < columns.length; i++) {
            String column = columns[i];
            for (String keyWord : keyWords) {
                if (keyWord.equalsIgnoreCase(column)) {
                    map.put(i, column);
                    break;
                }
            }
        }

        // An empty string is returned early when no column is a keyword, and the row lists are not
        // read.
        if (map.size() == 0) {
            return sb.toString();
        }

        Map<String, List<Object>> resutMap = new HashMap<>();

        //将比对数据的前后数据都拿来检查
        getResutMap(changeData.getCurrListList(), map, resutMap);
        getResutMap(changeData.getPrevListList(), map, resutMap);

        // Target rows are read at the source column indexes, which assumes both sides list columns
        // in the same order.
        getResutMap(toBeComparedChangeData.getCurrListList(), map, resutMap);
        getResutMap(toBeComparedChangeData.getPrevListList(), map, resutMap);

        // Entries come from a HashMap, so the order of different keyword columns in the result is
        // not fixed. Values of one column keep first-seen order.
        Iterator<Map.Entry<String, List<Object>>> iterator = resutMap.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, List<Object>> entry = iterator.next();
            entry.getValue().stream().forEach(e -> sb.append(entry.getKey() + "=" + e + COMMA));
        }
        if (StringUtils.isEmpty(sb.toString())) {
            return sb.toString();
        } else {
            // Drops the trailing comma added after the last pair.
            return sb.toString().substring(0, sb.length() - 1);
        }
    }

    /**
     * 将全局关键字对应的数据，收集起来，放入map
     * @param list
     * @param map 全局关键字的索引和名字
     * @param resutMap 结果map
     */
    private void getResutMap(List<List<Object>> list, Map<Integer, String> map, Map<String, List<Object>> resutMap) {
        // The row list must be non-null, and each row must have at least as many values as the
        // largest keyword index. Otherwise row.get throws.
        list.stream().forEach(row -> {
            Iterator<Map.Entry<Integer, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, String> e = it.next();
                Object value = row.get(e.getKey());
                if (value != null) {
                    List<Object> values = resutMap.get(e.getValue());
                    if (values == null) {
                        values = new ArrayList<Object>();
                        values.add(value);
                        resutMap.put(e.getValue(), values);
                        // A new list already holds its first value, so the duplicate check is
                        // skipped.
                        continue;
                    }
                    // Duplicates are detected with equals, so the same value seen in both source
                    // and target is listed once.
                    if (!values.contains(value)) {
                        values.add(value);
                    }
                }
            }
        });
    }

    /**
     * 各个比对结果插入至比对结果表中，用于保存比对历史记录
     *
     * @param changeData
     * @param toBeComparedChangeData
     */
    private void insertIntoCompareRecord(ChangeDataExtend changeData, ChangeDataExtend toBeComparedChangeData) {
        //比对结果记录
        RecordResultEntity compareRecordEntity = new RecordResultEntity();
        //封装数据
        compareRecordEntity.setTraceId(changeData.getTraceId());
        // Fills the same fields as compareReportInOneSql, but without a keyword and with
        // "tableName" added to the result JSON. It inserts the single-target result immediately
        // instead of returning it.
        compareRecordEntity.setSourceDatabase(toBeComparedChangeData.getSourceDialect());
        compareRecordEntity.setTargetDatabase(toBeComparedChangeData.getTargetDialect());
        compareRecordEntity.setSqlSequence(changeData.getSqlSequence());
        compareRecordEntity.setSourceSql(toBeComparedChangeData.getSql());
        compareRecordEntity.setTransferSql(toBeComparedChangeData.getTransferSql());
        compareRecordEntity.setCreateTime(new Date());
        compareRecordEntity.setAppName(changeData.getAppName());
        compareRecordEntity.setFunctionId(changeData.getFunctionId());
        compareRecordEntity.setSqlType(Utils.isDML(changeData.getSql(), toBeComparedChangeData.getSourceDialect(),toBeComparedChangeData.getTargetDialect())?"DML":"DQL");
        CompareReportEntity compareReportEntity = getCompareReportEntity(changeData, toBeComparedChangeData);
        JSONObject dataJson = compareReportEntity.getDataJson();
        // Writes into the JSON object returned by getDataJson, so the stored result carries the
        // table name.
        dataJson.put("tableName",changeData.getTableName());
        compareRecordEntity.setCompareResult(dataJson);
        compareRecordEntity.setState(compareReportEntity.getIsSame() ? "success" : "fail");
        recordResultService.insertRecordResult(compareRecordEntity);
    }

    /**
     * Packs the source and target records into a CompareParamEntity and runs doCompare. Column
     * name and type strings are split on the fixed separator, and the source database name is
     * taken from the target record's source dialect.
     */
    private CompareReportEntity getCompareReportEntity(ChangeDataExtend changeData, ChangeDataExtend toBeComparedChangeData) {
        CompareParamEntity compareParamEntity = new CompareParamEntity();
        compareParamEntity.setTraceId(changeData.getTraceId());
        compareParamEntity.setSql(changeData.getSql());
        //表名
        compareParamEntity.setTableName(changeData.getTableName());

        //源数据
        compareParamEntity.setSourceDb(toBeComparedChangeData.getSourceDialect());
        compareParamEntity.setSourceTableName(changeData.getTableName());
        // Source column names and types fall back to the target's when the source record has no
        // names.
        String[] sourceColumnNameArray = StringUtils.isEmpty(changeData.getFieldColumnNames()) ? toBeComparedChangeData.getFieldColumnNames().split("\u00a7\u00a2\u00a3\u00a7") : changeData.getFieldColumnNames().split("\u00a7\u00a2\u00a3\u00a7");
        compareParamEntity.setSourceColumnNameArray(sourceColumnNameArray);
        // The type fallback is keyed on whether the source names are empty, not the types, so
        // names and types always come from the same record.
        compareParamEntity.setSourceColumnTypeArray(StringUtils.isEmpty(changeData.getFieldColumnNames()) ? toBeComparedChangeData.getFieldColumnTypes().split("\u00a7\u00a2\u00a3\u00a7") : changeData.getFieldColumnTypes().split("\u00a7\u00a2\u00a3\u00a7"));
        compareParamEntity.setSourcePrevList(changeData.getPrevListList());
        compareParamEntity.setSourceCurrList(changeData.getCurrListList());

        //目标数据
        compareParamEntity.setTargetDb(toBeComparedChangeData.getTargetDialect());
        compareParamEntity.setTargetTableName(toBeComparedChangeData.getTableName());
        // The target record must have non-null column names and types, or the split throws.
        compareParamEntity.setTargetColumnNameArray(toBeComparedChangeData.getFieldColumnNames().split("\u00a7\u00a2\u00a3\u00a7"));
        compareParamEntity.setTargetColumnTypeArray(toBeComparedChangeData.getFieldColumnTypes().split("\u00a7\u00a2\u00a3\u00a7"));
        compareParamEntity.setTargetPrevList(toBeComparedChangeData.getPrevListList());
        compareParamEntity.setTargetCurrList(toBeComparedChangeData.getCurrListList());

        //源库数据库增量数据id
        compareParamEntity.setSrcChangeDataId(changeData.getId());
        //目标库数据库增量数据id
        compareParamEntity.setDstChangeDataId(toBeComparedChangeData.getId());
        //源库比对错误信息
        compareParamEntity.setSourceMessageList(changeData.getMessageList());
        //目标库数据比对错误信息
        compareParamEntity.setTargetMessageList(toBeComparedChangeData.getMessageList());
        //执行比对
        return doCompare(compareParamEntity);
    }

    /**
     * 逐条比较两组表记录中各列的值
     *
     * @param tableName            表名
     * @param recordDiffList       所有的不同的记录比对结果，如果存在，则后续放到该集合中
     * @param jsonArray            记录集合
     */
    public void compareMultiColumnValueInTableRecords(String tableName, JSONArray jsonArray, JSONArray toBeComparedJsonArray, List<ComparisonResultModel.RecordDiff> recordDiffList) {
        // Pairs rows of two result sets and records per-row column differences into
        // recordDiffList. An empty side produces no entries at all, not even for the extra rows of
        // the other side.
        if (jsonArray.size() == 0 || toBeComparedJsonArray.size() == 0) {
            return;
        }

        // Replaces every element with a lower-cased copy, so the caller's arrays are changed and
        // keys are matched case-insensitively from here on.
        unifyJSONArray(jsonArray);

        unifyJSONArray(toBeComparedJsonArray);

        // 通过增加配置的方式忽略记录比较
        boolean ignoreTable = true;
        // The records are skipped only when every comma-separated table has a "*" ignore rule. One
        // non-ignored table enables the full comparison.
        for (String s : tableName.split(COMMA)) {
            if (!parameterConfig.ignoreTableColumn(s, "*")) {
                ignoreTable = false;
            }
        }
        if (ignoreTable) {
            int size = jsonArray.size();
            int sizeToCompare = toBeComparedJsonArray.size();
            // An ignored table with equal row counts yields one entry per row pair with empty
            // column lists. With unequal counts it falls through to the full comparison below.
            if(size == sizeToCompare){
                for (int i = 0; i < jsonArray.size(); i++) {
                    initRecordDiff(i, jsonArray, toBeComparedJsonArray, recordDiffList);
                }
                return;
            }
        }

        // The sort column is chosen from the source rows only and used for both sides, so rows are
        // paired by that column's ordering.
        String sortedColumnName = getSortedColumnName(tableName, jsonArray);

        //对两个数据源排序
        jsonArraySort(jsonArray, sortedColumnName);
        jsonArraySort(toBeComparedJsonArray, sortedColumnName);

        //对齐的记录数
        int comparedSize = Math.min(jsonArray.size(), toBeComparedJsonArray.size());

        // Rows beyond the shorter side are added as one-sided diffs before the paired rows.
        if (jsonArray.size() > toBeComparedJsonArray.size()) {
            addLineDiff(jsonArray, recordDiffList, comparedSize, true);
        } else if (jsonArray.size() < toBeComparedJsonArray.size()) {
            addLineDiff(toBeComparedJsonArray, recordDiffList, comparedSize, false);
        }


        // Each pair's colDiffList is registered first and filled in place, so pairs without
        // differences still appear with an empty list.
        for (int j = 0; j < comparedSize; j++) {
            List<String> colDiffList = initRecordDiff(j, jsonArray, toBeComparedJsonArray, recordDiffList);


            JSONObject jsonObject = (JSONObject) jsonArray.get(j);
            Set<String> columnNameSet = jsonObject.keySet();

            JSONObject toBeComparedJsonObject = (JSONObject) toBeComparedJsonArray.get(j);
            Set<String> toBeComparedColumnNameSet = toBeComparedJsonObject.keySet();

            // 填充colDiffList
            extractDiffColumnName(colDiffList, columnNameSet, toBeComparedColumnNameSet);

            // Only columns present on both sides are compared by value. Columns on one side only
            // were already listed as differences.
            Set<String> intersectionColumnNameSet = columnNameSet.stream()
                    .filter(toBeComparedColumnNameSet::contains)
                    .collect(Collectors.toSet());

            for (String columnName : intersectionColumnNameSet) {
                // This check uses the full, possibly comma-joined table name, not each table
                // separately.
                if (parameterConfig.ignoreTableColumn(tableName, columnName)) {
                    continue;
                }

                String columnValue = jsonObject.getString(columnName);
                String toBeComparedColumnValue = toBeComparedJsonObject.getString(columnName);

                // If either value exceeds 256 UTF-8 bytes the column is not compared, so long text
                // never counts as a difference.
                if (!contentLengthGT256(columnValue) && !contentLengthGT256(toBeComparedColumnValue)) {
                    if (!Objects.equals(columnValue, toBeComparedColumnValue)) {
                        colDiffList.add(columnName);
                    }
                }
            }
        }
    }

    /**
     * 将记录的字段名统一为小写
     *
     * @param jsonArray
     */
    private void unifyJSONArray(JSONArray jsonArray) {
        // Keys that differ only in case collapse into one, and the entry iterated last keeps its
        // value. Every element must be a JSON object.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            // 创建一个新的 JSONObject，用于存放修改字段名字的值
            JSONObject lowerCaseJsonObject = new JSONObject();

            // 遍历原始 JSONObject 的字段
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                // 将字段名字统一化
                lowerCaseJsonObject.put(entry.getKey().toLowerCase(), entry.getValue());
            }

            // 将新的 JSONObject 放入到 jsonArray 中
            jsonArray.set(i, lowerCaseJsonObject);
        }
    }

    /**
     * 将一方多出的记录作为差异记录加入结果
     * @param jsonArray
     * @param recordDiffList
     * @param comparedSize
     * @param isSource
     */
    private void addLineDiff(JSONArray jsonArray, List<ComparisonResultModel.RecordDiff> recordDiffList, int comparedSize, boolean isSource) {
        // Every row from comparedSize to the end becomes a diff whose other side is an empty
        // object and whose column list is empty.
        for (int i = comparedSize; i < jsonArray.size(); i++) {
            ComparisonResultModel.RecordDiff recordDiff = new ComparisonResultModel.RecordDiff();

            JSONObject line = (JSONObject) jsonArray.get(i);
            recordDiff.setOriginalRecord(isSource?line:new JSONObject());
            recordDiff.setDestRecord(isSource?new JSONObject():line);

            List<String> colDiffList = new ArrayList<>();
            recordDiff.setColDiffList(colDiffList);
            recordDiffList.add(recordDiff);
        }
    }

    /**
     * 对jsonArray排序
     * @param jsonArray
     * @param sortedColumnName
     */
    private void jsonArraySort(JSONArray jsonArray, String sortedColumnName) {
        // Sorts in place by the string value of the chosen column, with nulls first. String order
        // puts "10" before "9". When the column is "" every value is null, and the stable sort
        // keeps the original order.
        Collections.sort(jsonArray, (o1, o2) -> {
            JSONObject jsonObj1 = (JSONObject) o1;
            JSONObject jsonObj2 = (JSONObject) o2;
            String value1 = jsonObj1.getString(sortedColumnName);
            String value2 = jsonObj2.getString(sortedColumnName);

            // 处理空值，将空值放在非空值之前
            if (value1 == null && value2 == null) {
                return 0; // 都为空值时认为两者相等
            } else if (value1 == null) {
                return -1; // 第一个为空值，放在第二个之前
            } else if (value2 == null) {
                return 1; // 第二个为空值，放在第一个之前
            } else {
                // 执行默认的字符串比较
                return value1.compareTo(value2);
            }
        });
    }

    /**
     * 自动选择一个用于排序的column name：不同值最多的列
     * @param tableName
     * @param jsonArray
     * @return
     */
    private String getSortedColumnName(String tableName, JSONArray jsonArray) {
        // Picks the non-ignored column, taken from the first row's keys, with the most distinct
        // string values across all rows. Example: rows {id:1,t:a} and {id:2,t:a} pick "id" (2
        // distinct values) over "t" (1). On a tie the first column iterated wins, and "" is
        // returned when every column is ignored.
        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
        String sortedColumn = "";

        Set<String> columnNameSet = jsonObject.keySet();
        int count = 0;
        for (String columnName : columnNameSet) {
            if (parameterConfig.ignoreTableColumn(tableName, columnName)) {
                continue;
            }

            Set<String> valueOfColumnSet = new HashSet<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                jsonObject = (JSONObject) jsonArray.get(i);
                valueOfColumnSet.add(jsonObject.getString(columnName));
            }

            int distinctCount = valueOfColumnSet.size();
            if (distinctCount > count) {
                count = distinctCount;
                sortedColumn = columnName;
            }
        }

        return sortedColumn;
    }

    /**
     * 找出只在一方存在的列名
     */
    private void extractDiffColumnName(List<String> colDiffList, Set<String> columnNameSet, Set<String> toBeComparedColumnNameSet) {
        // Adds columns found only on the left first, then those found only on the right. Order
        // within each side follows set iteration.
        Set<String> differenceLeft = columnNameSet.stream()
                .filter(columnName -> !toBeComparedColumnNameSet.contains(columnName))
                .collect(Collectors.toSet());

        for (String columnName : differenceLeft) {
            colDiffList.add(columnName);
        }

        Set<String> differenceRight = toBeComparedColumnNameSet.stream()
                .filter(toBeComparedColumnName -> !columnNameSet.contains(toBeComparedColumnName))
                .collect(Collectors.toSet());

        for (String columnName : differenceRight) {
            colDiffList.add(columnName);
        }
    }

    /**
     * Measures encoded length, not character count. 100 three-byte characters are 300 bytes and
     * return true, while 256 ASCII characters return false. Null or empty input returns false.
     */
    private boolean contentLengthGT256(String inputString) {
        if (StringUtils.isEmpty(inputString)) {
            return false;
        }
        byte[] stringBytes = null;
        try {
            stringBytes = inputString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            log.error("输入字符串({})转换为字节数组异常", inputString, e);
            return false;
        }
        int byteLength = stringBytes.length;
        int maxByteLength  = 256;
        if (byteLength > maxByteLength ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates and registers the pair for index j before any column is compared. The returned list
     * is the one the caller fills with differing column names.
     */
    private List<String> initRecordDiff(int j, JSONArray jsonArray, JSONArray toBeComparedJsonArray, List<ComparisonResultModel.RecordDiff> recordDiffList) {
        ComparisonResultModel.RecordDiff recordDiff = new ComparisonResultModel.RecordDiff();
        JSONObject jsonObject = (JSONObject) jsonArray.get(j);
        recordDiff.setOriginalRecord(jsonObject);
        JSONObject toBeComparedJsonObject = (JSONObject) toBeComparedJsonArray.get(j);
        recordDiff.setDestRecord(toBeComparedJsonObject);

        List<String> colDiffList = new ArrayList<>();
        recordDiff.setColDiffList(colDiffList);
        recordDiffList.add(recordDiff);
        return colDiffList;
    }

    /**
     * 执行源库与目标库执行前后查询结果比对
     * @param compareParamEntity
     * @return  比对结果
     */
    public CompareReportEntity doCompare(CompareParamEntity compareParamEntity) {
        // Compares prev rows into diffData "data" and curr rows into diffData "extData". The two
        // sides are equal only when neither pass recorded a differing or extra row. "columns" uses
        // the source column names, possibly taken from the target record.
        if (log.isDebugEnabled()) {
            log.debug("源库与目标库执行前后查询结果比对,trace_id=[{}],sql=[{}],源库=[{}],目标库=[{}]", compareParamEntity.getTraceId(), compareParamEntity.getSql(),
                    compareParamEntity.getSourceDb(), compareParamEntity.getTargetDb());
        }
        CompareReportEntity compareReport = new CompareReportEntity();

        List<List<Object>> sourcePrevList = compareParamEntity.getSourcePrevList();
        List<List<Object>> sourceCurrList = compareParamEntity.getSourceCurrList();
        List<List<Object>> targetPrevList = compareParamEntity.getTargetPrevList();
        List<List<Object>> targetCurrList = compareParamEntity.getTargetCurrList();

        JSONArray diffLines = new JSONArray();
        // Rows before execution are compared first. Both passes add to the same differences list
        // that decides isSame.
        compareLists(compareReport, compareParamEntity, sourcePrevList, targetPrevList, diffLines);


        //比对dml sql after 变化数据
        JSONArray afterDiffLines = new JSONArray();
        compareLists(compareReport, compareParamEntity, sourceCurrList, targetCurrList, afterDiffLines);


        //设置比对结果
        compareReport.setIsSame(compareReport.getDifferences().size() <= 0);

        // The keys "columns", "data" and "extData" are read back by mergeCompareResult and
        // buildFailedCompareResult consumers by name.
        JSONObject innerJson = new JSONObject();
        String[] columnNameArray = compareParamEntity.getSourceColumnNameArray();
        //字段名
        innerJson.put("columns", columnNameArray);
        //差异行数据
        innerJson.put("data", diffLines);
        //差异后数据
        innerJson.put("extData", afterDiffLines);

        // The same JSON object is returned through the report, so these puts shape the stored
        // compare result.
        JSONObject reportDetail = compareReport.getDataJson();
        reportDetail.put("diffData", innerJson);


        //源库比对错误提示信息
        String sourceMessage = compareParamEntity.getSourceMessageList().size() == 0 ? "" : String.join(";", compareParamEntity.getSourceMessageList());
        //目标库比对错误提示信息
        String targetMessage = compareParamEntity.getTargetMessageList().size() == 0 ? "" : String.join(";", compareParamEntity.getTargetMessageList());

        //最终比对结果中的错误提示信息
        JSONObject messageObject = new JSONObject();

        // An entry is added only for a side that has messages. A message from either side later
        // makes mergeCompareResult mark the report "fail".
        if (sourceMessage != "")
            messageObject.put(compareParamEntity.getSourceDb(), sourceMessage);

        if (targetMessage != "")
            messageObject.put(compareParamEntity.getTargetDb(), targetMessage);

        // The map is keyed by database name, so the same source and target name in another result
        // share keys when merged.
        reportDetail.put("message", messageObject);

        //表名
        reportDetail.put("tableName", compareParamEntity.getTableName());


        if (log.isDebugEnabled()) {
            log.debug("源库与单个目标库数据比对完成，生成比对差异数据，临时存储，trace_id=[{}],sql=[{}],源库=[{}],目标库=[{}],比对差异=[{}]", compareParamEntity.getTraceId(), compareParamEntity.getSql(),
                    compareParamEntity.getSourceDb(), compareParamEntity.getTargetDb(), JSON.toJSONString(compareReport.getDataJson()));
        }
        return compareReport;
    }

    /**
     * 检查 JSON 数组中是否有任何元素包含不同的情况
     * @param diffLine
     * @return
     */
    public static boolean checkIfAnyDiff(JSONArray diffLine) {
        // Returns at the first cell whose isDiff is true. An empty line, as produced for missing
        // source column names, counts as no difference.
        for (int i = 0; i < diffLine.size(); i++) {
            JSONObject diffColumn = diffLine.getJSONObject(i);
            if (diffColumn.getBoolean(IS_DIFF)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 执行前后字段查询结果 比对源库与目标库
     * @param compareReport      比对结果报告
     * @param compareParamEntity    比对前的参数信息
     * @param sourceList            源库的查询结果
     * @param targetList            目标库的查询结果
     * @param diffLines             不同点
     */
    private void compareLists(CompareReportEntity compareReport,
                              CompareParamEntity compareParamEntity,
                              List<List<Object>> sourceList,
                              List<List<Object>> targetList,
                              JSONArray diffLines) {

        // Pairs rows by index up to the shorter list, then adds each extra row as an all-different
        // row with the other side "". Example: 3 source rows against 1 target row gives one
        // compared row and two source-only rows. A null list skips the whole pass.
        if(sourceList == null || targetList == null ){
            return;
        }
        //取最小长度
        int minLength = Math.min(sourceList.size(), targetList.size());
        // Rows are paired by position as delivered, so row order on both sides decides which
        // values are compared.
        for (int i = 0; i < minLength; i++) {
            List<Object> sourceLine = sourceList.get(i);
            List<Object> targetLine = targetList.get(i);
            if (log.isDebugEnabled()) {
                log.debug("源库与目标库逐行比对，trace_id=[{}]  行号=[{}]" +
                                " 源库=[{}] 源库数据={} 目标库=[{}] 目标库数据={}",
                        compareParamEntity.getTraceId(), (i + 1),
                        compareParamEntity.getSourceDb(), JsonUtils.toJson(sourceLine),
                        compareParamEntity.getTargetDb(), JsonUtils.toJson(targetLine));
            }

            //计算差异数据（不同的数据或字段）
            JSONArray diffLine = retrieveDifferentLineValues(compareParamEntity, sourceLine, targetLine);

            //将这些差异数据记录到最终的比对结果中
            diffLines.add(diffLine);

            // Only rows with a differing cell are added to the differences list, but every row is
            // added to diffLines.
            boolean currentLineIsDiff = checkIfAnyDiff(diffLine);
            if (currentLineIsDiff) {
                compareReport.getDifferences().add(String.format("---------------currentLine %d is diff------------:\n %s\n %s \n", (i + 1), sourceLine, targetLine));
            }

        }

        //当源库与目标库查询结果记录数不同，源库与目标库多出的记录均属于变化的
        if (sourceList.size() != targetList.size()) {
            //源库多出的记录
            if (sourceList.size() > targetList.size()) {
                // Source-only rows get an empty targetValue under the target-suffixed key.
                // isSkipLine later treats them as empty on the target side.
                for (int i = minLength; i < sourceList.size(); i++) {
                    List<Object> sourceLine = sourceList.get(i);
                    if (log.isDebugEnabled()) {
                        log.debug("源库与目标库多出的行数据，trace_id=[{}]  行号=[{}] 源库=[{}] 源库数据={} 目标库=[{}]",
                                compareParamEntity.getTraceId(), (i + 1),
                                compareParamEntity.getSourceDb(), JsonUtils.toJson(sourceLine),
                                compareParamEntity.getTargetDb());
                    }


                    JSONArray diffLine = new JSONArray();
                    //所有数据视为差异数据
                    for (Object sourceValue : sourceLine) {
                        JSONObject diffColumn = new JSONObject();
                        diffColumn.put(SOURCE_VALUE, sourceValue);
                        // Suffixing with the target dialect, for example "targetValue_DM", lets
                        // mergeColumn keep values of several targets apart in one cell.
                        diffColumn.put(TARGET_VALUE + "_" + compareParamEntity.getTargetDb(), "");
                        diffColumn.put("srcChangeDataId", compareParamEntity.getSrcChangeDataId());
                        diffColumn.put(DST_CHANGE_DATA_ID + "_" + compareParamEntity.getTargetDb(), compareParamEntity.getDstChangeDataId());
                        diffColumn.put(TOOLTIP_CONTENT, NA);
                        diffColumn.put(IS_DIFF, true);

                        diffLine.add(diffColumn);
                    }
                    diffLines.add(diffLine);
                    compareReport.getDifferences().add(String.format("---------------currentLine %d is diff------------:\n %s\n %s \n", (minLength + i), sourceLine, ""));
                }
            } else {
                //目标多出的记录
                for (int i = minLength; i < targetList.size(); i++) {
                    // Target-only rows keep the target's values and an empty sourceValue, with
                    // every cell marked as different.
                    List<Object> targetLine = targetList.get(i);
                    if (log.isDebugEnabled()) {
                        log.debug("目标库比源库多出的行数据，trace_id=[{}]  行号=[{}] 源库=[{}] 目标库=[{}] 目标库库数据={} ",
                                compareParamEntity.getTraceId(), (i + 1),
                                compareParamEntity.getSourceDb(), compareParamEntity.getTargetDb(), JsonUtils.toJson(targetLine));
                    }
                    JSONArray diffLine = new JSONArray();
                    //所有数据视为差异数据
                    for (Object targetValue : targetLine) {
                        JSONObject diffColumn = new JSONObject();
                        diffColumn.put(SOURCE_VALUE, "");
                        diffColumn.put(TARGET_VALUE + "_" + compareParamEntity.getTargetDb(), targetValue);
                        diffColumn.put("srcChangeDataId", compareParamEntity.getSrcChangeDataId());
                        diffColumn.put(DST_CHANGE_DATA_ID + "_" + compareParamEntity.getTargetDb(), compareParamEntity.getDstChangeDataId());
                        diffColumn.put(TOOLTIP_CONTENT, NA);
                        diffColumn.put(IS_DIFF, true);
                        diffLine.add(diffColumn);
                    }
                    diffLines.add(diffLine);
                    compareReport.getDifferences().add(String.format("---------------currentLine %d is diff------------:\n %s\n %s \n", (minLength + i), "", targetLine));

                }
            }
        }
    }

    /**
     * 计算两行数据的差异
     * @param compareParamEntity
     * @param sourceLine
     * @param targetLine
     * @return
     */
    private JSONArray retrieveDifferentLineValues(CompareParamEntity compareParamEntity, List<Object> sourceLine, List<Object> targetLine) {
        // 比对的字段名与字段类型
        String[] sourceColumnNameArray = compareParamEntity.getSourceColumnNameArray();
        // Walks the source column names and indexes type and target arrays by the same position,
        // so those arrays must be at least as long. Missing values in short rows become "".
        // Example: a 2-value target row against 3 source columns compares "" in column 3.
        String[] sourceColumnTypeArray = compareParamEntity.getSourceColumnTypeArray();
        String[] targetColumnNameArray = compareParamEntity.getTargetColumnNameArray();
        String[] targetColumnTypeArray = compareParamEntity.getTargetColumnTypeArray();

        JSONArray diffLine = new JSONArray();

        // A null source name array yields an empty row, which checkIfAnyDiff reports as no
        // difference.
        if (sourceColumnNameArray == null) {
            log.error("源库列名为空,trace_id=[{}] 源库=[{}]", compareParamEntity.getTraceId(), compareParamEntity.getSourceDb());
            return diffLine;
        }

        //逐列比较
        for (int j = 0; j < sourceColumnNameArray.length; j++) {
            String sourceColumnTypeToCheck = sourceColumnTypeArray[j];
            String targetColumnTypeToCheck = targetColumnTypeArray[j];

            JSONObject diffColumn = new JSONObject();
            Object sourceValue = j < sourceLine.size() ? sourceLine.get(j) : "";
            Object targetValue = j < targetLine.size() ? targetLine.get(j) : "";
            if (log.isDebugEnabled()) {
                log.debug("处理前列数据，trace_id=[{}] 列名=[{}] 源库的值=[{}] 目标库的值=[{}]", compareParamEntity.getTraceId(), sourceColumnNameArray[j], sourceValue, targetValue);
            }

            //源库的表名与目标库的表名可能不同，分别获取
            String sourceTableName = compareParamEntity.getSourceTableName();
            String targetTableName = compareParamEntity.getTargetTableName();

            String sourceColumnName = sourceColumnNameArray[j];
            String targetColumnName = targetColumnNameArray[j];

            //规则1：检测参数配置表，是否存在指定的表名与字段名（该规则称为：全局规则配置）
            if (parameterConfig.ignoreTableColumn(sourceTableName, sourceColumnName)) {
                // An ignored column keeps both raw values, is never different, and carries a fixed
                // tooltip instead of rule output. Only the source table and column are checked
                // against the rule.
                diffColumn.put(SOURCE_VALUE, sourceValue);
                diffColumn.put(TARGET_VALUE + "_" + compareParamEntity.getTargetDb(), targetValue);
                diffColumn.put("srcChangeDataId", compareParamEntity.getSrcChangeDataId());
                diffColumn.put(DST_CHANGE_DATA_ID + "_" + compareParamEntity.getTargetDb(), compareParamEntity.getDstChangeDataId());
                diffColumn.put(TOOLTIP_CONTENT, "应用忽略字段规则");
                diffColumn.put(IS_DIFF, false);
                diffLine.add(diffColumn);
            } else {

                //规则2：比对规则处理（该规则称为：应用定制规则）
                CompareRule.SourceValue sourceInput = new CompareRule.SourceValue(sourceTableName, sourceColumnName, sourceColumnTypeToCheck, sourceValue);
                //应用定制比对规则
                CompareRuleManager.INSTANCE.applyCompareRules(sourceInput);

                // The target value goes through the same rule manager with its own table, column
                // and type, so both sides are normalised before comparison.
                CompareRule.SourceValue targetInput = new CompareRule.SourceValue(targetTableName, targetColumnName, targetColumnTypeToCheck, targetValue);
                CompareRuleManager.INSTANCE.applyCompareRules(targetInput);

                //获取待比较的源值和目标值
                Object sourceValueUseRule = sourceInput.getOutputValue();
                Object targetValueUseRule = targetInput.getOutputValue();
                if (log.isDebugEnabled()) {
                    log.debug("处理后列数据，trace_id=[{}] 列名=[{}] 源库的值=[{}] 目标库的值=[{}]",
                            compareParamEntity.getTraceId(), sourceColumnNameArray[j], sourceValueUseRule, targetValueUseRule);
                }

                // Compares the rule outputs with Objects.equals, so two nulls are equal and values
                // of different Java types differ.
                boolean currentFieldIsDiff = !Objects.equals(sourceValueUseRule, targetValueUseRule);
                if (currentFieldIsDiff) {
                    // The cell stores the raw values, not the rule outputs, so a displayed pair
                    // can look different yet be marked equal.
                    diffColumn.put(SOURCE_VALUE, sourceValue);
                    diffColumn.put(TARGET_VALUE + "_" + compareParamEntity.getTargetDb(), targetValue);
                    diffColumn.put("srcChangeDataId", compareParamEntity.getSrcChangeDataId());
                    diffColumn.put(DST_CHANGE_DATA_ID + "_" + compareParamEntity.getTargetDb(), compareParamEntity.getDstChangeDataId());
                    diffColumn.put(TOOLTIP_CONTENT, getTooltipContent(sourceInput, targetInput));
                    diffColumn.put(IS_DIFF, currentFieldIsDiff);

                    diffLine.add(diffColumn);
                } else {
                    diffColumn.put(SOURCE_VALUE, sourceValue);
                    diffColumn.put(TARGET_VALUE + "_" + compareParamEntity.getTargetDb(), targetValue);
                    diffColumn.put("srcChangeDataId", compareParamEntity.getSrcChangeDataId());
                    diffColumn.put(DST_CHANGE_DATA_ID + "_" + compareParamEntity.getTargetDb(), compareParamEntity.getDstChangeDataId());
                    diffColumn.put(TOOLTIP_CONTENT, getTooltipContent(sourceInput, targetInput));
                    diffColumn.put(IS_DIFF, currentFieldIsDiff);

                    diffLine.add(diffColumn);
                }
            }

        }

        return diffLine;
    }

    /**
     * 多库比较时的前端提示内容
     * @param sourceInput
     * @param targetInput
     * @return
     */
    private static String getTooltipContent(CompareRule.SourceValue sourceInput, CompareRule.SourceValue targetInput) {
        // Prefers the source rule's tooltip. When it is "NA", the target's tooltip is used, even
        // if that is also "NA".
        if (!NA.equals(sourceInput.getTooltipContent())) {
            return sourceInput.getTooltipContent();
        }

        return targetInput.getTooltipContent();
    }


    /**
     * Cell key prefix for the target change record id. Cells append "_" plus the target dialect,
     * and mergeColumn finds it by prefix.
     */
    public static final String DST_CHANGE_DATA_ID = "dstChangeDataId";

    /**
     * Cell key prefix for a target value, suffixed per target dialect like DST_CHANGE_DATA_ID.
     */
    public static final String TARGET_VALUE = "targetValue";

    /**
     * Source value key. There is one source per comparison, so it needs no suffix.
     */
    public static final String SOURCE_VALUE = "sourceValue";

    /**
     * Per-cell flag read by checkIfAnyDiff and combined with OR in mergeColumn.
     */
    public static final String IS_DIFF = "isDiff";

    public static final String TOOLTIP_CONTENT = "tooltipContent";

    /**
     * Marker meaning no tooltip. mergeColumn and getTooltipContent never prefer it over real text.
     */
    public static final String NA = "NA";
}
