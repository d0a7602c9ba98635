/*
 * Filters insert parameters against existing records and finds repeats within the parameters.
 * removeDupValue first takes as match keys the keys shared by the first existing record and the
 * first input map. It then turns each existing record into a JSON projection over those keys and
 * keeps only the inputs whose projection is not in that set. While scanning the existing records
 * it fills valueTypeMap, which decides how input values are normalised, so the existing side must
 * be processed before the inputs. checkDupByDuplicatKey works only from the configured keys and
 * the inputs.
 */
package com.wellebex.lightdb.pagedesinger.helper;

import com.google.common.collect.Sets;
import com.wellebex.lightdb.utils.JsonUtils;
import com.wellebex.lightdb.utils.TaBeanUtils;
import com.wellebex.lightdb.utils.TaStringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * 根据传入的重复key 值去重
 * 过滤 sql操作入参的重复项
 */
@SuppressWarnings({ "unused" })
public class DuplicateFilter {
    private static final Logger logger = LoggerFactory.getLogger(DuplicateFilter.class);
    private List<Object> dupObjectList;
    private List<Map<String, Object>> dupMapList;
    private List<Map<String, Object>> inputPara;
    private List<String> duplicatKey;
    // Per match key, the class of that key's value in the last existing record scanned; an empty
    // value records String.
    private Map<String,Class<?>> valueTypeMap = new HashMap<>();

    // Leaves dupObjectList null, so instances built here only suit checkDupByDuplicatKey.
    public DuplicateFilter(List<Map<String, Object>> inputPara, List<String> duplicatKey) {
        this.inputPara = inputPara;
        this.duplicatKey = duplicatKey;
    }
    /**
     * @param dupObjectList 已存在的数据
     * @param inputPara jdbc操作的入参
     * @param duplicatKey 不再使用，重复key由两者共有的字段得出
     */
    public DuplicateFilter(List<Object> dupObjectList, List<Map<String, Object>> inputPara,@Deprecated List<String> duplicatKey) {

        this.dupObjectList = dupObjectList;
        this.inputPara = inputPara;
        this.duplicatKey = duplicatKey;
    }

    /**
     * 返回输入参数中按重复key重复出现的值集合，未配置重复key时返回null
     */
    public List<Map<String, Object>> checkDupByDuplicatKey(){
        if(duplicatKey == null || duplicatKey.size() == 0){
            return null;
        }
        
        List<Map<String, Object>> result = new ArrayList<>();
        Set<Map<String, Object>> dupMapList = new HashSet<>();
        // Each input is reduced to its values under the configured keys, with missing keys
        // becoming null. A projection already seen is added again, so one that appears three times
        // is reported twice, and the result holds projections, not the input maps.
        for (Map<String, Object> map: inputPara) {
            Map<String,Object> dupValueMap = new HashMap<>();
            for(String dupKey : duplicatKey){
                Object value = map.get(dupKey);
                dupValueMap.put(dupKey,value);
            }
            
            if(dupMapList.contains(dupValueMap)){
                result.add(dupValueMap);
            }
            dupMapList.add(dupValueMap);
        }
        return result;
    }

    /**
     * 返回输入参数中去除重复元素后的map集合
     */
    public List<Map<String, Object>> removeDupValue(){
        // Replaces any configured keys with the shared-key set. Both lists must be non-empty,
        // since it reads element 0 of each.
        getDupKey();
        Set<String> set = new HashSet<>();
        List<Map<String, Object>> cleanMap = new ArrayList<>();
        Map<String, Object> tempMap = new HashMap<>();
        Map<String,Object> dupMap = new HashMap<>();
        for (Object sqlMap : dupObjectList) {
            tempMap = new HashMap<>();
            dupMap = new HashMap<>();
            if (sqlMap instanceof Map) {
                tempMap = (Map<String, Object>) sqlMap;
            } else {
                tempMap = TaBeanUtils.obj2MapContainEmpty(sqlMap);
            }

            for (String dupKey : duplicatKey) {
                Object value = tempMap.get(dupKey);
                // Null and empty-string values are left out of the projection. Non-String values
                // go through TaStringUtil.rvZeroAndDot on their text, the same step applied to
                // input values below.
                if(!StringUtils.isEmpty(value)){
                    // Later records overwrite earlier ones. In main, name5 is 2L in the first
                    // record and "name5-5" in the second, so String is recorded.
                    valueTypeMap.put(dupKey,value.getClass());
                    if(value instanceof  String){
                        dupMap.put(dupKey, value);
                    }else {
                        dupMap.put(dupKey, TaStringUtil.rvZeroAndDot(String.valueOf(value)));
                    }
                }else{
                    //默认为空的均是String
                    valueTypeMap.put(dupKey,String.class);
                }
            }
            set.add(JsonUtils.toJson(dupMap));
        }

        for (Map<String, Object> inputMap : inputPara) {
            Map<String,Object> temp = new HashMap<>();
            for (String dupKey : duplicatKey) {
                //Map 相同属性的值转换成相同属性
                Object value = inputMap.get(dupKey);
                // Null input values are dropped from the projection, as they are on the existing
                // side.
                if(value == null){
                    continue;
                }
                Class valueType = valueTypeMap.get(dupKey);
                // A String value whose class matches the recorded type is kept raw, so it
                // stays unnormalised, just as on the existing side.
                if(value.getClass().equals(valueType) && value instanceof String){
                    temp.put(dupKey,value);
                }else {
                    temp.put(dupKey,TaStringUtil.rvZeroAndDot(String.valueOf(value)));
                }
            }
            // An input survives when its projection's JSON text is absent from the existing set.
            // The original input map, not the projection, is returned.
            if(!set.contains(JsonUtils.toJson(temp))){
                cleanMap.add(inputMap);
            }
        }
        return cleanMap;
    }

    // The intersection comes from the first record of each list only, so keys present only in
    // later records are ignored.
    private void getDupKey(){
        Map<String,Object> dupMap = null;
        Object dupObject = dupObjectList.get(0);
        if(dupObject instanceof Map){
            dupMap = (Map<String, Object>) dupObject;
        }else{
            dupMap = TaBeanUtils.obj2MapContainEmpty(dupObject);
        }

        Map<String,Object> inputMap = inputPara.get(0);

        Set<String> dupMapKey = dupMap.keySet();
        Set<String> inputMapKey = inputMap.keySet();
        Sets.SetView view = Sets.intersection(dupMapKey,inputMapKey);
        duplicatKey = new ArrayList<>(view);
        if (logger.isDebugEnabled()) {
            logger.debug("\u8fc7\u6ee4\u7684\u91cd\u590d\u4e3b\u952e:{}", duplicatKey);
        }
    }


    // Demonstrates removeDupValue. The shared keys are name1, name2, name3 and name5. The first
    // input repeats the first existing record on all four keys and is expected to be dropped,
    // while the second differs on name5 and is kept. The null key list passed in is replaced by
    // getDupKey.
    public static void main(String[] args) throws Exception {
        List<Object> dupList = new ArrayList<>();
        List<Map<String, Object>> inputList = new ArrayList<>();

        Double doubleValue = 1.0;
        Integer integerValue = 10;


        if (logger.isDebugEnabled()) {
            logger.debug(TaStringUtil.rvZeroAndDot(String.valueOf(doubleValue)));
            logger.debug(TaStringUtil.rvZeroAndDot(String.valueOf(integerValue)));
        }

        Map<String,Object> dupMap = new HashMap<>();
        dupMap.put("name1","name1");
        dupMap.put("name2","name2");
        dupMap.put("name3","name3");
        dupMap.put("name4","name4");
        dupMap.put("name5",2L);
        dupList.add(dupMap);
        dupMap = new HashMap<>();
        dupMap.put("name1","name1-1");
        dupMap.put("name2","name2-2");
        dupMap.put("name3","name3-3");
        dupMap.put("name4","name4-4");
        dupMap.put("name5","name5-5");
        dupList.add(dupMap);
        Map<String, Object> inputMap = new HashMap<>();
        inputMap.put("name1","name1");
        inputMap.put("name2","name2");
        inputMap.put("name3","name3");
        inputMap.put("name5",2L);
        inputList.add(inputMap);

        inputMap = new HashMap<>();
        inputMap.put("name1","name1-1");
        inputMap.put("name2","name2-2");
        inputMap.put("name3","name3-3");
        inputMap.put("name5",new BigDecimal("12345"));
        inputMap.put("ta10-name6-1","name6-1");
        inputList.add(inputMap);

        DuplicateFilter duplicateFilter = new DuplicateFilter(dupList,inputList,null);
        List<Map<String, Object>> cleanList = duplicateFilter.removeDupValue();
        if (logger.isDebugEnabled()) {
            logger.debug(JsonUtils.toJson(cleanList));
        }
    }
}
