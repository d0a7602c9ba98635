/*
 * Manages system parameter rows through the DAO: single and paged reads, updates, and validation
 * before an update. Each write publishes the affected parameters as JSON under the key "Param" on
 * the Redis channel "hs_ta_channel_Metadata", so subscribers can refresh their copies. The
 * map-driven update first turns submitted entries into paramItem/paramValue pairs. It loads the
 * stored global ("*") rows, and the rows for a specific taCode if one is given, and keeps only
 * values that really changed. It then writes them, publishes them and logs a before/after audit.
 * Validation loads each item's stored field rules, runs them through the rule engine, and then
 * checks that dictionary-bound select values fall within their configured keys.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.log.aspect.LoggerAspect;
import com.wellebex.lightdb.base.service.SystemLogDataService;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.pagedesinger.rule.RulesActuator;
import com.wellebex.lightdb.tabase.base.dto.Page;
import com.wellebex.lightdb.tabase.base.mapper.SysParameterDao;
import com.wellebex.lightdb.tabase.base.model.SysParameter;
import com.wellebex.lightdb.tabase.base.service.SysParameterService;
import com.wellebex.lightdb.utils.RedisUtil;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 参数设置模块业务逻辑实现
 */
@Component
public class SysParameterServiceImpl extends BaseServiceImpl implements SysParameterService {

    /**
     * All reads and writes of parameter rows go through this DAO.
     */
    @Autowired
    private SysParameterDao sysParameterDao;

    /**
     * Used both to publish change notifications and to clear the page designer cache namespace.
     */
    @Autowired
    private RedisUtil redisUtil;

    /**
     * Rule engine that applies each item's parsed fieldRules during validation.
     */
    @Autowired
    private RulesActuator rulesActuator;

    /**
     * Receives the before/after maps for the audit log of a batch update.
     */
    @Autowired
    private SystemLogDataService systemLogDataService;

    @Override
    public SysParameter loadSysParameter(SysParameter sysParameter) {
        // Points DBContextHolder at the "default" data source before the query, so the DAO runs
        // against it.
        DBContextHolder.setTargetDataSource("default");
        List<SysParameter> results = sysParameterDao.selectByExample(sysParameter);
        // More than one row matching the example is rejected with an exception; zero rows yields
        // null.
        if (results.size() > 1) {
            throw new IllegalArgumentException("Result is more than one!");
        }
        return results.size() == 1 ? results.get(0) : null;
    }

    public Page<SysParameter> findSysParameterPageBy(Page<SysParameter> page, SysParameter sysParameter) {
        return getPageData(page, sysParameter);
    }

    /**
     * Publishes a one-element list under "Param", the same JSON shape that the batch updates send.
     */
    public void modifySysParameter(SysParameter sysParameter) {
        sysParameterDao.update(sysParameter);
        if (sysParameter != null) {
            List<SysParameter> list = new ArrayList<SysParameter>();
            list.add(sysParameter);
            Map map = new HashMap();
            map.put("Param", list);
            redisUtil.convertAndSend("hs_ta_channel_Metadata", JSON.toJSONString(map));
        }
    }

    public List getShowClass(Map param) {
        return sysParameterDao.selectShowClass(param);
    }

    @Override
    public List<Map> findSysParameter(Map param) {
        DBContextHolder.setTargetDataSource("default");
        return sysParameterDao.selectSysParameter(param);
    }

    /**
     * Publishes the rows re-read by the same map after the update, so subscribers get stored
     * values rather than the submitted ones.
     */
    public void modifySysParameter(Map parameter, String tenantCode) {
        sysParameterDao.updateBatchSysParameter(parameter);
        if (parameter != null) {
            List<SysParameter> list = sysParameterDao.selectByMap(parameter);
            Map map = new HashMap();
            map.put("Param", list);
            redisUtil.convertAndSend("hs_ta_channel_Metadata", JSON.toJSONString(map));
        }
    }

    @Override
    public ResultModel modifySysParameter(TaBaseParameter<Map> param) {
        DBContextHolder.setTargetDataSource("default");
        ResultModel resultModel = new ResultModel();

        List<Map> parameters = new ArrayList<Map>();

        // A missing or blank taCode becomes "*", which addresses the global rows.
        String TACode = StringUtils.isBlank((String) param.getData().get("taCode")) ? "*" : (String) param.getData().get("taCode");

        // Removes taCode from the caller's own map so it is not treated as a parameter item below
        // or in the later value lookups.
        if(param.getData().get("taCode") != null){
            param.getData().remove("taCode");
        }

        // Example: {"a":null,"b":"x"} becomes
        // [{paramItem:a,paramValue:""},{paramItem:b,paramValue:x}].
        param.getData().forEach((k, v) -> {
            Map<String, Object> map = new HashMap<>(3);
            map.put("paramItem", k);
            if(v == null){
                map.put("paramValue", "");
            }else{
                map.put("paramValue", v);
            }

            // This item arrives HTML-escaped, so "&lt;" is turned back into "<" for the query
            // value.
            if("sysValidateSpecialChar".equals(k) && StringUtils.isNotBlank((String)v)){
                map.put("paramValue", StringEscapeUtils.unescapeHtml4((String)v));
            }

            parameters.add(map);
        });

        // The first lookup always uses tenantCode and taCode "*", loading the global rows for the
        // submitted items.
        Map<String,Object> updateMap = new HashMap<>();
        updateMap.put("parameters",parameters);
        updateMap.put("tenantCode","*");
        updateMap.put("taCode","*");
        Map<String,String> beforeMap = new HashMap<>();
        Map<String,String> afterMap = new HashMap<>();
        List<Map> beforeContent = new ArrayList<>();
        List<Map> afterContent = new ArrayList<>();
        //记录接收到的重新赋值的参数
        List<SysParameter> updateList = new ArrayList<>();

        if (parameters != null && parameters.size() > 0) {
            List<SysParameter> list = sysParameterDao.selectByMapItem(updateMap);
            for (SysParameter item : list) {
                // A row counts as changed only if the submitted value is non-null, differs from
                // the stored one, and they are not both blank. Stored null with submitted "" is
                // skipped; stored "1" with submitted "2" is kept. The comparison uses the raw
                // submitted value, not the unescaped one.
                if (param.getData().get(item.getParamItem()) != null
                        && !StringUtils.equals(item.getParamValue(), (String)param.getData().get(item.getParamItem()))
                        && !(StringUtils.isBlank(item.getParamValue()) && StringUtils.isBlank((String) param.getData().get(item.getParamItem())))){

                    // The old value is captured before the row is mutated in place.
                    beforeMap.put(item.getParamItem(),item.getParamValue());
                    //前后参数比较，有变化的才重新赋值
                    item.setParamValue((String)param.getData().get(item.getParamItem()));
                    afterMap.put(item.getParamItem(),item.getParamValue());
                    updateList.add(item);
                    //recheckEnable修改时清空界面的缓存
                    if (StringUtils.equals("recheckEnable",item.getParamItem())){
                        redisUtil.deleteByNamespace("hsta:pagedesigner:");
                    }
                }
            }
        }

        // With a specific taCode, the same query is repeated against that taCode's rows. An item
        // found in both passes appears twice in updateList, and its audit entries from the second
        // pass overwrite those from the first.
        if(!StringUtils.equals("*",TACode)){
            updateMap.put("taCode",TACode);
            List<SysParameter> list = sysParameterDao.selectByMapItem(updateMap);
            for (SysParameter item : list) {
                if (param.getData().get(item.getParamItem()) != null
                        && !StringUtils.equals(item.getParamValue(), (String)param.getData().get(item.getParamItem()))
                        && !(StringUtils.isBlank(item.getParamValue()) && StringUtils.isBlank((String) param.getData().get(item.getParamItem())))){

                    beforeMap.put(item.getParamItem(),item.getParamValue());
                    //前后参数比较，有变化的才重新赋值
                    item.setParamValue((String)param.getData().get(item.getParamItem()));
                    afterMap.put(item.getParamItem(),item.getParamValue());
                    updateList.add(item);
                }
            }
        }

        // Nothing changed: returns the empty result without writing, publishing or logging.
        if (CollectionUtils.isEmpty(updateList)){
            return resultModel;
        }
        //对比之后有需要修改的参数才进行更新和redis的发布
        Map<String,Object> updateOrInsertMap = new HashMap<>();
        List<Map> tempParameters = new ArrayList<Map>();
        // A single entry map is reused and overwritten for each item, so each existence check
        // queries exactly one paramItem.
        Map<String, Object> tempMap = new HashMap<>(3);
        tempParameters.add(tempMap);
        updateOrInsertMap.put("parameters", tempParameters);
        updateOrInsertMap.put("tenantCode", "*");
        updateOrInsertMap.put("taCode",TACode);

        for (SysParameter item : updateList) {

            //解转义
            if("sysValidateSpecialChar".equals(item.getParamItem()) && StringUtils.isNotBlank(item.getParamValue())){
                // Unescaped here because the stored value was copied from the raw submitted data.
                item.setParamValue(StringEscapeUtils.unescapeHtml4(item.getParamValue()));
            }
            //判断修改还是添加
            if(!StringUtils.equals("*",TACode)){
                //设置taCode
                item.setTaCode(TACode);
                tempMap.put("paramItem",item.getParamItem());
                tempMap.put("paramValue",item.getParamValue());
                // The taCode is recorded in the audit maps so the log shows which scope changed.
                beforeMap.put("TACode",TACode);
                afterMap.put("TACode",TACode);
                //有taCode查询，如果有更新，没有新增
                List<SysParameter> list = sysParameterDao.selectByMapItem(updateOrInsertMap);
                if(CollectionUtils.isNotEmpty(list)){
                    sysParameterDao.updateSysParameter(item);
                }else{
                    sysParameterDao.insert(item);
                }
            }else{
                //没有taCode的更新
                sysParameterDao.update(item);
            }
        }
        // Publishes the final values, after unescaping and taCode tagging, for every changed item.
        Map map = new HashMap();
        map.put("Param", updateList);
        redisUtil.convertAndSend("hs_ta_channel_Metadata", JSON.toJSONString(map));

        // Each audit side is a one-element list holding all changed items.
        beforeContent.add(beforeMap);
        afterContent.add(afterMap);

        // Names the DAO update method as the operation unit recorded in the log.
        String opUnit = "com.wellebex.lightdb.tabase.base.mapper.SysParameterDao.update";
        systemLogDataService.addLogDetail(param, opUnit, String.valueOf(LoggerAspect.OptType.UPDATE), beforeContent, afterContent, "");

        return resultModel;
    }

    @Override
    public ResultModel verifySysParameter(TaBaseParameter<Map> param) {
        ResultModel resultModel = new ResultModel();
        // A null parameter or empty data returns code "-1" with the message meaning "parameter is
        // empty".
        if (param == null || MapUtils.isEmpty(param.getData())) {
            resultModel.setCode("-1");
            resultModel.setMsg("参数为空");
            return resultModel;
        }
        DBContextHolder.setTargetDataSource("default");
        Map paramDataMap = param.getData();
        //获取taCode
        String taCode = (String)paramDataMap.get("taCode");
        if (StringUtils.isBlank(taCode)) {
            taCode = "*";
        } else {
            // taCode is removed from the caller's map only when it is non-blank, so it is not
            // validated as a parameter.
            paramDataMap.remove("taCode");
        }

        // Only the item names go into the query; the values are checked later against the loaded
        // rules.
        List<Map> paramItemList = new ArrayList<>(); //传参对象
        Iterator keyIterator = paramDataMap.keySet().iterator();
        while (keyIterator.hasNext()) {
            Map paramItemMap = new HashMap<>();
            String keyVal = TaStringUtil.obj2Str(keyIterator.next());
            paramItemMap.put("paramItem", keyVal);
            paramItemList.add(paramItemMap);
        }
        Map queryParam = new HashMap<>();
        queryParam.put("parameters", paramItemList);
        queryParam.put("tenantCode", "*");
        queryParam.put("taCode", taCode);

        // Items with no stored row for this taCode are not validated. If no rows are found at all,
        // the default result is returned unchanged.
        List<SysParameter> sysParameters = sysParameterDao.selectByMapItem(queryParam);
        List<SysParameter> noBlockList = new ArrayList<>();
        List<SysParameter> multiDictList = new ArrayList<>();
        Map<String, String> paramMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(sysParameters)) {
            //初始化校验规则
            Map<String, JSONObject> ruleMap = new HashMap<>(); //校验规则
            for (SysParameter sysParameter : sysParameters) {
                paramMap.put(sysParameter.getParamItem(), sysParameter.getParameterDescribe());
                ruleMap.put(sysParameter.getParamItem(), JSON.parseObject(sysParameter.getFieldRules()));
                // The literal is the string being tested, so this passes when paramType is a
                // suffix of "NoBlockSelect", for example "noblockselect" or "Select". The
                // multiple-dictionary check below works the same way.
                if (StringUtils.endsWithIgnoreCase("NoBlockSelect", sysParameter.getParamType())){
                    noBlockList.add(sysParameter);
                }
                if (StringUtils.endsWithIgnoreCase("MultipleDictionarySelect", sysParameter.getParamType())){
                    multiDictList.add(sysParameter);
                }
            }

            ResultModel<Set<String>> verifyResult = verifyParam(paramDataMap, ruleMap, noBlockList, multiDictList);
            if(StringUtils.equals("-1", verifyResult.getCode())){
                resultModel.setCode(verifyResult.getCode());
                Set<String> invalidField = verifyResult.getData();
                if(CollectionUtils.isNotEmpty(invalidField)){
                    // The message names the first field in the set's iteration order, using its
                    // stored description when one exists and otherwise the raw item code.
                    String fieldCode = invalidField.iterator().next();
                    String paramName = paramMap.get(fieldCode);
                    if(StringUtils.isNotBlank(paramName)){
                        resultModel.setMsg("参数【"+paramMap.get(fieldCode)+"】校验错误");
                    }else{
                        resultModel.setMsg("参数【"+fieldCode+"】校验错误");
                    }
                }else{
                    resultModel.setMsg("修改参数错误");
                }
            }

        }

        return resultModel;
    }

    /**
     * 按校验规则及字典取值范围校验参数
     * @param data
     * @param rules
     * @param noBlockList
     * @param multiDictList
     * @return
     */
    private ResultModel<Set<String>> verifyParam(Map<String,Object> data, Map<String,JSONObject> rules, List<SysParameter> noBlockList, List<SysParameter> multiDictList){

        // The rule engine runs first. Dictionary checks follow only when its code is "0" or "",
        // because "0" must end with the code.
        ResultModel<Set<String>> resultModel = rulesActuator.verifyParam(data,rules);

        if (StringUtils.endsWith("0",resultModel.getCode())){
            Set<String> invalidFiled = new HashSet<>();
            if (CollectionUtils.isNotEmpty(noBlockList)){
                //处理下拉选项取值不在配置范围内
                for (SysParameter noBlockParam : noBlockList ){
                    // Single-select values are trimmed before being looked up among the dictionary
                    // keys. Blank values are not checked.
                    String paramValue = TaStringUtil.obj2Str(data.get(noBlockParam.getParamItem()));
                    if (StringUtils.isNotBlank(paramValue)){
                        // Keys come from the item's valueBound. An empty key list means no range
                        // is enforced for that item.
                        List<String> dictKeysList = DictUtils.getDictKeysList(noBlockParam.getValueBound());
                        // Stops at the first out-of-range select, so the returned set holds
                        // exactly one item.
                        if (CollectionUtils.isNotEmpty(dictKeysList) && !dictKeysList.contains(StringUtils.trim(paramValue))){
                            invalidFiled.add(noBlockParam.getParamItem());
                            resultModel.setCode("-1");
                            resultModel.setData(invalidFiled);
                            return resultModel;
                        }
                    }
                }
            }

            if (CollectionUtils.isNotEmpty(multiDictList)){
                //处理下拉多选取值不在配置范围内
                for (SysParameter multiDictParam : multiDictList ){
                    String paramValueStr = TaStringUtil.obj2Str(data.get(multiDictParam.getParamItem()));
                    if (StringUtils.isNotBlank(paramValueStr)){
                        List<String> dictKeysList = DictUtils.getDictKeysList(multiDictParam.getValueBound());
                        if (CollectionUtils.isNotEmpty(dictKeysList)){
                            // Values are split on commas without trimming, and each must be a
                            // dictionary key. With keys [1,2,3], "1,2" passes and "1,4" fails.
                            // Empty tokens are dropped, so "1,,2" is treated as [1,2].
                            String[] paramVales = StringUtils.split(paramValueStr,",");
                            List<String> paramValeList = new ArrayList<>();
                            CollectionUtils.addAll(paramValeList, paramVales);
                            if (!dictKeysList.containsAll(paramValeList)){
                                invalidFiled.add(multiDictParam.getParamItem());
                                resultModel.setCode("-1");
                                resultModel.setData(invalidFiled);
                                return resultModel;
                            }
                        }
                    }
                }
            }
        }
        // When every dictionary check passes, the rule engine's result is returned as is.
        return resultModel;
    }


    private Page<SysParameter> getPageData(Page<SysParameter> page, SysParameter sysParameter) {
        // PageHelper paging applies to the next query run, so the select must follow immediately.
        PageHelper.startPage(page.getPageNo(), page.getPageSize(), page.isAutoCount());
        List<SysParameter> results = sysParameterDao.selectPageByExample(sysParameter);
        PageInfo<SysParameter> pageInfo = new PageInfo<>(results);
        // The total count comes from PageInfo wrapping the paged result list.
        page.setTotalCount(pageInfo.getTotal());
        page.setResults(results);
        return page;
    }
}
