/*
 * Looks up a dictionary by code through DictUtils and returns its entries, each converted to a
 * fastjson structure, as the data list of a ResultModel; the two-argument trans delegates to the
 * three-argument one with an empty map.
 */
package com.wellebex.lightdb.pagedesinger.service;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.metadata.cons.DictUtils;
import com.wellebex.lightdb.pagedesinger.api.TransFunctionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 字典转换
 */
@Deprecated
@Service("dictTransFunction")
public class DictTransFunctionServiceImpl implements TransFunctionService {

    private static final Logger logger = LoggerFactory.getLogger(DictTransFunctionServiceImpl.class);

    @Override
    public ResultModel<List<Object>> trans(String code, Object params, Map<String, Object> expandParams) {

        List<Object> result = new ArrayList<>();
        ResultModel<List<Object>> resultModel = new ResultModel<>();

        Map<String, DictEntry> dictUtilsResult = DictUtils.getDict(code);

        // A null or empty dictionary leaves data unset rather than setting an empty list, and only
        // a warning is logged, so callers get a ResultModel with no data.
        if(dictUtilsResult != null && dictUtilsResult.size() != 0){
            // Entries are added in the map's iteration order, so the list order follows whatever
            // Map DictUtils returns.
            for(Map.Entry<String, DictEntry> entry : dictUtilsResult.entrySet()){
                result.add(JSONObject.toJSON(entry.getValue()));
            }

            resultModel.setData(result);
        } else {
            logger.warn("未查询到字典[{}]的子项，请检查sys_dictionary是否未打脚本!",code);
        }

        return resultModel;
    }

    @Override
    public ResultModel<List<Object>> trans(String code, Object params) {
        return this.trans(code, params, new HashMap<>());
    }
}
