/*
 * Replaces the data of the given ResultModel with a one-entry map holding businessId and returns
 * that same instance.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.base.ResultModel;

import java.util.HashMap;
import java.util.Map;

public class LogProgressUtils {
    public static ResultModel createResultModel(ResultModel resultModel, String businessId){
        Map<String,String> map = new HashMap<>();
        map.put("businessId",businessId);
        resultModel.setData(map);
        return resultModel;
    }
}
