/*
 * Collects the source-side and target-side query results that share one traceId, pairs them by
 * target dialect, and has MultiQueryResultService write a comparison report for each pair and for
 * each record left unpaired. Records arrive through addSourceQueryResult and addTargetQueryResult
 * under one lock, which also guards the two lists and the per-dialect receive counts. There are
 * two drivers. run, on an executor, first backfills url, business resource and client IP. It can
 * then delete the old reports for the traceId inside a transaction before matching once.
 * doNewReport instead retries matching within a time window and then drops the task from the
 * service's task map. Both drivers finish by logging a progress summary built up in a
 * StringBuffer.
 */
package com.wellebex.lightdb.comparison.model;

import com.wellebex.lightdb.comparison.config.ComparsionProperties;
import com.wellebex.lightdb.comparison.dao.MultiCompareReportMapper;
import com.wellebex.lightdb.comparison.service.MultiQueryResultService;
import com.wellebex.lightdb.comparison.service.impl.MultiCompareReportServiceImpl;
import com.wellebex.lightdb.comparison.service.impl.MultiQueryResultServiceImpl;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * 将同一traceId的源、目标查询结果组合成比对任务，匹配后生成比对报告。
 */
public class CompareTask implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(CompareTask.class);

    /**
     * 任务创建时间
     */
    private LocalDateTime createDateTime;
    /**
     * Only doNewReport sets this to true, either when both lists drain or when its wait window
     * ends; run never changes it.
     */
    private boolean done;
    /**
     * Lets submitIfNotSubmitted hand this task to an executor at most once.
     */
    private final AtomicBoolean submitted = new AtomicBoolean(false);
    private String traceId;
    /**
     * Unfinished source records. A source leaves this list only when doMatchCompareTask finds its
     * pending-dialect set empty, so one source can pair with several targets.
     */
    private List<CompareUnitEntity> sourceUnitEntities;
    /**
     * Unpaired target records. A target leaves this list as soon as it is paired and its report is
     * written.
     */
    private List<CompareUnitEntity> targetUnitEntities;
    /**
     * 源多库结果匹配目标多库结果时的锁
     */
    private final Lock lock = new ReentrantLock();
    private MultiQueryResultService queryResultService;
    /**
     * Received records per targetDialect, with sources and targets counted together. For example,
     * two sources and one target all with dialect X give X:3. Used only for the summary.
     */
    private Map<String,Integer> countUnitEntity;
    /**
     * Rises by one after each report-generation call that returns normally, whether the report is
     * paired or one-sided.
     */
    private int reportCount;

    /**
     * Key into MultiCompareReportServiceImpl.TRACE_ID_SET_MAP. It is null for tasks built by the
     * first constructor, and then doComputeReport leaves that map alone.
     */
    private ReComputeReportDTO reComputeReportKey = null;

    /**
     * 重新生成比对结果数据库服务
     */
    private MultiCompareReportMapper multiCompareReportMapper;
    /**
     * 事务管理器，删除报告时需要支持回滚
     */
    private PlatformTransactionManager transactionManager;

    /**
     * Collects one line per report attempt plus the closing statistics; printSummary logs it all
     * as a single message.
     */
    private StringBuffer summary;

    /**
     * Plain task: with no mapper and no transaction manager, doComputeReport neither deletes old
     * reports nor opens a transaction.
     */
    public CompareTask(String traceId, MultiQueryResultService queryResultService) {
        this.traceId = traceId;
        this.sourceUnitEntities = new ArrayList<>();
        this.targetUnitEntities = new ArrayList<>();
        this.createDateTime = LocalDateTime.now();
        this.queryResultService = queryResultService;
        this.done = false;
        this.summary = new StringBuffer();
        this.countUnitEntity = new HashMap<>();
        this.reportCount = 0;
        this.multiCompareReportMapper = null;
        this.transactionManager = null;
    }

    /**
     * Recompute task: the mapper makes doComputeReport delete the traceId's existing reports
     * first. The transaction manager wraps that delete and report generation in one transaction,
     * which is rolled back on any exception.
     */
    public CompareTask(ReComputeReportDTO reComputeReportKey, String traceId, MultiQueryResultService queryResultService, MultiCompareReportMapper multiCompareReportMapper, PlatformTransactionManager transactionManager) {
        this.reComputeReportKey = reComputeReportKey;
        this.traceId = traceId;
        this.sourceUnitEntities = new ArrayList<>();
        this.targetUnitEntities = new ArrayList<>();
        this.createDateTime = LocalDateTime.now();
        this.queryResultService = queryResultService;
        this.done = false;
        this.summary = new StringBuffer();
        this.countUnitEntity = new HashMap<>();
        this.reportCount = 0;
        this.multiCompareReportMapper = multiCompareReportMapper;
        this.transactionManager = transactionManager;
    }

    public void addSourceQueryResult(CompareUnitEntity queryResult){
        // The lock makes the add and the count update one step as seen by doNewReport, whose
        // tryLock rounds skip matching while a record is being added.
        lock.lock();
        try {
            this.sourceUnitEntities.add(queryResult);
            String targetDialect = queryResult.getQueryResultDTO().getTargetDialect();
            // A first record for dialect X stores 0 and then 1; each later record for X adds 1.
            countUnitEntity.computeIfAbsent(targetDialect, k -> 0);
            countUnitEntity.put(targetDialect,countUnitEntity.get(targetDialect) + 1);
        }finally {
            lock.unlock();
        }
    }

    /**
     * Mirrors addSourceQueryResult for the target list; both feed the same dialect count map.
     */
    public void addTargetQueryResult(CompareUnitEntity queryResult){
        lock.lock();
        try {
            this.targetUnitEntities.add(queryResult);
            String targetDialect = queryResult.getQueryResultDTO().getTargetDialect();
            countUnitEntity.computeIfAbsent(targetDialect, k -> 0);
            countUnitEntity.put(targetDialect,countUnitEntity.get(targetDialect) + 1);

        }finally {
            lock.unlock();
        }
    }

    @Override
    public void run() {
        // The backfill runs first, so the DTOs passed to report generation already hold the filled
        // url, business resource and client IP.
        preComputeReport();
        doComputeReport();

    }

    /**
     * 将带有url的比对记录中的url、业务资源、客户端IP填充到缺少这些信息的比对记录
     */
    private void preComputeReport() {
        MultiQueryResultDTO firstRequestQueryResult = null;
        //合并源和目标比对记录
        List<CompareUnitEntity> entityList = new ArrayList<>();
        entityList.addAll(sourceUnitEntities);
        entityList.addAll(targetUnitEntities);
        // The loop does not stop at the first hit, so the last record with a non-blank url, in
        // source-then-target order, supplies the values.
        for (CompareUnitEntity entity : entityList) {
            MultiQueryResultDTO resultDTO = entity.getQueryResultDTO();
            if (StringUtils.isNotBlank(resultDTO.getUrl())) {
                firstRequestQueryResult = resultDTO;
            }
        }
        // If no record has a url, nothing is filled in.
        if (Objects.nonNull(firstRequestQueryResult)) {
            for (CompareUnitEntity entity : entityList) {
                MultiQueryResultDTO resultDTO = entity.getQueryResultDTO();
                if (StringUtils.isBlank(resultDTO.getUrl())) {
                    resultDTO.setUrl(firstRequestQueryResult.getUrl());
                }
                // Each field is copied only when blank, so values a record already has are kept.
                // Business resource and client IP are copied even if the donor's own values are
                // blank.
                if (StringUtils.isBlank(resultDTO.getBusinessResource())) {
                    resultDTO.setBusinessResource(firstRequestQueryResult.getBusinessResource());
                }
                if (StringUtils.isBlank(resultDTO.getClientRealIp())) {
                    resultDTO.setClientRealIp(firstRequestQueryResult.getClientRealIp());
                }

            }
        }
    }

    /**
     * 开始比对报告：如果设置了 transactionManager，会根据设置是否开启事务，并在成功或失败时进行提交和回滚操作
     */
    private void doComputeReport(){
        long startTime = System.nanoTime();
        summary.append(String.format("重新生成traceId:%s报告进度说明",traceId)).append("\n");
        TransactionStatus txStatus = null;
        try {
            // A transaction is opened only when a transaction manager was given, which only the
            // recompute constructor does.
            if(transactionManager != null){
                // runs on an executor thread, where no data source is chosen yet
                DBContextHolder.setTargetDataSource("default");
                DefaultTransactionDefinition txDefinition = new DefaultTransactionDefinition();
                txDefinition.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
                txDefinition.setIsolationLevel(TransactionDefinition.ISOLATION_DEFAULT);
                txStatus = transactionManager.getTransaction(txDefinition);
            }
            // When a transaction is open, this delete runs inside it, so a later failure and
            // rollback also bring the old reports back.
            if(multiCompareReportMapper != null) {
                log.info("重新生成报告:清理旧的traceId[{}]的报告", traceId);
                multiCompareReportMapper.deleteReportByTraceId(traceId);
            }
            //多目标多源比对报告生成
            doMatchCompareTask();
            //配对之后未完成的比对任务 处理
            doAfterMatchCompareTask();
            if(transactionManager != null){
                transactionManager.commit(txStatus);
            }

        } catch (Exception e){
            // The exception is logged and not rethrown, so the summary below is still built and
            // the executor sees a normal completion.
            log.error("重新生成traceId：{} 异常",traceId,e);
            if(txStatus != null && transactionManager != null) {
                transactionManager.rollback(txStatus);
            }
        }finally {
            // Runs on success or failure. The traceId leaves the in-flight set for its key, and
            // the key is dropped once its set empties; for example, {t1, t2} becomes {t2}, and the
            // entry is removed when t2 finishes.
            if(reComputeReportKey != null){
                Set<String> traceIdSet = MultiCompareReportServiceImpl.TRACE_ID_SET_MAP.get(reComputeReportKey);
                if(Objects.nonNull(traceIdSet)){
                    traceIdSet.remove(traceId);
                    if(traceIdSet.isEmpty()){
                        MultiCompareReportServiceImpl.TRACE_ID_SET_MAP.remove(reComputeReportKey);
                    }
                }
            }
        }
        summary.append("报告接收记录数:");
        for (Map.Entry<String, Integer> entry : countUnitEntity.entrySet()) {
            summary.append(entry.getKey() + ":" + entry.getValue()+" ");
        }
        summary.append("\n");
        summary.append("报告生成数：").append(reportCount).append("\n");
        summary.append("报告生成开始时间：").append(createDateTime).append("\n");
        summary.append("报告生成结束时间：").append(LocalDateTime.now()).append("\n");
        // Integer division truncates to whole seconds, so 2,700,000,000 ns of work prints 2.
        summary.append("报告总耗时：").append((System.nanoTime() - startTime) /1000000000).append("秒").append("\n");
        printSummary();
    }

    /**
     * 为配对之后剩余的源、目标比对记录单独生成报告
     */
    private void doAfterMatchCompareTask() {
        // 1. 目标库剩下的比对记录都是缺失的源比对记录
        for (CompareUnitEntity targetEntity : targetUnitEntities) {
            // Any target still here found no source, so its report is generated with a null source
            // side. Failures here are not caught in this method and go to the caller.
            MultiQueryResultDTO multiQueryResultDTO = targetEntity.getQueryResultDTO();
            queryResultService.generateCompareReport(null, multiQueryResultDTO);
            this.reportCount ++;
            String msg = String.format("源库记录未匹配, 生成失败的比对报告:bizSqlSequence:%d, compareKind:%s, targetDialect:%s\n",
                    multiQueryResultDTO.getBizSqlSequence(), multiQueryResultDTO.getCompareKind(), multiQueryResultDTO.getTargetDialect());
            summary.append(msg).append("\n");
        }
        // 2. 源库剩余的比对记录若未生成报告, 说明目标比对记录缺失，需要单独生成报告
        for (CompareUnitEntity sourceEntity : sourceUnitEntities) {
            MultiQueryResultDTO multiQueryResultDTO = sourceEntity.getQueryResultDTO();
            // Sources whose DTO already reports a generated comparison are skipped; only the rest
            // get a report with a null target side.
            if(multiQueryResultDTO.isCompareReportGenerated()) {
                continue;
            }
            queryResultService.generateCompareReport(multiQueryResultDTO, null);
            this.reportCount ++;
            String msg = String.format("目标记录未匹配, 生成失败的比对报告:bizSqlSequence:%d, compareKind:%s, targetDialect:%s",
                    multiQueryResultDTO.getBizSqlSequence(), multiQueryResultDTO.getCompareKind(), multiQueryResultDTO.getTargetDialect());
            summary.append(msg).append("\n");
        }
    }


    /**
     * Second driver, separate from run. It waits briefly, then matches repeatedly until both lists
     * are empty or the ComparsionProperties.COMPARE_WAIT_MULTI_RESULT window has passed, measured
     * in nanoseconds from entry. Records that arrive late can still be paired within that window.
     */
    public void doNewReport(){
        long startTime = System.nanoTime();
        try {
            // The one-second pause counts toward the wait window, because startTime is taken
            // before it.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            // An interrupt is only logged; the method carries on.
            log.error("traceId:{} 报告生成时发生中断",traceId,e);
        }
        summary.append(String.format("生成traceId:%s报告进度说明",traceId)).append("\n");
        while( System.nanoTime() - startTime < ComparsionProperties.COMPARE_WAIT_MULTI_RESULT){
                try {
                    // tryLock is used instead of lock, so if a producer is adding a record this
                    // round skips matching rather than blocking, and the next try comes after the
                    // 100 ms sleep.
                    if (lock.tryLock()) {
                        try {
                            doMatchCompareTask();
                        }catch (Exception e){
                            log.error("traceId:{}报告生成时发生异常",traceId,e);
                        }
                        finally {
                            lock.unlock();
                        }
                    }
                    Thread.sleep(100L);
                    if (lock.tryLock()) {
                        try {
                            // Both lists empty means every target was paired and every source met
                            // all its dialects, so the wait ends early. break runs the finally
                            // block first, which releases the lock.
                            if(sourceUnitEntities.isEmpty() && targetUnitEntities.isEmpty()){
                                done = true;
                                break;
                            }
                        }
                        finally {
                            lock.unlock();
                        }
                    }
                } catch (InterruptedException e) {
                    log.error("traceId:{} 报告生成时发生中断",traceId,e);
                }
        }
        // Held until the task has left the shared map, so an add arriving meanwhile waits
        // instead of changing the lists and counts being read.
        lock.lock();
        try {
            done = true;
            // Whatever is still pending after the window gets a one-sided report.
            doAfterMatchCompareTask();
            MultiQueryResultServiceImpl.mutiQueryResultTaskMap.remove(traceId);
            summary.append("报告接收记录数:");
            for (Map.Entry<String, Integer> entry : countUnitEntity.entrySet()) {
                summary.append(entry.getKey() + ":" + entry.getValue()+" ");
            }
        } finally {
            lock.unlock();
        }
        summary.append("\n");
        summary.append("报告生成数：").append(reportCount).append("\n");
        summary.append("报告生成开始时间：").append(createDateTime).append("\n");
        summary.append("报告生成结束时间：").append(LocalDateTime.now()).append("\n");
        summary.append("报告总耗时：").append((System.nanoTime() - startTime) /1000000000).append("秒").append("\n");
        printSummary();
    }

    private void printSummary() {
        log.info(summary.toString());
    }

    /**
     * 将目标比对记录与源比对记录配对并生成比对报告
     */
    private void doMatchCompareTask(){
        // 按照 bizSqlSequence、targetDialect 升序排列
        this.sourceUnitEntities.sort(Comparator.comparingInt((CompareUnitEntity s) -> s.getQueryResultDTO().getBizSqlSequence()).thenComparing(s -> s.getQueryResultDTO().getTargetDialect(), Comparator.nullsFirst(Comparator.naturalOrder())));
        // Sorting by bizSqlSequence then targetDialect makes earlier statements pair first. A null
        // dialect sorts first.
        this.targetUnitEntities.sort(Comparator.comparingInt((CompareUnitEntity s)-> s.getQueryResultDTO().getBizSqlSequence()).thenComparing(s -> s.getQueryResultDTO().getTargetDialect(), Comparator.nullsFirst(Comparator.naturalOrder())));

        // 遍历目标比对记录
        Iterator<CompareUnitEntity> targetIterator = this.targetUnitEntities.iterator();
        // Each target pairs with at most one source: the first source, in sorted order, that
        // bestMatch accepts.
        while (targetIterator.hasNext()) {
            CompareUnitEntity targetEntity = targetIterator.next();
            // 对于每一个目标比对记录, 遍历源比对记录, 如果找到了匹配的源比对记录, 则生成报告并移除目标比对记录
            for (CompareUnitEntity sourceEntity : this.sourceUnitEntities) {
                if(CompareUnitEntity.bestMatch(sourceEntity, targetEntity)) {
                    // The dialect is removed from the source's pending set before the report is
                    // attempted, so it stays removed even if generation fails.
                    CompareUnitEntity.removeMatch(sourceEntity, targetEntity);
                    try {
                        queryResultService.generateCompareReport(sourceEntity.getQueryResultDTO(), targetEntity.getQueryResultDTO());
                        this.reportCount ++;
                    }catch (Exception e) {
                        String msg = String.format("生成比对报告异常:源bizSqlSequence:%d,目标bizSqlSequence:%d,compareKind:%s,targetDialect:%s",
                                sourceEntity.getQueryResultDTO().getBizSqlSequence(),targetEntity.getQueryResultDTO().getBizSqlSequence(),
                                targetEntity.getQueryResultDTO().getCompareKind(),targetEntity.getQueryResultDTO().getTargetDialect());
                        log.error(msg,e);
                        summary.append(msg).append("\n");
                        // On failure the target is kept and the search moves on to the next
                        // source. The target can still pair later or end up in
                        // doAfterMatchCompareTask.
                        continue;
                    }
                    String msg = String.format("成功生成比对报告:源bizSqlSequence:%d,目标bizSqlSequence:%d,compareKind:%s,targetDialect:%s",
                                sourceEntity.getQueryResultDTO().getBizSqlSequence(),targetEntity.getQueryResultDTO().getBizSqlSequence(),
                            targetEntity.getQueryResultDTO().getCompareKind(),targetEntity.getQueryResultDTO().getTargetDialect());
                    summary.append(msg).append("\n");
                    // Removal goes through the iterator; removing from an ArrayList directly while
                    // iterating it throws ConcurrentModificationException.
                    targetIterator.remove();
                    break;
                }
            }

        }

        // 遍历源比对记录, 移除已经与所有目标dialect进行过比对的源记录
        Iterator<CompareUnitEntity> sourceIterator = this.sourceUnitEntities.iterator();
        // A source stays in the list while any dialect is pending. For example, pending {A, B}
        // becomes {B} after an A target pairs, and the source is kept for a B target.
        while (sourceIterator.hasNext()) {
            CompareUnitEntity sourceEntity = sourceIterator.next();
            if  (sourceEntity.finishMatchAllTargetDialect()) {
                sourceIterator.remove();
            }
        }
    }

    /**
     * True once doNewReport has left its wait loop; a task driven only by run reports false.
     */
    public boolean isDone(){
        return this.done;
    }

    /**
     * The lock-free read avoids the monitor once the task is submitted, and the recheck inside
     * synchronized stops two racing callers from both submitting. The flag is set only after
     * submit returns, so if submit throws, a later call can submit again.
     */
    public void submitIfNotSubmitted(ExecutorService executor) {
        if(!submitted.get()){
            synchronized(this){
                if(!submitted.get()){
                    executor.submit(this);
                    submitted.set(true);
                }
            }
        }
    }

}
