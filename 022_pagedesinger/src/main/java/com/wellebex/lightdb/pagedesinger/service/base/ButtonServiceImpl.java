/*
 * Reads and maintains the buttons of a page tab through ButtonMapper, with every query sorted by
 * TAG_ORDER ascending. The grouped queries first ask the mapper for a tab's tag groups, then run
 * one select per group and copy each Button into a TaButtonDTO by a fastjson round trip, giving a
 * map from group name to its ordered buttons. Every method sets DBContextHolder to the "default"
 * data source before its first mapper call. Adding buttons inserts the new list first and then
 * deletes the given ids.
 */
package com.wellebex.lightdb.pagedesinger.service.base;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.pagedesinger.api.ButtonService;
import com.wellebex.lightdb.pagedesinger.dto.TaButtonDTO;
import com.wellebex.lightdb.pagedesinger.mapper.ButtonMapper;
import com.wellebex.lightdb.pagedesinger.mapper.PageButtonExtandMapper;
import com.wellebex.lightdb.pagedesinger.model.Button;
import com.wellebex.lightdb.pagedesinger.model.ButtonExample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ButtonServiceImpl implements ButtonService {
    private static final Logger logger = LoggerFactory.getLogger(ButtonServiceImpl.class);
    @Autowired
    ButtonMapper buttonMapper;

    @Autowired
    PageButtonExtandMapper pageButtonExtandMapper;


    @Override
    public List<Button> queryButtonsByTabCode(String tabCode) {
        DBContextHolder.setTargetDataSource("default");


        ButtonExample example = new ButtonExample();
        // The order clause is raw SQL naming the column, so it must match the table column, not
        // the Java property.
        example.setOrderByClause("TAG_ORDER ASC");
        example.createCriteria().andTabCodeEqualTo(tabCode);
        return buttonMapper.selectByExample(example);
    }

    @Override
    public Map<String, List<TaButtonDTO>> queryViewButtonsByTabCode(String tabCode, Boolean recheckFlag) {
        DBContextHolder.setTargetDataSource("default");

        List<Map<String, Object>> tags = buttonMapper.queryButtonsTagGroup(tabCode);
        Map<String, List<TaButtonDTO>> buttonGroups = new HashMap<String, List<TaButtonDTO>>();
        // Issues one select per tag group, so the number of queries grows with the number of
        // groups on the tab.
        for (Map<String, Object> tagNumObject : tags) {
            // A row without a "tagGroup" key turns into the string "null", which is then used as a
            // filter value.
            String tagGroup = String.valueOf(tagNumObject.get("tagGroup"));
            ButtonExample example = new ButtonExample();
            example.setOrderByClause("TAG_ORDER ASC");
            example.createCriteria().andTabCodeEqualTo(tabCode).andTagGroupEqualTo(tagGroup);
            List<Button> buttons = buttonMapper.selectByExample(example);
            List<TaButtonDTO> taButtonDTOS = new ArrayList<TaButtonDTO>();

            for (Button button : buttons) {
                // The JSON round trip copies only properties whose names match between Button and
                // TaButtonDTO; anything the DTO lacks is dropped.
                TaButtonDTO vButton = JSONObject.parseObject(JSONObject.toJSONString(button), TaButtonDTO.class);

                taButtonDTOS.add(vButton);
            }

            // The HashMap gives no group order, and a tag group reported twice replaces its
            // earlier list.
            buttonGroups.put(tagGroup, taButtonDTOS);

        }
        return buttonGroups;
    }

    @Override
    public Map<String, List<TaButtonDTO>> queryViewApiButtonsByTabCode(String tabCode, Boolean apiFlag) {
        // Builds the same grouping as queryViewButtonsByTabCode with the same per-group selects
        // and JSON copy.
        DBContextHolder.setTargetDataSource("default");

        List<Map<String, Object>> tags = buttonMapper.queryButtonsTagGroup(tabCode);
        Map<String, List<TaButtonDTO>> buttonGroups = new HashMap<String, List<TaButtonDTO>>();
        for (Map<String, Object> tagNumObject : tags) {
            String tagGroup = String.valueOf(tagNumObject.get("tagGroup"));
            ButtonExample example = new ButtonExample();
            example.setOrderByClause("TAG_ORDER ASC");
            example.createCriteria().andTabCodeEqualTo(tabCode).andTagGroupEqualTo(tagGroup);
            List<Button> buttons = buttonMapper.selectByExample(example);
            List<TaButtonDTO> taButtonDTOS = new ArrayList<TaButtonDTO>();

            for (Button button : buttons) {
                TaButtonDTO vButton = JSONObject.parseObject(JSONObject.toJSONString(button), TaButtonDTO.class);

                taButtonDTOS.add(vButton);
            }

            buttonGroups.put(tagGroup, taButtonDTOS);

        }


        return buttonGroups;
    }

    @Override
    public int addShowButtonList(List<Button> buttonList, List<Long> buttonIds) {

        DBContextHolder.setTargetDataSource("default");

        // 将数据插入到button表
        int ret = 0;
        // Buttons are inserted one at a time and the mapper counts are summed; a null buttonList
        // throws NullPointerException here.
        for (Button button : buttonList) {
            ret += buttonMapper.addShowButton(button);
        }
        // Deletion runs only after all inserts and only for a non-empty id list, so no IN clause
        // with an empty list is issued; deleted rows are not counted in the returned value.
        if (CollectionUtils.isNotEmpty(buttonIds)) {
            ButtonExample example = new ButtonExample();
            example.createCriteria().andIdIn(buttonIds);
            buttonMapper.deleteByExample(example);
        }

        return ret;

    }

    @Override
    public List<Long> selectOtherButtons(Button button) {
        DBContextHolder.setTargetDataSource("default");

        // The whole button is passed to a custom mapper query as its parameter, which returns a
        // list of ids.
        List<Long> longList = buttonMapper.selectOtherButtons(button);

        return longList;
    }

    public ResultModel<List<Button>> selectButtonsByTabCode(String tabCode) {
        // Runs the same tab-code query as queryButtonsByTabCode but wraps the list in a
        // ResultModel; routing is still set before the query runs.
        ResultModel<List<Button>> result = new ResultModel<List<Button>>();
        DBContextHolder.setTargetDataSource("default");
        ButtonExample example = new ButtonExample();
        example.setOrderByClause("TAG_ORDER ASC");
        example.createCriteria().andTabCodeEqualTo(tabCode);
        List<Button> buttons = buttonMapper.selectByExample(example);
        result.setData(buttons);
        return result;
    }

    public List<Button> queryButtonsByOpenViewCode(String openViewCode) {
        DBContextHolder.setTargetDataSource("default");
        ButtonExample example = new ButtonExample();
        example.setOrderByClause("TAG_ORDER ASC");
        // Matches buttons by their open view code instead of the tab code, in the same TAG_ORDER
        // order.
        example.createCriteria().andOpenViewCodeEqualTo(openViewCode);
        return buttonMapper.selectByExample(example);
    }
}
