/*
 * Applies RuleEngine beans to data. Both engine overloads walk each field's rule list and take the
 * engine name from the rule's validator entry, or else from the first name in
 * ViewConstant.baseRuleNamesForHUI that the rule has as a key. They run that engine over every
 * row, throw TaException SP-1119 at the first failure, and return null when all checks pass.
 * verifyParam instead resolves engines by rule key through SpringContextHolder and reports the
 * first failing field in a ResultModel.
 */
package com.wellebex.lightdb.pagedesinger.rule;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.SpringContextHolder;
import com.wellebex.lightdb.base.TaException;
import com.wellebex.lightdb.metadata.TaFieldNameUtils;
import com.wellebex.lightdb.pagedesinger.cnst.ViewConstant;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 规则校验执行器接口实现类
 *
 */

@Service
public class RulesActuatorServiceImpl implements RulesActuator{

    private static final Logger logger = LoggerFactory.getLogger(RulesActuatorServiceImpl.class);

    /**
     * Spring fills this with every RuleEngine bean keyed by bean name, so "range" maps to
     * RuleEngines.range.
     */
    @Autowired
    @SuppressWarnings("all")
    private Map<String, RuleEngine> ruleEngineMap = new HashMap<>();

    @Override
    public Future<Map<String, Object>> engine(List<Map<String, Object>> parseExcelData, Map<String, JSONArray> rulesMap,
            String tabName) throws TaException {
        // The list order decides which name wins when a rule object holds keys for several base
        // rules.
        List<String> baseRuleEngineNameList = ViewConstant.baseRuleNamesForHUI;
        for (Map.Entry<String, JSONArray> field : rulesMap.entrySet()) {
            String fieldCode = field.getKey();
            JSONArray ruleList = field.getValue();
            for (Object rule : ruleList) {
                // Each list entry must be a JSON object; anything else throws ClassCastException
                // out of the method.
                JSONObject jsonRule = (JSONObject)rule;
                String ruleName = jsonRule.getString("validator");
                if (StringUtils.isEmpty(ruleName)) {
                    for (String baseRuleEngineName : baseRuleEngineNameList) {
                        if (jsonRule.containsKey(baseRuleEngineName)) {
                            ruleName = baseRuleEngineName;
                            break;
                        }
                    }
                    // A rule naming no engine is skipped with a warning instead of failing the
                    // data.
                    if (StringUtils.isEmpty(ruleName)) {
                        logger.warn("未获取到规则表达式执行器，规则表达式:{}", jsonRule);
                        continue;
                    }
                }
                // An unregistered name gives null, so every row passes this rule unchecked while
                // the row counter still advances.
                RuleEngine engine = ruleEngineMap.get(ruleName);
                int line = 1;
                for (Map<String, Object> fieldMap : parseExcelData) {
                    Object value = fieldMap.get(fieldCode);
                    if (engine != null) {
                        // Custom rules receive the whole row as the value, since their expressions
                        // or service methods may read several columns.
                        if ("custom".equals(ruleName) || "customEval".equals(ruleName)) {
                            value = fieldMap;
                        }
                        boolean check = engine.judge(value, fieldMap, jsonRule);
                        if (!check) {
                            // The code is rewritten into label form by wrapping it in brackets for
                            // replaceAllFieldNameByLabel and stripping them again. The rewritten
                            // code is then used both for the label lookup and to fetch the value
                            // shown in the message.
                            fieldCode = TaFieldNameUtils.replaceAllFieldNameByLabel("[" + fieldCode + "]");
                            fieldCode = fieldCode.replace("[", "");
                            fieldCode = fieldCode.replace("]", "");
                            String fieldName = TaFieldNameUtils.getLabel(fieldCode, true);
                            String message = jsonRule.getString("message");
                            logger.error("输入数据第:{}行，字段:{}:{}校验失败，{}", line, fieldName, fieldCode, message);
                            // The data part of the message is left out when that value is null or
                            // empty.
                            throw new TaException("SP-1119", "页面[" + tabName + "]输入数据中字段[" + fieldName + "]," + (StringUtils.isEmpty(fieldMap.get(fieldCode)) ? "" : "数据[" + fieldMap.get(fieldCode) + "],") + " 校验失败:" + message);
                        }
                    }
                    // Rows are numbered from 1 in list order; the number appears only in the log.
                    line++;
                }
            }
        }
        // No Future is created; success is signalled only by returning without an exception.
        return null;
    }

    /**
     * Import variant with the same rule resolution and row loop. Its failures name the field from
     * headTitleMap first and report row positions.
     */
    @Override
    public Future<Map<String, Object>> engine(Map<String, String> headTitleMap, List<Map<String, Object>> parseExcelData, Map<String, JSONArray> rulesMap) throws TaException {
        List<String> baseRuleEngineNameList = ViewConstant.baseRuleNamesForHUI;
        for (Map.Entry<String, JSONArray> field : rulesMap.entrySet()) {
            String fieldCode = field.getKey();
            JSONArray ruleList = field.getValue();
            for (Object rule : ruleList) {
                JSONObject jsonRule = (JSONObject)rule;
                String ruleName = jsonRule.getString("validator");
                if (StringUtils.isEmpty(ruleName)) {
                    //取规则中包含的第一个基础规则名
                    for (String baseRuleEngineName : baseRuleEngineNameList) {
                        if (jsonRule.containsKey(baseRuleEngineName)) {
                            ruleName = baseRuleEngineName;
                            break;
                        }
                    }
                    if (StringUtils.isEmpty(ruleName)) {
                        logger.warn("未获取到规则表达式执行器，规则表达式:{}", jsonRule);
                        continue;
                    }
                }
                RuleEngine engine = ruleEngineMap.get(ruleName);
                int line = 1;
                for (Map<String, Object> fieldMap : parseExcelData) {
                    Object value = fieldMap.get(fieldCode);
                    if (engine != null) {
                        if ("custom".equals(ruleName) || "customEval".equals(ruleName)) {
                            value = fieldMap;
                        }
                        boolean check = engine.judge(value, fieldMap, jsonRule);
                        if (!check) {
                            //优先从表头映射中取字段名
                            String fieldName = null;
                            // The field name falls back from the header title, to the label of the
                            // converted code, and finally to the code itself.
                            if (headTitleMap != null) {
                                fieldName = headTitleMap.get(fieldCode);
                            }
                            //如果为空，则通过字段标签获取字段名
                            if (StringUtils.isEmpty(fieldName)) {
                                fieldCode = TaFieldNameUtils.replaceAllFieldNameByLabel("[" + fieldCode + "]");
                                fieldCode = fieldCode.replace("[", "");
                                fieldCode = fieldCode.replace("]", "");
                                fieldName = TaFieldNameUtils.getLabel(fieldCode, true);
                            }
                            if (StringUtils.isEmpty(fieldName)) {
                                fieldName = fieldCode;
                            }
                            String message = jsonRule.getString("message");
                            logger.error("输入数据第:{}行，字段:{}:{}校验失败，{}", line, fieldName, fieldCode, message);
                            // The Excel row is the data row plus one, so data row 1 is reported as
                            // Excel row 2.
                            throw new TaException("SP-1119", "输入数据第" + line + "行,Excel第" + (line + 1) + "行,字段" + fieldName + " 校验失败:" + message);
                        }
                    }
                    line++;
                }
            }
        }
        return null;
    }

    @Override
    public ResultModel<Set<String>> verifyParam(Map<String, Object> data, Map<String, JSONObject> rules) {
        ResultModel<Set<String>> resultModel = new ResultModel<>();
        Set<String> invalidField = new HashSet<>();
        // Null or empty data returns a ResultModel with nothing set by this method.
        if (MapUtils.isNotEmpty(data)) {
            Set<String> fieldCodes = data.keySet();
            for (String fieldCode : fieldCodes) {
                JSONObject ruleJson = rules.get(fieldCode);
                // Only keys present in data are checked; a rule for a field absent from data is
                // never applied.
                if (ruleJson == null || ruleJson.isEmpty())
                    continue;
                Object value = data.get(fieldCode);
                Set<String> ruleKeys = ruleJson.keySet();
                for (String ruleKey : ruleKeys) {
                    String engineName = null;
                    //数字校验的规则属性名与执行器名称不同，需作转换
                    if (StringUtils.endsWithIgnoreCase("digitCheck", ruleKey)) {
                        engineName = "isNumber";
                    } else {
                        engineName = ruleKey;
                    }
                    RuleEngine engine = null;
                    try {
                        // Rule keys are looked up as bean names, not in ruleEngineMap. A key with
                        // no matching bean throws and is skipped.
                        engine = SpringContextHolder.getBean(engineName);
                    } catch (Exception ex) {
                        continue;
                    }
                    if (engine != null) {
                        boolean check = false;
                        // The rule value's type picks the overload. An array such as range: [1,
                        // 10] uses the parameter-array form, and an object is passed as is. A
                        // scalar is wrapped as {ruleKey: value}, e.g. {"checkLength": 5}, the
                        // shape checkLength reads.
                        if (ruleJson.get(ruleKey) instanceof JSONArray) {
                            check = engine.judge(value, data, ruleJson.getJSONArray(ruleKey));
                        } else if (ruleJson.get(ruleKey) instanceof JSONObject) {
                            check = engine.judge(value, data, ruleJson.getJSONObject(ruleKey));
                        } else {
                            JSONObject rule = new JSONObject();
                            rule.put(ruleKey, ruleJson.get(ruleKey));
                            check = engine.judge(value, data, rule);
                        }
                        // Checking stops at the first failure, so the returned set holds exactly
                        // one field, with code "-1".
                        if (!check) {
                            invalidField.add(fieldCode);
                            resultModel.setCode("-1");
                            resultModel.setData(invalidField);
                            return resultModel;
                        }
                    }
                }
            }
        }
        // Reached only when every applicable rule passed; code and data keep whatever the
        // ResultModel constructor set.
        return resultModel;
    }


}
