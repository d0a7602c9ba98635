/*
 * Checks the number of decimal places in a value against a rule's express, which is one bracket
 * around a number: (a) requires more than a places and [b] allows at most b. The count is taken
 * from the text after the dot in the value's string form. Empty values pass unless the rule marks
 * them as required, and failures are thrown as TaException.
 */
package com.wellebex.lightdb.pagedesinger.rule;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.TaException;

import java.util.Map;

import org.springframework.util.StringUtils;

/**
 * 浮点数类精度校验
 */
public class DecimalPointPositionEngine implements RuleEngine {

    @Override
    public boolean judge(Object value, Map<String, Object> lineData, JSONObject rules) {
        String express = rules.getString("express");
        try {
            String resultMessage = rules.getString("resultMessage");
            if (StringUtils.isEmpty(value)) {
                //值为空时判断是否为必填项
                boolean isRequisite = rules.getBoolean("isRequisite");
                if (isRequisite) {
                    throw new TaException("SP-1056", resultMessage + "为必填项");
                } else {
                    return true;
                }

            }
            //表达式形如(a)或[b]: 首字符为边界符号, 中间为规则位数
            String preFix = express.substring(0, 1);
            // The first and last characters are stripped, so "[2]" gives the bound "2"; the
            // closing character is never inspected.
            String preValue = express.substring(1, express.length() - 1);
            String text = String.valueOf(value);
            // This holds the index of the dot: 12.345 gives 2, so decimalPlaces is 6-2-1 = 3, and
            // a value with no dot counts as 0 places.
            int integerPlaces = text.indexOf('.');//整数位数
            int decimalPlaces = integerPlaces < 0 ? 0 : text.length() - integerPlaces - 1;//小数位数

            // A non-numeric bound raises NumberFormatException, which the catch below turns into
            // SP-1117.
            int ruleValue = Integer.valueOf(preValue);
            ruleCheck(decimalPlaces, ruleValue, preFix, resultMessage);
            return true;
        } catch (TaException e) {
            throw e;
        } catch (NumberFormatException e2) {
            //小数位数规则有问题
            throw new TaException("SP-1117", "浮点数类精度校验规则" + express
                    + "有误,合理表达式为:(a)代表不能小于a位，[b]代表不能超过b位，a,b为数字");
        }
    }

    @Override
    public boolean judge(Object value, Map<String, Object> lineData, JSONArray rules) {
        // The array form of rules is not evaluated here and always yields false.
        return false;
    }

    /**
     * @param decimaPlace   实际小数的位数
     * @param ruleValue     规则位数的位数
     * @param fix           前缀的符号
     * @param resultMessage resultMessage
     */
    private void ruleCheck(int decimaPlace, int ruleValue, String fix, String resultMessage) {
        if (fix.equals("(")) {
            // With (2), 1.23 fails and 1.234 passes.
            if (decimaPlace <= ruleValue) {
                throw new TaException("SP-1118", resultMessage + "不能小于" + ruleValue + "位");
            }
        } else if (fix.equals("[")) {
            // With [2], 1.23 passes and 1.234 fails.
            if (decimaPlace > ruleValue) {
                throw new TaException("SP-1118", resultMessage + "不能超过" + ruleValue + "位");
            }
        } else {
            throw new TaException("SP-1117", "浮点数类精度校验规则有误," +
                    "合理表达式为:(a)代表不能小于a位，[b]代表不能超过b位，a,b为数字");
        }
    }
}
