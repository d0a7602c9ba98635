/*
 * Checks that a value falls inside a numeric range given by a rule object. The rule's express,
 * such as (a,b], is split on the comma, and each half yields a bracket and a bound. checkRule then
 * compares the value with each bound as BigDecimals. An empty value passes unless the rule marks
 * it as required, and range violations are thrown as TaException, so a normal return of judge is
 * always true.
 */
package com.wellebex.lightdb.pagedesinger.rule;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.TaException;

import java.math.BigDecimal;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * dataRange-数据范围类规则校验
 */
public class DataRangeEngine implements RuleEngine {

    private static final Logger logger = LoggerFactory.getLogger(DataRangeEngine.class);

    @Override
    public boolean judge(Object value, Map<String, Object> lineData, JSONObject rules) {

        try {
            String resultMessage = rules.getString("resultMessage");
            if (StringUtils.isEmpty(value)) {
                //值为空时判断是否为必填项
                boolean isRequisite = rules.getBoolean("isRequisite");
                // A required but empty value fails with SP-1056, and an optional empty value is
                // accepted without any range check.
                if (isRequisite) {
                    throw new TaException("SP-1056", resultMessage + "为必填项");
                } else {
                    return true;
                }
            }

            String express = rules.getString("express");
            String[] expressList = express.split(",");
            String preFix = "";//前面的边界
            String lastFix = "";//后面的边界
            String preValue = "";//前面的边界值
            String lastValue = "";//后面的边界值

            /**
             * 默认规则表达式为 (a) 或 [a] 或 (a,b) 或 (a,b] 或 [a,b) 或 [a,b]
             */

            String pf = expressList[0];
            // The first character of the first part is the lower bracket and the rest is its
            // bound, so "(1" gives "(" and "1".
            preFix = pf.substring(0, 1);
            preValue = pf.substring(1, pf.length());
            // With no comma the part still ends in its closing bracket, so "[5]" gives "5]", which
            // is trimmed here; only the opening bracket is used, so [5] means value >= 5.
            if (expressList.length == 1 && (preValue.endsWith(")") || preValue.endsWith("]"))) {
                preValue = preValue.substring(0, preValue.length() - 1);
            }

            //校验
            checkRule(value, preFix, preValue, resultMessage);

            if (expressList.length == 1) {
                return true;
            }

            // This is reached only with three or more parts, after the lower bound has already
            // been checked.
            if (expressList.length != 2) {

                logger.error("dataRange，数据范围类规则表达式不规范，合理表达式为(a),[a],(a,b),(a,b],[a,b),[a,b]");
                throw new TaException("SP-1118",
                        "数据范围类规则表达式不规范，合理表达式为(a),[a],(a,b),(a,b],[a,b),[a,b],其中a为起始区间值，b为闭区间值,()表示开区间，不包含值本身，[]表示包含值本身");

            }

            String lF = expressList[1];

            int lfLength = lF.length();
            // The last character of the second part is the upper bracket and the rest is its
            // bound; with (1,10], a value of 10 passes and 10.5 fails here.
            lastFix = lF.substring(lfLength - 1, lfLength);
            lastValue = expressList[1].substring(0, lfLength - 1);


            //校验
            checkRule(value, lastFix, lastValue, resultMessage);

            return true;
        } catch (TaException e) {
            throw e;
        }
    }

    @Override
    public boolean judge(Object value, Map<String, Object> lineData, JSONArray rules) {
        // This engine does not evaluate the array form of rules and always returns false for it.
        return false;
    }

    /**
     * @param paraValue     录入的数据
     * @param fix           边界
     * @param preValue      边界值
     * @param resultMessage 校验失败返回的错误信息
     */
    private void checkRule(Object paraValue, String fix, String preValue, String resultMessage) {
        BigDecimal input = null;
        BigDecimal expressValue = null;
        try {
            // A value that cannot be converted fails with SP-1117 and the rule's message, while a
            // bound that cannot be converted gets a fixed malformed-rule message.
            input = TransBigDecimal.toBigDecimal(paraValue);
        } catch (TaException e) {
            logger.error(e.getMessage(), e);
            throw new TaException("SP-1117", resultMessage);
        }
        try {
            expressValue = TransBigDecimal.toBigDecimal(preValue);
        } catch (TaException e) {
            logger.error(e.getMessage(), e);
            throw new TaException("SP-1117", "dataRange规则表达式不规范，区间范围");
        }
        // BigDecimal.compareTo returns exactly -1, 0 or 1 and ignores scale, so 5.0 against 5
        // gives 0, which satisfies [5 but not (5.
        int compareValue = input.compareTo(expressValue);
        if (fix.equals("(")) {
            //input>expressValue代表输入值大于规则值 为true
            boolean check = compareValue == 1;
            if (!check) {
                throw new TaException("SP-1118", resultMessage + "不能小于" + preValue);
            }
        } else if (fix.equals("[")) {
            //input>=expressValue代表输入值大于等于规则值 为true
            boolean check = compareValue == 1 || compareValue == 0;
            if (!check) {
                throw new TaException("SP-1118", resultMessage + "不能小于等于" + preValue);
            }
        } else if (fix.equals(")")) {
            //input<expressValue代表输入值小于规则值 为true
            boolean check = compareValue == -1;
            if (!check) {
                throw new TaException("SP-1118", resultMessage + "不能大于" + preValue);
            }
        } else if (fix.equals("]")) {
            //input<=expressValue代表输入值小于等于规则值 为true
            boolean check = compareValue == -1 || compareValue == 0;
            if (!check) {
                throw new TaException("SP-1118", resultMessage + "不能大于等于" + preValue);
            }
        } else {
            // Any bracket other than the four recognised ones counts as a malformed rule.
            throw new TaException("SP-1117", "数据范围类规则表达式不规范，" +
                    "合理表达式为(a),[a],(a,b),(a,b],[a,b),[a,b],其中a为起始区间，b为闭区间,()表示开区间，不包含值本身，[]表示包含值本身");
        }
    }

}
