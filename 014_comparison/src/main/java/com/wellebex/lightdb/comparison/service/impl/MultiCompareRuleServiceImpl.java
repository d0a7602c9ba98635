/*
 * Manages per-tenant comparison rules: create or edit, paged listing, counting, deletion, dry-run
 * testing, bulk import and export, all stored through the mapper. After each write it reloads the
 * affected tenant in the CompareRuleManager cache, so the cache follows the database. As an
 * ApplicationRunner it does two things at startup. It schedules a once-a-minute refresh of the
 * static drop-down option lists, which compareRuleDropDownListValues reads. It then loads the
 * cache for every tenant. Bulk import writes inside a transaction through the self proxy, and the
 * caches are reloaded only after that call returns.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.github.pagehelper.Page;
import com.wellebex.lightdb.comparison.dao.MultiCompareRuleMapper;
import com.wellebex.lightdb.comparison.exception.BaseException;
import com.wellebex.lightdb.comparison.model.CompareRuleDropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.CompareRuleVo;
import com.wellebex.lightdb.comparison.model.ImportResultDTO;
import com.wellebex.lightdb.comparison.model.KeyNamePair;
import com.wellebex.lightdb.comparison.model.MultiCompareRule;
import com.wellebex.lightdb.comparison.model.TestCompareRuleVo;
import com.wellebex.lightdb.comparison.service.MultiCompareRuleService;
import com.wellebex.lightdb.comparison.strategy.CompareRule;
import com.wellebex.lightdb.comparison.strategy.CompareRuleManager;
import com.wellebex.lightdb.comparison.util.MultiCompareRuleUtil;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.unisql.model.Result;
import com.wellebex.lightdb.unisql.utils.DbTypeSerializeUtil;
import com.wellebex.lightdb.utils.JsonUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MultiCompareRuleServiceImpl implements MultiCompareRuleService, ApplicationRunner {
    private static final Logger log = LoggerFactory.getLogger(MultiCompareRuleServiceImpl.class);

    @Autowired
    MultiCompareRuleMapper multiCompareRuleMapper;

    @Autowired
    CompareRuleManager compareRuleManager;

    @Lazy
    @Autowired
    private MultiCompareRuleServiceImpl self;

    @Override
    public Result<CompareRuleVo> addOrEditCompareRule(CompareRuleVo compareRuleVo) {
        compareRuleVo.checkParameterFormat();
        MultiCompareRule multiCompareRule = MultiCompareRuleUtil.transformFromVo(compareRuleVo);
        // 检查比对规则相同性
        Boolean exists = multiCompareRuleMapper.exists(multiCompareRule);
        if (Objects.nonNull(exists) && exists) {
            if (log.isErrorEnabled()) {
                log.error("该租户下已存在相同的比对规则，比对规则内容: [{}]", JsonUtils.toJson(compareRuleVo));
            }
            throw BaseException.of("该租户下已存在相同的比对规则");
        }

        // 更新比对规则
        if (Objects.nonNull(compareRuleVo.getId()) && !Integer.valueOf(0).equals(compareRuleVo.getId())) {
            // This loads the stored row before updating. An edit of an id that has no row throws
            // instead of silently updating nothing.
            MultiCompareRule oldCompareRule = compareRuleMustExists(compareRuleVo);
            multiCompareRuleMapper.update(multiCompareRule);
            // When the rule moves to another tenant, the old tenant's cache is reloaded too, so
            // the rule leaves it. The new tenant is reloaded below in both branches.
            if (!oldCompareRule.getTenantName().equals(multiCompareRule.getTenantName())) {
                compareRuleManager.reloadTenantRules(oldCompareRule);
            }
        } else {
            // 新增比对规则
            multiCompareRuleMapper.insert(multiCompareRule);
        }
        compareRuleManager.reloadTenantRules(multiCompareRule);

        // Copies the id the entity carries after the write back to the returned VO.
        compareRuleVo.setId(multiCompareRule.getId());
        return Result.successWithDataAndMessage(compareRuleVo, "操作成功");
    }

    @Override
    public List<MultiCompareRule> listByTenantName(String tenantName) {
        MultiCompareRule multiCompareRule = new MultiCompareRule();
        multiCompareRule.setTenantName(tenantName);
        return multiCompareRuleMapper.list(multiCompareRule);
    }

    /**
     * 条件分页查询比对规则列表
     */
    @Override
    public Result<List<CompareRuleVo>> listCompareRule(CompareRuleVo compareRuleVo, Integer pageNum, Integer pageSize) {
        MultiCompareRule multiCompareRule = MultiCompareRuleUtil.transformFromVo(compareRuleVo);
        // The Page is used only to compute the start row. For example, pageNum 3 with pageSize 20
        // gives offset 40 and limit 20.
        Page<Object> page = new Page<>(pageNum, pageSize);
        multiCompareRule.setOffSet((int)page.getStartRow());
        multiCompareRule.setLimit(pageSize);
        List<MultiCompareRule> multiCompareRules = multiCompareRuleMapper.list(multiCompareRule);
        List<CompareRuleVo> compareRuleVos = multiCompareRules.stream()
            .map(rule -> MultiCompareRuleUtil.toCompareRuleVo(rule))
            .collect(Collectors.toList());
        return Result.success(compareRuleVos);
    }

    /**
     * These lists start empty and are replaced wholesale by the scheduled refresh. Before the
     * first refresh finishes, the drop-downs hold only the "all" entry.
     */
    private static List<String> TENANT_NAME_OPTS = new LinkedList<>();

    private static List<String> COMPARE_RULE_TABLE_NAME_OPTS = new LinkedList<>();
    private static List<String> COMPARE_RULE_TABLE_COLUMNS_OPTS = new LinkedList<>();
    /**
     * The rule-type and column-type options are built once at class load and never refreshed.
     */
    private static final List<KeyNamePair> COMPARE_RULE_TYPE_OPTS_PAIRS = CompareRule.validCompareRuleTypeOpts();
    private static final List<KeyNamePair> COLUMN_DATA_TYPE_OPTS_PAIRS;
    static {
        Map<Integer, String> allValidColumnDataType = DbTypeSerializeUtil.allValidColumnDataType();
        COLUMN_DATA_TYPE_OPTS_PAIRS = allValidColumnDataType.entrySet().stream()
            .map(entry -> new KeyNamePair(String.valueOf(entry.getKey()), entry.getValue()))
            .collect(Collectors.toList());
    }
    @Override
    public void run(ApplicationArguments args) throws Exception {
        // 定时更新比对规则界面下拉列表数据
        MultiQueryResultServiceImpl.EXECUTOR.scheduleWithFixedDelay(() -> {
            try {
            // 使用默认数据源
            DBContextHolder.setTargetDataSource("default");
            if (log.isDebugEnabled()) {
                log.debug("开始更新比对规则界面下拉列表数据");
            }

            TENANT_NAME_OPTS = multiCompareRuleMapper.getUniqueTenantNames(10000);

            COMPARE_RULE_TABLE_NAME_OPTS = multiCompareRuleMapper.getUniqueCompareRuleTableName();
            COMPARE_RULE_TABLE_COLUMNS_OPTS = multiCompareRuleMapper.getUniqueCompareRuleTableColumns();

            if (log.isDebugEnabled()) {
                log.debug("更新比对规则界面下拉列表数据完成");
            }
            } catch (Exception e) {
                log.error("更新比对规则界面下拉列表数据失败", e);
            }

        }, 0, 1, TimeUnit.MINUTES);

        // 初始化比对规则缓存
        List<String> uniqueTenantNames = multiCompareRuleMapper.getUniqueTenantNames(0);
        // Each tenant's cache is loaded through a probe rule that holds only the tenant name. The
        // loop is synchronous, so startup waits for it.
        for (String tenantName : uniqueTenantNames) {
            MultiCompareRule compareRule = new MultiCompareRule();
            compareRule.setTenantName(tenantName);
            compareRuleManager.reloadTenantRules(compareRule);
        }
    }

    @Override
    public Result<CompareRuleDropDownListValuesDTO> compareRuleDropDownListValues() {
        // listToKeyNamePair builds a new list, so inserting the "all" entry at index 0 leaves the
        // shared static list unchanged.
        List<KeyNamePair> tenantNameOptsPairs = listToKeyNamePair(TENANT_NAME_OPTS);
        tenantNameOptsPairs.add(0, new KeyNamePair("$SYS-ALL$", "全部"));

        List<KeyNamePair> compareRuleTableNameOptsPairs = listToKeyNamePair(COMPARE_RULE_TABLE_NAME_OPTS);
        compareRuleTableNameOptsPairs.add(0, new KeyNamePair("$SYS-ALL$", "全部"));

        List<KeyNamePair> compareRuleTableColumnsOptsPairs = listToKeyNamePair(COMPARE_RULE_TABLE_COLUMNS_OPTS);
        compareRuleTableColumnsOptsPairs.add(0, new KeyNamePair("$SYS-ALL$", "全部"));
        CompareRuleDropDownListValuesDTO compareRuleDropDownListValuesDTO = new CompareRuleDropDownListValuesDTO();
        compareRuleDropDownListValuesDTO.setTenantNameOpts(tenantNameOptsPairs);
        compareRuleDropDownListValuesDTO.setCompareRuleTypeOpts(COMPARE_RULE_TYPE_OPTS_PAIRS);
        compareRuleDropDownListValuesDTO.setCompareRuleTableNameOpts(compareRuleTableNameOptsPairs);
        compareRuleDropDownListValuesDTO.setCompareRuleTableColumnsOpts(compareRuleTableColumnsOptsPairs);
        compareRuleDropDownListValuesDTO.setColumnDataTypeOpts(COLUMN_DATA_TYPE_OPTS_PAIRS);
        return Result.success(compareRuleDropDownListValuesDTO);
    }

    /**
     * Null and blank entries are dropped, and a literal "全部" gets the $SYS-ALL$ key. For example,
     * ["a", " ", "全部"] gives (a,a) and ($SYS-ALL$,全部).
     */
    public static List<KeyNamePair> listToKeyNamePair(List<String> tenantNameOpts) {
        return tenantNameOpts.stream()
                .filter(key -> StringUtils.isNotBlank(key))
                .map(key -> new KeyNamePair(key.equals("全部") ? "$SYS-ALL$" : key, key))
                .collect(Collectors.toList());
    }

    @Override
    public Result<Integer> countCompareRule(CompareRuleVo compareRuleVo) {
        MultiCompareRule multiCompareRule = MultiCompareRuleUtil.transformFromVo(compareRuleVo);
        Integer count = multiCompareRuleMapper.count(multiCompareRule);
        return Result.success(count);
    }

    @Override
    public Result<CompareRuleVo> deleteCompareRule(CompareRuleVo compareRuleVo) {
        // Only null is rejected here. An id of 0 goes on to the existence lookup.
        if (Objects.isNull(compareRuleVo.getId())) {
            if (log.isErrorEnabled()) {
                log.error("删除比对规则的ID无效，比对规则内容: [{}]", JsonUtils.toJson(compareRuleVo));
            }
            throw BaseException.of("删除比对规则的ID无效");
        }
        // The stored row is deleted and its tenant reloaded. The tenant comes from the database,
        // not from the request.
        MultiCompareRule multiCompareRule = compareRuleMustExists(compareRuleVo);
        multiCompareRuleMapper.delete(multiCompareRule);
        // 重新加载租户比对规则缓存
        compareRuleManager.reloadTenantRules(multiCompareRule);
        return Result.successWithoutData("操作成功");
    }

    @Override
    public Result<Object> testCompareRule(TestCompareRuleVo testCompareRuleVo) {
        testCompareRuleVo.checkAndConvert();
        // A new manager is used instead of the injected bean, so testing a rule never changes the
        // shared tenant cache. It holds only the one rule under test.
        CompareRuleManager ruleManager = new CompareRuleManager();
        MultiCompareRule multiCompareRule = MultiCompareRuleUtil.transformFromVo(testCompareRuleVo.getCompareRuleVo());
        ruleManager.loadTenantRules(multiCompareRule);
        ruleManager.testApplyRule(testCompareRuleVo);
        // The result is read back from the source value, which testApplyRule fills in.
        Object outputValue = testCompareRuleVo.getSourceValue().getOutputValue();
        return Result.successWithDataAndMessage(outputValue, "操作成功");
    }

    /**
     * Looks up a rule by id alone and returns the first match. It throws the same error for both
     * edit and delete when nothing is found.
     */
    private MultiCompareRule compareRuleMustExists(CompareRuleVo compareRuleVo) {
        MultiCompareRule multiCompareRule = new MultiCompareRule();
        multiCompareRule.setId(compareRuleVo.getId());
        List<MultiCompareRule> compareRules = multiCompareRuleMapper.list(multiCompareRule);
        if (CollectionUtils.isEmpty(compareRules)) {
            if (log.isErrorEnabled()) {
                log.error("比对规则不存在，删除失败，比对规则内容: [{}]", JsonUtils.toJson(compareRuleVo));
            }
            throw BaseException.of("比对规则不存在，操作失败");
        }
        return compareRules.get(0);
    }

    /**
     * 批量导入比对规则，导入完成后刷新相关租户的规则缓存
     * @param rules 待导入的规则列表
     * @return 导入结果
     */
    @Override
    public ImportResultDTO importRules(List<CompareRuleVo> rules) {
        ImportResultDTO result;
        try {
            log.info("开始执行批量导入比对规则，待处理规则数量: {}", rules.size());
            // Any failure is wrapped in a generic BaseException. The proxy has already rolled back
            // the transaction by the time the exception reaches here.
            result = self.doImportRules(rules);
            log.info("批量导入比对规则事务处理完成");
        } catch (Exception e) {
            log.error("批量导入比对规则失败", e);
            throw BaseException.of("导入失败，请检查数据格式并查看服务端日志");
        }
        // Caches are reloaded only after the commit, so the reload reads the imported rows. If one
        // tenant's reload fails, the method throws and the remaining tenants are not reloaded,
        // although the rows stay committed.
        if (result != null && !CollectionUtils.isEmpty(result.getTenantNamesToRefresh())) {
            log.info("事务提交成功，开始刷新缓存，租户数量: {}", result.getTenantNamesToRefresh().size());
            for (String tenantName : result.getTenantNamesToRefresh()) {
                log.info("开始刷新租户[{}]规则缓存", tenantName);
                try {
                    MultiCompareRule compareRule = new MultiCompareRule();
                    compareRule.setTenantName(tenantName);
                    compareRuleManager.reloadTenantRules(compareRule);
                } catch (Exception e) {
                    log.error("刷新租户[{}]规则缓存失败", tenantName, e);
                    throw BaseException.of("刷新租户规则缓存失败，请检查数据格式并查看服务端日志");
                }
            }
            log.info("缓存刷新完成");
        }
        return result;
    }

    /**
     * 写入导入的规则，已存在的更新，不存在的新增；缓存刷新不在此方法中执行
     * @param rules 待导入的规则列表
     * @return 导入结果
     */
    @Transactional(rollbackFor = Exception.class)
    public ImportResultDTO doImportRules(List<CompareRuleVo> rules) {
        // A null or empty list returns an empty result without touching the database.
        ImportResultDTO result = new ImportResultDTO();
        int insertCount = 0, updateCount = 0;
        if (CollectionUtils.isEmpty(rules)) {
            return result;
        }
        for (CompareRuleVo rule : rules) {
            MultiCompareRule multiCompareRule = MultiCompareRuleUtil.transformFromVo(rule);
            // An existing rule is found by matching content and gets its stored id, so
            // re-importing the same rules updates them instead of duplicating them.
            Integer existingId = multiCompareRuleMapper.existsGetId(multiCompareRule);
            if (Objects.nonNull(existingId)) {
                // 已存在，更新
                multiCompareRule.setId(existingId);
                multiCompareRuleMapper.update(multiCompareRule);
                updateCount++;
            } else {
                multiCompareRuleMapper.insert(multiCompareRule);
                insertCount++;
            }
            // Only rules that were written reach this line, because any mapper failure aborts the
            // loop and rolls everything back.
            result.addTenantNameToRefresh(rule.getTenantName());
            result.addValidRule(rule);
        }
        log.info("导入完成，插入规则数量: {}, 更新规则数量: {}", insertCount, updateCount);
        return result;
    }


    /**
     * 导出比对规则，导出数量上限为3000
     */
    @Override
    public List<CompareRuleVo> exportRules(CompareRuleVo filter) {
        MultiCompareRule multiCompareRule = MultiCompareRuleUtil.transformFromVo(filter);
        // Any paging in the filter is overridden. Export always returns at most the first 3000
        // matching rows.
        multiCompareRule.setOffSet(0);
        multiCompareRule.setLimit(3000);
        List<MultiCompareRule> multiCompareRules = multiCompareRuleMapper.list(multiCompareRule);
        return multiCompareRules.stream()
            .map(rule -> MultiCompareRuleUtil.toCompareRuleVo(rule))
            .collect(Collectors.toList());
    }
}
