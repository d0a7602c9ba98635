/*
 * Extends ChangeData with an integer id and with previous and current row values held as lists of
 * rows, and rebuilds a record so that each row becomes a map keyed by column name. The conversion
 * copies the source, round-trips its prev and curr through JSON to get plain row lists, and keeps
 * those lists on the copy. It then pairs each row's values by position with the names split from
 * getFieldColumnNames and stores the resulting maps back as prev and curr.
 */
package com.wellebex.lightdb.comparison.model;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.wellebex.lightdb.unisql.model.ChangeData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

public class ChangeDataExtend extends ChangeData {

    private Integer id;
    /**
     * 二维数组形式的当前变更记录值
     */
    private List<List<Object>> currListList;
    /**
     * 二维数组形式的前一条变更记录值
     */
    private List<List<Object>> prevListList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<List<Object>> getCurrListList() {
        return currListList;
    }

    public void setCurrListList(List<List<Object>> currListList) {
        this.currListList = currListList;
    }

    public List<List<Object>> getPrevListList() {
        return prevListList;
    }

    public void setPrevListList(List<List<Object>> prevListList) {
        this.prevListList = prevListList;
    }

    public static ChangeDataExtend convertChangeDataExtendForBroker(ChangeDataExtend src) {

        ChangeDataExtend dst = new ChangeDataExtend();
        // unescapeHtml4 is called on the caller's object, not on the copy, and before copying, so
        // the copy takes whatever it leaves in src.
        src.unescapeHtml4();
        BeanUtils.copyProperties(src, dst);
        // prev列表由多条记录组成，每条记录为一个以列名为键的map
        List<Map<String, Object>> prev = new ArrayList<>();
        List<Map<String, Object>> curr = new ArrayList<>();

        String fieldColumnNames = src.getFieldColumnNames();
        // Column names arrive as one string joined by this four-character separator, in the same
        // order as the values in each row.
        String[] columnNameArray = fieldColumnNames.split("§¢£§");

        List<List<Object>> prevListList = parseArrayFromJsonString(JSON.toJSONString(src.getPrev()));
        dst.setPrevListList(prevListList);
        List<List<Object>> currListList = parseArrayFromJsonString(JSON.toJSONString(src.getCurr()));
        dst.setCurrListList(currListList);

        convertTableRecordForBroker(columnNameArray, prevListList, prev);
        convertTableRecordForBroker(columnNameArray, currListList, curr);

        dst.setPrev(convertListToJSONArray(prev));
        dst.setCurr(convertListToJSONArray(curr));

        return dst;
    }
    private static void convertTableRecordForBroker(String[] columnNameArray, List<List<Object>> sourceList, List<Map<String, Object>> dstList) {
        if (!CollectionUtils.isEmpty(sourceList)) {
            for (List<Object> objects : sourceList) {
                Map<String, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < objects.size(); i++) {
                    // Values pair with names by index, so a row may not hold more values than
                    // there are names; for names ID and NAME, the row [1, "a"] becomes {ID=1,
                    // NAME=a}, and LinkedHashMap keeps the column order.
                    map.put(columnNameArray[i], objects.get(i));
                }
                dstList.add(map);
            }
        }
    }
    public static List<List<Object>> parseArrayFromJsonString(String jsonStr) {
        List<List<Object>> result = new ArrayList<>();
        JSONArray jsonArray = JSON.parseArray(jsonStr);
        // A null or "null" text parses to no array, which gives an empty list rather than null.
        if (Optional.ofNullable(jsonArray).isEmpty()) {
            return result;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONArray row = jsonArray.getJSONArray(i);
            List<Object> rowList = new ArrayList<>();
            for (int j = 0; j < row.size(); j++) {
                rowList.add(row.get(j));
            }
            result.add(rowList);
        }
        return result;
    }

    private static JSONArray convertListToJSONArray(List<Map<String, Object>> list) {
        JSONArray jsonArray = new JSONArray();
        for (Map<String, Object> map : list) {
            JSONObject jsonObject = new JSONObject(map);
            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }
}
