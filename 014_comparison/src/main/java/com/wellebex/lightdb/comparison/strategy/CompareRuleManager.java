/*
 * Keeps per-tenant comparison rules in the shared static maps of CompareRuleBaseManager up to date
 * and answers questions against them: whether a table/column is ignored or limited, whether a
 * report should be skipped, and whether a tenant ignores function queries. Per-tenant reloads are
 * debounced and run on MultiQueryResultServiceImpl.EXECUTOR, which replaces a tenant's entries
 * under the write lock of RW_LOCK. As an ApplicationRunner it also polls
 * {user.dir}/config/compareRules once a minute. A compareRules.reload file placed there starts
 * processData, which regenerates comparison reports for older traces after cancelling any earlier
 * regeneration still running.
 */
package com.wellebex.lightdb.comparison.strategy;

import com.wellebex.lightdb.comparison.model.CompareRuleEntity;
import com.wellebex.lightdb.comparison.model.MultiCompareReport;
import com.wellebex.lightdb.comparison.model.MultiCompareRule;
import com.wellebex.lightdb.comparison.model.TestCompareRuleVo;
import com.wellebex.lightdb.comparison.service.MultiCompareRuleService;
import com.wellebex.lightdb.comparison.service.MultiQueryResultService;
import com.wellebex.lightdb.comparison.service.impl.MultiQueryResultServiceImpl;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.unisql.utils.ThreadPoolUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.monitor.FileAlterationListenerAdaptor;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * 比对规则管理器
 *
 */
@Component
public class CompareRuleManager extends CompareRuleBaseManager implements ApplicationRunner {


    /**
     * Built with new, so it is a separate object from the Spring bean of this class, and Spring
     * does not inject its multiCompareRuleService.
     */
    public static final CompareRuleManager INSTANCE = new CompareRuleManager();

    /**
     * Used only by the reload task in reloadTenantRules to fetch all current rules of a tenant.
     */
    @Autowired
    MultiCompareRuleService multiCompareRuleService;
    //初始化重新加载租户比对规则 task map
    private final ConcurrentHashMap<String, Integer> paddingReloadTenantCompareRulesTask = new ConcurrentHashMap<>();

    /**
     * 重新加载租户比对规则
     *
     * @param multiCompareRule
     */
    public void reloadTenantRules(MultiCompareRule multiCompareRule) {
        // 重新加载租户比对规则任务，防抖处理 同一租户只保留一个待执行的加载任务
        boolean success = false;
        // putIfAbsent returns null only for the first caller while no task is pending for the
        // tenant. For example, three rapid edits of tenant A submit one task, and the other two
        // calls only log.
        if (paddingReloadTenantCompareRulesTask.putIfAbsent(multiCompareRule.getTenantName(), 0) == null) {
            success = true;
        }
        if (success) {
            if (log.isDebugEnabled()) {
                log.debug("重新加载租户比对规则任务添加成功，租户名:[{}]", multiCompareRule.getTenantName());
            }
            // The task removes the pending marker first, before it reads the rules. An edit
            // arriving after that removal schedules a new task, so a change made during a load is
            // not lost.
            MultiQueryResultServiceImpl.EXECUTOR.submit(() -> {
                // 重新加载租户对应的规则，已经开始执行，任务重复提交时重置状态
                paddingReloadTenantCompareRulesTask.remove(multiCompareRule.getTenantName());
                if (log.isDebugEnabled()) {
                    log.debug("重新加载租户比对规则任务准备执行，租户名:[{}]", multiCompareRule.getTenantName());
                }
                // Reads every rule of the tenant, not just the edited one, because the private
                // overload rebuilds the tenant's entries from scratch.
                List<MultiCompareRule> multiCompareRules = multiCompareRuleService.listByTenantName(multiCompareRule.getTenantName());
                reloadTenantRules(multiCompareRule, multiCompareRules);
            });
        } else {
            if (log.isDebugEnabled()) {
                log.debug("重新加载租户比对规则已有任务等待执行，租户名:[{}]", multiCompareRule.getTenantName());
            }
        }
    }

    /**
     * 租户维度 重新加载比对规则
     *
     * @param multiCompareRule
     * @param multiCompareRules
     */
    private void reloadTenantRules(MultiCompareRule multiCompareRule, List<MultiCompareRule> multiCompareRules) {
        // The write lock is held across clearing and reloading, so code holding the read lock of
        // RW_LOCK never sees the tenant's maps half cleared.
        RW_LOCK.writeLock().lock();
        try {
            if (log.isDebugEnabled()) {
                log.debug("开始重新加载租户比对规则，租户名称:[{}]", multiCompareRule.getTenantName());
            }
            // All five rule maps are cleared for the tenant before reloading. Without this, a rule
            // type that is no longer in the database would stay in effect.
            IGNORED_FIELDS_RULES.remove(multiCompareRule.getTenantName());
            LIMIT_TABLE_COLUMN_RULES.remove(multiCompareRule.getTenantName());
            TENANT_TYPE_COMPARE_RULES.remove(multiCompareRule.getTenantName());
            TENANT_COL_NAME_COMPARE_RULES.remove(multiCompareRule.getTenantName());
            IGNORE_FUNCTION_QUERY_RULES.remove(multiCompareRule.getTenantName());
            // With an empty or null list, the tenant ends with no rules of any kind.
            if (CollectionUtils.isEmpty(multiCompareRules)) {
                if (log.isDebugEnabled()) {
                    log.debug("重新加载租户比对规则完成，新比对规则为空，租户名称:[{}]", multiCompareRule.getTenantName());
                }
                return;
            }

            List<CompareRuleEntity> ruleEntities = multiCompareRules.stream().map(rule -> rule.toCompareRuleEntity()).collect(Collectors.toList());
            HashMap<String, List<CompareRuleEntity>> ruleEntityHashMap = new HashMap<>();
            // loadCompareRules takes a map keyed by tenant name, so the tenant's list is wrapped
            // in a one-entry map.
            ruleEntityHashMap.put(multiCompareRule.getTenantName(), ruleEntities);
            loadCompareRules(ruleEntityHashMap);
        } finally {
            // Unlocked in finally so an exception from loadCompareRules cannot leave the write
            // lock held. The closing debug line is also logged on that path.
            RW_LOCK.writeLock().unlock();
            if (log.isDebugEnabled()) {
                log.debug("重新加载租户比对规则完成，租户名称:[{}]", multiCompareRule.getTenantName());
            }
        }
    }

    /**
     * Adds one rule on top of the tenant's current entries. Nothing is cleared first, and this
     * method takes no lock itself.
     */
    public void loadTenantRules(MultiCompareRule multiCompareRule) {
        HashMap<String, List<CompareRuleEntity>> ruleEntityHashMap = new HashMap<>();
        ruleEntityHashMap.put(multiCompareRule.getTenantName(), Arrays.asList(multiCompareRule.toCompareRuleEntity()));
        loadCompareRules(ruleEntityHashMap);
    }

    /**
     * 判断表列是否命中租户的忽略规则
     */
    public boolean ignoreTableColumn(CompareRule.SourceValue sourceValue) {
        // Only the presence of a key matters here; the Boolean value is used by
        // notCreateCompareReport. For table Orders and column ID, the keys tried are orders.*,
        // *.id and orders.id.
        Map<String, Boolean> ignoreRules = IGNORED_FIELDS_RULES.getOrDefault(sourceValue.getTenantName(), new HashMap<>());
        return MapUtils.isNotEmpty(ignoreRules)
                && (ignoreRules.containsKey(sourceValue.getTableName().toLowerCase() + ".*") ||
                ignoreRules.containsKey("*." + sourceValue.getColumnName().toLowerCase()) ||
                ignoreRules.containsKey(sourceValue.getTableName().toLowerCase() + "." + sourceValue.getColumnName().toLowerCase()));
    }


    /**
     * 判断租户是否有限制
     */
    public boolean hasLimitTableColumnRule(String tenantName) {
        Set<String> limitRules = LIMIT_TABLE_COLUMN_RULES.getOrDefault(tenantName, new HashSet<>());
        return CollectionUtils.isNotEmpty(limitRules);
    }

    /**
     * 判断表列是否命中租户的指定表列规则
     */
    public boolean limitTableColumn(CompareRule.SourceValue sourceValue) {
        Set<String> limitRules = LIMIT_TABLE_COLUMN_RULES.getOrDefault(sourceValue.getTenantName(), new HashSet<>());
        // With no limit rules every column counts as a hit, so callers need
        // hasLimitTableColumnRule to tell "no rules" apart from "matched".
        if (CollectionUtils.isEmpty(limitRules)) {
            // 没有指定字段规则，不限制
            return true;
        }
        return CollectionUtils.isNotEmpty(limitRules)
                && (limitRules.contains(sourceValue.getTableName().toLowerCase() + ".*") ||
                limitRules.contains("*." + sourceValue.getColumnName().toLowerCase()) ||
                limitRules.contains(sourceValue.getTableName().toLowerCase() + "." + sourceValue.getColumnName().toLowerCase()));
    }

    /**
     * Returns false as soon as one column hits a limit rule, so the report is kept. If limit rules
     * exist and no column hits, including when columnNames is empty, the report is marked not to
     * be created and true is returned. With no limit rules it returns false without marking.
     */
    public boolean notMatchLimitTableColumnRule(MultiCompareReport compareReport, String tableName, List<String> columnNames) {
        Set<String> limitRules = LIMIT_TABLE_COLUMN_RULES.getOrDefault(compareReport.getTenantName(), new HashSet<>());
        if (CollectionUtils.isNotEmpty(limitRules)) {
            for (String columnName : columnNames) {
                CompareRule.SourceValue sourceValue = new CompareRule.SourceValue();
                sourceValue.setTenantName(compareReport.getTenantName());
                sourceValue.setTableName(tableName);
                sourceValue.setColumnName(columnName);
                if (limitTableColumn(sourceValue)) {
                    if (log.isDebugEnabled()) {
                        log.debug("命中指定表列规则[{}]，比对报告生成，traceId[{}] 表名[{}] 列名[{}]", (tableName.toLowerCase() + ".*"), compareReport.getTraceId(), tableName, columnName);
                    }
                    return false;
                }
            }
            if (log.isDebugEnabled()) {
                log.debug("配置了指定表列规则，且当前查询结果未命中，不生成比对报告 traceId[{}]", compareReport.getTraceId());
            }
            compareReport.markNotCreateCompareReport();
            return true;
        }
        return false;
    }

    /**
     * 判断是否生成比对报告
     */
    public boolean notCreateCompareReport(MultiCompareReport compareReport, String tableName, List<String> columnNames) {
        // Limit rules take precedence. When a tenant has any, its ignore rules are not consulted
        // at all.
        if (hasLimitTableColumnRule(compareReport.getTenantName())) {
            // 限制检查指定列的比对
            return notMatchLimitTableColumnRule(compareReport, tableName, columnNames);
        }
        // 配置了需要忽略检查的表列规则
        Map<String, Boolean> ignoreRules = IGNORED_FIELDS_RULES.getOrDefault(compareReport.getTenantName(), new HashMap<>());
        // Columns are checked in order. For each column the table wildcard, the column wildcard
        // and then the exact key are tried, and the first entry whose value is false marks the
        // report and returns true. Entries with value true never stop the report here;
        // ignoreTableColumn counts them by key alone.
        for (String columnName : columnNames) {
            Boolean create = ignoreRules.get(tableName.toLowerCase() + ".*");
            if (Objects.nonNull(create) && !create) {
                if (log.isDebugEnabled()) {
                    log.debug("命中忽略规则[{}]，且比对报告不生成，traceId[{}] 表名[{}] 列名[{}]", (tableName.toLowerCase() + ".*"), compareReport.getTraceId(), tableName, columnName);
                }
                compareReport.markNotCreateCompareReport();
                return true;
            }
            create = ignoreRules.get("*." + columnName.toLowerCase());
            if (Objects.nonNull(create) && !create) {
                if (log.isDebugEnabled()) {
                    log.debug("命中忽略规则[{}]，且比对报告不生成，traceId[{}] 表名[{}] 列名[{}]", ("*." + columnName.toLowerCase()), compareReport.getTraceId(), tableName, columnName);
                }
                compareReport.markNotCreateCompareReport();
                return true;
            }
            create = ignoreRules.get(tableName.toLowerCase() + "." + columnName.toLowerCase());
            if (Objects.nonNull(create) && !create) {
                if (log.isDebugEnabled()) {
                    log.debug("命中忽略规则[{}]，且比对报告不生成，traceId[{}] 表名[{}] 列名[{}]", (tableName.toLowerCase() + "." + columnName.toLowerCase()), compareReport.getTraceId(), tableName, columnName);
                }
                compareReport.markNotCreateCompareReport();
                return true;
            }
        }
        return false;
    }

    /**
     * 规则验证接口
     */
    public void testApplyRule(TestCompareRuleVo testCompareRuleVo) {
        // Type 1 tests ignore rules, type 8 limit rules and type 9 the function-query rule; any
        // other type goes through applyCompareRules. For types 1 and 8, inputValue is only ever
        // set to true, so a miss leaves whatever value the caller sent. Type 8 also yields true
        // when the tenant has no limit rules.
        if (1 == testCompareRuleVo.getCompareRuleVo().getCompareRuleType()) {
            // 命中忽略表列
            if (ignoreTableColumn(testCompareRuleVo.getSourceValue())) {
                testCompareRuleVo.getSourceValue().setInputValue(true);
            }
        } else if (8 == testCompareRuleVo.getCompareRuleVo().getCompareRuleType()) {
            // 命中指定表列
            if (limitTableColumn(testCompareRuleVo.getSourceValue())) {
                testCompareRuleVo.getSourceValue().setInputValue(true);
            }
        } else if (9 == testCompareRuleVo.getCompareRuleVo().getCompareRuleType()) {
            // 忽略函数查询校验
            testCompareRuleVo.getSourceValue().setInputValue(ignoreFunctionQuery(testCompareRuleVo.getSourceValue()));
        } else {
            applyCompareRules(testCompareRuleVo.getSourceValue());
        }
    }

    /**
     * 判断租户是否忽略函数查询
     */
    public boolean ignoreFunctionQuery(CompareRule.SourceValue sourceValue) {
        // Decided by tenant name alone; the table and column in sourceValue play no part.
        return IGNORE_FUNCTION_QUERY_RULES.contains(sourceValue.getTenantName());
    }

    /**
     * 启动后监视 {工作目录}/config/compareRules 目录下的文件变化
     *
     * @param args
     * @throws Exception
     */
    public void run(ApplicationArguments args) throws Exception {
        String workDir = System.getProperty("user.dir");
        log.info("当前工作目录 [{}]", workDir);
        // join gives workDir/config/%s, and format then fills in the last segment. For a user.dir
        // of /app this yields /app/config/compareRules.
        String compareRulesDir = String.format(String.join(File.separator, workDir, "config", "%s"), "compareRules");
        log.info("比对规则目录 [{}]", compareRulesDir);
        FileAlterationObserver observer = new FileAlterationObserver(new File(compareRulesDir));
        // Polls every 60 000 ms, so a trigger file can take up to a minute to be noticed.
        FileAlterationMonitor monitor = new FileAlterationMonitor(60 * 1000);
        monitor.addObserver(observer);
        // The listener is attached before start, so the first poll already reports changes.
        observer.addListener(new RuleFileAlterationListenerAdaptor());
        try {
            // The shutdown hook is registered only when start succeeds. If start fails, the
            // failure is logged and the application keeps running without a watcher.
            monitor.start();
            // 进程退出时停止目录监视器
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    monitor.stop();
                } catch (Exception e1) {
                    if (log.isErrorEnabled()) {
                        log.error("FileAlterationMonitor close failed", e1);
                    }
                }
            }));
        } catch (Exception e) {
            log.error("比对规则目录监视器启动失败", e);
        }
    }

    /**
     * Only creations and modifications are handled. Deletions, including the one
     * reloadCompareRules makes itself, fall through to the adaptor's empty default.
     */
    static class RuleFileAlterationListenerAdaptor extends FileAlterationListenerAdaptor {


        @Override
        public void onFileCreate(File file) {
            reloadCompareRules(file);
        }

        @Override
        public void onFileChange(File file) {
            reloadCompareRules(file);
        }

        @Override
        public void onStart(FileAlterationObserver observer) {
            if (log.isDebugEnabled()) {
                log.debug("开始校验[{}]规则目录下文件是否变化", COMPARE_RULE_FULL_DIR);
            }
        }

        @Override
        public void onStop(FileAlterationObserver observer) {
            if (log.isDebugEnabled()) {
                log.debug("结束校验[{}]规则目录下文件是否变化", COMPARE_RULE_FULL_DIR);
            }
        }

        /**
         * 仅当文件名为 compareRules.reload 时删除该文件，并根据新规则重新生成比对报告
         *
         * @param file 变化的文件
         */
        private void reloadCompareRules(final File file) {
            // Any other file in the directory is ignored. The trigger file is deleted right away,
            // so placing it again counts as a new creation. new Date() is evaluated when the task
            // runs, not when it is submitted.
            if ("compareRules.reload".equals(file.getName())) {
                file.delete();
                submitTask(() -> processData(new Date()));
            }
        }
    }

    private static void submitTask(Runnable task) {
        // CURRENT_TASK holds only the latest regeneration. cancel(true) interrupts a running one,
        // which processData notices between traces or through an InterruptedException cause.
        Future<?> previousTask = CURRENT_TASK.get();
        if (previousTask != null && !previousTask.isDone()) {
            if (log.isInfoEnabled()) {
                log.info("====上一次根据新规则重新生成比对报告的任务未完成，准备中断====");
            }
            previousTask.cancel(true);
        }
        Future<?> newTask = ThreadPoolUtils.submit(task);
        CURRENT_TASK.set(newTask);
    }

    /**
     * Only traces created before the given time are rebuilt. A failure in one trace is logged and
     * the loop moves on to the next one, unless the run was interrupted: then the run ends.
     */
    public static void processData(Date now) {
        try {
            if (log.isInfoEnabled()) {
                log.info("====根据新规则重新生成比对报告开始====");
            }
            MultiQueryResultService multiQueryResultService = SpringContextHolder.getBean(MultiQueryResultService.class);
            // Only the ids returned for times before now are processed.
            List<String> traceIdsBeforeCreateTime = multiQueryResultService.getTraceIdsBeforeCreateTime(now);
            if (log.isInfoEnabled()) {
                log.info("读取创建时间在当前时间之前的所有历史的 traceId{}", traceIdsBeforeCreateTime);
            }
            if (!CollectionUtils.isEmpty(traceIdsBeforeCreateTime)) {
                MultiQueryResultService compareService = SpringContextHolder.getBean(MultiQueryResultService.class);
                traceIdsBeforeCreateTime.forEach(traceId -> {
                    // Checked before each trace so a cancelled run stops without starting another
                    // rebuild. The IllegalStateException leaves forEach and reaches the outer
                    // catch.
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IllegalStateException("interrupted");
                    }
                    try {
                        if (log.isInfoEnabled()) {
                            log.info("====开始处理trace_id=[{}]重新生成比对报告====", traceId);
                        }
                        compareService.generateCompareReportByTraceId(traceId);
                        if (log.isInfoEnabled()) {
                            log.info("====处理trace_id=[{}]重新生成比对报告完成====", traceId);
                        }
                    } catch (Exception e) {
                        // An interrupt may surface as an InterruptedException wrapped anywhere in
                        // the cause chain, which indexOfType finds. Only then does the run end;
                        // any other failure is logged and the next trace follows.
                        if (Thread.currentThread().isInterrupted() || ExceptionUtils.indexOfType(e, InterruptedException.class) != -1) {
                            throw new IllegalStateException("interrupted", e);
                        }
                        log.info("====处理trace_id=[{}]重新生成比对报告时发生异常====", traceId, e);
                    }
                });
            }
            if (log.isInfoEnabled()) {
                log.info("====根据新规则重新生成比对报告结束====");
            }
        } catch (Exception e) {
            // Every exception that reaches this catch, including failures before the loop such as
            // reading trace ids, is logged with this same interrupted message.
            log.warn("====上一次根据新规则重新生成比对报告的任务已中断====");
        }
    }
}
