/*
 * Stores each database's interface response under a traceId. It then compares every target
 * database's JSON response with the source database's response and persists one total row plus
 * detail rows. doCompareAndSave (async) and regenerateCompareReport (sync) share one static
 * in-memory lock map keyed by traceId. Both run the same chain: collect rows, validate,
 * doDataCompare, which picks one of four scenario builders, then saveCompareResult. A row is the
 * source database's own response exactly when its source and target dialects are equal, and every
 * other row is a target response. A failed total triggers an alarm before detail rows are
 * inserted; the remaining methods page stored results and merge per-traceId report states.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.alibaba.fastjson2.JSON;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.comparison.dao.MultiCompareInterfaceDetailMapper;
import com.wellebex.lightdb.comparison.dao.MultiCompareInterfaceTotalMapper;
import com.wellebex.lightdb.comparison.dao.MultiCompareReportMapper;
import com.wellebex.lightdb.comparison.dao.MultiInterfaceResultMapper;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceDetail;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceTotal;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceTotalDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareReportDTO;
import com.wellebex.lightdb.comparison.model.MultiInterfaceResult;
import com.wellebex.lightdb.comparison.model.MultiInterfaceResultDTO;
import com.wellebex.lightdb.comparison.model.SingleDiffResultBO;
import com.wellebex.lightdb.comparison.model.SummaryDiffResultBO;
import com.wellebex.lightdb.comparison.service.InterfaceCompareService;
import com.wellebex.lightdb.comparison.util.JsonFlattenCompareUtil;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.unisql.constant.CompareReportStateEnum;
import com.wellebex.lightdb.unisql.model.Result;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;

/**
 * 接口响应数据比对服务实现类
 * 支持无源库/无目标库/单目标库比对，异常场景生成兜底报告
 */
@Service
public class InterfaceCompareServiceImpl implements InterfaceCompareService {
    private static final Logger logger = LoggerFactory.getLogger(InterfaceCompareServiceImpl.class);

    /**
     * Raw per-database responses: saveInterfaceResult inserts them and both collection methods
     * read them back by traceId.
     */
    @Autowired
    private MultiInterfaceResultMapper interfaceResultMapper;

    /**
     * Summary rows keyed by traceId: checkIdempotent reads them, and saveCompareResult and
     * clearOldCompareData delete them before a new row is inserted.
     */
    @Autowired
    private MultiCompareInterfaceTotalMapper compareTotalMapper;

    /**
     * Detail rows, one per compared dialect, linked to their summary row through totalId when
     * saveCompareResult inserts them.
     */
    @Autowired
    private MultiCompareInterfaceDetailMapper compareDetailMapper;

    /**
     * Used only by calculateTraceIdSqlStateMap, to fetch the report states recorded for a set of
     * traceIds.
     */
    @Autowired
    private MultiCompareReportMapper multiCompareReportMapper;

    // 幂等锁集合
    private static final ConcurrentHashMap<String, Long> PROCESSING_TRACE_ID = new ConcurrentHashMap<>();
    // 幂等锁有效时长
    private static final long LOCK_TIMEOUT = 1000 * 15L;
    //  时间格式化器
    public static final DateTimeFormatter DATETIME_PATTERN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Receives the whole total row whenever its state is failed; saveCompareResult calls it after
     * the total is inserted and before any detail row is inserted.
     */
    @Autowired
    private DingDingService dingDingService;

    // 核心常量
    private static final long MAX_WAIT_TIME = 1000 * 10L;
    /**
     * Polling step of pollCollectMsg: with MAX_WAIT_TIME of 10000 ms, the loop queries at most
     * 10000 / 200 = 50 times before returning what it has. checkIdempotent reuses the same 10000
     * ms as the age past which an existing total may be recomputed.
     */
    private static final long POLL_INTERVAL = 200L;

    /**
     * Converts the DTO and defaults a missing createTime to now, so the row counts as fresh for
     * the one-hour window in pollCollectMsg. It unescapes HTML entities and inserts the row. Any
     * exception, including from conversion, is logged and turned into false rather than thrown, so
     * callers must check the Boolean.
     */
    @Override
    public Boolean saveInterfaceResult(MultiInterfaceResultDTO dto) {
        try {
            // DTO → Entity 转换
            MultiInterfaceResult result = new MultiInterfaceResult();
            result.copyFromDTO(dto);
            // 消息时间如果为空，默认当前时间
            if (result.getCreateTime() == null) {
                result.setCreateTime(LocalDateTime.now());
            }
            // 反转义入库字段中的 HTML 字符
            result.unescapeHtml4();
            int insertCount = interfaceResultMapper.insert(result);
            logger.info("存储接口响应数据成功 - traceId：{}，影响行数：{}", result.getTraceId(), insertCount);
            // The mapper returns the affected row count, so 0 inserted rows also reports false.
            return insertCount > 0;
        } catch (Exception e) {
            logger.error("存储接口响应数据失败 - traceId：{}", dto.getTraceId(), e);
            return false;
        }
    }

    /**
     * Runs on the compareTaskExecutor pool inside one transaction: lock, skip when a fresh total
     * exists, poll for rows, warn if they are incomplete, compare, save. Incomplete data still
     * reaches doDataCompare, which then builds a partial or fallback report instead of aborting.
     * The finally block releases the lock only when this call took it, so a second caller for the
     * same traceId never frees the first caller's entry.
     */
    @Override
    @Async("compareTaskExecutor")
    @Transactional(rollbackFor = Exception.class)
    public void doCompareAndSave(String traceId) {
        logger.info("开始执行异步接口数据比对任务 - traceId：{}", traceId);
        // Starts false so that a failed or throwing acquisition leaves another thread's lock entry
        // in place during the finally block.
        boolean isLockSuccess = false;
        List<MultiInterfaceResult> allMsgList = new ArrayList<>();

        try {
            // 1. 幂等锁
            isLockSuccess = tryAcquireLock(traceId);
            if (!isLockSuccess) {
                logger.info("接口数据比对 - 同traceId并发请求，获取内存锁失败，放弃执行 - traceId：{}", traceId);
                return;
            }

            // 2. 幂等校验
            if (checkIdempotent(traceId)) {
                logger.info("接口数据比对 - 幂等校验通过，已有比对结果，放弃执行 - traceId：{}", traceId);
                return;
            }

            // 3. 轮询汇聚目标库
            allMsgList = pollCollectMsg(traceId);

            // 4. 消息完整性校验
            if (!validateMsgList(traceId, allMsgList)) {
                // Only logged: the list is still compared, and doDataCompare chooses the scenario
                // that fits what actually arrived.
                logger.warn("接口数据比对 - traceId：{}，最大等待时间内容汇聚的消息不完整", traceId);
            }

            // 5. 数据比对
            CompareResultBO compareResultBO = doDataCompare(traceId, allMsgList);

            // 6. 保存结果
            saveCompareResult(traceId, compareResultBO);

        } catch (InterruptedException e) {
            logger.error("比对任务被中断 - traceId：{}", traceId, e);
            // Thread.sleep clears the interrupt flag when it throws, so it is set again for the
            // executor thread; this branch does not mark the transaction for rollback.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            logger.error("异步比对任务执行异常 - traceId：{}", traceId, e);
            // The exception is swallowed here, so without this call the transaction interceptor
            // would commit whatever deletes or inserts saveCompareResult had already run. Marking
            // rollback-only undoes them when the method returns.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        } finally {
            releaseLock(isLockSuccess, traceId);
        }
    }

    /**
     * 释放数据锁
     * @param isLockSuccess
     * @param traceId
     */
    private void releaseLock(boolean isLockSuccess, String traceId) {
        // Only a caller that acquired the lock removes it; otherwise a rejected duplicate request
        // would delete the timestamp of the thread still working.
        if (isLockSuccess) {
            PROCESSING_TRACE_ID.remove(traceId);
            logger.info("✅ 内存锁释放成功 - traceId：{}", traceId);
        }
    }

    // ===================== 私有方法 =====================

    /**
     * 尝试获取当前待比对数据的数据锁
     */
    private boolean tryAcquireLock(String traceId) {
        // putIfAbsent atomically stores the current time for an unheld traceId; a null return
        // means no entry existed and this caller now holds the lock.
        long currentTime = System.currentTimeMillis();
        Long lockTime = PROCESSING_TRACE_ID.putIfAbsent(traceId, currentTime);
        if (lockTime == null) {
            logger.info("接口数据比对 - 内存锁获取成功 - traceId：{}", traceId);
            return true;
        }
        // An entry older than LOCK_TIMEOUT of 15000 ms is treated as abandoned and replaced with
        // the current time. For example, a lock taken at t=0 can be retaken at t=15001 but not at
        // t=15000, because the comparison is strictly greater.
        long timeDiff = currentTime - lockTime;
        if (timeDiff > LOCK_TIMEOUT) {
            PROCESSING_TRACE_ID.remove(traceId);
            PROCESSING_TRACE_ID.put(traceId, currentTime);
            logger.info("接口数据比对 - 内存锁超时释放，重新获取锁成功 - traceId：{}，超时时间：{}ms", traceId, timeDiff);
            return true;
        }
        logger.info("接口数据比对 - 同 traceId 已有线程处理中且未超时 - traceId：{}", traceId);
        return false;
    }

    /**
     * 校验当前比对数据是否已完成比对，防止重复比对
     */
    private boolean checkIdempotent(String traceId) {
        // Returns true, meaning skip the run, only when a total row exists for the traceId and was
        // created within MAX_WAIT_TIME. A zero or null count, or a missing row on the second read,
        // lets the comparison run.
        Integer existCount = compareTotalMapper.countByTraceId(traceId);
        if (existCount == null || existCount == 0) {
            return false;
        }

        MultiCompareInterfaceTotal existTotal = compareTotalMapper.selectByTraceId(traceId);
        if (existTotal == null) {
            return false;
        }

        // 计算是否超时
        LocalDateTime createTime = existTotal.getCreateTime();
        // createTime is read in the system default zone, the same zone LocalDateTime.now() used
        // when the builders set it. For example, a total created 12000 ms ago gives timeDiff
        // 12000, which exceeds 10000, so the method returns false and the comparison is redone.
        long createTimeMills = createTime.atZone(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli();
        long currentTimeMills = System.currentTimeMillis();
        long timeDiff = currentTimeMills - createTimeMills;

        if (timeDiff > MAX_WAIT_TIME) {
            logger.info("接口数据比对 - 幂等校验 - 历史结果已超时，允许重新执行 - traceId：{}，超时时长：{}ms", traceId, timeDiff);
            return false;
        }

        logger.info("接口数据比对 - 幂等校验 - 已有未超时结果，无需执行 - traceId：{}", traceId);
        return true;
    }

    /**
     * 在待比对数据的最大等待超时时间内，汇聚接口响应数据至数据库
     */
    private List<MultiInterfaceResult> pollCollectMsg(String traceId) throws InterruptedException {
        // Elapsed time is counted from the sleeps only, not read from the clock, so the time spent
        // in queries is not part of the 10000 ms budget.
        long waitTime = 0;
        List<MultiInterfaceResult> allMsgList = new ArrayList<>();

        // 目标库集合
        Set<String> needTargetDialectSet = new HashSet<>();
        // 已存在结果的目标库集合
        Set<String> existDialectSet = new HashSet<>();

        // 过滤一小时内的存量数据
        long currentTimeMillis = System.currentTimeMillis();
        // 一小时前的时间（3600000毫秒 = 1小时）
        long effectiveTimeMillis = currentTimeMillis - 3600000;
        // The one-hour cut-off is computed once before the loop and stays fixed for every poll, so
        // a row qualifies when it was created after entry time minus 3600000 ms.
        LocalDateTime effectiveTimeThreshold = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(effectiveTimeMillis),
                ZoneId.systemDefault()
        );
        logger.info("接口数据比对-时间阈值过滤 - traceId：{}，有效阈值：{}", traceId, effectiveTimeThreshold);

        // Each pass replaces the list with a fresh query. The loop ends early once a source row
        // exists and every configured target dialect has a row; otherwise it ends after 50 polls
        // with whatever the last query found, possibly partial or empty.
        while (waitTime < MAX_WAIT_TIME) {
            // 查询数据库
            allMsgList = interfaceResultMapper.selectListByTraceId(traceId);

            // 只保留1小时内的消息
            if (!CollectionUtils.isEmpty(allMsgList)) {
                // Rows without createTime are dropped first so isAfter never receives null; a row
                // created exactly at the threshold is dropped too, because isAfter is strict.
                allMsgList = allMsgList.stream()
                        .filter(item -> null != item.getCreateTime())
                        .filter(item -> item.getCreateTime().isAfter(effectiveTimeThreshold))
                        .collect(Collectors.toList());
            }

            // 提前结束条件：响应数据表内存在结果集 + 匹配的目标库存在响应消息
            if (CollectionUtils.isEmpty(allMsgList)) {
                // An empty result still costs one full interval, so a traceId whose rows never
                // arrive blocks this thread for the whole 10000 ms.
                Thread.sleep(POLL_INTERVAL);
                waitTime += POLL_INTERVAL;
                continue;
            }

            // The needed set is rebuilt on every pass because a row arriving later may carry a
            // longer multiTargetDialects list than the rows seen so far.
            needTargetDialectSet = generateNeedTargetDialectSet(traceId, allMsgList);
            existDialectSet = generateExistTargetDialectSet(allMsgList);

            boolean hasSourceDb = allMsgList.stream().anyMatch(this::isSourceDb);
            // containsAll is true for an empty needed set, so a source row with no target
            // configuration ends the wait on the first pass that finds it.
            if (hasSourceDb && existDialectSet.containsAll(needTargetDialectSet)) {
                logger.info("接口数据比对 - 汇聚完成 - traceId：{}，有效消息数：{}", traceId, allMsgList.size());
                break;
            }

            // 等待一段时间后重试
            Thread.sleep(POLL_INTERVAL);
            waitTime += POLL_INTERVAL;
        }

        // 消息汇聚完成
        if (!CollectionUtils.isEmpty(allMsgList)) {
            logger.info("接口数据比对 - 等待结束 - traceId：{}，汇聚有效消息数：{}", traceId, allMsgList.size());
        } else {
            logger.warn("接口数据比对 - 等待结束⚠ - traceId：{}，无有效消息", traceId);
        }

        // Returns the last filtered query rather than a union of all polls, so the list reflects
        // the table at the moment the loop ended.
        return allMsgList;
    }

    /**
     * 从当前待比对数据中，生成响应数据已存在的目标数据库集合
     */
    private Set<String> generateExistTargetDialectSet(List<MultiInterfaceResult> allMsgList) {
        if (CollectionUtils.isEmpty(allMsgList)) {
            return new HashSet<>();
        }

        // Collects the trimmed, lower-cased targetDialect of every row with a non-blank value, the
        // source row included. For example, " Abc " becomes "abc", which lets the needed set,
        // lower-cased the same way, be matched regardless of case.
        return allMsgList.stream()
                .map(MultiInterfaceResult::getTargetDialect)
                .filter(StringUtils::isNotBlank)
                .map(String::trim)
                .map(String::toLowerCase)
                .collect(Collectors.toSet());
    }

    /**
     * 从数据库中生成需要完成响应的目标数据库集合
     */
    private Set<String> generateNeedTargetDialectSet(String traceId, List<MultiInterfaceResult> allMsgList) {
        if (CollectionUtils.isEmpty(allMsgList)) {
            logger.warn("生成目标库集合 - traceId：{}，数据为空", traceId);
            return new HashSet<>();
        }

        // Picks the configuration string that is longest by character count, preferring source
        // rows, so "a,b,c" wins over "a,b". Lists from different rows are not merged: "a,b" on one
        // row and "c,d" on another yield only one of them.
        Optional<MultiInterfaceResult> maxLenItem = allMsgList.stream()
                .filter(this::isSourceDb)
                .filter(item -> StringUtils.isNotBlank(item.getMultiTargetDialects()))
                .max(Comparator.comparingInt(item -> item.getMultiTargetDialects().length()));

        // When no source row carries a configuration, target rows are searched instead, so the
        // needed set can still be built while the source row is missing.
        if (maxLenItem.isEmpty()) {
            maxLenItem = allMsgList.stream()
                    .filter(item -> StringUtils.isNotBlank(item.getMultiTargetDialects()))
                    .max(Comparator.comparingInt(item -> item.getMultiTargetDialects().length()));
        }

        if (maxLenItem.isPresent()) {
            String multiTargetDialects = maxLenItem.get().getMultiTargetDialects();
            logger.info("接口数据比对-目标库配置 - traceId：{}，最全配置：{}", traceId, multiTargetDialects);
            // Splits on commas and drops blank pieces before trimming and lower-casing, so "A, ,B"
            // gives {a, b}.
            return Arrays.stream(multiTargetDialects.split(","))
                    .filter(StringUtils::isNotBlank)
                    .map(String::trim)
                    .map(String::toLowerCase)
                    .collect(Collectors.toSet());
        }

        logger.warn("接口数据比对-目标库配置 - traceId：{}，无有效配置", traceId);
        return new HashSet<>();
    }

    /**
     * 校验聚合的接口响应数据的基础数据规则
     */
    private boolean validateMsgList(String traceId, List<MultiInterfaceResult> allMsgList) {
        // 校验 1：数据是否为空
        if (CollectionUtils.isEmpty(allMsgList)) {
            // Rules are checked in the order: any row at all, a source row, a target row. The
            // first failure returns false, and both callers only log that result before comparing
            // anyway.
            logger.error("接口数据比对 - traceId：{}，无任何消息", traceId);
            return false;
        }

        // 校验 2：是否有源库数据
        MultiInterfaceResult sourceDbMsg = allMsgList.stream()
                .filter(this::isSourceDb)
                .findFirst()
                .orElse(null);
        if (sourceDbMsg == null) {
            logger.error("接口数据比对 - traceId：{}，无源库接口数据", traceId);
            return false;
        }

        // 校验 3：是否有目标库数据
        List<MultiInterfaceResult> targetDbMsgList = allMsgList.stream()
                .filter(msg -> !isSourceDb(msg))
                .collect(Collectors.toList());
        // A lone source row fails this check even when no target dialect is configured, although
        // doDataCompare can still report it.
        if (CollectionUtils.isEmpty(targetDbMsgList)) {
            logger.error("接口数据比对 - traceId：{}，无目标库接口数据", traceId);
            return false;
        }

        return true;
    }

    /**
     * 接口响应数据规则校验通过后，进行数据比对
     */
    private CompareResultBO doDataCompare(String traceId, List<MultiInterfaceResult> allMsgList) {
        // 校验一个 traceId 下，不允许存在多组不同 URL 的响应数据
        if (!CollectionUtils.isEmpty(allMsgList)) {
            // All rows of one traceId must share a single non-blank URL, and blank URLs are
            // ignored. Two distinct URLs throw IllegalStateException, which doCompareAndSave turns
            // into a rollback and regenerateCompareReport into a failure result.
            Set<String> uniqueUrls = allMsgList.stream()
                    .map(MultiInterfaceResult::getUrl)
                    .filter(StringUtils::isNotBlank)
                    .collect(Collectors.toSet());

            if (uniqueUrls.size() > 1) {
                String urlsStr = String.join(", ", uniqueUrls);
                logger.error("接口数据比对 - traceId：{}，检测到多组不同的 URL：{}，不支持此类场景", traceId, urlsStr);
                throw new IllegalStateException("一个 trace_id 下不允许多组不同的 URL，当前 URL 列表：" + urlsStr);
            }
        }

        // 1. 基础数据准备
        MultiInterfaceResult sourceDbMsg = getLatestSourceDbMsg(allMsgList);
        // The source row is the newest source row by createTime, and the target list keeps only
        // the newest row per exact targetDialect string.
        List<MultiInterfaceResult> targetDbMsgList = getLatestTargetDbMsgList(allMsgList);

        // 2. 目标库集合计算
        Set<String> needTargetDialectSet = generateNeedTargetDialectSet(traceId, allMsgList);
        Set<String> existTargetDialectSet = generateExistTargetDialectSet(allMsgList);

        // 3. 空数据兜底
        if (CollectionUtils.isEmpty(allMsgList)) {
            // Reached only when the list is empty; the helpers above have then returned null and
            // empty collections without touching the database.
            return buildEmptyDataResult(traceId);
        }

        // 🔥 场景 1：完整比对【源库存在 + 目标库全部齐全】
        if (sourceDbMsg != null && existTargetDialectSet.containsAll(needTargetDialectSet) && !needTargetDialectSet.isEmpty()) {
            // Full comparison also needs a non-empty needed set, so a source row with no
            // configured targets falls to scenario 2, whose dialect loop then runs zero times.
            return buildFullCompareResult(traceId, sourceDbMsg, targetDbMsgList, needTargetDialectSet);
        }

        // 🔥 场景 2：源库存在 + 目标库不全
        if (sourceDbMsg != null) {
            // Covers every remaining case that has a source row, from one missing target up to all
            // of them.
            return buildSourceExistLackTargetResult(traceId, sourceDbMsg, targetDbMsgList, needTargetDialectSet, existTargetDialectSet);
        }

        // 🔥 场景 3【源库不存在 + 目标库存在：需要进行忽略规则判定】
        if (!existTargetDialectSet.isEmpty()) {
            // Reached without a usable source row when at least one row names a target dialect;
            // rows carrying no dialect at all fall through to the final error report.
            return buildNoSourceHasTargetResult(traceId, targetDbMsgList, needTargetDialectSet, existTargetDialectSet);
        }

        // 🔥 场景 4：【兜底】其余场景生成失败报告
        return buildFinalErrorResult(traceId);
    }

    /**
     * 构建极端兜底结果（最终兜底）
     */
    private CompareResultBO buildFinalErrorResult(String traceId) {
        logger.error("接口数据比对 - traceId：{}，触发终极兜底逻辑", traceId);

        // A single diff with hasDiff true and no dialect names is summarised against an empty
        // dialect list. The total carries only traceId, a failed state, the summary JSON and
        // createTime, and there are no detail rows.
        SingleDiffResultBO errorDiffBO = buildSingleDiffResult(true, "数据异常，无法完成比对", null, null, null);
        SummaryDiffResultBO summaryDiffBO = JsonFlattenCompareUtil.summarizeDiffResultsToBO(
                Collections.emptyList(),
                Collections.singletonList(errorDiffBO)
        );

        List<MultiCompareInterfaceDetail> detailList = new ArrayList<>();
        MultiCompareInterfaceTotal total = new MultiCompareInterfaceTotal();
        total.setTraceId(traceId);
        total.setState("failed");
        total.setMultiQueryDataDiffResult(JSON.toJSONString(summaryDiffBO));
        total.setCreateTime(LocalDateTime.now());

        return new CompareResultBO(total, detailList);
    }

    /**
     * 构建【无源库 + 有目标库】全场景比对结果
     * 1. 前置拉取全局规则 + 提取目标接口URI
     * 【全局接口规则一票否决】：如果 URI 命中全局接口规则，全局状态强制 success，不记录差异
     * 【字段级别规则】：字段差异会被记录在对应目标库的 SingleDiffResultBO 里
     * 【字段规则逻辑复用】：如果字段命中了字段级别规则，它就会被判定为"非差异字段"，不会出现在生成的 sourceMissing 集合中
     */
    private CompareResultBO buildNoSourceHasTargetResult(
            String traceId,
            List<MultiInterfaceResult> targetDbMsgList,
            Set<String> needTargetDialectSet,
            Set<String> existTargetDialectSet) {

        // In this scenario no source response exists, so each present target's unignored fields
        // count as missing from the source. A matching interface-level rule forces the total to
        // success.
        logger.info("接口数据比对 - 源库缺失场景 - traceId：{}，需要目标库：{}，已存在目标库：{}",
                traceId, needTargetDialectSet, existTargetDialectSet);

        // 【统一提取】租户名 和 接口URI（无源库场景下，以目标库数据为准）
        String tenantName = null;
        String url = null;
        // 取到第一个有效 URL 即停止
        if (!CollectionUtils.isEmpty(targetDbMsgList)) {
            // tenantName keeps being overwritten until the first row with a non-blank URL stops
            // the loop, so tenant and URL can come from different rows only when earlier rows lack
            // a URL.
            for (MultiInterfaceResult msg : targetDbMsgList) {
                if (StringUtils.isNotBlank(msg.getTenantName())) {
                    tenantName = msg.getTenantName();
                }
                if (StringUtils.isNotBlank(msg.getUrl())) {
                    url = msg.getUrl();
                    break;
                }
            }
        }

        // 【全局接口规则判定】：如果 URI 命中全局接口规则，全场景强制 success，不记录任何字段差异！
        boolean shouldIgnoreInterface = false;
        // The interface-level check needs both tenant and URL. Any exception while reading the
        // rule cache is logged and leaves the flag false, so the report is then judged on its
        // field differences.
        if (StringUtils.isNotBlank(tenantName) && StringUtils.isNotBlank(url)) {
            try {
                // 直接调用静态方法获取缓存
                MultiCompareInterfaceRuleServiceImpl.TenantRuleCache ruleCache = MultiCompareInterfaceRuleServiceImpl.getRuleCacheStatic(tenantName);
                if (matchGlobalInterfaceRuleOptimized(ruleCache, url)) {
                    shouldIgnoreInterface = true;
                    logger.info("接口数据比对 - 源库缺失但 URL 属于接口忽略规则 - traceId：{}, URL：{}", traceId, url);
                }
            } catch (Exception e) {
                logger.warn("检查接口忽略规则时发生异常 - traceId：{}, tenantName：{}, url：{}", traceId, tenantName, url, e);
            }
        }

        // 从目标库数据中获取源库名称
        String defaultSourceDialect = "未知源库";
        // The first non-blank sourceDialect found on a target row names the source in every entry
        // of this report; without one the placeholder text is used.
        if (!CollectionUtils.isEmpty(targetDbMsgList)) {
            for (MultiInterfaceResult msg : targetDbMsgList) {
                if (StringUtils.isNotBlank(msg.getSourceDialect())) {
                    defaultSourceDialect = msg.getSourceDialect();
                    break;
                }
            }
        }

        List<MultiCompareInterfaceDetail> detailList = new ArrayList<>();
        List<SingleDiffResultBO> singleDiffResults = new ArrayList<>();
        boolean globalHasDiff = false;

        // 源库自身
        SingleDiffResultBO sourceSelfDiffBO = buildSingleDiffResult(false, "这个是源库接口数据无差异", null, null, null);
        // A synthetic source entry with no diff, an empty "{}" response and code 200 comes first,
        // so the report still has a source line although no source row arrived.
        sourceSelfDiffBO.setSourceDialect(defaultSourceDialect);
        sourceSelfDiffBO.setTargetDialect(defaultSourceDialect);
        sourceSelfDiffBO.setDiffCount(0);
        singleDiffResults.add(sourceSelfDiffBO);

        MultiCompareInterfaceDetail sourceSelfDetail = new MultiCompareInterfaceDetail();
        sourceSelfDetail.setTraceId(traceId);
        sourceSelfDetail.setSourceDialect(defaultSourceDialect);
        sourceSelfDetail.setTargetDialect(defaultSourceDialect);
        sourceSelfDetail.setHttpCode("200");
        sourceSelfDetail.setMultiInterfaceResponse("{}");
        sourceSelfDetail.setQueryDataDiffResult(JSON.toJSONString(sourceSelfDiffBO));
        sourceSelfDetail.setCreateTime(LocalDateTime.now());
        detailList.add(sourceSelfDetail);

        // 循环处理比对结果
        for (String needDialect : needTargetDialectSet) {
            // The needed set may list the source dialect itself, which the synthetic entry already
            // covers; the match ignores case.
            if (needDialect.equalsIgnoreCase(defaultSourceDialect)) {
                continue;
            }

            // needDialect comes from the lower-cased needed set and the exist set is lower-cased
            // too, so the lookup matches regardless of how the dialect was stored.
            boolean isTargetExist = existTargetDialectSet.contains(needDialect.toLowerCase());

            // 1. 生成单库差异 BO
            SingleDiffResultBO targetDiffBO = buildTargetDiffResult(
                    traceId, needDialect, isTargetExist, targetDbMsgList,
                    tenantName, url, defaultSourceDialect, shouldIgnoreInterface);
            singleDiffResults.add(targetDiffBO);

            // 2. 生成明细表数据
            MultiCompareInterfaceDetail targetDetail = buildTargetDetail(
                    traceId, needDialect, isTargetExist, targetDbMsgList, defaultSourceDialect, targetDiffBO);
            detailList.add(targetDetail);

            // 只要目标库内部有坏数据，就强制把全局状态置为失败
            if (targetDiffBO.getHasDiff()) {
                globalHasDiff = true;
            }
        }
        // 【接口一票否决兜底】：命中全局接口规则 → 无论什么情况，全局状态强制success
        MultiCompareInterfaceTotal total = buildNoSourceTotalData(traceId, needTargetDialectSet, targetDbMsgList, singleDiffResults);
        // The interface rule overrides every diff. Otherwise one target with hasDiff true fails
        // the total: targets a with no unignored field and b with 3 give failed, while a missing
        // target adds no diff.
        if (shouldIgnoreInterface) {
            total.setState("success");
        } else {
            total.setState(globalHasDiff ? "failed" : "success");
        }

        return new CompareResultBO(total, detailList);
    }

    /**
     * 【拆分方法】：构建目标库差异对象
     */
    private SingleDiffResultBO buildTargetDiffResult(
            String traceId, String needDialect, boolean isTargetExist,
            List<MultiInterfaceResult> targetDbMsgList, String tenantName, String url,
            String defaultSourceDialect, boolean shouldIgnoreInterface) {

        SingleDiffResultBO diffBO;
        // A configured target with no row is recorded without a diff, so missing targets alone
        // never fail this scenario. A present target lists each field of its response that
        // survives the ignore rules as missing from the source.
        if (!isTargetExist) {
            diffBO = buildSingleDiffResult(false, "缺失目标库的接口数据", null, null, null);
            diffBO.setSourceDialect(defaultSourceDialect);
            diffBO.setTargetDialect(needDialect);
            diffBO.setDiffCount(0);
        } else {
            Map<String, String> sourceMissing = new HashMap<>();
            // 调用字段级别处理逻辑
            processSingleFieldLevelIgnoreRulesForTarget(
                    traceId, tenantName, url, needDialect, targetDbMsgList, sourceMissing
            );

            // hasDiff is true exactly when at least one field survived the rules. For example, a
            // response that flattens to 5 paths with 2 ignored gives diffCount 3 and the "cannot
            // compare" description.
            diffBO = buildSingleDiffResult(
                    !sourceMissing.isEmpty(),
                    sourceMissing.isEmpty() ? null : "缺失源数据库的接口数据，无法完成比对",
                    sourceMissing, null, null
            );
            diffBO.setSourceDialect(defaultSourceDialect);
            diffBO.setTargetDialect(needDialect);
            diffBO.setDiffCount(sourceMissing.size());

            logger.info("接口数据比对 - 单目标库字段规则处理 - traceId：{}，目标库：{}，未忽略字段数：{}",
                    traceId, needDialect, sourceMissing.size());
        }

        // 如果命中全局接口规则，移除源数据缺失字段
        if (shouldIgnoreInterface) {
            // A matching interface rule clears the missing fields, diff flag and count whatever
            // the field-level result was, and keeps a description saying the rule was applied.
            diffBO.setSourceMissingProperties(null);
            diffBO.setHasDiff(false);
            diffBO.setDiffCount(0);
            diffBO.setDiffDesc("缺失源数据库的接口数据，无法完成比对，应用忽略规则");
        }
        return diffBO;
    }

    /**
     * 处理无源库场景下单个目标库的字段：
     * 目标库的字段在源库中均视为缺失，命中字段级忽略规则的字段不计入 sourceMissing；
     * 租户无规则缓存时全部字段计入。
     */
    private boolean processSingleFieldLevelIgnoreRulesForTarget(
            String traceId,
            String tenantName,
            String url,
            String needDialect,
            List<MultiInterfaceResult> targetDbMsgList,
            Map<String, String> sourceMissing) {

        // Uses the first target row whose targetDialect matches case-insensitively. A missing row
        // or blank response leaves sourceMissing empty, so buildTargetDiffResult records no diff
        // for that target.
        MultiInterfaceResult targetMsg = getTargetDbMsg(targetDbMsgList, needDialect);
        if (targetMsg == null || StringUtils.isBlank(targetMsg.getMultiInterfaceResponse())) {
            return false;
        }

        try {
            // 1. 获取缓存对象
            MultiCompareInterfaceRuleServiceImpl.TenantRuleCache ruleCache =
                    MultiCompareInterfaceRuleServiceImpl.getRuleCacheStatic(tenantName);

            // 无规则，全量输出
            if (ruleCache == null) {
                // Without a rule cache for the tenant nothing can be ignored, so every flattened
                // path is recorded as missing from the source.
                Map<String, Object> targetFlatMap = JsonFlattenCompareUtil.flattenAnyJson(targetMsg.getMultiInterfaceResponse());
                for (Map.Entry<String, Object> entry : targetFlatMap.entrySet()) {
                    sourceMissing.put(entry.getKey(), JsonFlattenCompareUtil.buildMissingDesc(entry.getKey(), entry.getValue(), false));
                }
                return !sourceMissing.isEmpty();
            }

            // 2. 解析 pureUri
            String pureUri = MultiCompareInterfaceRuleServiceImpl.parsePureUri(url);

            // 3. 字段提取与循环过滤
            Map<String, Object> targetFlatMap = JsonFlattenCompareUtil.flattenAnyJson(targetMsg.getMultiInterfaceResponse());

            // pureUri is parsed once before the loop, and each flattened path is then checked
            // against the tenant's rules for that URI.
            for (Map.Entry<String, Object> entry : targetFlatMap.entrySet()) {
                String fieldPath = entry.getKey();
                Object fieldValue = entry.getValue();

                // 4. 字段规则判定
                boolean shouldIgnoreField = JsonFlattenCompareUtil.shouldIgnoreKey(
                        fieldPath, ruleCache, pureUri
                );

                if (shouldIgnoreField) {
                    logger.debug("接口数据比对 - 字段被规则忽略 - traceId：{}，目标库：{}，fieldPath：{}",
                            traceId, needDialect, fieldPath);
                    continue;
                }

                sourceMissing.put(fieldPath, JsonFlattenCompareUtil.buildMissingDesc(fieldPath, fieldValue, false));
            }

            logger.info("接口数据比对 - 单目标库字段处理完成 - traceId：{}，目标库：{}，总字段数：{}，忽略字段数：{}，未忽略字段数：{}",
                    traceId, needDialect, targetFlatMap.size(), targetFlatMap.size() - sourceMissing.size(), sourceMissing.size());

            return !sourceMissing.isEmpty();

        } catch (Exception e) {
            // Any exception from flattening or rule matching is logged and returns false. Entries
            // already put into sourceMissing before the failure stay there and still count as
            // differences.
            logger.warn("处理字段级忽略规则异常 - traceId：{}，目标库：{}", traceId, needDialect, e);
            return false;
        }
    }

    /**
     * 【封装方法】：构建目标库明细对象
     */
    private MultiCompareInterfaceDetail buildTargetDetail(
            String traceId, String needDialect, boolean isTargetExist,
            List<MultiInterfaceResult> targetDbMsgList,
            String defaultSourceDialect, SingleDiffResultBO targetDiffBO) {

        // A present target's detail carries its stored response; an absent one carries "{}" and
        // the report's source dialect.
        if (isTargetExist) {
            return buildHasDataDetail(
                    traceId, needDialect, targetDbMsgList, JSON.toJSONString(targetDiffBO));
        } else {
            return buildNoDataDetail(
                    traceId, needDialect, JSON.toJSONString(targetDiffBO), defaultSourceDialect);
        }
    }

    /**
     * 【私有方法】处理单个目标库的字段级忽略规则
     * 命中字段规则的字段不计入 sourceMissing，返回是否有字段被忽略
     */
    private boolean processSingleFieldLevelIgnoreRules(
            String traceId,
            MultiCompareInterfaceRuleServiceImpl.TenantRuleCache ruleCache,
            String requestUri,
            String targetJson,
            Map<String, String> sourceMissing) {

        // A null cache returns false without recording any field. The return value tells whether
        // some field was ignored, not whether differences remain.
        if (ruleCache == null || StringUtils.isBlank(targetJson)) {
            return false;
        }

        try {
            Map<String, Object> targetFlatMap = JsonFlattenCompareUtil.flattenAnyJson(targetJson);
            if (targetFlatMap.isEmpty()) {
                return false;
            }

            int totalFieldCount = targetFlatMap.size();
            int ignoredFieldCount = 0;

            for (Map.Entry<String, Object> entry : targetFlatMap.entrySet()) {
                String fieldPath = entry.getKey();
                Object fieldValue = entry.getValue();

                // 字段级别规则校验
                String pureUri = MultiCompareInterfaceRuleServiceImpl.parsePureUri(requestUri);
                // The URI is re-parsed for every field and gives the same pureUri each time, since
                // requestUri does not change inside the loop.
                boolean shouldIgnoreField = shouldIgnoreFieldByRule(fieldPath, ruleCache, pureUri);

                if (shouldIgnoreField) {
                    ignoredFieldCount++;
                    logger.debug("接口数据比对 - 源库缺失字段被规则忽略 - traceId：{}, fieldPath：{}",
                            traceId, fieldPath);
                    continue;
                }

                sourceMissing.put(fieldPath, JsonFlattenCompareUtil.buildMissingDesc(fieldPath, fieldValue, false));
            }

            // For example, 4 fields with 1 ignored returns true while sourceMissing receives the
            // other 3 entries.
            boolean hasFieldRule = ignoredFieldCount > 0;
            logger.debug("接口数据比对 - 单目标库字段级别规则处理 - traceId：{}, 总字段数：{}, 忽略字段数：{}, 未忽略字段数：{}",
                    traceId, totalFieldCount, ignoredFieldCount, totalFieldCount - ignoredFieldCount);

            return hasFieldRule;

        } catch (Exception e) {
            logger.warn("处理单个目标库字段级别忽略规则时发生异常 - traceId：{}", traceId, e);
            return false;
        }
    }

    /**
     * 校验字段级别规则
     */
    private boolean shouldIgnoreFieldByRule(
            String fieldPath,
            MultiCompareInterfaceRuleServiceImpl.TenantRuleCache ruleCache, String requestUri) {
        // Delegates to JsonFlattenCompareUtil.shouldIgnoreKey with the parsed pure URI passed as
        // requestUri.
        return JsonFlattenCompareUtil.shouldIgnoreKey(fieldPath, ruleCache, requestUri);
    }

    /**
     * 构建【无源库 + 有目标库】场景的最终总报告
     */
    private MultiCompareInterfaceTotal buildNoSourceTotalData(
            String traceId,
            Set<String> needTargetDialectSet,
            List<MultiInterfaceResult> targetDbMsgList,
            List<SingleDiffResultBO> singleDiffResultBOS) {

        MultiCompareInterfaceTotal total = new MultiCompareInterfaceTotal();

        // 1. 从目标库数据提取基础字段，取不到时使用默认值
        String tenantName = "未知租户";
        String username = "未知用户";
        String url = "未知url";
        String appType = "未知应用类型";
        String appName = "未知应用名称";
        String sourceDialect = "未知源库";

        // Each column takes the first non-blank value found across target rows, so different
        // columns may come from different rows. The loop stops once no column still holds its
        // placeholder.
        if (!CollectionUtils.isEmpty(targetDbMsgList)) {
            for (MultiInterfaceResult msg : targetDbMsgList) {
                if (StringUtils.isBlank(tenantName) || "未知租户".equals(tenantName)) tenantName = StringUtils.isNotBlank(msg.getTenantName()) ? msg.getTenantName() : tenantName;
                if (StringUtils.isBlank(username) || "未知用户".equals(username)) username = StringUtils.isNotBlank(msg.getUsername()) ? msg.getUsername() : username;
                if (StringUtils.isBlank(url) || "未知url".equals(url)) url = StringUtils.isNotBlank(msg.getUrl()) ? msg.getUrl() : url;
                if (StringUtils.isBlank(appType) || "未知应用类型".equals(appType)) appType = StringUtils.isNotBlank(msg.getAppType()) ? msg.getAppType() : appType;
                if (StringUtils.isBlank(appName) || "未知应用名称".equals(appName)) appName = StringUtils.isNotBlank(msg.getAppName()) ? msg.getAppName() : appName;
                if (StringUtils.isBlank(sourceDialect) || "未知源库".equals(sourceDialect)) sourceDialect = StringUtils.isNotBlank(msg.getSourceDialect()) ? msg.getSourceDialect() : sourceDialect;

                if (!"未知租户".equals(tenantName) && !"未知用户".equals(username) && !"未知url".equals(url)
                        && !"未知应用类型".equals(appType) && !"未知应用名称".equals(appName) && !"未知源库".equals(sourceDialect)) {
                    break;
                }
            }
        }

        // 2. 填充基础字段
        total.setTraceId(traceId);
        total.setTenantName(tenantName);
        total.setUsername(username);
        total.setUrl(url);
        total.setSourceDialect(sourceDialect);
        // Removes the source dialect, comparing trimmed lower-case values, before joining. Because
        // the result is a hash set, the joined order is unspecified.
        Set<String> filteredTargetDialectSet = filterOutSourceDialect(needTargetDialectSet, sourceDialect);
        total.setMultiTargetDialects(String.join(",", filteredTargetDialectSet));
        total.setAppType(appType);
        total.setAppName(appName);

        // 3. 默认状态为失败，并填充时间字段
        total.setState("failed");

        // 3.1 业务响应处理时间：无源库，取当前时间
        total.setBizResponseHandleTime(LocalDateTime.now());

        // 3.2 多库接口数据比对时间，取当前时间
        total.setMultiQueryDataCompareTime(LocalDateTime.now());

        // 4. 汇总差异结果
        SummaryDiffResultBO summaryDiffBO = JsonFlattenCompareUtil.summarizeDiffResultsToBO(
                new ArrayList<>(needTargetDialectSet),
                singleDiffResultBOS
        );
        // The summary is built over the whole needed set, which can include the source dialect,
        // while the stored multiTargetDialects column has it removed.
        total.setMultiQueryDataDiffResult(JSON.toJSONString(summaryDiffBO));

        // 5. 创建时间
        total.setCreateTime(LocalDateTime.now());

        return total;
    }

    /**
     * 构建【有数据】的明细（无源库场景）
     */
    private MultiCompareInterfaceDetail buildHasDataDetail(
            String traceId,
            String targetDialect,
            List<MultiInterfaceResult> targetDbMsgList,
            String diffResultJson) {
        MultiCompareInterfaceDetail detail = new MultiCompareInterfaceDetail();
        detail.setTraceId(traceId);

        // 从 targetDbMsgList 里找对应 dialect 的源库值
        String sourceDialect = "未知源库";
        // The source dialect comes from the matching target row itself and falls back to the
        // placeholder. The response falls back to "{}" when the row's response is blank.
        MultiInterfaceResult targetDbMsg = getTargetDbMsg(targetDbMsgList, targetDialect);
        if (targetDbMsg != null && StringUtils.isNotBlank(targetDbMsg.getSourceDialect())) {
            sourceDialect = targetDbMsg.getSourceDialect();
        }

        detail.setSourceDialect(sourceDialect);
        detail.setTargetDialect(targetDialect);
        detail.setHttpCode("200");
        detail.setMultiInterfaceResponse(getTargetDbResponse(targetDbMsgList, targetDialect));
        detail.setQueryDataDiffResult(diffResultJson);
        detail.setCreateTime(LocalDateTime.now());
        return detail;
    }

    /**
     * 构建【无数据】的明细（无源库场景）
     */
    private MultiCompareInterfaceDetail buildNoDataDetail(String traceId, String targetDialect, String diffResultJson, String sourceDialect) {
        MultiCompareInterfaceDetail detail = new MultiCompareInterfaceDetail();
        detail.setTraceId(traceId);

        // A blank source dialect becomes the placeholder, and the response is always "{}" because
        // no row arrived for this dialect.
        detail.setSourceDialect(StringUtils.isNotBlank(sourceDialect) ? sourceDialect : "未知源库");
        detail.setTargetDialect(targetDialect);
        detail.setHttpCode("200");
        detail.setMultiInterfaceResponse("{}");
        detail.setQueryDataDiffResult(diffResultJson);
        detail.setCreateTime(LocalDateTime.now());
        return detail;
    }

    /**
     * 场景 2：源库存在但目标库不全
     * 1. 已到达的目标库：与源库正常比对
     * 2. 目标库即源库：自身无差异
     * 3. 缺失的目标库：与空数据比对
     */
    private CompareResultBO buildSourceExistLackTargetResult(
            String traceId, MultiInterfaceResult sourceDbMsg, List<MultiInterfaceResult> targetDbMsgList,
            Set<String> needTargetDialectSet, Set<String> existTargetDialectSet) {

        // Scenario 2 with a source row: present targets are compared with it, a configured source
        // dialect gets a no-diff entry, and missing targets are compared against an empty object.
        if (existTargetDialectSet.isEmpty()) {
            logger.warn("接口数据比对 - traceId：{}，有源库但无目标库数据", traceId);
        } else {
            logger.warn("接口数据比对 - traceId：{}，有源库但部分目标库缺失 - 需要：{}，已收到：{}",
                    traceId, needTargetDialectSet, existTargetDialectSet);
        }

        String sourceDialect = sourceDbMsg.getSourceDialect();
        String sourceJson = sourceDbMsg.getMultiInterfaceResponse();
        String tenantName = sourceDbMsg.getTenantName();
        String url = sourceDbMsg.getUrl();

        List<MultiCompareInterfaceDetail> detailList = new ArrayList<>();
        List<SingleDiffResultBO> singleDiffResults = new ArrayList<>();
        boolean globalHasDiff = false;
        // 循环处理每个目标库
        for (String needDialect : needTargetDialectSet) {
            // 目标库已存在：正常比对
            if (existTargetDialectSet.contains(needDialect.toLowerCase()) && !needDialect.equalsIgnoreCase(sourceDialect)) {
                // Only present targets whose dialect differs from the source dialect are compared;
                // handleExistTargetDb returns the running OR of their diff flags.
                globalHasDiff = handleExistTargetDb(
                        traceId, sourceDbMsg, targetDbMsgList, needDialect,
                        sourceJson, detailList, singleDiffResults, globalHasDiff);

                // 目标库就是源库：和自身比对，无差异
            } else if (needDialect.equalsIgnoreCase(sourceDialect)) {
                // When the source dialect is itself in the needed set it gets a self entry with no
                // diff, built from the source row's own response.
                handleSourceSelfDialect(traceId, sourceDbMsg, detailList, singleDiffResults);

                // 目标库缺失：与空数据比对
            } else {
                // A configured target with no row is compared against "{}", so the source's fields
                // are checked as missing on the target side.
                handleLackTargetDb(
                        traceId, sourceDbMsg, targetDbMsgList, needDialect,
                        sourceJson, tenantName, url, detailList, singleDiffResults);
            }
        }

        // globalHasDiff counts only present targets, so the state is recomputed on the next lines
        // from every entry, including the comparisons against missing targets.
        MultiCompareInterfaceTotal total = buildTotalEntity(traceId, sourceDbMsg, globalHasDiff);
        // 以所有单目标库差异判定状态
        boolean hasDiff = singleDiffResults.stream()
                .anyMatch(SingleDiffResultBO::getHasDiff);
        total.setState(hasDiff ? "failed" : "success");
        SummaryDiffResultBO summaryDiffBO = JsonFlattenCompareUtil.summarizeDiffResultsToBO(
                new ArrayList<>(needTargetDialectSet), singleDiffResults);
        total.setMultiQueryDataDiffResult(JSON.toJSONString(summaryDiffBO));
        total.setCreateTime(LocalDateTime.now());

        return new CompareResultBO(total, detailList);
    }

    /**
     * 【拆分方法】：处理目标库缺失场景
     */
    private void handleLackTargetDb(
            String traceId, MultiInterfaceResult sourceDbMsg, List<MultiInterfaceResult> targetDbMsgList,
            String needDialect, String sourceJson, String tenantName, String url,
            List<MultiCompareInterfaceDetail> detailList, List<SingleDiffResultBO> singleDiffResults) {

        // 目标库无数据，直接与 "{}" 比对
        SingleDiffResultBO diffBO = JsonFlattenCompareUtil.compareJsonToBO(
                sourceJson, "{}", tenantName, url);

        diffBO.setSourceDialect(sourceDbMsg.getSourceDialect());
        diffBO.setTargetDialect(needDialect);

        // The missing-target prefix is added only when the comparison found a diff; a null
        // description becomes an empty string before joining.
        if (diffBO.getHasDiff()) {
            String originalDesc = diffBO.getDiffDesc() != null ? diffBO.getDiffDesc() : "";
            diffBO.setDiffDesc("目标库 [" + needDialect + "] 未返回任何数据，" + originalDesc);
        }

        singleDiffResults.add(diffBO);

        String defaultSourceDialect = sourceDbMsg.getSourceDialect();
        // When the source row has no sourceDialect, the first target row that has one is used for
        // the detail row.
        if (StringUtils.isBlank(defaultSourceDialect) && !CollectionUtils.isEmpty(targetDbMsgList)) {
            for (MultiInterfaceResult msg : targetDbMsgList) {
                if (StringUtils.isNotBlank(msg.getSourceDialect())) {
                    defaultSourceDialect = msg.getSourceDialect();
                    break;
                }
            }
        }

        MultiCompareInterfaceDetail detail = buildNoDataDetail(traceId, needDialect, JSON.toJSONString(diffBO), defaultSourceDialect);
        detailList.add(detail);

        logger.info("目标库缺失比对完成 - traceId：{}，源库：{} → 目标库：{}（缺失），是否有差异：{}，目标库缺失字段数：{}",
                traceId, sourceDbMsg.getSourceDialect(), needDialect, diffBO.getHasDiff(), diffBO.getTargetMissingProperties() != null ? diffBO.getTargetMissingProperties().size() : 0);
    }

    /**
     * 【拆分方法】：处理源库自身比对场景
     */
    private void handleSourceSelfDialect(String traceId, MultiInterfaceResult sourceDbMsg, List<MultiCompareInterfaceDetail> detailList, List<SingleDiffResultBO> singleDiffResults) {
        // Uses the source row's own response, httpCode and targetDialect; for a source row the
        // target dialect equals the source dialect.
        SingleDiffResultBO sourceDiffBO = buildSingleDiffResult(false, "这个是源库接口数据无差异", null, null, null);
        sourceDiffBO.setSourceDialect(sourceDbMsg.getSourceDialect());
        sourceDiffBO.setTargetDialect(sourceDbMsg.getTargetDialect());
        singleDiffResults.add(sourceDiffBO);

        MultiCompareInterfaceDetail sourceDetail = new MultiCompareInterfaceDetail();
        sourceDetail.setTraceId(traceId);
        sourceDetail.setSourceDialect(sourceDbMsg.getSourceDialect());
        sourceDetail.setTargetDialect(sourceDbMsg.getTargetDialect());
        sourceDetail.setHttpCode(sourceDbMsg.getHttpCode());
        sourceDetail.setMultiInterfaceResponse(sourceDbMsg.getMultiInterfaceResponse());
        sourceDetail.setQueryDataDiffResult(JSON.toJSONString(sourceDiffBO));
        sourceDetail.setCreateTime(LocalDateTime.now());
        detailList.add(sourceDetail);
    }

    /**
     * 【拆分方法】：处理目标库已存在的正常比对逻辑
     */
    private boolean handleExistTargetDb(
            String traceId, MultiInterfaceResult sourceDbMsg, List<MultiInterfaceResult> targetDbMsgList,
            String needDialect, String sourceJson, List<MultiCompareInterfaceDetail> detailList, List<SingleDiffResultBO> singleDiffResults, boolean globalHasDiff) {

        // Takes the first row whose targetDialect matches case-insensitively. Without one, no
        // entry is added and the incoming flag is returned unchanged.
        MultiInterfaceResult existMsg = targetDbMsgList.stream()
                .filter(m -> needDialect.equalsIgnoreCase(m.getTargetDialect()))
                .findFirst()
                .orElse(null);
        if (existMsg == null) {
            return globalHasDiff;
        }

        String targetJson = existMsg.getMultiInterfaceResponse();
        String targetDialect = existMsg.getTargetDialect();
        String tenantName = sourceDbMsg.getTenantName();
        String url = sourceDbMsg.getUrl();

        // Tenant and URL always come from the source row, whichever target is being compared.
        SingleDiffResultBO diffBO = JsonFlattenCompareUtil.compareJsonToBO(
                sourceJson, targetJson, tenantName, url);
        diffBO.setSourceDialect(sourceDbMsg.getSourceDialect());
        diffBO.setTargetDialect(targetDialect);

        singleDiffResults.add(diffBO);
        detailList.add(buildDetailEntity(traceId, sourceDbMsg, existMsg, JSON.toJSONString(diffBO)));

        logger.info("单库比对完成 - traceId：{}，源库：{} → 目标库：{}，是否有差异：{}",
                traceId, sourceDbMsg.getSourceDialect(), targetDialect, diffBO.getHasDiff());
        // The flag only ever turns true: for example, an incoming true with no diff here still
        // returns true.
        return globalHasDiff || diffBO.getHasDiff();
    }

    /**
     * 构建空数据比对结果
     */
    private CompareResultBO buildEmptyDataResult(String traceId) {
        logger.warn("接口数据比对 - traceId：{}，无任何数据，生成空报告", traceId);
        // Reported as a diff so the total fails. Placeholders fill every descriptive column, and
        // both time columns use the current time because no row exists to supply them.
        SingleDiffResultBO emptyDiffBO = buildSingleDiffResult(
                true, "无任何数据库的接口数据，无比对内容", null, null, null);
        SummaryDiffResultBO summaryDiffBO = JsonFlattenCompareUtil.summarizeDiffResultsToBO(
                Collections.emptyList(), Collections.singletonList(emptyDiffBO));

        List<MultiCompareInterfaceDetail> detailList = new ArrayList<>();
        MultiCompareInterfaceTotal total = new MultiCompareInterfaceTotal();
        total.setTraceId(traceId);
        total.setState("failed");
        total.setMultiQueryDataDiffResult(JSON.toJSONString(summaryDiffBO));
        total.setCreateTime(LocalDateTime.now());

        total.setTenantName("未知租户名");
        total.setUsername("未知用户名");
        total.setUrl("未知url");
        total.setSourceDialect("未知源库");
        total.setMultiTargetDialects("无");
        total.setAppType("未知应用类型");
        total.setAppName("未知应用名称");
        total.setBizResponseHandleTime(LocalDateTime.now());
        total.setMultiQueryDataCompareTime(LocalDateTime.now());

        return new CompareResultBO(total, detailList);
    }

    /**
     * 场景1：源库存在 + 目标库全部齐全（完整比对）
     */
    private CompareResultBO buildFullCompareResult(
            String traceId, MultiInterfaceResult sourceDbMsg,
            List<MultiInterfaceResult> targetDbMsgList, Set<String> needTargetDialectSet) {

        // Compares every newest-per-dialect target row with the source response, after a no-diff
        // self entry for the source.
        String sourceJson = sourceDbMsg.getMultiInterfaceResponse();
        String sourceDialect = sourceDbMsg.getSourceDialect();
        logger.info("开始完整数据比对 - traceId：{}，源库：{}，目标库数：{}",
                traceId, sourceDialect, targetDbMsgList.size());

        List<MultiCompareInterfaceDetail> detailList = new ArrayList<>();
        List<SingleDiffResultBO> singleDiffResults = new ArrayList<>();

        SingleDiffResultBO sourceDiffBO = buildSingleDiffResult(false, "这个是源库接口数据无差异", null, null, null);
        sourceDiffBO.setSourceDialect(sourceDialect);
        sourceDiffBO.setTargetDialect(sourceDialect);
        singleDiffResults.add(sourceDiffBO);

        MultiCompareInterfaceDetail sourceDetail = new MultiCompareInterfaceDetail();
        sourceDetail.setTraceId(traceId);
        sourceDetail.setSourceDialect(sourceDialect);
        // The self detail uses the source row's targetDialect, which equals its sourceDialect for
        // a source row.
        sourceDetail.setTargetDialect(sourceDbMsg.getTargetDialect());
        sourceDetail.setHttpCode(sourceDbMsg.getHttpCode());
        sourceDetail.setMultiInterfaceResponse(sourceJson);
        sourceDetail.setQueryDataDiffResult(JSON.toJSONString(sourceDiffBO));
        sourceDetail.setCreateTime(LocalDateTime.now());
        detailList.add(sourceDetail);

        // 注入租户名 + 接口URI
        String tenantName = sourceDbMsg.getTenantName();
        String url = sourceDbMsg.getUrl();

        // Iterates the received target rows, not the needed set, so a received dialect outside the
        // configuration is still compared and added.
        targetDbMsgList.forEach(targetDbMsg -> {
            String targetJson = targetDbMsg.getMultiInterfaceResponse();
            String targetDialect = targetDbMsg.getTargetDialect();

            SingleDiffResultBO diffBO = JsonFlattenCompareUtil.compareJsonToBO(
                    sourceJson, targetJson, tenantName, url);
            diffBO.setSourceDialect(sourceDbMsg.getSourceDialect());
            diffBO.setTargetDialect(targetDialect);
            singleDiffResults.add(diffBO);

            detailList.add(buildDetailEntity(traceId, sourceDbMsg, targetDbMsg, JSON.toJSONString(diffBO)));
            logger.info("单库比对完成 - traceId：{}，源库：{} → 目标库：{}，是否有差异：{}，源缺失：{}，目标缺失：{}",
                    traceId, sourceDialect, targetDialect, diffBO.getHasDiff(),
                    diffBO.getSourceMissingProperties() != null ? diffBO.getSourceMissingProperties().keySet() : Collections.emptySet(),
                    diffBO.getTargetMissingProperties() != null ? diffBO.getTargetMissingProperties().keySet() : Collections.emptySet());
        });

        // The self entry is built with hasDiff false, so only the target comparisons decide
        // whether the total is failed.
        boolean globalHasDiff = singleDiffResults.stream().anyMatch(SingleDiffResultBO::getHasDiff);
        SummaryDiffResultBO summaryDiffBO = JsonFlattenCompareUtil.summarizeDiffResultsToBO(
                new ArrayList<>(needTargetDialectSet), singleDiffResults);
        MultiCompareInterfaceTotal total = buildTotalEntity(traceId, sourceDbMsg, globalHasDiff);
        total.setMultiQueryDataDiffResult(JSON.toJSONString(summaryDiffBO));

        return new CompareResultBO(total, detailList);
    }

    /**
     * SingleDiffResultBO 构建方法，空 Map 参数以空集合填充
     */
    private SingleDiffResultBO buildSingleDiffResult(Boolean hasDiff, String diffDesc,
                                                     Map<String, String> sourceMissingProperties,
                                                     Map<String, String> targetMissingProperties,
                                                     Map<String, String> valueMismatchProperties) {
        SingleDiffResultBO diffBO = new SingleDiffResultBO();
        // A null hasDiff becomes false, and each null map becomes a new empty map, so readers of
        // the BO get empty maps instead of null.
        diffBO.setHasDiff(hasDiff != null ? hasDiff : false);
        diffBO.setDiffDesc(diffDesc);
        diffBO.setSourceMissingProperties(sourceMissingProperties == null ? new HashMap<>() : sourceMissingProperties);
        diffBO.setTargetMissingProperties(targetMissingProperties == null ? new HashMap<>() : targetMissingProperties);
        diffBO.setValueMismatchProperties(valueMismatchProperties == null ? new HashMap<>() : valueMismatchProperties);
        return diffBO;
    }

    /**
     * Returns the newest source row by createTime and skips rows with null createTime. If every
     * source row lacks a time, the result is null and doDataCompare skips scenarios 1 and 2.
     */
    private MultiInterfaceResult getLatestSourceDbMsg(List<MultiInterfaceResult> allMsgList) {
        if (CollectionUtils.isEmpty(allMsgList)) {
            return null;
        }
        return allMsgList.stream()
                .filter(this::isSourceDb)
                .filter(item -> item.getCreateTime() != null)
                .max(Comparator.comparing(MultiInterfaceResult::getCreateTime))
                .orElse(null);
    }

    /**
     * Groups non-source rows by their exact targetDialect string and keeps the newest of each
     * group; rows with a blank dialect or null createTime are dropped. "A" and "a" form separate
     * groups, and get() cannot fail because every group has at least one element.
     */
    private List<MultiInterfaceResult> getLatestTargetDbMsgList(List<MultiInterfaceResult> allMsgList) {
        if (CollectionUtils.isEmpty(allMsgList)) {
            return new ArrayList<>();
        }
        return allMsgList.stream()
                .filter(msg -> !isSourceDb(msg))
                .filter(item -> item.getCreateTime() != null)
                .filter(item -> StringUtils.isNotBlank(item.getTargetDialect()))
                .collect(Collectors.groupingBy(MultiInterfaceResult::getTargetDialect))
                .values()
                .stream()
                .map(groupList -> groupList.stream()
                        .max(Comparator.comparing(MultiInterfaceResult::getCreateTime))
                        .get())
                .collect(Collectors.toList());
    }

    /**
     * Returns the stored response of the first matching target row, or "{}" when there is no row
     * or its response is blank.
     */
    private String getTargetDbResponse(List<MultiInterfaceResult> targetDbMsgList, String dialect) {
        MultiInterfaceResult targetDbMsg = getTargetDbMsg(targetDbMsgList, dialect);
        if (targetDbMsg != null && StringUtils.isNotBlank(targetDbMsg.getMultiInterfaceResponse())) {
            return targetDbMsg.getMultiInterfaceResponse();
        }
        return "{}";
    }

    /**
     * Matches targetDialect case-insensitively and returns null for an empty list or a blank
     * dialect.
     */
    private MultiInterfaceResult getTargetDbMsg(List<MultiInterfaceResult> targetDbMsgList, String dialect) {
        if (CollectionUtils.isEmpty(targetDbMsgList) || StringUtils.isBlank(dialect)) {
            return null;
        }
        return targetDbMsgList.stream()
                .filter(m -> dialect.equalsIgnoreCase(m.getTargetDialect()))
                .findFirst()
                .orElse(null);
    }

    /**
     * A row is a source row exactly when sourceDialect equals targetDialect, compared
     * case-sensitively, with two nulls counting as equal.
     */
    private boolean isSourceDb(MultiInterfaceResult result) {
        return StringUtils.equals(result.getSourceDialect(), result.getTargetDialect());
    }

    /**
     * Detail row for a compared target: the source dialect comes from the source row, and dialect,
     * code and response come from the target row.
     */
    private MultiCompareInterfaceDetail buildDetailEntity(
            String traceId, MultiInterfaceResult sourceDbMsg,
            MultiInterfaceResult targetDbMsg, String diffResultJson) {
        MultiCompareInterfaceDetail detail = new MultiCompareInterfaceDetail();
        detail.setTraceId(traceId);
        detail.setSourceDialect(sourceDbMsg.getSourceDialect());
        detail.setTargetDialect(targetDbMsg.getTargetDialect());
        detail.setHttpCode(targetDbMsg.getHttpCode());
        detail.setMultiInterfaceResponse(targetDbMsg.getMultiInterfaceResponse());
        detail.setQueryDataDiffResult(diffResultJson);
        detail.setCreateTime(LocalDateTime.now());
        return detail;
    }

    /**
     * Summary row copied from the source row, with the source dialect removed from
     * multiTargetDialects: "A,b,Src" with source "src" becomes "a,b" in unspecified order. The
     * state follows the caller's flag, and some callers overwrite it afterwards.
     */
    private MultiCompareInterfaceTotal buildTotalEntity(
            String traceId, MultiInterfaceResult sourceDbMsg, boolean globalHasDiff) {
        MultiCompareInterfaceTotal total = new MultiCompareInterfaceTotal();
        total.setTraceId(traceId);
        total.setTenantName(sourceDbMsg.getTenantName());
        total.setUsername(sourceDbMsg.getUsername());
        total.setUrl(sourceDbMsg.getUrl());
        total.setSourceDialect(sourceDbMsg.getSourceDialect());

        // 过滤 MultiTargetDialects 中的源库
        String filteredMultiTargetDialects = filterSourceDialectFromStr(
                sourceDbMsg.getMultiTargetDialects(),
                sourceDbMsg.getSourceDialect()
        );
        total.setMultiTargetDialects(filteredMultiTargetDialects);

        total.setAppType(sourceDbMsg.getAppType());
        total.setAppName(sourceDbMsg.getAppName());
        total.setState(globalHasDiff ? "failed" : "success");
        total.setBizResponseHandleTime(sourceDbMsg.getBizResponseHandleTime());
        total.setMultiQueryDataCompareTime(LocalDateTime.now());
        total.setCreateTime(LocalDateTime.now());
        return total;
    }

    /**
     * Deletes the traceId's details, then its total, inserts the new total and alarms if it
     * failed. The details are inserted last with totalId taken from total.getId(), so the insert
     * must populate the id for the links to hold.
     */
    private void saveCompareResult(String traceId, CompareResultBO compareResultBO) {
        MultiCompareInterfaceTotal total = compareResultBO.getTotal();
        List<MultiCompareInterfaceDetail> detailList = compareResultBO.getDetailList();
        compareDetailMapper.deleteByTraceId(traceId);
        compareTotalMapper.deleteByTraceId(traceId);
        compareTotalMapper.insert(total);

        // 判断当前是否为失败状态，钉钉告警触发
        if ("failed".equals(total.getState())) {
            logger.info("接口数据比对 - 钉钉告警，准备发送 - trace_id: {}", traceId);

            // An exception from the alarm stops the detail insert and reaches the caller's catch
            // block; in doCompareAndSave that rolls back the delete and the total insert.
            dingDingService.sendDingDingMarkdownAlarm(total);

            logger.info("接口数据比对 - 钉钉告警，发送完毕 - trace_id: {}", traceId);
        }

        if (!CollectionUtils.isEmpty(detailList)) {
            detailList.forEach(detail -> detail.setTotalId(total.getId()));
            compareDetailMapper.batchInsert(detailList);
        } else {
            logger.info("接口数据比对 - 明细插入 - traceId：{}，无明细数据", traceId);
        }

        logger.info("异步比对任务完成✅ - traceId：{}，汇总 ID：{}，结果：{}，明细数：{}",
                traceId, total.getId(), total.getState(), detailList.size());
    }

    /**
     * 检查 URI 是否命中全局接口规则
     * 直接检查 Map
     */
    private boolean matchGlobalInterfaceRuleOptimized(
            MultiCompareInterfaceRuleServiceImpl.TenantRuleCache ruleCache,
            String requestUri) {

        // Needs a cache flagged as having a global interface rule; the parsed pure URI must then
        // be an exact key of the interface rule map.
        if (ruleCache == null || StringUtils.isBlank(requestUri)) {
            return false;
        }

        if (!ruleCache.isHasGlobalInterfaceRule()) {
            return false;
        }

        String pureUri = MultiCompareInterfaceRuleServiceImpl.parsePureUri(requestUri);
        return ruleCache.getInterfaceRules().containsKey(pureUri);
    }

    // ===================== 补充方法 =====================

    @Override
    public Result<Long> countTotalCompareResult(MultiCompareInterfaceTotalDTO interfaceTotal) {
        // A null count from the mapper becomes 0, and the same value is passed both as the Long
        // data and as the int count.
        Long count = compareTotalMapper.countTotalByCondition(interfaceTotal);
        count = Objects.nonNull(count) ? count : 0L;
        return Result.successWithDataCountAndMessage(count, count.intValue(), "success");
    }

    /**
     * 按条件分页查询用例总比对结果
     */
    @Override
    public Result<List<MultiCompareInterfaceTotalDTO>> queryTotalCompareResult(MultiCompareInterfaceTotalDTO interfaceTotal, Integer pageNum, Integer pageSize) {

        // pageNum and pageSize go to the mapper. PageInfo wraps the list and getList returns those
        // rows, and no separate total is returned, unlike queryDetailCompareResult.
        List<MultiCompareInterfaceTotalDTO> dtoList = compareTotalMapper.selectPage(interfaceTotal, pageNum, pageSize);

        // 使用 PageInfo 获取分页结果
        PageInfo<MultiCompareInterfaceTotalDTO> pageInfo = new PageInfo<>(dtoList);

        return Result.successWithDataAndMessage(pageInfo.getList(), "success");
    }

    /**
     * 按汇总 ID 分页查询比对明细，源库明细排在最前
     */
    @Override
    public Result<List<MultiCompareInterfaceDetail>> queryDetailCompareResult(Long totalId, Integer pageNum, Integer pageSize) {
        // The count comes from a separate query while sorting happens in memory, so source-first
        // order holds only within the returned page.
        int count = compareDetailMapper.count(totalId);
        List<MultiCompareInterfaceDetail> list = compareDetailMapper.selectByTotalId(totalId, pageNum, pageSize);
        PageInfo<MultiCompareInterfaceDetail> pageInfo = new PageInfo<>(list);
        sortDetailWithSourceFirst(pageInfo.getList());
        return Result.successWithDataCountAndMessage(pageInfo.getList(), count, "success");
    }

    /**
     * 内存排序：强制源库数据排在最前！
     * 核心逻辑：source_dialect == target_dialect 的是源库本身，必须排在最上面
     */
    private void sortDetailWithSourceFirst(List<MultiCompareInterfaceDetail> detailList) {
        if (CollectionUtils.isEmpty(detailList)) {
            return;
        }

        // List.sort is stable, so rows keep their database order inside the source-self group and
        // inside the other group. The equality here ignores case, unlike isSourceDb.
        detailList.sort((o1, o2) -> {
            // 判断是否是源库本身（源库和目标库相等）
            boolean o1IsSourceSelf = StringUtils.equalsIgnoreCase(o1.getSourceDialect(), o1.getTargetDialect());
            boolean o2IsSourceSelf = StringUtils.equalsIgnoreCase(o2.getSourceDialect(), o2.getTargetDialect());

            // 规则：源库本身(true) → 排在最前面
            // Boolean.compare(o2IsSourceSelf, o1IsSourceSelf)：
            // 如果 o1是源库 true，o2不是 false → compare(false, true) = -1 → o1排在前面
            // 如果 o1不是源库 false，o2是源库 true → compare(true, false) = 1 → o2排在前面
            return Boolean.compare(o2IsSourceSelf, o1IsSourceSelf);
        });
    }

    /**
     * Returns the mapper's rows as they come, without the source-first sort that
     * queryDetailCompareResult applies.
     */
    @Override
    public List<MultiCompareInterfaceDetail> queryDetailByTraceId(String traceId) {
        return compareDetailMapper.selectByTraceId(traceId);
    }

    /**
     * 同步重新生成某条接口数据比对的历史报告（仅根据 traceId 控制）
     * @param traceId 数据比对标识
     * @return 执行结果
     */
    @Override
    public Result regenerateCompareReport(String traceId) {
        // 1. 校验参数
        if (StringUtils.isBlank(traceId)) {
            logger.error("重新生成比对报告失败：traceId 不能为空");
            return Result.fail("traceId 不能为空");
        }
        logger.info("开始同步重新生成接口比对报告 - traceId: {}", traceId);

        // Shares the lock map with doCompareAndSave, so a regeneration and an async comparison of
        // one traceId exclude each other unless the held lock is older than 15000 ms.
        boolean isLockSuccess = false;
        try {
            // 2. 尝试获取内存数据锁
            isLockSuccess = tryAcquireLock(traceId);
            if (!isLockSuccess) {
                String msg = "获取内存锁失败，当前 traceId 已有任务在执行，请稍后重试";
                logger.warn("重新生成报告 - {} - traceId: {}", msg, traceId);
                return Result.fail(msg);
            }

            // 3. 清理历史比对数据，保证幂等
            clearOldCompareData(traceId);
            // Old results are cleared before collecting, so the freshness check of the async path
            // does not apply; saveCompareResult deletes by traceId once more before inserting.
            logger.info("已清理 traceId: {} 的历史比对数据", traceId);

            // 4. 同步查询数据库最新数据
            List<MultiInterfaceResult> allMsgList = pollCollectMsgForHistoryReport(traceId);

            // 5. 基础数据完整性校验
            boolean isValid = validateMsgList(traceId, allMsgList);
            // There is no waiting in this path, so incomplete data goes straight into a partial or
            // fallback report.
            if (!isValid) {
                logger.warn("重新生成报告 - traceId: {}，数据不完整，仍生成兜底报告", traceId);
            }

            // 6. 执行数据比对
            CompareResultBO compareResultBO = doDataCompare(traceId, allMsgList);

            // 7. 入库
            saveCompareResult(traceId, compareResultBO);

            logger.info("同步重新生成比对报告完成✅ - traceId: {}", traceId);

            // Returns the new total's id, or -1 when the insert left it null.
            Long compareId = getCompareResultId(compareResultBO);
            return Result.successWithDataAndMessage(compareId, "重新生成比对报告成功");

        } catch (InterruptedException e) {
            logger.error("重新生成报告任务被中断 - traceId: {}", traceId, e);
            Thread.currentThread().interrupt();
            return Result.fail("任务被中断，重新生成失败");
        } catch (Exception e) {
            logger.error("重新生成比对报告异常 - traceId: {}", traceId, e);
            return Result.fail("系统异常，重新生成报告失败");
        } finally {
            // 释放锁
            releaseLock(isLockSuccess, traceId);
        }
    }

    /**
     * 从 CompareResultBO 中安全提取比对 ID
     * @param compareResultBO 比对结果业务对象
     * @return 比对 ID，未获取到返回 -1
     */
    private Long getCompareResultId(CompareResultBO compareResultBO) {
        // 判空：compareResultBO 是否为空
        if (compareResultBO == null) {
            logger.error("比对结果为空，无法获取比对 ID");
            return -1L;
        }

        // 判空：内部 total 对象是否为空
        MultiCompareInterfaceTotal total = compareResultBO.getTotal();
        if (total == null) {
            logger.error("比对汇总信息为空，无法获取比对 ID");
            return -1L;
        }

        // 判空：ID 是否为空
        Long id = total.getId();
        if (id == null) {
            logger.error("比对 ID 为空");
            return -1L;
        }

        // 正常返回 ID
        return id;
    }

    /**
     * 【历史报告重新生成专用】同步采集消息
     * 不轮询，直接查询数据库全量数据
     * @param traceId 接口数据比对标识
     * @return 查询到的接口响应数据
     */
    private List<MultiInterfaceResult> pollCollectMsgForHistoryReport(String traceId) throws InterruptedException {
        // Queries once, with no sleep and no one-hour filter, so rows of any age, even those
        // without createTime, reach doDataCompare. The completeness check only chooses which log
        // line is written.
        List<MultiInterfaceResult> allMsgList = new ArrayList<>();
        // 目标库集合
        Set<String> needTargetDialectSet = new HashSet<>();
        // 已存在结果的目标库集合
        Set<String> existDialectSet = new HashSet<>();

        logger.info("接口数据比对 - 历史报告采集 - traceId：{}，开始全量采集数据", traceId);

        // 切换默认数据源
        DBContextHolder.setTargetDataSource("default");

        // 同步全量查询数据库，不循环，不等待，不过滤时间
        allMsgList = interfaceResultMapper.selectListByTraceId(traceId);

        if (!CollectionUtils.isEmpty(allMsgList)) {
            needTargetDialectSet = generateNeedTargetDialectSet(traceId, allMsgList);
            existDialectSet = generateExistTargetDialectSet(allMsgList);

            // 校验是否凑齐
            boolean hasSourceDb = allMsgList.stream().anyMatch(this::isSourceDb);
            if (hasSourceDb && existDialectSet.containsAll(needTargetDialectSet)) {
                logger.info("接口数据比对 - 历史报告采集 - 汇聚完成 - traceId：{}，采集消息数：{}", traceId, allMsgList.size());
            } else {
                logger.warn("接口数据比对 - 历史报告采集 - 数据不完整 - traceId：{}，源库存在：{}, 目标库集合：{}",
                        traceId, hasSourceDb, existDialectSet);
            }
        } else {
            logger.warn("接口数据比对 - 历史报告采集 - 未查询到数据 - traceId：{}", traceId);
        }

        return allMsgList;
    }

    /**
     * 比对结果业务对象
     */
    private static class CompareResultBO {
        /**
         * Carries the total row and its detail rows from doDataCompare to saveCompareResult; each
         * detail gets its totalId only at save time.
         */
        private MultiCompareInterfaceTotal total;
        private List<MultiCompareInterfaceDetail> detailList;

        public CompareResultBO(MultiCompareInterfaceTotal total, List<MultiCompareInterfaceDetail> detailList) {
            this.total = total;
            this.detailList = detailList;
        }

        public MultiCompareInterfaceTotal getTotal() {
            return total;
        }

        public List<MultiCompareInterfaceDetail> getDetailList() {
            return detailList;
        }

        @Override
        public String toString() {
            return "CompareResultBO{" +
                    "total=" + total +
                    ", detailList=" + detailList +
                    '}';
        }
    }

    // DTO 集合转换方法，空集合兜底
    private List<MultiCompareInterfaceTotalDTO> convertToDTOList(List<MultiCompareInterfaceTotal> totalList) {
        // Null or empty input gives a new empty list; otherwise each total's properties are copied
        // into a new DTO by matching name.
        if (CollectionUtils.isEmpty(totalList)) {
            return new ArrayList<>();
        }
        return totalList.stream().map(total -> {
            MultiCompareInterfaceTotalDTO dto = new MultiCompareInterfaceTotalDTO();
            BeanUtils.copyProperties(total, dto);
            return dto;
        }).collect(Collectors.toList());
    }

    /**
     * 根据 TraceId 集合计算最终状态
     */
    private Map<String, String> calculateTraceIdSqlStateMap(Set<String> traceIds) {
        Map<String, String> traceIdStateMap = new HashMap<>();
        if (CollectionUtils.isEmpty(traceIds)) {
            return traceIdStateMap;
        }

        // 批量查询每个 traceId 的所有报告状态
        List<MultiCompareReportDTO> multiCompareReportDTOS = multiCompareReportMapper.selectTraceIdStateList(traceIds);

        if(!CollectionUtils.isEmpty(multiCompareReportDTOS)){
            // Entries with a null or blank state are dropped before grouping, so a traceId with
            // only blank states gets no entry in the result.
            multiCompareReportDTOS = multiCompareReportDTOS.stream().filter(dto->dto.getState()!=null && !dto.getState().trim().isEmpty()).collect(Collectors.toList());
        }

        Map<String, Set<String>> traceIdStateSetMap = new HashMap<>();
        for (MultiCompareReportDTO dto : multiCompareReportDTOS) {
            // States are upper-cased so that "success" and "SUCCESS" merge and can be compared
            // with the enum names.
            traceIdStateSetMap.computeIfAbsent(dto.getTraceId(), k -> new HashSet<>())
                    .add(dto.getState().toUpperCase());
        }

        // 核心策略：安全优先，取最差状态
        for (Map.Entry<String, Set<String>> entry : traceIdStateSetMap.entrySet()) {
            // For example, {SUCCESS, COMPARE_FILTER} gives COMPARE_FILTER, {SUCCESS} gives
            // SUCCESS, and {SUCCESS, OTHER} gives COMPARE_FAIL, because any unrecognised state
            // falls to the last branch.
            String traceId = entry.getKey();
            Set<String> states = entry.getValue();

            String finalState;

            // 【规则1：最高优先级】只要有任何一个 failed，总状态必须是 failed（比对失败）
            if (states.contains(CompareReportStateEnum.COMPARE_FAIL.name())) {
                finalState = CompareReportStateEnum.COMPARE_FAIL.name();
            }
            // 【规则2：中间优先级】如果没有 failed，但有 filter（过滤），且其他是 success -> filter
            else if (states.contains(CompareReportStateEnum.COMPARE_FILTER.name()) && states.stream().allMatch(s -> s.equals(CompareReportStateEnum.SUCCESS.name()) || s.equals(CompareReportStateEnum.COMPARE_FILTER.name()))) {
                finalState = CompareReportStateEnum.COMPARE_FILTER.name();
            }
            // 【规则3】全部都是 success，总状态才是 success
            else if (states.stream().allMatch(s -> s.equals(CompareReportStateEnum.SUCCESS.name()))) {
                finalState = CompareReportStateEnum.SUCCESS.name();
            }
            // 【兜底】存在其他未知状态，不能当成功
            else {
                finalState = CompareReportStateEnum.COMPARE_FAIL.name();
            }

            traceIdStateMap.put(traceId, finalState);
        }

        return traceIdStateMap;
    }

    /**
     * 注入 sqlState
     */
    private void setSqlStateForDTOList(List<MultiCompareInterfaceTotalDTO> dtoList) {
        if (CollectionUtils.isEmpty(dtoList)) {
            return;
        }

        // 提取当前页的所有 traceId
        Set<String> traceIds = dtoList.stream()
                .map(MultiCompareInterfaceTotal::getTraceId)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        // 获取当前页 traceId 的状态
        Map<String, String> traceIdStateMap = calculateTraceIdSqlStateMap(traceIds);

        // 赋值给当前页数据，无记录的 traceId 视为失败
        for (MultiCompareInterfaceTotalDTO dto : dtoList) {
            String traceId = dto.getTraceId();
            // A traceId with no entry, including one whose states were all blank, is shown as
            // COMPARE_FAIL.
            String finalState = traceIdStateMap.getOrDefault(traceId, CompareReportStateEnum.COMPARE_FAIL.name());
            dto.setSqlState(finalState);
        }
    }

    /**
     * 按 sqlState 过滤
     */
    private List<MultiCompareInterfaceTotalDTO> filterDTOBySqlState(List<MultiCompareInterfaceTotalDTO> dtoList, String querySqlState) {
        // A null or blank filter, or the "$SYS-ALL$" marker, returns the input list itself. Any
        // other value keeps DTOs whose sqlState matches it ignoring case, in a new list.
        if (querySqlState == null || querySqlState.trim().isEmpty()) {
            return dtoList;
        }
        if ("$SYS-ALL$".equals(querySqlState)) {
            return dtoList;
        }
        return dtoList.stream()
                .filter(dto -> querySqlState.equalsIgnoreCase(dto.getSqlState()))
                .collect(Collectors.toList());
    }

    private Set<String> filterOutSourceDialect(Set<String> targetDialectSet, String sourceDialect) {
        // Returns the input set itself when it is empty or the source is blank. Otherwise it
        // builds a new trimmed, lower-cased set: {"A ", "Src"} with source " src" gives {"a"}.
        if (CollectionUtils.isEmpty(targetDialectSet) || StringUtils.isBlank(sourceDialect)) {
            return targetDialectSet;
        }
        String sourceDialectLower = sourceDialect.trim().toLowerCase();
        return targetDialectSet.stream()
                .map(String::trim)
                .map(String::toLowerCase)
                .filter(dialect -> !dialect.equals(sourceDialectLower))
                .collect(Collectors.toSet());
    }

    private String filterSourceDialectFromStr(String multiTargetDialectsStr, String sourceDialect) {
        // Blank input comes back unchanged, with its original case and spacing. Otherwise the
        // result is lower-cased, without duplicates, and joined in set order.
        if (StringUtils.isBlank(multiTargetDialectsStr) || StringUtils.isBlank(sourceDialect)) {
            return multiTargetDialectsStr;
        }
        Set<String> dialectSet = Arrays.stream(multiTargetDialectsStr.split(","))
                .map(String::trim)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toSet());
        Set<String> filteredSet = filterOutSourceDialect(dialectSet, sourceDialect);
        return String.join(",", filteredSet);
    }

    private void clearOldCompareData(String traceId) {
        // Points the data source context at "default" before deleting. Any failure is rethrown as
        // a RuntimeException, which regenerateCompareReport turns into a failure result.
        try {
            // 切换到默认数据源
            DBContextHolder.setTargetDataSource("default");

            compareDetailMapper.deleteByTraceId(traceId);
            compareTotalMapper.deleteByTraceId(traceId);
            logger.info("清理旧比对数据完成 - traceId：{}", traceId);
        } catch (Exception e) {
            logger.error("清理旧比对数据失败 - traceId：{}", traceId, e);
            // 清理失败必须拦截流程，抛异常中断任务
            throw new RuntimeException("清理历史数据失败，终止重新生成流程", e);
        }
    }

    /**
     * 根据 TraceId 单条查询汇总报告
     * @param traceId 接口数据比对标识
     * @return 总表信息，不存在则数据为 null
     */
    @Override
    public Result<MultiCompareInterfaceTotal> queryTotalByTraceId(String traceId) {
        // Returns a success result even when no row exists; the data is then null.
        MultiCompareInterfaceTotal existTotal = compareTotalMapper.selectByTraceId(traceId);
        return Result.successWithDataAndMessage(existTotal, "获取接口数据比对报告汇总信息");
    }
}
