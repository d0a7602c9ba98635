/*
 * Holds one comparison rule as entered through a form or an xlsx import row, normalises its text
 * in the setters and validates it before use. Most string setters unescape HTML entities and trim,
 * and ignore blank input. checkParameterFormat() runs fixed checks, throws a BaseException at the
 * first failure and, for rule type 2, rewrites compareRuleValue. The import overload first checks
 * that each text label resolved to a code, collects failures in errors and can throw the first
 * one. parseTableColumns validates the table/column spec for rule types 1 and 8, and
 * setCompareRuleType must run before setShowCompareReport for the label to be filled.
 */
package com.wellebex.lightdb.comparison.model;

import com.wellebex.lightdb.comparison.exception.BaseException;
import com.wellebex.lightdb.comparison.util.JsonUtils;
import com.wellebex.lightdb.unisql.utils.DbTypeSerializeUtil;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompareRuleVo {

    private static final Logger log = LoggerFactory.getLogger(BaseException.class);

    /**
     * Length limits: 64 for the tenant name, 256 for column names, 1024 for table names;
     * parseTableColumns applies the same limits to each parsed part.
     */
    public static final int INT_64 = 64;

    public static final int INT_256 = 256;

    public static final int INT_1024 = 1024;


    /**
     * 比较规则Id
     */
    private Integer id;

    /**
     * 租户名称
     */
    private String tenantName;

    /**
     * 比较规则类型
     */
    private Integer compareRuleType;

    /**
     * 比较规则表名称
     */
    private String compareRuleTableName;

    /**
     * 比较规则列名称
     */
    private String compareRuleTableColumns;

    /**
     * 列数据类型
     */
    private Integer columnDataType;

    /**
     * 比较规则值
     */
    private String compareRuleValue;

    /**
     * 适用于字符串替换规则, 字符串替换规则源值
     */
    private String replaceRuleSourceStr;

    /**
     * 适用于字符串替换规则, 字符串替换规则目标值
     */
    private String replaceRuleTargetStr;

    /**
     * 比较规则类型枚举名称
     */
    private String compareRuleTypeStr;

    /**
     * 列数据类型枚举名称
     */
    private String columnDataTypeStr;

    /**
     * 是否展示比对报告
     */
    private Boolean showCompareReport;

    /**
     * 是否展示比对报告枚举名称
     */
    private String showCompareReportStr;

    /**
     * 导入校验的错误
     */
    private List<ImportError> errors;

    /**
     * 导入校验：xlsx 中无法识别的规则类型、字段类型、比对报告是否展示，以及 checkParameterFormat 的校验，
     * 错误记入 errors（throwException 时抛出第一个）
     */
    public void checkParameterFormat(boolean throwException, Integer rowNumber) {
        // Rebuilt on every call, so errors only reflect the latest run; before any call getErrors
        // returns null.
        errors = new ArrayList<>();
        int row = rowNumber == null ? 0 : rowNumber;
        // A non-blank label with a null code means the import could not map the label to a value,
        // so the row is reported rather than treated as unset.
        if (StringUtils.isNotBlank(compareRuleTypeStr) && Objects.isNull(compareRuleType)) {
            errors.add(new ImportError(row, "规则类型", compareRuleTypeStr, "规则类型不存在"));
        }
        if (StringUtils.isNotBlank(columnDataTypeStr) && Objects.isNull(columnDataType)) {
            errors.add(new ImportError(row, "字段类型", columnDataTypeStr, "字段类型不存在"));
        }
        if (StringUtils.isNotBlank(showCompareReportStr) && Objects.isNull(showCompareReport)) {
            errors.add(new ImportError(row, "比对报告是否展示", showCompareReportStr, "比对报告是否展示只能填写是或否"));
        }
        // The field checks run only when every label resolved, so the list holds either label
        // errors or at most one "整体" error, never both.
        if (errors.isEmpty()) {
            try {
                checkParameterFormat();
            } catch (BaseException e) {
                // The tenant name is recorded as the offending value for any field-level failure,
                // because the thrown exception carries only a message.
                errors.add(new ImportError(row, "整体", tenantName, e.getErrorMessage()));
            }
        }
        // Only the first collected message is thrown; the rest stay readable through getErrors.
        if (throwException && !errors.isEmpty()) {
            throw BaseException.of(errors.get(0).getErrorMessage());
        }
    }

    public List<ImportError> getErrors() {
        return errors;
    }

    /**
     * 比较规则参数格式校验
     */
    public void checkParameterFormat() {

        // Checks run in a fixed order and stop at the first failure, so a rule with several
        // problems reports only the earliest one.
        if (StringUtils.isBlank(this.tenantName)) {
            if (log.isErrorEnabled()) {
                log.error("租户名不能为空，比对规则内容: [{}]", JsonUtils.toJson(this));
            }
            throw BaseException.of("租户名不能为空");
        }

        if (this.tenantName.length() > INT_64) {
            if (log.isErrorEnabled()) {
                log.error("租户名长度不能超过64个字符，比对规则内容: [{}]", JsonUtils.toJson(this));
            }
            throw BaseException.of("租户名长度不能超过64个字符");
        }

        // Blank table or column names are allowed here; only over-long ones are rejected.
        if (StringUtils.isNotBlank(this.compareRuleTableName) && this.compareRuleTableName.length() > INT_1024) {
            if (log.isErrorEnabled()) {
                log.error("比对规则表名称长度不能超过1024个字符，比对规则内容: [{}]", JsonUtils.toJson(this));
            }
            throw BaseException.of("比对规则表名称长度不能超过1024个字符");
        }

        if (StringUtils.isNotBlank(this.compareRuleTableColumns) && this.compareRuleTableColumns.length() > INT_256) {
            if (log.isErrorEnabled()) {
                log.error("比对规则列名称长度不能超过256个字符，比对规则内容: [{}]", JsonUtils.toJson(this));
            }
            throw BaseException.of("比对规则列名称长度不能超过256个字符");
        }

        if (Objects.isNull(this.compareRuleType)) {
            if (log.isErrorEnabled()) {
                log.error("比对规则类型不能为空，比对规则内容: [{}]", JsonUtils.toJson(this));
            }
            throw BaseException.of("比对规则类型不能为空");
        }
        // Accepted rule types are 1 to 8 inclusive; for example 0 or 9 fails here.
        if (this.compareRuleType < 1 || this.compareRuleType > 8) {
            if (log.isErrorEnabled()) {
                log.error("比对规则类型非法，比对规则内容: [{}]", JsonUtils.toJson(this));
            }
            throw BaseException.of("比对规则类型非法");
        }

        if (Objects.nonNull(this.columnDataType) && DbTypeSerializeUtil.notValidColumnDataType(this.columnDataType)) {
            if (log.isErrorEnabled()) {
                log.error("比对规则列数据类型非法，比对规则内容: [{}]", JsonUtils.toJson(this));
            }
            throw BaseException.of("比对规则列数据类型非法");
        }

        // Types 1 and 8 take their tables and columns from compareRuleValue instead, so they are
        // exempt from needing a column type or column names.
        if (Objects.isNull(this.columnDataType) && StringUtils.isBlank(this.compareRuleTableColumns) &&
            this.compareRuleType != 1 && this.compareRuleType != 8) {
            if (log.isErrorEnabled()) {
                log.error("比对规则必须指定列数据类型或列名称，比对规则内容: [{}]", JsonUtils.toJson(this));
            }
            throw BaseException.of("比对规则必须指定列数据类型或列名称");
        }

        switch (this.compareRuleType) {
            case 1:
            case 8:
                // Called only to validate; the parsed map is discarded and any format error
                // propagates as a BaseException.
                parseTableColumns(this.compareRuleValue);
                // Only type 1 needs the report flag. This failure is thrown without an error log
                // entry.
                if (this.compareRuleType == 1 && Objects.isNull(this.showCompareReport)) {
                    throw BaseException.of("比对报告展示不能为空");
                }
                break;
            case 2:
                // 字符串替换规则, 源值、目标值皆不能为空
                if (StringUtils.isBlank(this.getReplaceRuleSourceStr()) || StringUtils.isBlank(this.getReplaceRuleTargetStr())) {
                    if (log.isErrorEnabled()) {
                        log.error("字符串替换规则配置错误，规则值不能为空，比对规则内容: [{}]", JsonUtils.toJson(this));
                    }
                    throw BaseException.of("字符串替换规则配置错误，规则值不能为空");
                }

                // 以字符串替换规则§¢£§为分隔符，合并成一个存值
                this.setCompareRuleValue(this.getReplaceRuleSourceStr() + "§¢£§" + this.getReplaceRuleTargetStr());
                break;
            case 4:
                // 精度截取规则，规则值需要为非负整数
                String accuracyRuleValue = this.getCompareRuleValue();
                try {
                    // A missing value makes Integer.parseInt throw NumberFormatException, so it is
                    // rejected like a non-number; "3" passes, while "-1" and "2.5" fail.
                    int accuracy = Integer.parseInt(accuracyRuleValue);
                    if (accuracy < 0) {
                        if (log.isErrorEnabled()) {
                            log.error("精度截取规则配置错误，无效的精度值，比对规则内容: [{}]", JsonUtils.toJson(this));
                        }
                        throw BaseException.of("精度截取规则配置错误，无效的精度值 " + accuracyRuleValue);
                    }
                } catch (NumberFormatException e) {
                    if (log.isErrorEnabled()) {
                        log.error("精度截取规则配置错误，无效的精度值，比对规则内容: [{}]", JsonUtils.toJson(this));
                    }
                    throw BaseException.of("精度截取规则配置错误，无效的精度值 " + accuracyRuleValue);
                }
                break;
            case 5:
                // 字符串截取规则，规则值需要为非负整数
                String stringCutRuleValue = this.getCompareRuleValue();
                try {
                    // Same rule as the precision case: "0" passes, while "-2", "abc" or an unset
                    // value are rejected.
                    int strLength = Integer.parseInt(stringCutRuleValue);
                    if (strLength < 0) {
                        if (log.isErrorEnabled()) {
                            log.error("字符串截取规则配置错误，无效的长度值，比对规则内容: [{}]", JsonUtils.toJson(this));
                        }
                        throw BaseException.of("字符串截取规则配置错误，无效的长度值 " + stringCutRuleValue);
                    }
                } catch (NumberFormatException e) {
                    if (log.isErrorEnabled()) {
                        log.error("字符串截取规则配置错误，无效的长度值，比对规则内容: [{}]", JsonUtils.toJson(this));
                    }
                    throw BaseException.of("字符串截取规则配置错误，无效的长度值 " + stringCutRuleValue);
                }
                break;
            case 7:
                // 校验日期格式字符串是否有效
                if (StringUtils.isNotBlank(this.getCompareRuleValue())) {
                    try {
                        DateTimeFormatter.ofPattern(this.getCompareRuleValue());
                    } catch (Exception e) {
                        if (log.isErrorEnabled()) {
                            log.error("日期时间转字符串规则配置错误，不支持的日期格式化串，比对规则内容: [{}]", JsonUtils.toJson(this));
                        }
                        throw BaseException.of("日期时间转字符串规则配置错误，不支持的日期格式化串 " + this.getCompareRuleValue());
                    }
                }
                break;
            // Types 3 and 6 need no value check beyond the general rules above.
            default:
                break;
        }
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        // Blank input is ignored and the previous value is kept, so this setter cannot clear the
        // field. "&amp;x " is stored as "&x".
        if (StringUtils.isNotBlank(tenantName)) {
            String unescapedValue = StringEscapeUtils.unescapeHtml4(tenantName);
            this.tenantName = StringUtils.trim(unescapedValue);
        }
    }

    public Integer getCompareRuleType() {
        return compareRuleType;
    }

    public void setCompareRuleType(Integer compareRuleType) {
        this.compareRuleType = compareRuleType;
    }

    public String getCompareRuleTableName() {
        return compareRuleTableName;
    }

    /**
     * Same rule as the tenant name: blank input keeps the old value; otherwise HTML entities are
     * decoded and the value is trimmed.
     */
    public void setCompareRuleTableName(String compareRuleTableName) {
        if (StringUtils.isNotBlank(compareRuleTableName)) {
            String unescapedValue = StringEscapeUtils.unescapeHtml4(compareRuleTableName);
            this.compareRuleTableName = StringUtils.trim(unescapedValue);
        }
    }

    public String getCompareRuleTableColumns() {
        return compareRuleTableColumns;
    }

    public void setCompareRuleTableColumns(String compareRuleTableColumns) {
        if (StringUtils.isNotBlank(compareRuleTableColumns)) {
            String unescapedValue = StringEscapeUtils.unescapeHtml4(compareRuleTableColumns);
            this.compareRuleTableColumns = StringUtils.trim(unescapedValue);
            // Removes the two side markers wherever they appear, so "id(源端多出)" becomes "id".
            // Trimming happens first, so "id (源端多出)" keeps a trailing space.
            if (this.compareRuleTableColumns.indexOf("(") != -1) {
                this.compareRuleTableColumns = this.compareRuleTableColumns
                    .replace("(源端多出)", "")
                    .replace("(目标端多出)", "");
            }
        }
    }

    public Integer getColumnDataType() {
        return columnDataType;
    }

    public void setColumnDataType(Integer columnDataType) {
        this.columnDataType = columnDataType;
    }

    public String getCompareRuleValue() {
        return compareRuleValue;
    }

    public void setCompareRuleValue(String compareRuleValue) {
        // Blank input is ignored, so this setter cannot clear an existing value.
        if (StringUtils.isNotBlank(compareRuleValue)) {
            String unescapedValue = StringEscapeUtils.unescapeHtml4(compareRuleValue);
            this.compareRuleValue = StringUtils.trim(unescapedValue);
        }
    }

    public String getCompareRuleTypeStr() {
        return compareRuleTypeStr;
    }

    public void setCompareRuleTypeStr(String compareRuleTypeStr) {
        this.compareRuleTypeStr = compareRuleTypeStr;
    }

    public String getColumnDataTypeStr() {
        return columnDataTypeStr;
    }

    public void setColumnDataTypeStr(String columnDataTypeStr) {
        this.columnDataTypeStr = columnDataTypeStr;
    }

    public String getReplaceRuleSourceStr() {
        return replaceRuleSourceStr;
    }

    public void setReplaceRuleSourceStr(String replaceRuleSourceStr) {
        this.replaceRuleSourceStr = replaceRuleSourceStr;
    }

    public String getReplaceRuleTargetStr() {
        return replaceRuleTargetStr;
    }

    public void setReplaceRuleTargetStr(String replaceRuleTargetStr) {
        this.replaceRuleTargetStr = replaceRuleTargetStr;
    }

    public Boolean getShowCompareReport() {
        return showCompareReport;
    }

    /**
     * The label is filled only if compareRuleType is already 1, so setting the flag before the
     * type leaves the label untouched. A null flag also leaves any old label as it was.
     */
    public void setShowCompareReport(Boolean showCompareReport) {
        this.showCompareReport = showCompareReport;
        if (Objects.nonNull(showCompareReport) && Objects.equals(compareRuleType, 1)) {
            if (showCompareReport) {
                this.setShowCompareReportStr("是");
            } else {
                this.setShowCompareReportStr("否");
            }
        }
    }

    /**
     * 表列名称配置解析
     */
    public static Map<String, Set<String>> parseTableColumns(String input) {
        // Format is "table[:col1,col2];table2;...". For example "t1:a,b;t2" yields {t1=[a, b],
        // t2=[*]}, where "*" stands for every column of a table given alone.
        if (StringUtils.isBlank(input)) {
            if (log.isErrorEnabled()) {
                log.error("表列名配置不能为空");
            }
            throw BaseException.of("表列名配置不能为空");
        }

        // String.split drops trailing empty parts, so "t1;" is accepted, while "t1;;t2" has an
        // empty middle entry and is rejected below.
        String[] tableColumns = input.trim().split(";");
        // Table order is not kept in this HashMap, but each column set is a LinkedHashSet and
        // keeps first-seen order. A repeated table merges, e.g. "t1:a;t1:b" gives t1=[a, b].
        Map<String, Set<String>> result = new HashMap<>();
        for (String tableColumn : tableColumns) {
            if (StringUtils.isBlank(tableColumn)) {
                if (log.isErrorEnabled()) {
                    log.error("表列名配置中间不能包含纯空格");
                }
                throw BaseException.of("表列名配置中间不能包含纯空格");
            }

            // The entry is trimmed only at its ends, so "t1 :a" stores the table key "t1 " with
            // its space. Since trailing empty parts are dropped, "t1:" splits into one part and is
            // read as a table-only entry.
            String[] tablesAndColumns = tableColumn.trim().split(":");

            if (tablesAndColumns.length == 1) {
                if (StringUtils.isBlank(tablesAndColumns[0]) || "*".equals(tablesAndColumns[0])) {
                    if (log.isErrorEnabled()) {
                        log.error("仅指定表名时不允许使用空格和*");
                    }
                    throw BaseException.of("仅指定表名时不允许使用空格和*");
                }
                if (tablesAndColumns[0].length() > INT_1024) {
                    if (log.isErrorEnabled()) {
                        log.error("表名称长度不能超过1024个字符");
                    }
                    throw BaseException.of("表名称长度不能超过1024个字符");
                }
                Set<String> columns = result.computeIfAbsent(tablesAndColumns[0], k -> new LinkedHashSet<>());
                columns.add("*");

            } else if (tablesAndColumns.length == 2) {
                if (StringUtils.isBlank(tablesAndColumns[0]) || StringUtils.isBlank(tablesAndColumns[1])) {
                    if (log.isErrorEnabled()) {
                        log.error("单个表列配置不允许使用空的表名或列名");
                    }
                    throw BaseException.of("单个表列配置不允许使用空的表名或列名");
                }
                // A star for the table with named columns ("*:id") or a named table with a star
                // column ("t1:*") is allowed; only "*:*" is refused.
                if ("*".equals(tablesAndColumns[0]) && "*".equals(tablesAndColumns[1])) {
                    if (log.isErrorEnabled()) {
                        log.error("表名和列名不允许同时使用*");
                    }
                    throw BaseException.of("表名和列名不允许同时使用*");
                }
                // Only the whole column list is trimmed, so "a, b" stores " b" with its leading
                // space. "a,,b" fails the blank check, while a trailing comma as in "a,b," is
                // dropped by split.
                String[] columns = tablesAndColumns[1].trim().split(",");
                for (String column : columns) {
                    if (StringUtils.isBlank(column)) {
                        if (log.isErrorEnabled()) {
                            log.error("列名不允许包含空格");
                        }
                        throw BaseException.of("列名不允许包含空格");
                    }
                    // A lone "*" column is allowed; mixing it with named columns, as in "a,*", is
                    // rejected.
                    if (columns.length != 1 && "*".equals(column)) {
                        if (log.isErrorEnabled()) {
                            log.error("指定多个列时，不允许使用*");
                        }
                        throw BaseException.of("指定多个列时，不允许使用*");
                    }
                    if (column.length() > INT_256) {
                        if (log.isErrorEnabled()) {
                            log.error("列名称长度不能超过256个字符");
                        }
                        throw BaseException.of("列名称长度不能超过256个字符");
                    }
                    Set<String> exists = result.computeIfAbsent(tablesAndColumns[0], k -> new LinkedHashSet<>());
                    exists.add(column);
                }
            } else {
                if (log.isErrorEnabled()) {
                    log.error("单个表列配置不允许使用多个:分隔符");
                }
                throw BaseException.of("单个表列配置不允许使用多个:分隔符");
            }
        }
        return result;
    }

    public String getShowCompareReportStr() {
        return showCompareReportStr;
    }

    public void setShowCompareReportStr(String showCompareReportStr) {
        this.showCompareReportStr = showCompareReportStr;
    }
}
