/*
 * Loads per-tenant value-comparison rules from JSON-lines files under the working directory's
 * config/compareRules folder and applies them to single values before they are compared.
 * loadCompareRulesInDir builds the path, and handleCompareRules takes the write lock while
 * parseCompareRules, loadCompareRules and showCompareRules run in that order. Files directly in
 * the folder belong to the "default" tenant, and each subfolder is a tenant named after it. Each
 * rule lands in one of several stores: a type-matched list, a table/column table, the ignore or
 * limit maps, or the function-query tenant set. applyCompareRules takes the read lock, normalizes
 * the input, and then applies only the most specific rule set found: table plus column first, then
 * column alone, then type.
 */
package com.wellebex.lightdb.comparison.strategy;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.wellebex.lightdb.comparison.model.CompareRuleDTO;
import com.wellebex.lightdb.comparison.model.CompareRuleEntity;
import com.wellebex.lightdb.comparison.model.CompareRuleVo;
import com.wellebex.lightdb.comparison.util.JsonUtils;
import com.wellebex.lightdb.unisql.model.MultiQueryResultDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按类型自动进行比对规则管理
 * 按列名或表名-列名匹配比对规则管理
 *
 **/
public class CompareRuleBaseManager {

    /**
     * Logs what the last load produced: first each tenant's type-matched rules, then each tenant's
     * table-level cells and its column-only row. It reads the rule maps without locking, so it
     * relies on being called under the write lock, as handleCompareRules does.
     */
    private void showCompareRules() {
        // 1.打印按字段类型匹配规则列表
        if (TENANT_TYPE_COMPARE_RULES.isEmpty()) {
            log.warn("按类型匹配规则和按字段名匹配规则均为空，请确认规则已正确配置！");
        } else {
            for (Map.Entry<String, List<CompareRule>> tenantTypeCompareRule : TENANT_TYPE_COMPARE_RULES.entrySet()) {
                String tenantName = tenantTypeCompareRule.getKey();
                List<CompareRule> byTypeCompareRules = tenantTypeCompareRule.getValue();
                if (byTypeCompareRules == null || byTypeCompareRules.isEmpty()) {
                    log.warn("租户[{}]按类型匹配规则和按字段名匹配规则均为空，请确认规则已正确配置！", tenantName);
                    continue;
                }
                for (CompareRule rule : byTypeCompareRules) {
                    log.info("租户[{}]: 加载类型规则 [{}]，规则内容 [{}]", tenantName, rule.ruleName(), rule);
                }
            }
        }

        // 2.打印按列名匹配规则列表
        if (TENANT_COL_NAME_COMPARE_RULES.isEmpty()) {
            log.warn("按列名或表名、类型字段匹配则均为空，请确认规则已正确配置！");
            return;
        }

        for (Map.Entry<String, HashBasedTable<String, String, List<CompareRule>>> tenantColNameCompareRule : TENANT_COL_NAME_COMPARE_RULES.entrySet()) {
            String tenantName = tenantColNameCompareRule.getKey();
            if (tenantColNameCompareRule.getValue() == null || tenantColNameCompareRule.getValue().isEmpty()) {
                continue;
            }
            // 表级规则
            for (Table.Cell<String, String, List<CompareRule>> cell : tenantColNameCompareRule.getValue().cellSet()) {
                // Cells in the ROW_KEY row are column-only rules, so they are skipped here and
                // printed in the column-level loop below.
                if (!Objects.equals(cell.getRowKey(), ROW_KEY)) {
                    log.info("租户[{}]: 加载行列规则 [{}] [{}]，规则内容 {}", tenantName, cell.getRowKey(), cell.getColumnKey(), cell.getValue());
                }
            }

            // 列级全局规则
            Map<String, List<CompareRule>> listMap = tenantColNameCompareRule.getValue().row(ROW_KEY);
            if (listMap == null || listMap.isEmpty()) {
                continue;
            }
            for (Map.Entry<String, List<CompareRule>> entry : listMap.entrySet()) {
                String column = entry.getKey();
                log.info("租户[{}]: 加载列规则 [{}]，规则内容 {}", tenantName, column, entry.getValue());
            }
        }
    }

    /**
     * 解析单个比对规则文件
     *
     * @param file         规则文件
     * @param compareRules ，租户对应的规则列表
     * @return String 文件内容
     */
    private static String parseCompareRuleFile(File file, List<CompareRuleEntity> compareRules) {
        // Each kept line is parsed as one CompareRuleEntity and appended to the caller's list. The
        // returned text holds every non-comment, non-blank line, including lines that failed to
        // parse.
        StringBuilder fileContent = new StringBuilder();
        String absolutePath = file.getAbsolutePath();
        try (BufferedReader reader = Files.newBufferedReader(file.toPath())) {
            String lineContent;
            // 逐行读取，跳过注释行和空行
            while (reader != null && (lineContent = reader.readLine()) != null) {
                // Lines are trimmed before the checks, so an indented "#" line or a
                // whitespace-only line is also skipped.
                if (lineContent.trim().startsWith("#") || lineContent.trim().isEmpty()) {
                    continue;
                }
                fileContent.append(lineContent).append("\n");
                // The try wraps each line on its own, so one malformed JSON line is logged and
                // dropped while the rest of the file still loads.
                try {
                    if (log.isDebugEnabled()) {
                        log.debug("读取单条比对规则行内容，文件 [{}] 行内容 [{}]", absolutePath, lineContent);
                    }
                    CompareRuleEntity ruleEntity = JsonUtils.deserialize(lineContent, CompareRuleEntity.class);
                    if (log.isDebugEnabled()) {
                        log.debug("加载单条比对规则，文件 [{}] 解析后规则 [{}]", absolutePath, JsonUtils.toJson(ruleEntity));
                    }
                    compareRules.add(ruleEntity);
                } catch (Exception e) {
                    log.error("单条比对规则加载失败 [{}]", lineContent, e);
                }
            }
        } catch (IOException e) {
            log.error("比对规则文件读取失败 [{}]", file.getAbsolutePath(), e);
        }
        return fileContent.toString();
    }

    /**
     * 比对规则按照租户分类暂存
     *
     * @param compareRulesDir 比对规则根目录
     * @param compareRules    解析结果，key: 租户名、值：该租户下的所有规则
     */
    private static void parseCompareRules(File compareRulesDir, HashMap<String, List<CompareRuleEntity>> compareRules) {
        // A non-directory is only logged. listFiles then returns null, so the method returns
        // early, but only after the default entries below have been created.
        if (!compareRulesDir.isDirectory()) {
            log.info("规则文件为空，当前目录{}下无规则文件", compareRulesDir.getAbsolutePath());
        }
        File[] compareRulesDirList = compareRulesDir.listFiles();
        // 处理比对规则根目录下的默认规则文件
        List<CompareRuleEntity> rootCompareRules = compareRules.computeIfAbsent(COMPARE_RULE_DEFAULT, k -> new ArrayList<>());
        List<CompareRuleDTO> rootCompareRuleDTOList = tenantCompareRuleDTO.computeIfAbsent(PUSH_FRONTEND_COMPARE_RULE_DEFAULT, k -> new ArrayList<>());

        if (compareRulesDirList == null) {
            return;
        }
        for (File tenantDir : compareRulesDirList) {
            // A .json file at the root is loaded into the "default" tenant. Its front-end DTO is
            // filed under PUSH_FRONTEND_COMPARE_RULE_DEFAULT, which is a different key from
            // COMPARE_RULE_DEFAULT.
            if (tenantDir.isFile() && tenantDir.getName().endsWith(COMPARE_RULE_FILE_SUFFIX)) {
                //为推送前端页面的数据
                CompareRuleDTO compareRuleDTO = new CompareRuleDTO();
                compareRuleDTO.setTenantName(COMPARE_RULE_DEFAULT);
                compareRuleDTO.setRuleFileName(tenantDir.getName());

                String fileContent = parseCompareRuleFile(tenantDir, rootCompareRules);
                compareRuleDTO.setRuleFileContext(fileContent);
                rootCompareRuleDTOList.add(compareRuleDTO);
            } else if (tenantDir.isDirectory()) {
                String tenantName = tenantDir.getName();
                List<CompareRuleEntity> tenantCompareRules = compareRules.computeIfAbsent(tenantName, k -> new ArrayList<>());
                List<CompareRuleDTO> tenantCompareRuleDTOList = tenantCompareRuleDTO.computeIfAbsent(tenantName, k -> new ArrayList<>());
                File[] files = tenantDir.listFiles();
                if (files == null) {
                    continue;
                }
                for (File tenantCompareRule : files) {
                    if (tenantCompareRule.isFile() && tenantCompareRule.getName().endsWith(COMPARE_RULE_FILE_SUFFIX)) {
                        //为推送前端页面
                        CompareRuleDTO compareRuleDTO = new CompareRuleDTO();
                        compareRuleDTO.setTenantName(tenantName);
                        compareRuleDTO.setRuleFileName(tenantCompareRule.getName());
                        String fileContent = parseCompareRuleFile(tenantCompareRule, tenantCompareRules);
                        compareRuleDTO.setRuleFileContext(fileContent);
                        tenantCompareRuleDTOList.add(compareRuleDTO);

                    }
                }
            }
        }
    }

    /**
     * The write lock is held across parsing, loading and logging. Readers in applyCompareRules
     * therefore wait until the rule stores for this load are complete instead of seeing them
     * half-filled.
     */
    private void handleCompareRules(File rootDir) {
        try {
            RW_LOCK.writeLock().lock();
            // key: 租户名、值：该租户下的所有规则
            HashMap<String, List<CompareRuleEntity>> compareRules = new HashMap<>(16);
            parseCompareRules(rootDir, compareRules);
            loadCompareRules(compareRules);
            showCompareRules();
        } finally {
            RW_LOCK.writeLock().unlock();
        }
    }

    /**
     * 解析并加载比对规则
     *
     * @return 返回比对规则所在目录
     */
    public String loadCompareRulesInDir() {
        // The base folder comes from the user.dir system property, which is the JVM's working
        // directory.
        String workDir = System.getProperty(WORK_DIR);
        log.info("当前工作目录 [{}]", workDir);
        // 加载比对规则文件
        String compareRulesDir = String.format(String.join(File.separator, workDir, CONFIG, "%s"), COMPARE_RULE_SUBDIR);
        log.info("比对规则目录 [{}]", compareRulesDir);

        // The static field is assigned even when the path is missing or is not a folder.
        COMPARE_RULE_FULL_DIR = new File(compareRulesDir);
        if (!COMPARE_RULE_FULL_DIR.exists() || !COMPARE_RULE_FULL_DIR.isDirectory()) {
            log.error("比对规则目录 [{}]不存在或不是目录，不应用任何规则，请确认配置文件位置正确", compareRulesDir);
        } else {
            handleCompareRules(COMPARE_RULE_FULL_DIR);
        }
        // The path is returned whether or not any rules were loaded.
        return compareRulesDir;
    }

    /**
     * Adds one entry per table column to the tenant's ignore map. The key is the lowercased
     * "table.column" and the value is whether the column is reported.
     */
    private void loadIgnoreTableColumnsRule(CompareRuleEntity compareRuleEntity, String tenantName) {
        // Without a ruleValue, one is built from tableName and ruleColumns. For example, table
        // "t1" with columns [a, b] gives "t1:a,b", which is then handed to parseTableColumns.
        if (Objects.isNull(compareRuleEntity.getRuleValue())) {
            compareRuleEntity.setRuleValue(compareRuleEntity.getTableName() + ":" + String.join(",", compareRuleEntity.getRuleColumns()));
        }
        Map<String, Set<String>> tableColumns = CompareRuleVo.parseTableColumns(compareRuleEntity.getRuleValue().toString());
        Map<String, Boolean> ignoreRules = IGNORED_FIELDS_RULES.computeIfAbsent(tenantName, key -> new HashMap<>());
        // A missing or false showCompareReport both become false.
        boolean showCompareReport = Boolean.TRUE.equals(compareRuleEntity.getShowCompareReport());
        for (Map.Entry<String, Set<String>> entry : tableColumns.entrySet()) {
            String tableName = entry.getKey();
            // Table names pass through sortTableNames before they become keys. Lookups must
            // therefore use the same form.
            tableName = MultiQueryResultDTO.sortTableNames(tableName);
            for (String column : entry.getValue()) {
                // A later rule for the same table and column overwrites the earlier flag.
                ignoreRules.put(StringUtils.lowerCase(tableName + "." + column), showCompareReport);
            }
        }
    }

    /**
     * 加载比对规则
     *
     * @param compareRuleEntityMap 解析后的比对规则
     */
    protected void loadCompareRules(HashMap<String, List<CompareRuleEntity>> compareRuleEntityMap) {
        // Dispatches each parsed entity, tenant by tenant, to the loader for its ruleName. A null
        // or empty input is only logged.
        if (compareRuleEntityMap == null || compareRuleEntityMap.isEmpty()) {
            log.info("未解析到自定义比对规则");
            return;
        }
        for (Map.Entry<String, List<CompareRuleEntity>> tenantCompareRules : compareRuleEntityMap.entrySet()) {
            String tenantName = tenantCompareRules.getKey();

            for (CompareRuleEntity compareRuleEntity : tenantCompareRules.getValue()) {
                String ruleName = compareRuleEntity.getRuleName();
                // Entities without a rule name are skipped without logging.
                if (StringUtils.isEmpty(ruleName)) {
                    continue;
                }
                // Names are matched exactly and are case-sensitive. An unknown name is logged and
                // skipped, and loading continues.
                switch (ruleName) {
                    case "Boolean2Number":
                        loadBoolean2NumberRule(compareRuleEntity, tenantName);
                        break;
                    case "Timestamp2String":
                        loadTimestamp2StringRule(compareRuleEntity, tenantName);
                        break;
                    case "SubString":
                        loadSubStringRule(compareRuleEntity, tenantName);
                        break;
                    case "SubPrecision":
                        loadSubPrecisionRule(compareRuleEntity, tenantName);
                        break;
                    case "IgnoreTableColumns":
                        loadIgnoreTableColumnsRule(compareRuleEntity, tenantName);
                        break;
                    case "ForceReplace":
                        loadForceReplaceRule(compareRuleEntity, tenantName);
                        break;
                    case "CaseInsensitive":
                        loadCaseInsensitiveRule(compareRuleEntity, tenantName);
                        break;
                    case "LimitTableColumn":
                        loadLimitTableColumnRule(compareRuleEntity, tenantName);
                        break;
                    case "IgnoreFunctionQuery":
                        // For this rule only the tenant is recorded; no other field of the entity
                        // is used.
                        IGNORE_FUNCTION_QUERY_RULES.add(tenantName);
                        break;
                    default:
                        log.error("规则名称({})不存在，请参考手册检查配置文件修正后再重启", ruleName);
                        break;
                }
            }
        }
    }

    /**
     * Adds lowercased "table.column" keys to the tenant's limit set. Table names pass through
     * sortTableNames first, as in the ignore rule.
     */
    private void loadLimitTableColumnRule(CompareRuleEntity compareRuleEntity, String curTenant) {
        // ruleValue must be set here: calling toString on a null value throws. Unlike the ignore
        // rule, there is no fallback to tableName and ruleColumns.
        Map<String, Set<String>> tableColumns = CompareRuleVo.parseTableColumns(compareRuleEntity.getRuleValue().toString());
        Set<String> limitRules = LIMIT_TABLE_COLUMN_RULES.computeIfAbsent(curTenant, key -> new HashSet<>());
        for (Map.Entry<String, Set<String>> entry : tableColumns.entrySet()) {
            String tableName = entry.getKey();
            tableName = MultiQueryResultDTO.sortTableNames(tableName);
            for (String column : entry.getValue()) {
                limitRules.add(StringUtils.lowerCase(tableName + "." + column));
            }
        }
    }

    // 加载大小写不敏感规则
    private void loadCaseInsensitiveRule(CompareRuleEntity compareRuleEntity, String curTenant) {
        // 构建规则1函数：根据 compareRuleEntity 构建 CompareRule 实例
        Function<CompareRuleEntity, CompareRule> buildRule1 = ruleEntity -> new CaseInsensitiveRule(ruleEntity.getColumnType());

        // 构建规则2函数：使用 compareRuleEntity 和指定的列名构建 CompareRule 实例
        BiFunction<CompareRuleEntity, String, CompareRule> buildRule2 = (ruleEntity, column) -> new CaseInsensitiveRule(ruleEntity.getColumnType(), column);

        // 构建规则3函数：使用 compareRuleEntity、表名和指定的列名构建 CompareRule 实例
        BiFunction<CompareRuleEntity, String, CompareRule> buildRule3 = (ruleEntity, column) -> {
            // ruleEntity and the captured compareRuleEntity are the same object, because
            // loadSingleRule is given compareRuleEntity. Mixing them therefore reads the same
            // fields.
            String lowerCaseTableName = ruleEntity.getTableName().toLowerCase();
            return new CaseInsensitiveRule(compareRuleEntity.getColumnType(), lowerCaseTableName, column);
        };

        // 调用 loadSingleRule 方法，传入构建规则
        loadSingleRule(compareRuleEntity, buildRule1, buildRule2, buildRule3, null, curTenant);
    }

    private void loadForceReplaceRule(CompareRuleEntity compareRuleEntity, String curTenant) {
        // The single ruleValue is captured once and passed unchanged to every rule built from this
        // entity, whatever JSON type it has.
        Object ruleValue = compareRuleEntity.getRuleValue();
        // 构建规则1函数：根据 compareRuleEntity 构建 CompareRule 实例
        Function<CompareRuleEntity, CompareRule> buildRule1 = ruleEntity -> new ForceReplaceRule(ruleEntity.getColumnType(), ruleValue);

        // 构建规则2函数：使用 compareRuleEntity 和指定的列名构建 CompareRule 实例
        BiFunction<CompareRuleEntity, String, CompareRule> buildRule2 = (ruleEntity, column) -> new ForceReplaceRule(ruleEntity.getColumnType(), column, ruleValue);

        // 构建规则3函数：使用 compareRuleEntity、表名和指定的列名构建 CompareRule 实例
        BiFunction<CompareRuleEntity, String, CompareRule> buildRule3 = (ruleEntity, column) -> {
            String lowerCaseTableName = ruleEntity.getTableName().toLowerCase(Locale.ROOT);
            return new ForceReplaceRule(compareRuleEntity.getColumnType(), lowerCaseTableName, column, ruleValue);
        };

        // 调用 loadSingleRule 方法，传入构建规则
        loadSingleRule(compareRuleEntity, buildRule1, buildRule2, buildRule3, null, curTenant);
    }

    private void loadSubPrecisionRule(CompareRuleEntity compareRuleEntity, String curTenant) {
        Object ruleValue = compareRuleEntity.getRuleValue();
        int length;
        try {
            // Objects.toString turns a null value into "null", which fails to parse. For example,
            // "3" gives 3, while "3.5" or a missing value fails.
            length = Integer.parseInt(Objects.toString(ruleValue)); // 将字符串转换为整数
        } catch (NumberFormatException e) {
            // 处理转换错误的情况
            log.error("规则名称[精度截取]加载失败,规则内容：表名=[{}],列名=[{}],无效的截取精度位数: {}，截取的精度长度要求是整数", StringUtils.isNotBlank(compareRuleEntity.getTableName()) ? compareRuleEntity.getTableName() : "N/A",
                    CollectionUtils.isNotEmpty(compareRuleEntity.getRuleColumns()) ? compareRuleEntity.getRuleColumns() : "N/A", ruleValue, e);
            // An invalid precision drops only this rule and loading continues, unlike SubString,
            // which stops the process.
            return;
        }
        // 构建规则1函数：根据 compareRuleEntity 构建 CompareRule 实例
        Function<CompareRuleEntity, CompareRule> buildRule1 = ruleEntity -> new SubPrecisionRule(ruleEntity.getColumnType(), length);

        // 构建规则2函数：使用 compareRuleEntity 和指定的列名构建 CompareRule 实例
        BiFunction<CompareRuleEntity, String, CompareRule> buildRule2 = (ruleEntity, column) -> new SubPrecisionRule(ruleEntity.getColumnType(), column, length);

        // 构建规则3函数：使用 compareRuleEntity、表名和指定的列名构建 CompareRule 实例
        BiFunction<CompareRuleEntity, String, CompareRule> buildRule3 = (ruleEntity, column) -> {
            String lowerCaseTableName = ruleEntity.getTableName().toLowerCase();
            return new SubPrecisionRule(compareRuleEntity.getColumnType(), lowerCaseTableName, column, length);
        };

        // 调用 loadSingleRule 方法，传入构建规则
        loadSingleRule(compareRuleEntity, buildRule1, buildRule2, buildRule3, null, curTenant);
    }


    private void loadSubStringRule(CompareRuleEntity compareRuleEntity, String curTenant) {
        Object ruleValue = compareRuleEntity.getRuleValue();
        // len starts at 0 only so that it is definitely assigned for the compiler; a failed parse
        // never reaches the code that uses it.
        int len = 0;
        try {
            len = Integer.parseInt(Objects.toString(ruleValue));
        } catch (Exception e) {
            log.error("规则名称[" + compareRuleEntity.getRuleName() + "]加载失败,规则内容：表名=[{}],列名=[{}],无效的截取长度: {}，截取的长度要求是整数。请修改后重启", StringUtils.isNotBlank(compareRuleEntity.getTableName()) ? compareRuleEntity.getTableName() : "N/A",
                    CollectionUtils.isNotEmpty(compareRuleEntity.getRuleColumns()) ? compareRuleEntity.getRuleColumns() : "N/A", ruleValue, e);
            System.exit(-1);
        }
        // len is reassigned in the try, so the lambdas capture this effectively final copy
        // instead.
        final int finalLen = len;
        Function<CompareRuleEntity, CompareRule> buildRule1 = ruleEntity -> new SubStringRule(ruleEntity.getColumnType(), finalLen);
        BiFunction<CompareRuleEntity, String, CompareRule> buildRule2 = (ruleEntity, column) -> new SubStringRule(ruleEntity.getColumnType(), column, finalLen);
        BiFunction<CompareRuleEntity, String, CompareRule> buildRule3 = (ruleEntity, column) -> {
            String lowerCaseTableName = ruleEntity.getTableName().toLowerCase(Locale.ROOT);
            return new SubStringRule(compareRuleEntity.getColumnType(), lowerCaseTableName, column, finalLen);
        };
        loadSingleRule(compareRuleEntity, buildRule1, buildRule2, buildRule3, null, curTenant);
    }

    // 加载时间戳转换规则
    private void loadTimestamp2StringRule(CompareRuleEntity compareRuleEntity, String curTenant) {
        // 构建规则1函数：根据 compareRuleEntity 构建 CompareRule 实例
        Function<CompareRuleEntity, CompareRule> buildRule1 = ruleEntity -> new Timestamp2String(ruleEntity.getColumnType());

        // 构建规则2函数：使用 compareRuleEntity 和指定的列名构建 CompareRule 实例
        BiFunction<CompareRuleEntity, String, CompareRule> buildRule2 = (ruleEntity, column) -> new Timestamp2String(ruleEntity.getColumnType(), column);
        BiFunction<CompareRuleEntity, String, CompareRule> buildRule3 = (ruleEntity, column) -> {
            String lowerCaseTableName = ruleEntity.getTableName().toLowerCase();
            return new Timestamp2String(compareRuleEntity.getColumnType(), lowerCaseTableName, column);
        };
        // The formatter is set only when dateFormat is non-blank; otherwise the rule keeps
        // whatever formatter its constructor gives. The cast holds because all three builders
        // above create Timestamp2String.
        BiFunction<CompareRuleEntity, CompareRule, CompareRule> postRuleHandler = (ruleEntity, compareRule) -> {
            if (StringUtils.isNotBlank(ruleEntity.getDateFormat())) {
                Timestamp2String rule = (Timestamp2String) compareRule;
                rule.setFormatter(ruleEntity.getDateFormat());
            }
            return compareRule;
        };
        loadSingleRule(compareRuleEntity, buildRule1, buildRule2, buildRule3, postRuleHandler, curTenant);
    }

    private void loadBoolean2NumberRule(CompareRuleEntity compareRuleEntity, String curTenant) {
        // 构建规则1函数：根据 compareRuleEntity 构建 CompareRule 实例
        Function<CompareRuleEntity, CompareRule> buildRule1 = ruleEntity -> new Boolean2NumberRule(ruleEntity.getColumnType());

        // 构建规则2函数：使用 compareRuleEntity 和指定的列名构建 CompareRule 实例
        BiFunction<CompareRuleEntity, String, CompareRule> buildRule2 = (ruleEntity, column) -> new Boolean2NumberRule(ruleEntity.getColumnType(), column);
        // The table-scoped variant receives the lowercased table name and the column as written in
        // the file.
        BiFunction<CompareRuleEntity, String, CompareRule> buildRule3 = (ruleEntity, column) -> {
            String lowerCaseTableName = ruleEntity.getTableName().toLowerCase();
            return new Boolean2NumberRule(compareRuleEntity.getColumnType(), lowerCaseTableName, column);
        };

        // 调用 loadSingleRule 方法，传入构建规则
        loadSingleRule(compareRuleEntity, buildRule1, buildRule2, buildRule3, null, curTenant);
    }

    /**
     * Picks one of three shapes from the entity and stores the rule in the current tenant's
     * stores. With no table and no columns, one type-matched rule is built. With columns but no
     * table, one rule per column goes in the ROW_KEY row. With both, one rule per column goes in
     * the table's row. The optional postRuleHandler adjusts each rule after it is built.
     */
    private void loadSingleRule(
            CompareRuleEntity ruleEntity, Function<CompareRuleEntity, CompareRule> buildRule1,
            BiFunction<CompareRuleEntity, String, CompareRule> buildRule2, BiFunction<CompareRuleEntity, String, CompareRule> buildRule3,
            BiFunction<CompareRuleEntity, CompareRule, CompareRule> postRuleHandler, String curTenant) {
        if (log.isDebugEnabled()) {
            log.debug("开始处理单条比对规则 [{}]", JsonUtils.toJson(ruleEntity));
        }
        String tableName = ruleEntity.getTableName();
        List<String> columns = ruleEntity.getRuleColumns();
        boolean noTableName = StringUtils.isBlank(tableName);
        boolean noColumnNames = CollectionUtils.isEmpty(columns);

        // 缓存根据列类型匹配的规则
        List<CompareRule> curTenantCompareRules = TENANT_TYPE_COMPARE_RULES.computeIfAbsent(curTenant, k -> new ArrayList<>());

        // 缓存根据列名或表名加列名匹配的规则
        HashBasedTable<String, String, List<CompareRule>> curTenantColNameCompareRules = TENANT_COL_NAME_COMPARE_RULES.computeIfAbsent(curTenant, k -> HashBasedTable.create());

        if (noTableName && noColumnNames) {
            CompareRule rule = buildRule1.apply(ruleEntity);
            if (postRuleHandler != null) {
                rule = postRuleHandler.apply(ruleEntity, rule);
            }
            curTenantCompareRules.add(rule);
        } else if (noTableName) {
            for (String column : columns) {
                String columnName = column.toLowerCase(Locale.ROOT);
                // A missing cell returns null, so a new list is created and then put. An existing
                // list is appended in place, so several rules on one column build up in file
                // order. For example, two SubString rules on column "Name" give two rules under
                // (NA, "name"), and both are applied.
                List<CompareRule> compareRuleList = curTenantColNameCompareRules.get(ROW_KEY, columnName);
                if (compareRuleList == null) {
                    compareRuleList = new ArrayList<>();
                }
                CompareRule rule = buildRule2.apply(ruleEntity, column);
                if (postRuleHandler != null) {
                    rule = postRuleHandler.apply(ruleEntity, rule);
                }
                compareRuleList.add(rule);
                curTenantColNameCompareRules.put(ROW_KEY, columnName, compareRuleList);
            }
        } else if (!noColumnNames) {
            for (String column : columns) {
                // Table and column keys are lowercased with the default locale here, while the
                // column-only branch uses Locale.ROOT.
                String lowerCaseTableName = tableName.toLowerCase();
                String columnName = column.toLowerCase();
                List<CompareRule> compareRuleList = curTenantColNameCompareRules.get(lowerCaseTableName, columnName);
                if (compareRuleList == null) {
                    compareRuleList = new ArrayList<>();
                }
                CompareRule rule = buildRule3.apply(ruleEntity, column);
                if (postRuleHandler != null) {
                    rule = postRuleHandler.apply(ruleEntity, rule);
                }
                compareRuleList.add(rule);
                curTenantColNameCompareRules.put(lowerCaseTableName, columnName, compareRuleList);
            }
        }
    }


    /**
     * 所有比对规则存储，按字段类型匹配的规则列表
     * key: {租户名}
     * value: 比对规则列表
     */
    protected final HashMap<String, List<CompareRule>> TENANT_TYPE_COMPARE_RULES = new HashMap<>();

    /**
     * 按字段名或表名+字段名匹配，优先表名+字段名匹配，其次字段名匹配
     * key: {租户名}
     * row_key: {表名}，仅按字段名匹配时为 ROW_KEY
     * column_key: {列名}
     */
    protected final HashMap<String, HashBasedTable<String, String, List<CompareRule>>> TENANT_COL_NAME_COMPARE_RULES = new HashMap<>();

    /**
     * 规则文件暂存，用于推送前端页面
     * key: {租户名}
     * value: 比对规则文件列表
     */
    public static HashMap<String, List<CompareRuleDTO>> tenantCompareRuleDTO = new HashMap<>();


    /**
     * 忽略比对的字段规则
     * key - 租户名
     * value - key - 表名 + . + 列名（小写）  value - 该列是否单独报告
     */
    protected static Map<String, Map<String, Boolean>> IGNORED_FIELDS_RULES = new ConcurrentHashMap<>();

    /**
     * 限定表字段规则
     * key - 租户名
     * value 限制比对的表字段列表
     */
    protected static Map<String, Set<String>> LIMIT_TABLE_COLUMN_RULES = new ConcurrentHashMap<>();

    /**
     * 忽略COUNT差异数据查询规则的租户
     */
    protected static Set<String> IGNORE_FUNCTION_QUERY_RULES = ConcurrentHashMap.newKeySet();

    /**
     * 读写锁，写锁在解析比对规则时使用，读锁在比对规则方法入口加锁
     */
    protected final ReadWriteLock RW_LOCK = new ReentrantReadWriteLock();

    protected static final Logger log = LoggerFactory.getLogger(CompareRuleBaseManager.class);

    /**
     * Set by loadCompareRulesInDir to the folder it tried to load.
     */
    protected static File COMPARE_RULE_FULL_DIR;
    protected static final String WORK_DIR = "user.dir";
    protected static final String CONFIG = "config";
    protected static final String COMPARE_RULE_SUBDIR = "compareRules";
    public static final String COMPARE_RULE_FILE_SUFFIX = ".json";
    /**
     * Row key for column-only rules. Table row keys are always lowercased, so this uppercase "NA"
     * cannot collide with a table named "na".
     */
    public static final String ROW_KEY = "NA";
    protected static final AtomicReference<Future<?>> CURRENT_TASK = new AtomicReference<>();
    protected static final String RELOAD_RULE_NAME = COMPARE_RULE_SUBDIR + "." + "reload";
    /**
     * Tenant key for rules found directly in the root folder. It is also the fallback in
     * applyCompareRules for a blank tenant name and for tenants with no rules.
     */
    private static final String COMPARE_RULE_DEFAULT = "default";
    /**
     * Key under which the front-end DTOs of root-level files are kept; it is separate from the
     * rule-map key "default".
     */
    private static final String PUSH_FRONTEND_COMPARE_RULE_DEFAULT = "通用规则";

    /**
     * Normalizes sourceValue.inputValue in place, then runs the matching rules on it under the
     * read lock. Many callers can apply rules at once, but they block while a load holds the write
     * lock.
     */
    public void applyCompareRules(CompareRule.SourceValue sourceValue) {
        RW_LOCK.readLock().lock();
        try {
            // A blank string becomes null and no rule is applied. Otherwise only trailing space
            // characters are removed, so "abc  " becomes "abc" while a trailing tab stays.
            if (sourceValue.inputValue instanceof String) {
                if (sourceValue.inputValue.toString().trim().isEmpty()) {
                    sourceValue.inputValue = null;
                    return;
                }
                // 去除字段尾部空格
                sourceValue.inputValue = StringUtils.stripEnd(sourceValue.inputValue.toString(), " ");
            }
            // Numbers are rebuilt as BigDecimal from their string form so that equal values
            // compare the same. For example, 1.500 becomes 1.5, and 100 first becomes 1E+2 (scale
            // -2) and is reset to scale 0, giving 100. A Double NaN or infinity makes the
            // constructor throw, which the catch below wraps.
            if (sourceValue.inputValue instanceof Number) {
                BigDecimal number = new BigDecimal(sourceValue.inputValue.toString());
                number = number.stripTrailingZeros();
                if (number.scale() < 0) {
                    number = number.setScale(0);
                }
                sourceValue.inputValue = number;
            }
            String tenantName = sourceValue.getTenantName();
            if (StringUtils.isBlank(tenantName)) {
                tenantName = COMPARE_RULE_DEFAULT;
            }
            HashBasedTable<String, String, List<CompareRule>> curTenantColNameCompareRules = TENANT_COL_NAME_COMPARE_RULES.get(tenantName);
            List<CompareRule> curTenantTypeComRules = TENANT_TYPE_COMPARE_RULES.get(tenantName);
            List<CompareRule> compareColNameRules = new ArrayList<>();

            // 当前租户无规则时使用默认规则
            if ((curTenantColNameCompareRules == null || curTenantColNameCompareRules.isEmpty())
                    && (curTenantTypeComRules == null || curTenantTypeComRules.isEmpty())) {
                curTenantColNameCompareRules = TENANT_COL_NAME_COMPARE_RULES.get(COMPARE_RULE_DEFAULT);
                curTenantTypeComRules = TENANT_TYPE_COMPARE_RULES.get(COMPARE_RULE_DEFAULT);
            }

            //优先表名+字段名
            if (curTenantColNameCompareRules != null && curTenantColNameCompareRules.size() > 0) {
                compareColNameRules = curTenantColNameCompareRules.get(sourceValue.tableName, sourceValue.columnName);
            }

            // The first non-empty level wins and returns, so column-only and type rules are not
            // applied once a table-plus-column match is found.
            if (CollectionUtils.isNotEmpty(compareColNameRules)) {
                for (CompareRule compareRule : compareColNameRules) {
                    compareRule.applyRule(sourceValue);
                }
                return;
            }

            //其次仅字段名
            if (curTenantColNameCompareRules != null && curTenantColNameCompareRules.size() > 0) {
                // Column-only rules match any table that has no table-specific rule for this
                // column.
                compareColNameRules = curTenantColNameCompareRules.get(ROW_KEY, sourceValue.columnName);
            }

            if (CollectionUtils.isNotEmpty(compareColNameRules)) {
                for (CompareRule compareRule : compareColNameRules) {
                    compareRule.applyRule(sourceValue);
                }
                return;
            }

            //最后是类型
            if (CollectionUtils.isNotEmpty(curTenantTypeComRules)) {
                for (CompareRule compareRule : curTenantTypeComRules) {
                    compareRule.applyRule(sourceValue);
                }
            }
        } catch (Exception e) {
            log.error("比对规则处理异常，异常{}", e.toString());
            throw new RuntimeException("比对规则处理异常", e);
        } finally {
            RW_LOCK.readLock().unlock();
        }
    }
}
