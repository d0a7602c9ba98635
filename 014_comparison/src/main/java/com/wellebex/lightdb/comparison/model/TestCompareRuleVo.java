/*
 * Carries a compare rule and a sample input for testing that rule. checkAndConvert first has each
 * part check its own format, with the source value checked against the rule, and then converts the
 * input value to the Java type the rule type expects. Both parts must be set before it is called.
 */
package com.wellebex.lightdb.comparison.model;

import com.wellebex.lightdb.comparison.exception.BaseException;
import com.wellebex.lightdb.comparison.strategy.CompareRule;
import com.wellebex.lightdb.utils.JsonUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 比对规则测试请求
 */
public class TestCompareRuleVo {

    private static final Logger log = LoggerFactory.getLogger(TestCompareRuleVo.class);


    /**
     * 规则实体对象
     */
    CompareRuleVo compareRuleVo;

    /**
     * 规则入参集合
     */
    CompareRule.SourceValue sourceValue;

    public CompareRuleVo getCompareRuleVo() {
        return compareRuleVo;
    }

    public void setCompareRuleVo(CompareRuleVo compareRuleVo) {
        this.compareRuleVo = compareRuleVo;
    }

    public CompareRule.SourceValue getSourceValue() {
        return sourceValue;
    }

    public void setSourceValue(CompareRule.SourceValue sourceValue) {
        this.sourceValue = sourceValue;
    }

    /**
     * The order matters: the rule is checked first because the source value's check takes the rule
     * as input, and the conversion only runs after both checks pass.
     */
    public void checkAndConvert() {
        getCompareRuleVo().checkParameterFormat();

        getSourceValue().checkParameterFormat(getCompareRuleVo());

        //  规则类型7：时间戳转字符串 校验的入参 转换为java类型
        if (7 == getCompareRuleVo().getCompareRuleType()) {
            // Only a Long is accepted. An Integer such as 1700000 is rejected here, and a Long is
            // read as epoch milliseconds by the Timestamp constructor.
            if (!(getSourceValue().getInputValue() instanceof Long)) {
                if (log.isErrorEnabled()) {
                    log.error("验证时间戳转字符串规则时，入参列值仅支持时间戳，比对规则内容: [{}]",
                            JsonUtils.toJson(getSourceValue()));
                }
                throw BaseException.of("验证时间戳转字符串规则时，入参列值仅支持时间戳");
            }
            getSourceValue().setInputValue(new Timestamp((Long) getSourceValue().getInputValue()));
        } else if (4 == getCompareRuleVo().getCompareRuleType()) {
            // "12.50" becomes BigDecimal 12.50. A non-numeric string like "abc" throws
            // NumberFormatException, which is caught, and the value is left as it was. A null
            // input throws NullPointerException at toString, which this catch does not handle.
            try {
                // 判断是否是数字字符串
                BigDecimal decimal = new BigDecimal(getSourceValue().getInputValue().toString());
                getSourceValue().setInputValue(decimal);
            } catch (NumberFormatException e) {
                if (log.isDebugEnabled()) {
                    log.debug("规则校验忽略非数字字符串 [{}]", e.getMessage());
                }
            }
        }
    }
}
