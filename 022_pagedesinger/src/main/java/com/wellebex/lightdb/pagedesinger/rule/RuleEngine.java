package com.wellebex.lightdb.pagedesinger.rule;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 规则校验接口类
 *
 */
@Deprecated
public interface RuleEngine {

    /**
     * 校验规则
     *
     * @param value    待校验的值
     * @param lineData 界面一行的数据
     * @param rules    规则描述信息
     * @return 结果
     */
    boolean judge(Object value, Map<String, Object> lineData, JSONObject rules);

    /**
     * 校验规则
     *
     * @param value    待校验的值
     * @param lineData 界面一行的数据
     * @param rules    规则描述信息
     * @return 结果
     */
    boolean judge(Object value, Map<String, Object> lineData, JSONArray rules);
}
