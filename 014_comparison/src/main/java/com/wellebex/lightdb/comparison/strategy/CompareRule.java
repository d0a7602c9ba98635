/*
 * The base class of the value-normalising comparison rules, plus shared helpers. Each subclass
 * supplies ruleName and useRule. applyRule first checks column type, table and column name, and on
 * any mismatch leaves the value alone. Otherwise it stores useRule's result back into the
 * SourceValue, which carries one column value and its tooltip through the rules. Static helpers
 * map rule types 1 to 9 to rule names and display names, and convert a stored MultiCompareRule
 * into a CompareRuleEntity.
 */
package com.wellebex.lightdb.comparison.strategy;

import com.wellebex.lightdb.comparison.exception.BaseException;
import com.wellebex.lightdb.comparison.model.CompareRuleEntity;
import com.wellebex.lightdb.comparison.model.CompareRuleVo;
import com.wellebex.lightdb.comparison.model.KeyNamePair;
import com.wellebex.lightdb.comparison.model.MultiCompareRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * applyRule is final, so every subclass passes through the same three filters and only supplies
 * the value change in useRule.
 */
public abstract  class CompareRule {
    private static final Logger log = LoggerFactory.getLogger(CompareRule.class);

  /**
   * A blank filter (null, empty or whitespace) matches anything. Otherwise applyRule compares
   * ignoring case, e.g. "VARCHAR" matches "varchar".
   */
  protected String columnType;
  protected String tableName;
  protected String columnName;

    public CompareRule(String columnType) {
        this.columnType = columnType;
    }

    /**
     * tableName stays null here, so a rule built this way matches the named column in every table.
     */
    public CompareRule(String columnType, String columnName) {
        this.columnType = columnType;
        this.columnName = columnName;
    }

    public CompareRule(String columnType, String tableName, String columnName) {
        this.columnType = columnType;
        this.tableName = tableName;
        this.columnName = columnName;
    }

    /**
     * The rule names CompareRuleBaseManager loads, by compare rule type 1 to 9 (the page's and the
     * xlsx import's type codes), and the names shown for them.
     */
    private static final List<String> RULE_NAMES = Arrays.asList("IgnoreTableColumns", "ForceReplace", "CaseInsensitive",
            "SubPrecision", "SubString", "Boolean2Number", "Timestamp2String", "LimitTableColumn", "IgnoreFunctionQuery");

    /**
     * Indexed like RULE_NAMES, with type n at index n - 1; e.g. type 6 is Boolean2Number, shown as
     * 布尔转数字规则. Both lists must keep the same order and the same length of nine.
     */
    private static final List<String> RULE_TYPE_NAMES = Arrays.asList("忽略表列规则", "替换规则", "忽略大小写规则", "精度截取规则",
            "字符串截取规则", "布尔转数字规则", "时间戳转字符串规则", "指定表列规则", "COUNT差异数据忽略查询规则");

    /**
     * The rule types a rule may be saved with (CompareRuleVo accepts 1 to 8).
     */
    public static List<KeyNamePair> validCompareRuleTypeOpts() {
        List<KeyNamePair> opts = new ArrayList<>();
        // The loop stops at 8 although nine names exist, so type 9 is never offered. Each key is
        // the type as text, e.g. "3" paired with the third display name.
        for (int type = 1; type <= 8; type++) {
            opts.add(new KeyNamePair(String.valueOf(type), RULE_TYPE_NAMES.get(type - 1)));
        }
        return opts;
    }

    /**
     * A stored rule as the rule line CompareRuleBaseManager loads; a replace rule's "source§¢£§target"
     * becomes the "source:target" ForceReplaceRule reads, a timestamp rule's value is its date format.
     */
    public static CompareRuleEntity convertToCompareRuleEntity(MultiCompareRule multiCompareRule) {
        CompareRuleEntity compareRuleEntity = new CompareRuleEntity();
        Integer type = multiCompareRule.getCompareRuleType();
        // A null type, or one outside 1 to 9 such as 0 or 10, leaves ruleName unset instead of
        // failing. fillRuleConfig and the branches below still run.
        if (Objects.nonNull(type) && type >= 1 && type <= RULE_NAMES.size()) {
            compareRuleEntity.setRuleName(RULE_NAMES.get(type - 1));
        }
        // This call runs before the type 2 and type 7 branches, so the values those branches set
        // are written after whatever this call writes.
        multiCompareRule.fillRuleConfig(compareRuleEntity);
        if (Objects.equals(type, 2) && multiCompareRule.getCompareRuleValue() != null) {
            // Every separator is replaced: "x§¢£§y" becomes "x:y", and "a§¢£§b§¢£§c" becomes
            // "a:b:c". ForceReplaceRule then splits that at its first colon into "a" and "b:c".
            compareRuleEntity.setRuleValue(multiCompareRule.getCompareRuleValue().replace("§¢£§", ":"));
        } else if (Objects.equals(type, 7)) {
            // A type 7 rule keeps its value as a date format rather than a rule value. Types other
            // than 2 and 7 get no type-specific handling here.
            compareRuleEntity.setDateFormat(multiCompareRule.getCompareRuleValue());
        }
        return compareRuleEntity;
    }

    /**
     * Only tenant, table and column are set. columnType and inputValue stay null, so a rule with a
     * non-blank columnType cannot match until columnType is assigned. It has no setter and needs
     * same-package access.
     */
    public static SourceValue buildSourceValue(String tenantName, String tableName, String columnName) {
        SourceValue sourceValue = new SourceValue(tenantName);
        sourceValue.tableName = tableName;
        sourceValue.columnName = columnName;
        return sourceValue;
    }

    /**
     * 输出规则名称
     * @return
     */
    protected abstract String ruleName();

    /**
     * 使用规则
     * @param sourceValue
     * @return
     */
    protected abstract Object useRule(SourceValue sourceValue);

    /**
     * 应用规则
     * @param sourceValue
     */
    public final void applyRule(SourceValue sourceValue) {


        // 如果字段不为空，并且字段类型不相等，就不进入该规则
        if (StringUtils.isNotBlank(columnType) && !StringUtils.equalsIgnoreCase(this.columnType, sourceValue.columnType)){

            // 字段类型不匹配
            if (log.isDebugEnabled()){
                log.debug("进入规则 [{}] 字段类型不匹配 规则值 [{}] 实际值 [{}]", ruleName(), this.columnType, sourceValue.columnType);
            }
            // A failed filter returns before useRule runs, leaving both inputValue and
            // tooltipContent as they were.
            return;
        }

        // 如果表名不为空并且不等,就不进入该规则
        if (StringUtils.isNotBlank(this.tableName) && !StringUtils.equalsIgnoreCase(this.tableName, sourceValue.tableName)){

            // 表名不匹配
            if (log.isDebugEnabled()){
                log.debug("进入规则 [{}] 表名不匹配 规则值 [{}] 实际值 [{}]", ruleName(), this.tableName, sourceValue.tableName);
            }
            return;
        }

        // 如果字段名不为空并且不等,就不进入该规则
        if (StringUtils.isNotBlank(this.columnName) && !StringUtils.equalsIgnoreCase(this.columnName, sourceValue.columnName)){

            // 字段名不匹配
            if (log.isDebugEnabled()){
                log.debug("进入规则 [{}] 列名不匹配 规则值 [{}] 实际值 [{}]", ruleName(), this.columnName, sourceValue.columnName);
            }
            return;
        }

        // Each applied rule replaces inputValue with its result. Rules run in turn on one
        // SourceValue therefore see the previous rule's output, and the last tooltip set wins. For
        // example, "ABC" through ForceIgnoreRule and then a ForceReplaceRule "abc:x" ends as "x",
        // while the reverse order ends as "abc".
        sourceValue.inputValue = useRule(sourceValue);
    }


    /**
     * A mutable value that travels through the rules. applyRule reads and overwrites inputValue,
     * which is why getOutputValue returns the result. tooltipContent stays "NA" until a rule sets
     * it.
     */
    public static class SourceValue {
        String tenantName;
        String tableName;
        String columnName;
        String columnType;
        Object inputValue;

        /**
         * 规则提示内容，说明应用了哪些规则等
         */
        String tooltipContent = "NA";

        public SourceValue(String tableName, String columnName, String columnType, Object inputValue) {
            this.tableName = tableName;
            this.columnName = columnName;
            this.columnType = columnType;
            this.inputValue = inputValue;
        }

        public SourceValue() {
        }

        public SourceValue(String tenantName) {
            this.tenantName = tenantName;
        }

        /**
         * The int type code is stored as its decimal text, e.g. 12 becomes "12". A rule's
         * columnType must be that same text to match.
         */
        public SourceValue(String tenantName, String tableName, String columnName, int columnType, Object inputValue) {
            this(tableName, columnName, String.valueOf(columnType), inputValue);
            this.tenantName = tenantName;
        }

        public String getTenantName() {
            return tenantName;
        }

        public void setTenantName(String tenantName) {
            this.tenantName = tenantName;
        }

        public String getTableName() {
            return tableName;
        }

        public void setTableName(String tableName) {
            this.tableName = tableName;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public Object getInputValue() {
            return inputValue;
        }

        public void setInputValue(Object inputValue) {
            this.inputValue = inputValue;
        }

        /**
         * The input of a rule test: a value to apply the rule to.
         */
        public void checkParameterFormat(CompareRuleVo compareRuleVo) {
            // Only a null column value is rejected, by throwing BaseException; any non-null value
            // passes.
            if (Objects.isNull(inputValue)) {
                throw BaseException.of("入参列值不能为空");
            }
        }

        /**
         * Reads the same field as getInputValue. It differs from the original input only after
         * applyRule has changed it.
         */
        public Object getOutputValue() {
            return this.inputValue;
        }

        public String getTooltipContent() {
            return tooltipContent;
        }

        public void setTooltipContent(String tooltipContent) {
            this.tooltipContent = tooltipContent;
        }
    }
}
