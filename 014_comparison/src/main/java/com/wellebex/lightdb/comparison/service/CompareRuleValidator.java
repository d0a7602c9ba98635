/*
 * Checks a parsed CompareRuleVo by calling its own checkParameterFormat, then copies the errors
 * that call leaves on the rule into an ImportResultDTO. It returns true only when no errors were
 * found. The FIELD_ constants are public labels for the column an error concerns, and only
 * FIELD_OVERALL is used here.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.CompareRuleVo;
import com.wellebex.lightdb.comparison.model.ImportError;
import com.wellebex.lightdb.comparison.model.ImportResultDTO;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CompareRuleValidator {

    private static final Logger log = LoggerFactory.getLogger(CompareRuleValidator.class);
    public static final String FIELD_TENANT_NAME = "租户名称";

    public static final String FIELD_RULE_TYPE = "规则类型";

    public static final String FIELD_TABLE_NAME = "表名";

    public static final String FIELD_COLUMN_NAME = "列名";

    public static final String FIELD_COLUMN_TYPE = "字段类型";

    public static final String FIELD_RULE_VALUE = "规则配置值";

    public static final String FIELD_SHOW_REPORT = "比对报告是否展示";

    /**
     * 字段名称常量 - 整体（用于标识对象级别的校验错误，如空对象）
     */
    public static final String FIELD_OVERALL = "整体";

    /**
     * 校验规则对象（完整校验入口）
     * <p>
     * 调用 rule.checkParameterFormat(false, rowNumber) 进行完整校验，并将所有 ImportError 添加到 ImportResultDTO
     *
     * @param rule      规则对象
     * @param result    导入结果DTO（用于收集错误）
     * @param rowNumber 行号
     * @return 是否校验通过
     */
    public boolean validate(CompareRuleVo rule, ImportResultDTO result, Integer rowNumber) {
        // A null rule fails with one FIELD_OVERALL error whose value is empty. The result may be
        // null, in which case errors are not recorded anywhere.
        if (rule == null) {
            if (result != null) {
                result.addError(new ImportError(rowNumber, FIELD_OVERALL, "", "规则对象不能为空"));
            }
            return false;
        }

        // 调用完整校验方法
        rule.checkParameterFormat(false, rowNumber);

        // 获取校验错误
        List<ImportError> errors = rule.getErrors();

        // The error list is read only after checkParameterFormat has run, so that order must stay.
        // A null or empty list means the row passes.
        if (CollectionUtils.isEmpty(errors)) {
            return true;
        }

        // 将所有错误添加到结果DTO
        for (ImportError error : errors) {
            if (result != null) {
                result.addError(error);
            }
        }

        return false;
    }

    /**
     * 校验规则对象（不传rowNumber）
     */
    public boolean validate(CompareRuleVo rule, ImportResultDTO result) {
        // Passes a null row number on to checkParameterFormat and to any error built here.
        return validate(rule, result, null);
    }
}
