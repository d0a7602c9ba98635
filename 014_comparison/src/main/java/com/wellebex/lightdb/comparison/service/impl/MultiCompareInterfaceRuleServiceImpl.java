/*
 * Stores interface data-matching rules in a database table and serves them per tenant from an
 * in-memory cache. refreshCache loads every row through the mapper, groups the rows by tenant name
 * and builds one TenantRuleCache per tenant, indexing rules by URL, by object name, or by URL for
 * combined rules. getRulesByTenant then answers lookups from that cache alone. Create, update,
 * delete and bulk import write through the mapper and then rebuild the whole cache. URLs pass
 * through parsePureUri before they are stored or looked up, so stored keys and query keys have the
 * same bare-URI form.
 */
package com.wellebex.lightdb.comparison.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.comparison.constants.CompareConstants;
import com.wellebex.lightdb.comparison.dao.MultiCompareInterfaceRuleMapper;
import com.wellebex.lightdb.comparison.model.DropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.ImportError;
import com.wellebex.lightdb.comparison.model.ImportResultDTO;
import com.wellebex.lightdb.comparison.model.KeyNamePair;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceRule;
import com.wellebex.lightdb.comparison.service.ExcelExportService;
import com.wellebex.lightdb.comparison.service.ExcelImportService;
import com.wellebex.lightdb.comparison.service.MultiCompareInterfaceRuleService;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.unisql.model.Result;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MultiCompareInterfaceRuleServiceImpl implements MultiCompareInterfaceRuleService, ApplicationListener<ContextRefreshedEvent> {
    private static final Logger log = LoggerFactory.getLogger(MultiCompareInterfaceRuleServiceImpl.class);

    @Autowired
    private MultiCompareInterfaceRuleMapper ruleMapper;

    @Autowired
    private ExcelImportService excelImportService;

    @Autowired
    private ExcelExportService excelExportService;

    // ========== 缓存结构定义：按 tenantName 分层存储 ==========
    private static final Map<String, TenantRuleCache> RULE_CACHE = new ConcurrentHashMap<>();
    /**
     * RULE_CACHE is static, so every instance of this service shares one tenant map. This flag is
     * set only after a refresh has completed, which lets later context events skip the initial
     * load.
     */
    private static volatile boolean CACHE_INITIALIZED = false;
    // ========== 静态常量定义 ==========
    private static final int SIXTY = 60;

    /**
     * Holds one tenant's rules in lookup maps plus a flag. Instances are built only by
     * buildTenantRuleCache. This class never changes an instance once it is in RULE_CACHE; a
     * refresh replaces it with a new one instead.
     */
    public static class TenantRuleCache {
        // 1. 接口数据规则：接口 -> 规则
        private final Map<String, MultiCompareInterfaceRule> interfaceRules = new ConcurrentHashMap<>();
        // 2. 重点对比对象：对象 -> 规则
        private final Map<String, MultiCompareInterfaceRule> objectRules = new ConcurrentHashMap<>();
        // 3. 对象需要规则的接口：接口 -> 对象列表
        private final Map<String, Set<String>> interfaceObjectRules = new ConcurrentHashMap<>();
        // 4. 接口+对象的完整匹配：接口 -> 规则集合
        private final Map<String, Set<MultiCompareInterfaceRule>> interfaceObjectMap = new ConcurrentHashMap<>();
        // 5. 是否存在接口规则
        private volatile boolean hasGlobalInterfaceRule = false;

        /**
         * These getters return the live maps rather than copies, so a caller holding one sees
         * exactly what the last refresh built for this tenant.
         */
        public Map<String, MultiCompareInterfaceRule> getInterfaceRules() {
            return interfaceRules;
        }

        public Map<String, MultiCompareInterfaceRule> getObjectRules() {
            return objectRules;
        }

        public Map<String, Set<String>> getInterfaceObjectRules() {
            return interfaceObjectRules;
        }

        /**
         * True when at least one 接口 rule with a non-blank URL was indexed for this tenant.
         */
        public boolean isHasGlobalInterfaceRule() {
            return hasGlobalInterfaceRule;
        }
    }

    /**
     * Spring 上下文刷新完成：标志位防护，只初始化一次缓存
     */
    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        // A context refresh event can fire more than once, and this guard keeps the cache from
        // being rebuilt each time. If the first load failed, the flag is still false and the next
        // event tries again.
        if (CACHE_INITIALIZED) {
            return;
        }
        initCache();
    }

    /**
     * 初始化缓存：构建多层索引
     */
    public void initCache() {
        try {
            // refreshCache catches its own exceptions, so the flag is checked to log success only
            // when the load really finished.
            refreshCache();
            if (CACHE_INITIALIZED) {
                log.info("接口数据规则，缓存初始化完成，缓存租户数量：{}", RULE_CACHE.size());
            }
        } catch (Exception e) {
            log.error("接口数据规则，缓存初始化失败", e);
        }
    }

    /**
     * 刷新缓存：按 tenant_name 分组构建独立缓存
     */
    @Override
    public synchronized void refreshCache() {
        try {
            // Every mapper call below is directed at the target named default; the finally block
            // clears that setting whether the refresh succeeds or fails.
            DBContextHolder.setTargetDataSource("default");
            // 1. 一次性查询所有规则数据
            List<MultiCompareInterfaceRule> allRules = ruleMapper.selectByCondition(new MultiCompareInterfaceRule());
            // 2. 按 tenant_name 分组
            Map<String, List<MultiCompareInterfaceRule>> groupMap = allRules.stream()
                    .collect(Collectors.groupingBy(MultiCompareInterfaceRule::getTenantName));

            log.info("接口数据规则，总规则数：{}", allRules.size());

            // 3. 为每个租户构建独立缓存
            Map<String, TenantRuleCache> newCache = new ConcurrentHashMap<>();

            // Each tenant gets an independent TenantRuleCache, so rules of one tenant never appear
            // in another tenant's lookups.
            for (Map.Entry<String, List<MultiCompareInterfaceRule>> entry : groupMap.entrySet()) {
                String tenantName = entry.getKey();
                List<MultiCompareInterfaceRule> rules = entry.getValue();
                // 构建缓存
                TenantRuleCache cache = buildTenantRuleCache(rules);
                newCache.put(tenantName, cache);
            }

            // 4. 替换整个缓存映射
            RULE_CACHE.clear();
            // The new map is fully built before RULE_CACHE is touched. A failed query or build
            // therefore throws before clear() and leaves the previous cache contents in place.
            RULE_CACHE.putAll(newCache);
            CACHE_INITIALIZED = true;

            log.info("接口数据规则，缓存刷新成功，总规则数：{}", allRules.size());

        } catch (Exception e) {
            log.error("接口数据规则，缓存刷新失败", e);
        } finally {
            DBContextHolder.clearTargetDataSource();
        }
    }

    /**
     * 为单个租户构建缓存
     */
    private TenantRuleCache buildTenantRuleCache(List<MultiCompareInterfaceRule> rules) {
        TenantRuleCache cache = new TenantRuleCache();

        // 遍历规则，分类存储
        for (MultiCompareInterfaceRule rule : rules) {
            // 处理不同匹配类型的规则
            String matchingRule = rule.getMatchingRule();

            // Dispatches on the matching-rule text. Values other than the three cased strings are
            // logged and leave the cache unchanged.
            switch (matchingRule) {
                case "接口":
                    // 1. 接口数据规则
                    if (StringUtils.isNotBlank(rule.getUrl())) {
                        Set<String> urls = parseRuleContent(rule.getUrl());
                        for (String url : urls) {
                            // A URL field such as "/a;/b" becomes two keys for the same rule. A
                            // later rule with the same URL overwrites the earlier entry, so one
                            // rule per URL survives.
                            cache.interfaceRules.put(url, rule);
                        }
                        // Set only when a URL rule was actually indexed; a 接口 rule with a blank
                        // URL does not set it.
                        cache.hasGlobalInterfaceRule = true; // 标记有接口规则
                    }
                    break;
                case "对象":
                    // 2. 重点对比对象
                    if (StringUtils.isNotBlank(rule.getRuleContent())) {
                        Set<String> objects = parseRuleContent(rule.getRuleContent());
                        for (String obj : objects) {
                            // Object rules are keyed by each object name in the semicolon list,
                            // and later rules overwrite earlier ones for the same name.
                            cache.objectRules.put(obj, rule);
                        }
                    }
                    break;
                case "接口+对象":
                    // 3. 对象需要规则的接口对象关联
                    if (StringUtils.isNotBlank(rule.getUrl()) && StringUtils.isNotBlank(rule.getRuleContent())) {
                        Set<String> urls = parseRuleContent(rule.getUrl());
                        Set<String> objects = parseRuleContent(rule.getRuleContent());

                        for (String url : urls) {
                            // 4. 存储接口到对象及规则的映射
                            cache.interfaceObjectRules.computeIfAbsent(url, k -> new HashSet<>())
                                    .addAll(objects);
                            // Unlike the single-type maps, combined rules accumulate. Every rule
                            // naming a URL is kept in its set, and the object names of all those
                            // rules are merged under that URL in interfaceObjectRules.
                            cache.interfaceObjectMap.computeIfAbsent(url, k -> new HashSet<>())
                                    .add(rule);
                        }
                    }
                    break;
                default:
                    log.warn("不支持的匹配模式：{}", matchingRule);
            }
        }

        return cache;
    }

    /**
     * 按租户和接口查询匹配的规则列表
     */
    @Override
    public List<MultiCompareInterfaceRule> getRulesByTenant(MultiCompareInterfaceRule rule) {
        String tenantName = rule.getTenantName();
        String ruleUrl = rule.getUrl();
        // A blank tenant or URL yields an empty list before any cache access.
        if (StringUtils.isAnyBlank(tenantName, ruleUrl)) {
            return Collections.emptyList();
        }
        // ========== 提取纯URI ==========
        String pureUri = parsePureUri(ruleUrl);

        // 1. 获取该租户的缓存
        TenantRuleCache cache = RULE_CACHE.get(tenantName);
        // A tenant with no rows at the last refresh has no cache entry, so it gets an empty list.
        if (cache == null) {
            return Collections.emptyList();
        }

        // 2. 结果列表
        List<MultiCompareInterfaceRule> result = new ArrayList<>();

        // 3. 查找接口规则：精确匹配当前URI
        MultiCompareInterfaceRule interfaceRule = cache.interfaceRules.get(pureUri);
        // Only an exact match on the bare URI counts. For example, a query URL of "POST /api/x"
        // becomes "/api/x" and finds a rule stored as "/api/x".
        if (interfaceRule != null) {
            result.add(interfaceRule);
        }

        // 4. 添加对象规则：只要有对象规则，就全部返回
        result.addAll(cache.objectRules.values());

        // 5. 查找接口+对象规则：只匹配当前URI
        Set<MultiCompareInterfaceRule> interfaceObjectRules = cache.interfaceObjectMap.get(pureUri);
        // Object rules are added for every URL, while combined rules are added only when their URL
        // equals the bare URI.
        if (interfaceObjectRules != null && !interfaceObjectRules.isEmpty()) {
            result.addAll(interfaceObjectRules);
        }

        // 6. 去重返回（保证不重复）
        result = result.stream()
                .distinct()
                .collect(Collectors.toList());

        // distinct() collapses repeated references. For example, an object rule whose content is
        // "A;B" sits under two keys, so objectRules.values() yields it twice, and only one copy is
        // returned.
        return result;
    }

    /**
     * 解析规则内容（分号分隔）
     */
    private static Set<String> parseRuleContent(String content) {
        // Blank or null content yields an empty immutable set rather than an error.
        if (StringUtils.isBlank(content)) {
            return Collections.emptySet();
        }
        // Splits on ";", trims each piece and drops blank pieces. For example, " A ; ;B" gives
        // {"A","B"}. Duplicates collapse, and Collectors.toSet makes no promise about iteration
        // order.
        return Arrays.stream(content.split(";"))
                .map(String::trim)
                .filter(StringUtils::isNotBlank)
                .collect(Collectors.toSet());
    }

    /**
     * 【统一出入口】从完整URL中提取纯URI
     */
    public static String parsePureUri(String fullUrl) {
        // A null or blank input is returned unchanged, so callers may pass an unset URL through.
        if (StringUtils.isBlank(fullUrl)) {
            return fullUrl;
        }
        // HTML entities are decoded before splitting. Otherwise an encoded "&amp;" would expose
        // its ";" and be split into two URIs.
        String unescapedUrl = StringEscapeUtils.unescapeHtml4(fullUrl);
        // With several entries, each is reduced on its own and the results are joined with ";".
        // For example, "GET /a; POST /b" becomes "/a;/b" or "/b;/a", depending on the set's
        // iteration order.
        if (unescapedUrl.contains(";")) {
            Set<String> pureUris = parseRuleContent(unescapedUrl);
            StringBuilder result = new StringBuilder();
            for (String url : pureUris) {
                // The separator is added before every entry except the first, so no leading or
                // trailing ";" appears.
                if (result.length() > 0) {
                    result.append(";");
                }
                result.append(parseSinglePureUri(url));
            }
            return result.toString();
        } else {
            // For example, "GET /api/a&amp;b" is unescaped to "GET /api/a&b" and then reduced to
            // "/api/a&b".
            return parseSinglePureUri(unescapedUrl);
        }
    }

    /**
     * 解析单个URL，提取其中的纯URI
     */
    private static String parseSinglePureUri(String singleUrl) {
        if (StringUtils.isBlank(singleUrl)) {
            return singleUrl;
        }
        String trimmedUrl = singleUrl.trim();
        // The limit of 2 splits off only the first whitespace-delimited token and keeps the
        // remainder intact. For example, "GET /a b" gives ["GET", "/a b"].
        String[] parts = trimmedUrl.split("\\s+", 2);
        // A single token, such as "/api/x" with no method prefix, is already the URI.
        if (parts.length == 1) {
            return parts[0];
        }
        // Everything after the first token is returned, so "GET  /api/x " yields "/api/x".
        return parts[1].trim();
    }

    /**
     * 【复用入口】检查唯一键冲突
     */
    private boolean checkDuplicateRule(MultiCompareInterfaceRule rule, Integer excludeId) {
        try {
            // excludeId is null for a new rule, and putRule passes the rule's own id.
            int count = ruleMapper.selectCountByUniqueCondition(rule, excludeId);
            return count > 0;
        } catch (Exception e) {
            log.error("重复规则校验异常", e);
            // A failed count query is treated as a duplicate, so the add or update is refused
            // rather than written.
            return true;
        }
    }

    /**
     * 【复用入口】构建重复错误
     */
    private ImportResultDTO buildDuplicateError(MultiCompareInterfaceRule rule, ImportResultDTO importResultDTO, String operation) {
        log.warn("{}规则失败：存在重复接口数据规则配置", operation);
        String errorMsg = String.format(
                "存在重复配置，租户：%s，规则类型: %s, 匹配规则：%s，URL：%s, 对象: %s",
                rule.getTenantName(), rule.getRuleType(), rule.getMatchingRule(), rule.getUrl(),rule.getRuleContent()
        );
        // The error is attached to row 0 with a whole-record field label. The same result object
        // passed in is returned, carrying any earlier errors.
        importResultDTO.addError(new ImportError(0, "整体", rule.toString(), errorMsg));
        return importResultDTO;
    }

    /**
     * 【复用入口】日志输出校验错误
     */
    private void logValidationError(String operation, ImportResultDTO importResultDTO) {
        if (importResultDTO != null && !importResultDTO.getErrors().isEmpty()) {
            // Each error is rendered as field and message, and the errors are joined with "; "
            // into a single log line.
            String errorDetails = importResultDTO.getErrors().stream()
                    .map(error -> String.format("字段[%s]: %s", error.getField(), error.getErrorMessage()))
                    .collect(Collectors.joining("; "));
            log.error("{}规则校验失败，错误详情: {}", operation, errorDetails);
        } else {
            log.error("{}规则校验失败，无详细错误信息", operation);
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ImportResultDTO postRule(MultiCompareInterfaceRule rule) {
        ImportResultDTO importResultDTO = new ImportResultDTO();
        // Set before the null check, so it applies to every path that reaches the mapper.
        DBContextHolder.setTargetDataSource("default");
        if (rule == null) {
            log.error("新增规则对象为空");
            return importResultDTO;
        }
        // The URL is normalized before validation and the duplicate check, so both see the same
        // bare-URI form that the cache keys use.
        rule.setUrl(parsePureUri(rule.getUrl()));
        // 1. 规则校验
        importResultDTO = excelImportService.validateRuleForAddOrUpdate(rule);
        if (!importResultDTO.getErrors().isEmpty()) {
            logValidationError("新增", importResultDTO);
            return importResultDTO;
        }

        // 2. 重复校验
        if (checkDuplicateRule(rule, null)) {
            // The duplicate path also rebuilds the cache before returning the error result.
            refreshCache();
            return buildDuplicateError(rule, importResultDTO, "新增");
        }

        // 3. 保存
        rule.setCreateTime(LocalDateTime.now());
        // Creation time is set only here, on insert, and the cache is rebuilt only when the insert
        // reports at least one affected row.
        boolean result = ruleMapper.insert(rule) > 0;

        if (result) {
            refreshCache();
            log.info("新增接口规则成功，租户：{}", rule.getTenantName());
        }

        return importResultDTO;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteRule(Integer id) {
        DBContextHolder.setTargetDataSource("default");
        // The result is true only when a row was removed; an unknown id returns false and leaves
        // the cache untouched.
        boolean result = ruleMapper.deleteById(id) > 0;
        if (result) {
            refreshCache();
        }
        return result;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ImportResultDTO putRule(MultiCompareInterfaceRule rule) {
        ImportResultDTO importResultDTO = new ImportResultDTO();
        DBContextHolder.setTargetDataSource("default");
        // Without an id there is no row to update, so the method returns an empty result before
        // validation.
        if (rule == null || rule.getId() == null) {
            log.error("修改规则失败：规则对象或主键 ID 为空");
            return importResultDTO;
        }
        // The normalization is the same as in postRule, so an edited URL is stored and indexed in
        // bare-URI form.
        rule.setUrl(parsePureUri(rule.getUrl()));
        // 1. 规则校验
        importResultDTO = excelImportService.validateRuleForAddOrUpdate(rule);
        if (!importResultDTO.getErrors().isEmpty()) {
            logValidationError("修改", importResultDTO);
            return importResultDTO;
        }

        // 2. 重复校验（排除自身）
        if (checkDuplicateRule(rule, rule.getId())) {
            // The rule's own id is passed as excludeId, so saving a rule without changing its key
            // fields is not rejected as its own duplicate.
            return buildDuplicateError(rule, importResultDTO, "修改");
        }

        // 3. 更新
        boolean result = ruleMapper.updateById(rule) > 0;

        // The update does not touch creation time; the cache is rebuilt only when a row changed.
        if (result) {
            refreshCache();
            log.info("修改接口规则成功，ID：{}", rule.getId());
        }

        return importResultDTO;
    }

    @Override
    public MultiCompareInterfaceRule getRuleById(Integer id) {
        DBContextHolder.setTargetDataSource("default");
        return ruleMapper.selectById(id);
    }

    @Override
    public Result<List<MultiCompareInterfaceRule>> pageQuery(Integer pageNum, Integer pageSize, MultiCompareInterfaceRule rule) {
        // Out-of-range paging falls back to defaults. For example, pageNum 0 becomes 1, and a
        // pageSize of 0 or above MAX_PAGE_SIZE becomes 10, not the maximum.
        if (pageNum == null || pageNum < 1) pageNum = 1;
        if (pageSize == null || pageSize < 1 || pageSize > CompareConstants.MAX_PAGE_SIZE) pageSize = 10;

        if (rule != null) {
            rule.setTenantName(StringUtils.trim(rule.getTenantName()));
            rule.setRuleType(StringUtils.trim(rule.getRuleType()));
            rule.setMatchingRule(StringUtils.trim(rule.getMatchingRule()));
            // The filter URL is trimmed and HTML-unescaped but not reduced to a bare URI, so a
            // filter like "GET /a" is passed on as written.
            rule.setUrl(StringEscapeUtils.unescapeHtml4(StringUtils.trim(rule.getUrl())));
            rule.setRuleContent(StringUtils.trim(rule.getRuleContent()));
        }
        try {
            DBContextHolder.setTargetDataSource("default");
            // PageHelper pages only the next query run on the thread, so startPage must stay
            // directly before selectByCondition.
            PageHelper.startPage(pageNum, pageSize);
            List<MultiCompareInterfaceRule> list = ruleMapper.selectByCondition(rule);
            PageInfo<MultiCompareInterfaceRule> pageInfo = new PageInfo<>(list);
            // The long total is capped at Integer.MAX_VALUE before the narrowing cast, so a huge
            // count cannot wrap to a negative value.
            int total = (int) Math.min(pageInfo.getTotal(), Integer.MAX_VALUE);
            return Result.successWithDataCountAndMessage(pageInfo.getList(), total, "success");
        } catch (Exception e) {
            log.error("数据接口规则分页查询异常", e);
            return Result.fail("分页查询失败，系统异常");
        } finally {
            DBContextHolder.clearTargetDataSource();
        }
    }

    @Override
    public Result<DropDownListValuesDTO> getDistinctDropDownListValuesForInterfaceRule() {
        DropDownListValuesDTO dropDownListValuesDTO = new DropDownListValuesDTO();
        DBContextHolder.setTargetDataSource("default");
        List<String> tenantNameList = ruleMapper.listDistinctTenantNames();
        // A null list is treated as empty and blank names are dropped; each option uses the tenant
        // name as both key and label.
        List<KeyNamePair> tenantNameOpts = Optional.ofNullable(tenantNameList).orElse(Collections.emptyList())
                .stream()
                .filter(StringUtils::isNotBlank)
                .map(key -> new KeyNamePair(key, key))
                .collect(Collectors.toList());
        dropDownListValuesDTO.setTenantNameOpts(tenantNameOpts);
        return Result.success(dropDownListValuesDTO);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer importRules(List<MultiCompareInterfaceRule> rules) {
        try {
            DBContextHolder.setTargetDataSource("default");
            // 1. 基础校验：空数据直接返回
            if (rules == null || rules.isEmpty()) {
                // Null or empty input returns 0 without calling any other service.
                return 0;
            }
            log.info("批量导入规则：开始导入");
            // 2. 导入内部去重（同一批导入数据中重复）
            List<MultiCompareInterfaceRule> deduplicatedRules = excelImportService.deduplicate(rules);
            // Duplicates within the batch are removed first; batchDuplicateCheck afterwards
            // compares only against rows already in the database.
            if (deduplicatedRules.isEmpty()) {
                return 0;
            }

            // 3. 批量重复校验（一次性查询数据库后在内存中对比）
            List<MultiCompareInterfaceRule> uniqueRules = batchDuplicateCheck(deduplicatedRules);
            // batchDuplicateCheck normalizes each URL in place, silently drops rules that fail
            // validation, and drops rules whose key matches an existing row. Dropped rules only
            // lower the returned count and are not reported as errors.
            if (uniqueRules.isEmpty()) {
                log.info("批量导入规则：所有规则均与数据库现有规则重复，无新规则导入");
                return 0;
            }

            // 4. 分批批量插入
            int insertedCount = batchInsertRules(uniqueRules);

            // 5. 全局写后刷新：保证导入后接口规则缓存一致性
            try {
                // Any exception that escapes the refresh is logged here, so the inserted count is
                // still returned.
                refreshCache();
            } catch (Exception e) {
                log.error("刷新缓存失败", e);
            }

            log.info("批量导入接口规则完成，共导入 {} 条规则", insertedCount);
            return insertedCount;

        } finally {
            // The finally block clears the target on every return, including the early returns of
            // 0.
            DBContextHolder.clearTargetDataSource();
        }
    }

    /**
     * 批量重复校验：一次性查询所有现有规则，在内存中过滤重复
     */
    private List<MultiCompareInterfaceRule> batchDuplicateCheck(List<MultiCompareInterfaceRule> rules) {
        // 1. 一次性查询数据库所有现有接口规则（避免循环逐条查询）
        List<MultiCompareInterfaceRule> existingRules = ruleMapper.selectByCondition(new MultiCompareInterfaceRule());

        // 2. 构建Map索引：用 租户+规则类型+匹配规则+URL/对象 作为唯一键，加速对比
        Map<String, MultiCompareInterfaceRule> ruleIndex = buildRuleIndex(existingRules);

        // 3. 规范URL、过滤校验不通过的规则，并排除已存在的重复规则
        return rules.stream()
                .peek(rule -> rule.setUrl(parsePureUri(rule.getUrl())))
                .filter(rule -> excelImportService.validateRuleForAddOrUpdate(rule).getErrors().isEmpty())
                .filter(rule -> !isDuplicate(rule, ruleIndex))
                .collect(Collectors.toList());
    }

    /**
     * 构建规则索引：以唯一键映射现有规则，便于快速对比
     */
    private Map<String, MultiCompareInterfaceRule> buildRuleIndex(List<MultiCompareInterfaceRule> rules) {
        Map<String, MultiCompareInterfaceRule> index = new HashMap<>();
        for (MultiCompareInterfaceRule rule : rules) {
            String key = buildRuleKey(rule);
            // Rows with the same key overwrite one another; only the presence of a key is used
            // later.
            index.put(key, rule);
        }
        return index;
    }

    /**
     * 构建规则唯一键：用于内存对比
     */
    private String buildRuleKey(MultiCompareInterfaceRule rule) {
        // Null fields become the text "null" through string concatenation. For example, tenant t1,
        // type X and matching rule 接口 with URL /a give "t1|X|接口|/a".
        String baseKey = rule.getTenantName() + "|"
                + rule.getRuleType() + "|"
                + rule.getMatchingRule();

        // Contents are compared as whole strings, so "A;B" and "B;A" give different keys.
        switch (rule.getMatchingRule()) {
            case "接口":
                return baseKey + "|" + rule.getUrl();
            case "对象":
                return baseKey + "|" + rule.getRuleContent();
            case "接口+对象":
                return baseKey + "|" + rule.getUrl() + "|" + rule.getRuleContent();
            default:
                // For any other matching rule, the key has no URL or content, so two such rules
                // with the same tenant, type and matching rule are treated as duplicates.
                return baseKey;
        }
    }

    /**
     * 判断规则是否重复
     */
    private boolean isDuplicate(MultiCompareInterfaceRule rule, Map<String, MultiCompareInterfaceRule> ruleIndex) {
        // The key is built in the same way as the index keys, so a match means an existing row has
        // the same tenant, type, matching rule and URL or content.
        String key = buildRuleKey(rule);
        return ruleIndex.containsKey(key);
    }

    /**
     * 批量插入：分批提交
     */
    private int batchInsertRules(List<MultiCompareInterfaceRule> rules) {
        // 1. 统一设置创建时间（避免循环内重复获取当前时间）
        LocalDateTime now = LocalDateTime.now();
        // Every rule in one import gets the same creation time.
        rules.forEach(rule -> rule.setCreateTime(now));

        // 2. 分批插入，避免单次SQL过大（每批500条）
        int batchSize = 500;
        int totalInserted = 0;

        // For example, 1200 rules give the batches [0,500), [500,1000) and [1000,1200); Math.min
        // keeps the last bound inside the list.
        for (int i = 0; i < rules.size(); i += batchSize) {
            int end = Math.min(i + batchSize, rules.size());
            // subList is a view of the rules list, not a copy, so no extra list is allocated per
            // batch.
            List<MultiCompareInterfaceRule> batch = rules.subList(i, end);

            // 3. 批量插入，返回实际插入的行数
            int inserted = ruleMapper.batchInsert(batch);
            // The count adds up the rows the mapper reports, so it reflects rows written rather
            // than rules submitted.
            totalInserted += inserted;

            log.debug("批量插入规则批次 {} - {}，插入 {} 条", i, end, inserted);
        }

        log.info("批量导入接口规则成功，共导入 {} 条规则", totalInserted);
        return totalInserted;
    }

    @Override
    public List<MultiCompareInterfaceRule> exportRules(MultiCompareInterfaceRule filterParams) {
        try {
            DBContextHolder.setTargetDataSource("default");

            // 1. 查询所有符合条件的规则（筛选）
            List<MultiCompareInterfaceRule> allRules = ruleMapper.selectByCondition(filterParams);
            // The filter object goes to selectByCondition as given, without the trimming or
            // unescaping that pageQuery applies.
            log.info("导出接口数据规则，共查询到 {} 条记录", allRules.size());
            return allRules;

        } catch (Exception e) {
            log.error("导出接口数据规则查询异常", e);
            // After logging, an exception gives an empty list, which looks the same as a filter
            // that matched nothing.
            return Collections.emptyList();
        } finally {
            DBContextHolder.clearTargetDataSource();
        }
    }

    /**
     * 静态获取指定租户的接口规则缓存
     */
    public static TenantRuleCache getRuleCacheStatic(String tenantName) {
        // Returns null for a tenant that had no rows at the last refresh. A returned cache is
        // replaced rather than updated by the next refresh, so a held reference stops reflecting
        // newer data.
        return RULE_CACHE.get(tenantName);
    }

}
