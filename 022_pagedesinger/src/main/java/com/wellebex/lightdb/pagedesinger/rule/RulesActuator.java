/*
 * Declares the validation entry points. Two engine overloads apply per-field rule lists to parsed
 * rows: one for page data labelled by tab name, one for imports labelled by header titles.
 * verifyParam checks a single data map against per-field rule objects.
 */
package com.wellebex.lightdb.pagedesinger.rule;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaException;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * 规则校验执行器接口
 *
 */

public interface RulesActuator {

    /**
     * 规则校验
     */
    Future<Map<String, Object>> engine(List<Map<String, Object>> parseExcelData, Map<String, JSONArray> rulesMap,
            String tabName) throws TaException;

    /**
     * 规则校验(导入)
     */
    Future<Map<String, Object>> engine(Map<String, String> headTitleMap, List<Map<String, Object>> parseExcelData,
            Map<String, JSONArray> rulesMap) throws TaException;


    ResultModel<Set<String>> verifyParam(Map<String, Object> data, Map<String, JSONObject> rules);


}
