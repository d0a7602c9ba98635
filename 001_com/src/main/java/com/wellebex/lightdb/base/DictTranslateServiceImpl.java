/*
 * Turns coded values in a query result into display labels, adding a "<field>_label" entry next to
 * every field that a translating component of the page (tab) configures. translateByPd reads the
 * tabCode and request data, builds an expandParams map (overrideTabCode, tenantCode, resultSumMap)
 * and then picks a path by the shape of the result data. Lists go to translate(List,...), which
 * uses batchTranslate when the tab's attribute contains "batchTranslate" and otherwise builds
 * dictionaries per record through getDictMapForRecord before applying them with
 * translate(Map,...); a single Map or bean takes the per-record path directly. Component lists are
 * looked up first among those parked for the current thread, then in a static cache, then through
 * ComponentService; refreshData empties the cache. When components mark sum fields, translated
 * lists get one extra sum row appended at the end.
 */
package com.wellebex.lightdb.base;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.google.common.collect.Maps;
import com.wellebex.lightdb.base.query.RefreshCacheDataService;
import com.wellebex.lightdb.metadata.cons.GlobalCons;
import com.wellebex.lightdb.pagedesinger.api.ComponentService;
import com.wellebex.lightdb.pagedesinger.api.TabService;
import com.wellebex.lightdb.pagedesinger.api.TransFunctionService;
import com.wellebex.lightdb.pagedesinger.cnst.ViewerSystemEnums;
import com.wellebex.lightdb.pagedesinger.dto.PageDesignerRequestDTO;
import com.wellebex.lightdb.pagedesinger.model.Component;
import com.wellebex.lightdb.pagedesinger.model.TabTemplate;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.TaBeanUtils;
import com.wellebex.lightdb.utils.TaJdbcUtil;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cglib.beans.BeanMap;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * 字典扩展翻译服务实现
 */
@Service
public class DictTranslateServiceImpl extends BusinessService implements DictTranslateService, RefreshCacheDataService,GlobalCons {
    /**
     * Injected lazily; getTabComponents calls it on a cache miss to load a tab's components.
     */
    @Lazy
    @Autowired
    private ComponentService componentService;

    /**
     * translate(List,...) uses it to load the tab template and reads the first returned template,
     * so the tabCode (or overrideTabCode) must match at least one tab.
     */
    @Autowired
    private TabService tabService;

    /**
     * Spring fills this with every TransFunctionService bean, keyed by bean name. The name is
     * looked up from the component's transType through ViewerSystemEnums.TransType; when no bean
     * has that name the component is skipped with an error log.
     */
    @Autowired
    private Map<String, TransFunctionService> transServiceMap = new HashMap<String, TransFunctionService>();

    /**
     * Chooses the component cache key and query: false keys by tabCode plus "[out, stats]" and
     * loads both tag groups; true keys by the bare tabCode, loads the "out" group and falls back
     * to all components when that group is empty.
     */
    @Value("${ta.enableEditTranlate:false}")
    private boolean enableEditTranslate;

    /**
     * Static, so it is shared by every instance and every thread. Entries are added once with
     * putIfAbsent and stay until refreshData clears the map.
     */
    static Map<String, List<Component>> components = new ConcurrentHashMap<>();

    /**
     * Component lists handed to translateByPd, parked per thread under the same keys, so
     * concurrent requests never see or remove each other's.
     */
    static ThreadLocal<Map<String, List<Component>>> parkedComponents = ThreadLocal.withInitial(HashMap::new);

    /**
     * Unsupported parameter types are logged and return before anything is parked. The finally
     * blocks remove the entry even when translation throws, so a pooled thread does not carry the
     * list into a later request.
     */
    @Override
    public void translateByPd(ResultModel result, Object requestParameter, List<Component> tmpComponents) {
        String tabCode;

        if (requestParameter instanceof TaBaseParameter) {
            TaBaseParameter baseParameter = (TaBaseParameter) requestParameter;
            tabCode = baseParameter.getTabCode();
        } else if (requestParameter instanceof TaBaseQuery) {
            TaBaseQuery baseParameter = (TaBaseQuery) requestParameter;
            tabCode =   baseParameter.getTabCode();
        } else {
            logger.warn("查询结果转译,不支持的入参类型" + requestParameter.getClass().getName());
            return;
        }

        // These keys must match the ones getTabComponents builds for the same mode exactly,
        // otherwise the parked list is never found and the shared cache or ComponentService is
        // used instead.
        if (!enableEditTranslate) {
            List<String> tagGroups = new ArrayList<>();
            tagGroups.add("out");
            tagGroups.add("stats");
            // The components handed in are parked for this thread under the same key
            // getTabComponents reads, which is tabCode plus the list's toString, such as "T01[out,
            // stats]". The translation below therefore uses them instead of the shared cache, and
            // the entry is removed afterwards.
            parkedComponents.get().put(tabCode + tagGroups, tmpComponents);
            try {
                translateByPd(result, requestParameter);
            } finally {
                parkedComponents.get().remove(tabCode + tagGroups);
            }
        } else {
            // In edit mode the key is the bare tabCode.
            parkedComponents.get().put(tabCode, tmpComponents);
            try {
                translateByPd(result, requestParameter);
            } finally {
                parkedComponents.get().remove(tabCode);
            }
        }
    }

    /**
     * Main entry point: replaces result.getData() with its translated form and leaves the result
     * untouched when there is no tabCode or no data.
     */
    @Override
    public void translateByPd(ResultModel result, Object requestParameter) {
        String tabCode;
        Object param;

        if (requestParameter instanceof TaBaseParameter) {
            TaBaseParameter baseParameter = (TaBaseParameter) requestParameter;
            tabCode =  baseParameter.getTabCode();
            param = baseParameter.getData();
        } else if (requestParameter instanceof TaBaseQuery) {
            TaBaseQuery baseParameter = (TaBaseQuery) requestParameter;
            tabCode =  baseParameter.getTabCode();
            param = baseParameter.getData();
        } else {
            logger.warn("查询结果转译,不支持的入参类型" + requestParameter.getClass().getName());
            return;
        }

        // Without a tabCode there is no component list to read, so the result is returned as it
        // is.
        if (StringUtils.isBlank(tabCode)) {
            logger.warn("请求服务没有入参tabCode或tabCode不为空,查询结果不进行字典翻译");
            return;
        }

        // expandParams 用于存取扩展参数
        Map<String, Object> expandParams = new HashMap<>();
        // A PageDesignerRequestDTO supplies its own expand params as the starting map, so values
        // the caller put there reach the translation services.
        if (param instanceof PageDesignerRequestDTO) {
            expandParams = ((PageDesignerRequestDTO) param).getExpandParams();
        }

        // 处理框架参数 overrideTabCode
        if(param!= null && !(param instanceof List) ){
            Map paramMap = JsonUtils.json2Object(JsonUtils.toJson(param),Map.class);
            if(paramMap!=null && paramMap.get("expandMap")!=null && ((Map)paramMap.get("expandMap")).get("overrideTabCode")!=null){
                expandParams.put("overrideTabCode",((Map)paramMap.get("expandMap")).get("overrideTabCode"));
            }
        }
        // 支持多租户 获取结果集对应的字典
        expandParams.put("tenantCode", threadLocal.get().getSessionBean().getTenantCode());

        ResultModel resultModel = result;

        // Null data leaves the result unchanged and skips the sum row as well.
        Object resultData = resultModel.getData();
        if (resultData == null) {
            return;
        }
        // Sums already computed for the query are passed on, so handleSumFields uses them instead
        // of running its own SQL over the rows.
        if(result.getSumMap()!=null && !result.getSumMap().isEmpty()){
            expandParams.put("resultSumMap",result.getSumMap());
        }

        Object transResult = null;

        // The page's list is swapped for the translated list, and a null or empty list becomes a
        // new empty ArrayList.
        if (resultData instanceof PageInfo){
            logger.error("这里应该不会再有PageInfo类型的参数!");
            PageInfo pageInfo = (PageInfo) resultData;
            List<Object> listData = pageInfo.getList();

            if (listData ==null || listData.size() ==0) {
                pageInfo.setList(new ArrayList<>());
                transResult =pageInfo;
            }else {
                List<Object> translateData = translate(listData, tabCode, expandParams);
                pageInfo.setList(translateData);
                transResult =pageInfo;
            }
        }else if (resultData instanceof List){
            List<Object> listData = (List) resultData;
            if (listData ==null || listData.size() == 0) {
                transResult =new ArrayList<>();
            }else {
                List<Object> translateData = translate(listData, tabCode, expandParams);
                transResult =translateData;
            }
        }else if (resultData instanceof Map){
            Map<String,Object> mapData = (Map) resultData;
            if (mapData == null || mapData.size() == 0) {
                transResult =resultData;
            }else {
                Map<String, JSONObject> dictMap = getDictMapForRecord((Map) resultData, tabCode, expandParams);
                if (dictMap == null || dictMap.size() == 0) {
                    logger.debug("结果集无需字典翻译");
                    transResult =resultData;
                }else {
                    transResult =translate(mapData,dictMap);
                }
            }
        }else {

            // Any other object is treated as one bean record. longTaCode is filled from taCode
            // first, otherwise from c_tacode or tacode; for example taCode null and c_tacode "A1"
            // give longTaCode "A1".
            Map mapData = TaBeanUtils.obj2MapContainEmpty(resultData);
            if (mapData.get("longTaCode") ==null && (mapData.get("taCode") !=null || mapData.get("c_tacode") !=null ||mapData.get("tacode")!=null)) {
                mapData.put("longTaCode", mapData.get("taCode") ==null?mapData.getOrDefault("c_tacode",mapData.get("tacode")):mapData.get("taCode"));
            }

            Map<String, JSONObject> dictMap = getDictMapForRecord(mapData, tabCode, expandParams);
            if (dictMap == null || dictMap.size() == 0) {
                logger.debug("结果集无需字典翻译");
                transResult =resultData;
            }else {
                // The translated HashMap replaces the bean in the result; when no dictionary
                // applies, the original bean is kept.
                transResult =translate(mapData, dictMap);
            }
        }

        resultModel.setData(transResult);
    }


    /**
     * Translates a non-empty list and returns a new list. Afterwards handleSumFields may append
     * one sum row to it.
     */
    private List<Object> translate( List<Object> listData, String tabCode, Map<String, Object> expandParams) {
        // 处理通用参数 overrideTabCode
        String overrideTabCode = (String) expandParams.get("overrideTabCode");
        if (StringUtils.isNotBlank(overrideTabCode)) {
            tabCode = overrideTabCode;
        }

        List<Object> transResult = new ArrayList<>();
        // The override from expandParams has already replaced tabCode, so the template and the
        // components below both belong to the overriding tab.
        TabTemplate tabTemplate = tabService.queryTabByTabCode(tabCode).get(0);

        // The batch path is chosen by a plain substring test on the tab attribute. The
        // ta.enableDictTransferBatch setting is only logged here and does not affect the choice.
        if (!StringUtils.isBlank(tabTemplate.getAttribute()) && tabTemplate.getAttribute().contains("batchTranslate")) {
            if (logger.isDebugEnabled()) {
                logger.debug("tab配置信息:{},配置参数:{}", tabTemplate.getAttribute(),
                        Boolean.parseBoolean(BaseConfig.getConfig("ta.enableDictTransferBatch", "false")));
            }

            List<Component> components = getTabComponents(tabCode);
            // Without components nothing can be translated, so the input list is returned
            // unchanged and no sum row is added.
            if (components == null) return listData;

            // 找出所有参与求和计算的字段
            findSumFieldCodes(expandParams, components);

            // The first element decides for the whole list: when it is a GroupList, every element
            // is cast to GroupList and each group's item list is batch translated on its own. Each
            // group needs at least one item, because batchTranslate reads its first element.
            if ((listData.get(0) instanceof GroupList)) {
                for (Object record : listData) {
                    List subTable = ((GroupList) record).getItem();
                    List<Map<String, Object>> subTransResult = new ArrayList<>();
                    subTransResult = batchTranslate(expandParams, subTable, components);
                    ((GroupList) record).setItem(subTransResult);
                    transResult.add(record);
                }
            } else {
                // The whole flat list goes through one batchTranslate call, and the returned maps
                // are copied into the result list.
                List<Map<String, Object>> tranList = batchTranslate(expandParams, listData, components);
                for (Map<String, Object> m : tranList) {
                    transResult.add(m);
                }
            }
        } else {
                /* 循环单个组件翻译的逻辑 */
            for (Object record : listData) {
                if ((record instanceof GroupList)) {
                    List subTable = ((GroupList) record).getItem();
                    List<Object> subTransResult = new ArrayList<>();
                    for (Object subRecord : subTable) {
                        convert2MapAndAddTranslateResult(tabCode, expandParams, subTransResult, subRecord);
                    }
                    ((GroupList) record).setItem(subTransResult);
                    transResult.add(record);
                    continue;
                }
                convert2MapAndAddTranslateResult(tabCode, expandParams, transResult, record);
            }
        }
        Map<String, Object> resultSum = new HashMap<>();
        // Adds a trailing sum row when sum field codes were found; resultSum above is not used.
        handleSumFields(expandParams, transResult);

        return transResult;
    }

        /**
         * Translates a list of records in place, one component at a time, writing "<field>_label"
         * into the row maps and returning them. Rows are the caller's maps when the first element
         * is a Map; otherwise each record is copied into a new map through JSON. Per component,
         * the transType picks a service and the shape of dict_name or transType picks one of four
         * ways: a dynamic dictionary chosen per row, a Redis hash lookup, a service call with the
         * rows, or a whole dictionary fetched once. A TaException for an unknown trans type, or
         * any other exception, ends the whole call.
         */
        @Override
    public List<Map<String, Object>> batchTranslate(Map<String, Object> expandParams, List orgListData, List<Component> tmpComponents) {
        List<Map<String, Object>> listData = new ArrayList<>();
        // Callers pass a non-empty list, because its first element is read here to decide whether
        // conversion is needed.
        if (orgListData.get(0) instanceof Map) {
            listData = orgListData;
        } else {
            for (Object record : orgListData) {
                Map dataMap = JsonUtils.json2Object(JsonUtils.toJson(record), Map.class);
                listData.add(dataMap);
            }
        }
            if (CollectionUtils.isEmpty(listData)) return listData;
            // A single null or empty row has nothing to translate and is returned as it is.
            if (listData.size() == 1 && (listData.get(0) == null || listData.get(0).isEmpty()))
                return listData;
            Map<String, Object> extraParamMap = new HashMap<>();

            //判断组件中是否包含rowid字段
            boolean hasRowidField = false;
            // Any component whose field code contains "rowid" in any case, such as "l_rowid" or
            // "ROWID", switches on the rowid key move before rows are sent to a service.
            for (Component component :tmpComponents){
                if(StringUtils.containsIgnoreCase(component.getFieldCode(),"rowid")){
                    hasRowidField = true;
                }
            }

            // Declared outside the component loop, so the rowid move happens at most once per
            // call, on the first row of the first service-translated component.
            boolean firstIterate = true;
            // Kept outside the loop so the catch blocks can log which component failed.
            String transType =null;
            String fieldCode=null;
            String tabCode=null;
            String dictName=null;
            try {
                int index = 0;
                // index counts components from 1, even ones skipped later;
                // handleReferenceFieldValue uses index 1 to do the longTaCode and l_rowid fixes
                // once per row. Name fixing runs before the transType check, so components without
                // a transType still have their field values moved to the exact field code.
                for (Component component : tmpComponents) {
                    index++;
                    handleReferenceFieldValue(component, listData, index);
                    transType = component.getTransType();
                    if (StringUtils.isBlank(transType))
                        continue;
                    fieldCode = component.getFieldCode();
                    tabCode = component.getTabCode();

                    // 不同字段翻译方式分别进行翻译
                    String beanName = ViewerSystemEnums.TransType.getTransFunctionName(transType);
                    // An unknown trans type stops the whole batch with SP-1108, while a missing
                    // service bean or a blank dict_name only skips that component.
                    if (StringUtils.isBlank(beanName)) {
                        logger.error("页面:{},字段:{},系统未提供该翻译方式:【{}】", tabCode, fieldCode, transType);
                        throw new TaException("SP-1108", "系统未提供该翻译方式【" + transType + "】");
                    }
                    TransFunctionService transService = this.transServiceMap.get(beanName);
                    if (transService == null) {
                        logger.error("字段:{},字典翻译配置错误,未找到翻译服务方式,正确配置为:[字典翻译方式:0,服务翻译方式:1]", fieldCode);
                        continue;
                    }
                    dictName = component.getDictName();
                    if (StringUtils.isBlank(dictName)) {
                        logger.error("字段:{},字典翻译配置错误，未配置字典翻译名称[dict_name]", fieldCode);
                        continue;
                    }

                    // 取出不同的扩展参数
                    expandParams.remove("sqlDataSource");
                    expandParams.remove("dictCode");
                    expandParams.remove("tempTable");
                    translateSourceFields.remove();

                    if (component.getParameters() != null) {
                        // A "dictCode" substring in the parameters JSON means its "expandParams"
                        // object is merged into the shared expandParams; for example
                        // {"expandParams":{"dictCode":"D1"}} sets expandParams.dictCode to "D1"
                        // for this component.
                        extraParamMap = JsonUtils.json2Object(component.getParameters(), Map.class);
                        if (component.getParameters().contains("dictCode")) {
                            expandParams.putAll((Map) extraParamMap.get("expandParams"));
                        }
                        // 取得字段翻译时依赖的多个字段，以逗号分隔
                        if (extraParamMap != null && extraParamMap.containsKey("translateSourceFields") &&
                                extraParamMap.get("translateSourceFields") != null &&
                                extraParamMap.get("translateSourceFields").toString() != null) {
                            String sourceFields = extraParamMap.get("translateSourceFields").toString();
                            // A LinkedHashSet keeps the configured order and drops repeats, so
                            // "a,b,a" becomes [a, b]. That order also decides how the lookup value
                            // is joined when a TaLinkedMap result comes back.
                            LinkedHashSet s = new LinkedHashSet(Arrays.asList(sourceFields.split(",")));
                            translateSourceFields.set(s);
                        }
                        if (extraParamMap != null && extraParamMap.containsKey("dictArr")) {
                            // Records this field as holding comma-separated sub-dictionary values,
                            // which changes how rows are sent to the service below.
                            dictArr.set(component.getFieldCode());
                        }
                    }


                    ResultModel<List> transResult = null;
                    String transFromField = ""; //作为翻译输入来源值的字段

                    // 解析dict_name配置，获取动态翻译的配置
                    if (dictName.contains("trans_field")) { // 动态解析 trans_dict与trans_field
                        JSONObject jsTransField = JSONObject.parseObject(dictName);
                        transFromField = jsTransField.getString("trans_field");
                        if (StringUtils.isBlank(transFromField)) {
                            logger.error("字段:{},字典翻译配置错误,未配置动态翻译的翻译来源值(trans_field)", fieldCode);
                            continue;
                        }

                        // 解析trans_dict
                        String transDictStr = jsTransField.getString("trans_dict");
                        if (StringUtils.isBlank(transDictStr)) {
                            logger.error("字段:{},字典翻译配置错误,未配置动态翻译的翻译字典值(trans_dict)", fieldCode);
                            continue;
                        }
                        JSONObject transDict = JSONObject.parseObject(transDictStr);
                        JSONObject dictMap = new JSONObject();

                        // Rows are translated again after each trans_dict entry is added, so the
                        // last pass sees every dictionary fetched so far and overwrites earlier
                        // labels whenever it finds a match.
                        for (Map.Entry<String, Object> dict : transDict.entrySet()) {
                            String transFromFieldValue = dict.getKey();
                            String targetDictCode = String.valueOf(dict.getValue());

                            transResult = transService.trans(targetDictCode, expandParams);

                            List subDicts = transResult.getData();
                            if (subDicts != null && subDicts.size() > 0) {
                                List<Map<String, Object>> subDictList = new ArrayList<>();
                                for (Object subDict : subDicts) {
                                    if (subDict instanceof Map) {
                                        Map<String, Object> dicts = (Map) subDict;
                                        subDictList.add(dicts);
                                    }
                                }
                                // The "default" entry is stored as "defaultValue", which
                                // fieldTranslate uses when a row's trans_field value has no list
                                // of its own.
                                if ("default".equals(transFromFieldValue)) { // 默认值
                                    dictMap.put("defaultValue", subDictList);
                                } else {
                                    dictMap.put(transFromFieldValue, subDictList);
                                }
                            }
                            // target_field tells fieldTranslate to pick the dictionary list per
                            // row by the value in this column.
                            dictMap.put("target_field", transFromField);
                            for (Map record : listData) {
                                Object value = record.get(fieldCode);
                                fieldTranslate(record, record, fieldCode, value, dictMap);
                            }
                        }
                    } else if (ViewerSystemEnums.REDIS.equals(component.getTransType())) { //批量服务翻译
                        List<String> subDicts = new ArrayList<>();
                        List<String> keys = new ArrayList<>();
                        String[] withFields = null;   //跟字段共同确定翻译的值
                        String fieldCodes = null;

                        // tranWithField names extra columns that prefix the key. With "a,b" and a
                        // row {a:1, b:2, f:"X"}, the key is "1_2_X"; without it, the key is just
                        // "X".
                        if (component.getParameters() != null && component.getParameters().contains("tranWithField")) {
                            extraParamMap = (Map<String, Object>) JsonUtils.json2Object(component.getParameters(), Map.class);
                            fieldCodes = (String) extraParamMap.get("tranWithField");
                            if (StringUtils.isNotBlank(fieldCodes)) {
                                withFields = fieldCodes.split(",");
                            }
                        }

                        // Rows with a null field are skipped here and again when labels are
                        // written, so the n-th non-null row is paired with the n-th key.
                        for (Map<String, Object> row : listData) {
                            if (row.get(component.getFieldCode()) == null) {
                                continue;
                            }
                            if (withFields != null && withFields.length > 0) {
                                String fieldKey = "";
                                for (String withField : withFields) {
                                    fieldKey = fieldKey + row.get(withField) + "_";
                                }
                                fieldKey = fieldKey + row.get(component.getFieldCode());
                                keys.add(fieldKey);

                            } else {
                                keys.add(String.valueOf(row.get(component.getFieldCode())));
                            }

                        }
                        String taCode = null;

                        // The TA code comes from the first row only and applies to the whole
                        // batch. The names c_tacode, C_TACODE, longTaCode, longtacode, taCode and
                        // tacode are tried in that order, and the value must be a String. TA code
                        // "T1" gives namespace "hsta:trans:dict:T1:", and no TA code gives
                        // "hsta:trans:dict:".
                        Map<String, Object> firstData = (Map) listData.get(0);  //从第一条记录取TA代码
                        if (firstData.get("c_tacode") != null) {
                            taCode = (String) firstData.get("c_tacode");
                        } else if (firstData.get("c_tacode".toUpperCase()) != null) {
                            taCode = (String) firstData.get("c_tacode".toUpperCase());
                        } else if (firstData.get("longTaCode") != null) {
                            taCode = (String) firstData.get("longTaCode");
                        } else if (firstData.get("longTaCode".toLowerCase()) != null) {
                            taCode = (String) firstData.get("longTaCode".toLowerCase());
                        } else if (firstData.get("taCode") != null) {
                            taCode = (String) firstData.get("taCode");
                        } else if (firstData.get("tacode") != null) {
                            taCode = (String) firstData.get("tacode");
                        }
                        String namespace = "hsta:trans:dict:" + (taCode == null ? "" : taCode + ":");
                        // The returned list is read by position, so its n-th entry is taken as the
                        // value for the n-th key.
                        List<String> dicts = redisUtil.hmget(namespace, component.getDictName(), keys);

                        int idx = 0;
                        for (Map<String, Object> row : listData) {
                            if (row.get(component.getFieldCode()) == null) {
                                continue;
                            }
                            // A null entry leaves the row without a label; idx still moves on to
                            // the next key.
                            if ((dicts.get(idx) != null)) {
                                row.put(component.getFieldCode() + "_label", dicts.get(idx));
                            }
                            idx++;
                        }
                    } else if (!ViewerSystemEnums.DICT.equals(component.getTransType())) { //非字典翻译
                        if (component.getParameters() != null && component.getParameters().contains("baseParamType")) {
                            // Components marked baseParamType ask the service for the default page
                            // number with a page size of 100000.
                            expandParams.put("pageNum", BaseQuery.DEFAULT_PAGENUM);
                            expandParams.put("pageSize", 100000);
                        }

                        // Builds a temp table name from "tmp_", at most 17 characters of the field
                        // code, "_" and 8 UUID characters, so it never exceeds 30 characters;
                        // field "c_fund_code" gives something like "tmp_c_fund_code_1a2b3c4d".
                        expandParams.put("tempTable", "tmp_" + fieldCode.substring(0, Math.min(17, fieldCode.length())) + "_"
                                + UUID.randomUUID().toString().substring(0, 8));

                        List<Map<String, Object>> transSrcListData = new ArrayList<>();
                        for (Map<String, Object> row : listData) {
                            if (hasRowidField && firstIterate) {
                                // On the first row of the first translating component only, when
                                // any component field contains "rowid", the "rowid" value is moved
                                // to the reversed key "diwor" before rows go to the translation
                                // service. It is moved back once the translation service has
                                // returned.
                                row.put(StringUtils.reverse("rowid"), row.remove("rowid"));
                                firstIterate = false;
                            }

                            // Every row gets one source record in the same order, holding only the
                            // configured source fields. The source records are sent only when
                            // source fields are configured; otherwise the full rows go to the
                            // service.
                            Map<String, Object> rec = new HashMap<>();
                            transSrcListData.add(rec);

                            // 复制翻译依赖的字段
                            for (Map.Entry<String, Object> entry : row.entrySet()) {
                                if (translateSourceFields.get() != null && ((LinkedHashSet) translateSourceFields.get()).contains(entry.getKey())) {
                                    rec.put(entry.getKey(), entry.getValue());
                                }
                            }
                            //表格字段中包含子字典数据
                            if (BusinessService.dictArr.get() != null) {
                                // For a sub-dictionary field, the row value is split on commas
                                // and each element is sent as its own record with its index in
                                // __row_num; a null value in that field sends no element.
                                String key = (String) row.get(BusinessService.dictArr.get());
                                String[] keyArr = key == null ? new String[0] : key.split(",");
                                for (int i = 0; i < keyArr.length; i++) {
                                    Map<String, Object> subRec = rec;
                                    if (i > 0) {
                                        subRec = new HashMap<>(rec);
                                        transSrcListData.add(subRec);
                                    }
                                    subRec.put(component.getFieldCode() + "_subdict", keyArr[i]);
                                    subRec.put("__row_num", i);
                                    //保留查询字段数据
                                    for (Map.Entry<String, Object> entry : row.entrySet()) {
                                        subRec.put(entry.getKey(), entry.getValue());
                                    }
                                }
                            }
                        }

                        // The service is told which fields identify a returned record: the field
                        // code alone, or the configured source fields in their configured order.
                        // The key list is set back to null after a TaLinkedMap result has been
                        // applied.
                        List<String> keys = new ArrayList<String>();
                        keys.add(fieldCode);
                        if (translateSourceFields.get() != null) {
                            keys.clear();
                            keys.addAll((Collection) translateSourceFields.get());
                        }
                        BusinessMinService.threadLocal.get().setRetRecFieldKeys(keys);

                        transResult = transService.trans(dictName, (translateSourceFields.get() != null) ? transSrcListData : listData, expandParams);
                        // The rowid key is restored right after the service returns and before the
                        // result is checked, so rows get their original key back even when this
                        // component yields no labels.
                        for (Map<String, Object> row : listData) {
                            if (row.containsKey(StringUtils.reverse("rowid"))) {
                                row.put("rowid", row.remove(StringUtils.reverse("rowid")));
                            }
                        }
                        List subDicts = transResult.getData();
                        // The expected result is a list whose first element is a non-empty list;
                        // any other shape leaves this component's field without labels.
                        if (CollectionUtils.isEmpty(subDicts) ||
                                !(subDicts.get(0) instanceof List) ||
                                CollectionUtils.isEmpty((List) subDicts.get(0))) {
                            continue;
                        }
                        // A TaLinkedMap result carries one lookup keyed by value. With source
                        // fields [a, b] and a row a=1, b=2, the joined value "-1-2" becomes "1-2"
                        // after the leading dash is cut; a missing field joins as "null".
                        if (((List) subDicts.get(0)).get(0) instanceof TaLinkedMap) {
                            for (Map record : listData) {
                                Object value = record.get(fieldCode);
                                if (translateSourceFields.get() != null) {
                                    value = "";

                                    // 以-拼接依赖字段的值
                                    for (String transFieldCode : (LinkedHashSet<String>) (LinkedHashSet) translateSourceFields.get()) {
                                        value = value + "-" + record.get(transFieldCode);
                                    }
                                    value = value.toString().substring(1);
                                }
                                fieldTranslate(record, record, fieldCode, value, ((TaLinkedMap) ((List) subDicts.get(0)).get(0)).getData());
                                if (record.containsKey(StringUtils.reverse("rowid"))) {
                                    record.put("rowid", record.remove(StringUtils.reverse("rowid")));
                                }
                            }
                            BusinessMinService.threadLocal.get().setRetRecFieldKeys(null);
                        } else {
                            // Otherwise results are paired with rows by position: the i-th result
                            // element becomes the only dictionary entry for the i-th row, so the
                            // service must return at least as many elements as there are rows.
                            int i = 0;
                            for (Map record : listData) {
                                List<Map<String, Object>> dictList = new ArrayList<>();
                                dictList.add(JsonUtils.json2Object(JsonUtils.toJson(subDicts.get(i++)), Map.class));

                                JSONObject dictMap = new JSONObject();
                                dictMap.put("default", dictList);

                                // 翻译字段的值
                                Object value = record.get(fieldCode);
                                fieldTranslate(record, record, fieldCode, value, dictMap);
                            }
                        }

                    } else { // 字典翻译
                        // Dictionary path: the whole dictionary is fetched once with no parameters
                        // and flattened to key to name, so entries {key:"1",name:"Yes"} give
                        // {"1":"Yes"}, and every row is then looked up in that map. Each Map entry
                        // needs a non-null key.
                        transResult = transService.trans(dictName, null);
                        List subDicts = transResult.getData();
                        JSONObject dictMap = new JSONObject();

                        if (subDicts != null && subDicts.size() > 0) {
                            Map<String, Object> dictList = new HashMap<>();
                            for (Object subDict : subDicts) {
                                if (subDict instanceof Map) {
                                    Map<String, Object> dicts = (Map) subDict;
                                    dictList.put(dicts.get("key").toString(), dicts.get("name"));
                                }
                                dictMap.put("default", dictList);
                            }
                        }
                        for (Map record : listData) {
                            // 翻译字段的值
                                Object value = record.get(fieldCode);
                                fieldTranslate(record, record, fieldCode, value, dictMap);
                        }
                    }
                }

            }catch (TaException e) {
                // Logs the tab, field and dictionary of the failing component, then rethrows, so
                // one failure ends the batch and reaches the translateByPd caller.
                logger.error("批量翻译动态字典错误,页面代码={},字段代码={},字典代码={}",tabCode,fieldCode,dictName);
                throw e;
            }catch (Exception e) {
                logger.error("批量翻译动态字典异常,页面代码={},字段代码={},字典代码={}",tabCode,fieldCode,dictName);
                throw e;
            }

        // Case-insensitive rows are copied into plain HashMaps. A value stored under another case
        // is added again under the component's exact field code, so a row holding "FUND_CODE"
        // gains "fund_code" for a component with that code.
        if (listData.get(0) instanceof CaseInsensitiveMap) {
            if (CollectionUtils.isNotEmpty(tmpComponents)) {
                List<Map<String, Object>> caseInsensitiveList = new ArrayList<>();
                for (Map item : listData) {
                    // 复制为普通HashMap，并补齐组件字段
                    Map map = new HashMap<>();
                    map.putAll(item);
                    for (Component component : tmpComponents) {
                        if (map.get(component.getFieldCode()) == null && item.get(component.getFieldCode()) != null) {
                            map.put(component.getFieldCode(), item.get(component.getFieldCode()));
                        }
                    }
                    caseInsensitiveList.add(map);
                }
                listData = caseInsensitiveList;
            }
        }
        // Fills longTaCode from taCode first and then from ta_code, for consumers that read only
        // longTaCode.
        for (Map<String, Object> record : listData) {
            if (record.get("longTaCode") == null && record.get("taCode") != null) {
                record.put("longTaCode", record.get("taCode"));
            }
            if(record.get("longTaCode")==null && record.get("ta_code")!=null){
                record.put("longTaCode",record.get("ta_code"));
            }
        }
            // When the rows were already Maps and not case-insensitive, this is the same list
            // object the caller passed in.
            return listData;
        }

        /**
         * 获取页面组件列表
         */
        private List<Component> getTabComponents(String tabCode) {
            // Returns a tab's components from, in this order, the list parked for this thread by
            // translateByPd, the shared static cache, or a ComponentService query that is then
            // cached. putIfAbsent keeps the first list stored when two threads miss at once,
            // though each caller returns the list it queried itself. A null result makes
            // translate(List,...) return the rows untranslated.
            List<Component> tmpComponents = null;
            if (!enableEditTranslate) {
                List<String> tagGroups = new ArrayList<>();
                tagGroups.add("out");
                tagGroups.add("stats");
                if (parkedComponents.get().containsKey(tabCode + tagGroups)) {
                    tmpComponents = parkedComponents.get().get(tabCode + tagGroups);
                } else if (!components.containsKey(tabCode + tagGroups)) {
                    tmpComponents = componentService.queryComponentsByTabCode(tabCode, tagGroups);
                    components.putIfAbsent(tabCode + tagGroups, tmpComponents);
                } else {
                    tmpComponents = components.get(tabCode + tagGroups);
                }
            } else {
                if (parkedComponents.get().containsKey(tabCode)) {
                    tmpComponents = parkedComponents.get().get(tabCode);
                } else if (!components.containsKey(tabCode)) {
                    List<String> tagGroups = new ArrayList<>();
                    tagGroups.add("out");

                    tmpComponents = componentService.queryComponentsByTabCode(tabCode, tagGroups);
                    // When the "out" group holds no components, the tab is queried again with an
                    // empty group so that all its components are used.
                    if (CollectionUtils.isEmpty(tmpComponents)) {
                        // 为空时不按分组重新查询
                        tmpComponents = componentService.queryComponentsByTabCode(tabCode, "");
                    }
                    components.putIfAbsent(tabCode, tmpComponents);
                } else {
                    tmpComponents = components.get(tabCode);
                }
            }
            return tmpComponents;
        }

        /**
         * 对单个对象进行翻译
         */
        private void convert2MapAndAddTranslateResult(String tabCode, Map<String, Object> expandParams, List<Object> transResult, Object record) {
            // Map records are used as they are, so the longTaCode fill changes the caller's map;
            // beans are first copied into a new map. The result list receives either that map or a
            // new translated map.
            Map<String, Object> dataMap = null;
            if (record instanceof Map) {
                dataMap = (Map) record;
            } else {
                dataMap = beanToMap(record);
            }
            if (dataMap.get("longTaCode") == null && (dataMap.get("taCode") != null || dataMap.get("c_tacode") != null ||dataMap.get("tacode")!=null)) {
                dataMap.put("longTaCode", dataMap.get("taCode") == null?dataMap.getOrDefault("c_tacode",dataMap.get("tacode")):dataMap.get("taCode"));
            }
            //记录对应的字典转换对象
            Map<String, JSONObject> recordDictMaps = getDictMapForRecord(dataMap, tabCode, expandParams);
            if (recordDictMaps == null || recordDictMaps.size() == 0) {
                if (logger.isDebugEnabled()) {
                    logger.debug(tabCode + " " + JsonUtils.toJson(record) + "，本记录没有配置要翻译的字段，无需字典翻译！");
                }
                transResult.add(dataMap);
            } else {
                transResult.add(translate(dataMap, recordDictMaps));
            }
        }

        /**
         * 找出参与求和的字段
         * @param expandParams
         * @param components
         */
        private void findSumFieldCodes(Map<String ,Object> expandParams, List<Component> components){
            // Runs once per expandParams: after a non-empty list has been stored, later calls
            // return at once. An empty list is never stored, so the scan repeats on the next call.
            if(expandParams.get("sumFieldCodes")!=null) return;

            List<String> sumFieldCodes = new ArrayList<>();
            for (Component component : components) {
                // Any parameters text containing "sum" marks the component's field as summed.
                if(component.getParameters()!=null && component.getParameters().contains("sum")){
                    sumFieldCodes.add(component.getFieldCode());
                }
            }
            if(CollectionUtils.isNotEmpty(sumFieldCodes)){
                expandParams.put("sumFieldCodes",sumFieldCodes);
            }
        }

    /**
     * 处理求和
     * @param expandParams
     * @param resultList
     */
    private void handleSumFields(Map<String ,Object> expandParams, List<Object> resultList){
        // Appends one sum row, flagged "_disabled", to the end of the result list when sum field
        // codes are present. Sums passed in as resultSumMap are used directly. Otherwise fields
        // [amt, qty] give "select sum(amt) as amt,sum(qty) as qty from dual", which TaJdbcUtil
        // runs over the result rows.
        Map<String, Object> resultSum;
        if(expandParams.get("sumFieldCodes")==null || CollectionUtils.isEmpty((List<String>) expandParams.get("sumFieldCodes"))) return;


        if(expandParams.get("resultSumMap")!=null){
            resultSum = (Map<String, Object>) expandParams.get("resultSumMap");
        }else{
            String fieldSql = "";
            for (String fieldCode : (List<String>) expandParams.get("sumFieldCodes")) {
                fieldSql += "sum(" + fieldCode + ") as " + fieldCode + ",";
            }
            fieldSql = TaStringUtil.stripEnd(fieldSql, ",");

            String sumSql = "select " + fieldSql + " from dual";
            resultSum = TaJdbcUtil.execSqlFromList((List) resultList, sumSql, false);
        }

        // A null sum result adds no row.
        if(resultSum == null) return;

        Map<String, Object> sumMap = new HashMap<>();
        for (String fieldCode : (List<String>) expandParams.get("sumFieldCodes")) {
            // Each sum is looked up by the field code and then by its camel-case form, so results
            // keyed either way are found.
            sumMap.put(fieldCode,resultSum.get(fieldCode) ==null? resultSum.get(TaStringUtil.underlineToCamel(fieldCode,true)):resultSum.get(fieldCode));
        }
        sumMap.put("_disabled",true);

        resultList.add(sumMap);
    }

        /**
         * Copies readable bean properties into a new HashMap through a cglib BeanMap; a null bean
         * gives an empty map.
         */
        public static <T> Map<String, Object> beanToMap(T bean) {
            Map<String, Object> map = Maps.newHashMap();
            if (bean != null) {
                BeanMap beanMap = BeanMap.create(bean);
                for (Object key : beanMap.keySet()) {
                    map.put(key.toString(), beanMap.get(key));
                }
            }
            return map;
        }

        /**
         * 翻译处理
         */
        private Map<String, Object> translate(Map<String, Object> record, Map<String, JSONObject> recordDictMaps) {
            // Copies every entry of the record into a new map and adds a label for each field that
            // has a dictionary. Dictionaries for fields the record does not contain are ignored
            // because only the record's entries are visited. The original record is passed along
            // so dynamic dictionaries can read their target_field column.
            Map<String, Object> translateDataMap = new HashMap<>();
            for (Map.Entry<String, Object> field : record.entrySet()) {
                String key = field.getKey();
                Object value = field.getValue();
                translateDataMap.put(key, value);

                JSONObject jsonDict = recordDictMaps.get(key);
                if (jsonDict == null) {
                    continue;
                }
                // 翻译字段的值
                fieldTranslate(record, translateDataMap, key, value, jsonDict);
            }
            return translateDataMap;
        }

        /**
         * 对指定表格字段的值进行翻译
         * @param original
         * @param translateDataMap
         * @param fieldName string 字段名称
         * @param jsonDict
         */
        private void fieldTranslate(Map<String, Object> original, Map<String, Object> translateDataMap, String fieldName, Object value, Map<String, Map<String, Object>> jsonDict) {
            // Flat lookup where the field value's text selects an entry map and that entry's
            // "name" becomes the label: {"01":{"name":"Open"}} with value "01" gives "Open". A
            // found entry always writes a label, even a blank one, and "*" becomes "全部" when its
            // name is blank or missing. A null value writes nothing.
            if(value==null) return;

            String targetValue = "";
            String fieldValue = value.toString();

            Map<String, Object> dictMap = jsonDict.get(fieldValue);
            if (dictMap != null) {
                targetValue = (String) dictMap.get("name");
                if (StringUtils.isBlank(targetValue) && StringUtils.equals(fieldValue, "*")) {
                    targetValue = "全部";
                }
                translateDataMap.put(fieldName + "_label", targetValue);
            } else {   //兼容*号
                if (StringUtils.isBlank(targetValue) && StringUtils.equals(fieldValue, "*")) {
                    targetValue = "全部";
                    translateDataMap.put(fieldName + "_label", targetValue);
                }
            }
        }

    /**
     * 根据dict json 对记录的该字段内容做翻译
     * @param record
     * @param translateDataMap
     * @param fieldName
     * @param value
     * @param jsonDict
     */
        private void fieldTranslate(Map<String, Object> record, Map<String, Object> translateDataMap, String fieldName, Object value, JSONObject jsonDict) {

            // Picks a dictionary and writes the label. A plain dictionary comes from "default",
            // either as a list of {key, name} maps or as a flat key to name map. When the chosen
            // dictionary is missing or empty, nothing is written, not even for "*".
            List<Map<String, Object>> dictListMap = null;
            Map<String, Object> dictMap = null;
            // target_field marks a dynamic dictionary. The list is chosen by the record's value in
            // the target_field column; defaultValue is used when no list matches.
            if (jsonDict.containsKey("target_field")) {
                String transField = jsonDict.getString("target_field");
                Object transValue = record.get(transField);
                dictListMap = (List) jsonDict.get(transValue);
                // 批量查询取默认值
                if (dictListMap == null && jsonDict.containsKey("defaultValue")) {
                    dictListMap = (List) jsonDict.get("defaultValue");
                }
            } else {
                Object dictDefault = jsonDict.get("default");
                if (dictDefault instanceof List) {
                    dictListMap = (List) dictDefault;
                }
                if (dictDefault instanceof Map) {
                    dictMap = (Map) dictDefault;
                }
            }

            if ((dictListMap != null && dictListMap.size() != 0) || (dictMap != null && !dictMap.isEmpty())) {
                // Multi-valued fields are split on commas after the whole value is trimmed, and
                // each part is looked up on its own. With value "1,3" and list
                // [{key:1,name:A},{key:3,name:C}] the label becomes "A,C"; list parts without a
                // match are left out. Parts are not trimmed, so " 3" would not match key 3.
                if (value != null && value.toString().contains(",")) {
                    String[] strs = value.toString().trim().split(",");
                    String targetValue = "";
                    for (String str : strs) {
                        if (dictMap == null) {
                            for (Map<String, Object> diMap : dictListMap) {
                                Object keyObject = diMap.get("key");
                                if (value != null && keyObject != null && keyObject.toString().equals(str)) {
                                    Object targetValueObject = diMap.get("name");
                                    targetValue += "," + targetValueObject;
                                    break;
                                }
                            }
                        } else {
                            targetValue += "," + dictMap.get(str);
                        }
                    }
                    if (StringUtils.isBlank(targetValue)) {
                        return;
                    }
                    if (targetValue.startsWith(",")) {
                        targetValue = targetValue.substring(1);
                    }
                    translateDataMap.put(fieldName + "_label", targetValue);
                } else {
                    boolean hasDict = false;
                    // A list entry matches when the text of its key equals the value's text, so
                    // key 1 matches value "1"; the first match wins.
                    if (dictMap == null) {
                        for (Map<String, Object> diMap : dictListMap) {
                            Object keyObject = diMap.get("key");
                            if (value != null && keyObject != null && keyObject.toString().equals(value.toString())) {
                                Object targetValue = diMap.get("name");
                                translateDataMap.put(fieldName + "_label", targetValue);
                                hasDict = true;
                                break;
                            }
                        }
                    } else {
                        if (value != null) {
                            Object targetValue = dictMap.get(value.toString());
                            if (targetValue != null) {
                                hasDict = true;
                                translateDataMap.put(fieldName + "_label", targetValue);
                            }
                        }
                    }

                    // "*" gets the label "全部" only when no dictionary entry matched it.
                    if (!hasDict && value != null && StringUtils.equals(value.toString(), "*")) {
                        //如果没找到字典，就看有没有*号
                        translateDataMap.put(fieldName + "_label", "全部");
                    }
                }
            }

        }

    /**
     * 按组件循环获取单条记录的翻译字典
     * @param record
     * @param tabCode
     * @param expandParams
     * @return
     */
        @Deprecated
        private Map<String, JSONObject> getDictMapForRecord(Map record, String tabCode, Map<String, Object> expandParams) {
            // Builds, for one record, a map from field code to that field's dictionary by calling
            // each component's translation service. Services are called again for every record,
            // and a component that fails is logged and skipped while the others still run. Both
            // this method and batchTranslate use the same dynamic trans_field handling, but each
            // record here may instead send the record itself as the query condition.
            Map<String, JSONObject> recordDictMaps = new HashMap<>();//记录对应的字典转换对象

            try {
                List<Component> tmpComponents = getTabComponents(tabCode);
                if (tmpComponents != null) {
                    findSumFieldCodes(expandParams, tmpComponents);
                    JSONObject dictMap;
                    for (Component component : tmpComponents) {
                        String transType = component.getTransType();
                        // Name fixing runs for every component before the transType check, so the
                        // value sits under the exact field code before any lookup.
                        handleReferenceFieldValue(component, record);

                        if (StringUtils.isBlank(transType)) {
                            continue;
                        }
                        String fieldCode = null;
                        try {
                            // Paging keys are removed from the record for each component and added
                            // back only for baseParamType components, because the record can be
                            // sent as the query condition in loop mode.
                            record.remove("pageNum");
                            record.remove("pageSize");
                            if (component.getParameters() != null && component.getParameters().contains("baseParamType")) {
                                record.put("pageNum", BaseQuery.DEFAULT_PAGENUM);
                                record.put("pageSize", 100000);
                            }
                            fieldCode = component.getFieldCode();

                            // 不同字段翻译方式分别进行翻译
                            String beanName = ViewerSystemEnums.TransType.getTransFunctionName(transType);
                            if (StringUtils.isBlank(beanName)) {
                                throw new TaException("SP-1108", "系统未提供该翻译方式【" + transType + "】");
                            }

                            TransFunctionService transService = this.transServiceMap.get(beanName);
                            if (transService == null) {
                                logger.error("字段:{},字典翻译配置错误,未找到翻译服务方式,正确配置为:[字典翻译方式:0,服务翻译方式:1]", fieldCode);
                                continue;
                            }
                            String transParameter = component.getDictName();
                            if (StringUtils.isBlank(transParameter)) {
                                logger.error("字段:{},字典翻译配置错误，未配置字典翻译名称[dict_name]", fieldCode);
                                continue;
                            }

                            // Merged keys stay in expandParams, which is shared by all components
                            // and records of the request.
                            if (component.getParameters() != null && component.getParameters().contains("dictCode")) { //字典组件的parameter参数中需要有 dictCode
                                Map<String, Object> extraParamMap = (Map<String, Object>) JsonUtils.json2Object(component.getParameters(), Map.class);
                                expandParams.putAll((Map) extraParamMap.get("expandParams"));
                            }

                            ResultModel<List> transResult;
                            String transFromField = ""; //作为翻译输入来源值的字段
                            // 解析dict_name配置，获取动态翻译的配置
                            if (transParameter.contains("trans_field")) { // 动态解析 trans_dict与trans_field
                                JSONObject jsTransField = JSONObject.parseObject(transParameter);
                                transFromField = jsTransField.getString("trans_field");
                                if (StringUtils.isBlank(transFromField)) {
                                    logger.error("字段:{},字典翻译配置错误,未配置动态翻译的翻译来源值(trans_field)", fieldCode);
                                    continue;
                                }

                                // 解析trans_dict
                                String transDictStr = jsTransField.getString("trans_dict");
                                if (StringUtils.isBlank(transDictStr)) {
                                    logger.error("字段:{},字典翻译配置错误,未配置动态翻译的翻译字典值(trans_dict)", fieldCode);
                                    continue;
                                }
                                JSONObject transDict = JSONObject.parseObject(transDictStr);
                                JSONObject dynamicDictMap = new JSONObject();

                                for (Map.Entry<String, Object> dict : transDict.entrySet()) {
                                    String dictCode = dict.getKey();
                                    String entryValue = String.valueOf(dict.getValue());
                                    transResult = transService.trans(entryValue, expandParams);
                                    List subDicts = transResult.getData();
                                    if (subDicts != null && subDicts.size() > 0) {
                                        List<Map<String, Object>> subDictList = new ArrayList<>();
                                        for (Object subDict : subDicts) {
                                            if (subDict instanceof Map) {
                                                Map<String, Object> dicts = (Map) subDict;
                                                subDictList.add(dicts);
                                            }
                                        }
                                        if ("default".equals(dictCode)) { // 默认值
                                            dynamicDictMap.put("defaultValue", subDictList);
                                        } else {
                                            dynamicDictMap.put(dictCode, subDictList);
                                        }
                                    }
                                    dynamicDictMap.put("target_field", transFromField);
                                    recordDictMaps.put(fieldCode, dynamicDictMap);
                                }
                                continue;
                            } else {
                                dictMap = new JSONObject();
                                // Loop mode, where the record itself is the query condition,
                                // applies only when ta.enableLoopTrans is true or the trans type
                                // is LOOP_TRANS, and the record is not null; every other case
                                // fetches the dictionary with expandParams only.
                                if ((!Boolean.parseBoolean(BaseConfig.getConfig("ta.enableLoopTrans", "false"))
                                        && !ViewerSystemEnums.LOOP_TRANS.equals(transType)) || record == null) {
                                    // 依赖字段都为空时，不进行该字段的翻译
                                    if (component.getParameters() != null) {
                                        Map<String, Object> extraParamMap = (Map<String, Object>) JsonUtils.json2Object(component.getParameters(), Map.class);

                                        // 取得字段翻译时依赖的多个字段，以逗号分隔
                                        if (extraParamMap != null && extraParamMap.containsKey("translateSourceFields") &&
                                                extraParamMap.get("translateSourceFields") != null &&
                                                extraParamMap.get("translateSourceFields").toString() != null) {
                                            String sourceFields = extraParamMap.get("translateSourceFields").toString();
                                            List<String> sourceFieldList = Arrays.asList(sourceFields.split(","));

                                            // With source fields "a,b" and both a and b null in
                                            // this record, the service is not called and the field
                                            // gets no label.
                                            Boolean recordNotExist = sourceFieldList.stream().allMatch(filed -> record.get(filed) == null);
                                            if (recordNotExist) {   //都为空，就直接下一轮循环
                                                continue;
                                            }
                                        }
                                    }

                                    // expandParams is passed as both arguments; only Map entries
                                    // of the result are kept as the "default" list.
                                    transResult = transService.trans(transParameter, expandParams, expandParams);
                                    List subDicts = transResult.getData();
                                    if (subDicts != null && subDicts.size() > 0) {
                                        List<Map<String, Object>> dictList = new ArrayList<>();
                                        for (Object subDict : subDicts) {
                                            if (subDict instanceof Map) {
                                                Map<String, Object> dicts = (Map) subDict;
                                                dictList.add(dicts);
                                            }
                                            dictMap.put("default", dictList);
                                        }
                                    }
                                } else {
                                    // 当前行记录作为条件
                                    List<Map<String, Object>> dictList = new ArrayList<>();
                                    // Results may be maps or beans; beans are turned into maps
                                    // through JSON so fieldTranslate can read "key" and "name". An
                                    // empty result still stores an empty "default" list.
                                    transResult = transService.trans(transParameter, record, expandParams);

                                    List subDicts = transResult.getData();
                                    if (subDicts != null && subDicts.size() > 0) {

                                        // 适应list(map) 与 list(objects) 两类记录
                                        if (subDicts.get(0) instanceof Map) {
                                            dictList.addAll(subDicts);
                                        } else {
                                            for (Object obj : subDicts) {
                                                dictList.add(JsonUtils.json2Object(JsonUtils.toJson(obj), Map.class));
                                            }
                                        }

                                    }
                                    // 统一使用default作为字典key
                                    dictMap.put("default", dictList);
                                }

                                recordDictMaps.put(fieldCode, dictMap);
                            }
                        } catch (TaException e) {
                            // Catches a failure in one component, including the SP-1108 unknown
                            // trans type, so that field stays untranslated while the loop goes on.
                            logger.error("获取翻译字典列表失败,组件信息={},错误信息={}", component, e);
                        } catch (Exception e) {
                            logger.error("获取翻译字典列表失败,组件信息={},错误信息={}", component, e);
                        }
                        // 未查询到字典，跳过翻译此字段，不影响其它字段的翻译
                    }
                }
            } catch (TaException e) {
                // A failure while loading components leaves the map empty, so the record is
                // returned untranslated.
                logger.error("获取翻译字典列表失败", e);
            }
            if (logger.isDebugEnabled()) {
                logger.debug("翻译字典列表:{}", JsonUtils.toJson(recordDictMaps));
            }
            return recordDictMaps;
        }

        /**
         * 刷新组件缓存
         */
        @Override
        public ResultModel<Boolean> refreshData() {
            // Clears the whole shared cache; components parked by translateByPd calls still in
            // progress are kept per thread and stay.
            components.clear();
            // The returned result always carries true.
            return new ResultModel(true);
        }

        /**
         * 处理字段依赖
         * @param component
         * @param record
         */
        private void handleReferenceFieldValue(Component component, Map record){
            // Makes the component's field value readable under its exact field code. A
            // referenceFieldCode in the parameters, such as {"referenceFieldCode":"c_src"},
            // overwrites the field with c_src's value, even with null. A field that is still null
            // is then taken from its camel-case name, that name in lower case, or the field code
            // in lower or upper case; lower and upper case keys are removed after the copy, while
            // the camel-case ones stay. lrowid is also copied to l_rowid.
            if (component.getParameters() != null && component.getParameters().contains("referenceFieldCode")) {
                Map<String, Object> parametersMap = (Map<String, Object>) JsonUtils.json2Object(component.getParameters(), Map.class);
                String referenceFieldCode = (String) parametersMap.get("referenceFieldCode");
                if (StringUtils.isNotBlank(referenceFieldCode)) {
                    record.put(component.getFieldCode(), record.get(referenceFieldCode));
                }
            }
            if (record.get(component.getFieldCode()) == null) {
                if (record.get(TaStringUtil.underlineToCamel(component.getFieldCode(), true)) != null) {
                    record.put(component.getFieldCode(), record.get(TaStringUtil.underlineToCamel(component.getFieldCode(), true)));
                } else if (record.get(TaStringUtil.underlineToCamel(component.getFieldCode(), true).toLowerCase()) != null) {
                    record.put(component.getFieldCode(), record.get(TaStringUtil.underlineToCamel(component.getFieldCode(), true).toLowerCase()));
                } else if (record.get(component.getFieldCode().toLowerCase()) != null) {
                    record.put(component.getFieldCode(), record.get(component.getFieldCode().toLowerCase()));
                    record.remove(component.getFieldCode().toLowerCase());
                } else if (record.get(component.getFieldCode().toUpperCase()) != null) {
                    record.put(component.getFieldCode(), record.get(component.getFieldCode().toUpperCase()));
                    record.remove(component.getFieldCode().toUpperCase());
                }
            }

            if (record.get("lrowid") != null && record.get("l_rowid") == null) {
                record.put("l_rowid", record.get("lrowid"));
            }
        }

    /**
     * List form used by batchTranslate: the name variants are computed once per component and not
     * once per row. The reference copy and the name fixing both run for every row, and the early
     * return keeps rows from being handled twice.
     */
    private void handleReferenceFieldValue(Component component, List<Map<String, Object>> listData, int index){
        String fieldCodeToCamel = TaStringUtil.underlineToCamel(component.getFieldCode(), true);
        String fieldCodeToCamelLowerCase = fieldCodeToCamel.toLowerCase();
        String fileCodeLowerCase = component.getFieldCode().toLowerCase();
        String fileCodeUpperCase = component.getFieldCode().toUpperCase();
        String longTaCodeLowerCode = "longTaCode".toLowerCase();

        if (component.getParameters() != null && component.getParameters().contains("referenceFieldCode")) {
            Map<String, Object> parametersMap = (Map<String, Object>) JsonUtils.json2Object(component.getParameters(), Map.class);
            String referenceFieldCode = (String) parametersMap.get("referenceFieldCode");
            if (StringUtils.isNotBlank(referenceFieldCode)) {
                for (Map<String, Object> record: listData) {
                    record.put(component.getFieldCode(), record.get(referenceFieldCode));
                    handleFieldValue(component, index, fieldCodeToCamel, fieldCodeToCamelLowerCase, fileCodeLowerCase, fileCodeUpperCase, longTaCodeLowerCode, record);
                }
                return;
            }
        }

        for (Map<String, Object> record: listData) {
            handleFieldValue(component, index, fieldCodeToCamel, fieldCodeToCamelLowerCase, fileCodeLowerCase, fileCodeUpperCase, longTaCodeLowerCode, record);
        }
    }

    /**
     * For the first component only (index 1), fills longTaCode from longtacode (removing the
     * lower-case key), taCode, c_tacode or tacode, in that order; for example a row with only
     * tacode "T9" gets longTaCode "T9". It then resolves the field value from other name variants
     * as the single-record form does, and copies lrowid to l_rowid only on the first component.
     */
    private void handleFieldValue(Component component, int index,
        String fieldCodeToCamel,
        String fieldCodeToCamelLowerCase, String fileCodeLowerCase, String fileCodeUpperCase, String longTaCodeLowerCode, Map<String, Object> record) {
        // 字典翻译字段兼容大小写
        if (index == 1) {
            if (record.get("longTaCode") == null && record.get(longTaCodeLowerCode) != null) {
                record.put("longTaCode", record.get(longTaCodeLowerCode));
                record.remove(longTaCodeLowerCode);
            } else if (record.get("longTaCode") == null && record.get("taCode") != null) {
                record.put("longTaCode", record.get("taCode"));
            } else if (record.get("longTaCode") == null && record.get("c_tacode") != null) {
                record.put("longTaCode", record.get("c_tacode"));
            }  else if (record.get("longTaCode") == null && record.get("tacode") != null) {
                record.put("longTaCode", record.get("tacode"));
            }
        }

        if (record.get(component.getFieldCode()) == null) {
            if (record.get(fieldCodeToCamel) != null) {
                record.put(component.getFieldCode(), record.get(fieldCodeToCamel));
            } else if (record.get(fieldCodeToCamelLowerCase) != null) {
                record.put(component.getFieldCode(), record.get(fieldCodeToCamelLowerCase));
            } else if (record.get(fileCodeLowerCase) != null) {
                record.put(component.getFieldCode(), record.get(fileCodeLowerCase));
                record.remove(fileCodeLowerCase);
            } else if (record.get(fileCodeUpperCase) != null) {
                record.put(component.getFieldCode(), record.get(fileCodeUpperCase));
                record.remove(fileCodeUpperCase);
            }
        }
        if (index == 1 && record.get("lrowid") != null && record.get("l_rowid") == null) {
            record.put("l_rowid", record.get("lrowid"));
        }
    }

}
