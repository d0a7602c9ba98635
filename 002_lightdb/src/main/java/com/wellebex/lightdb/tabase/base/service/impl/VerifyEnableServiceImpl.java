/*
 * Reads and writes the per-button second-check switches of a menu. selectVerifyByMenuCode loads
 * one menu's rows, optionally narrowed to a TA code and ordered by tab and button code, and folds
 * them into a DTO with one entry per tab and its buttons. updateVerifyEnable walks the same tab
 * and button shape and updates each button's switch by menu, tab and button code. A DTO from the
 * read can be edited and passed to the write, and both first switch DBContextHolder to the
 * "default" data source.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.datasource.DBContextHolder;
import com.wellebex.lightdb.tabase.base.dto.VerifyEnableButtonDTO;
import com.wellebex.lightdb.tabase.base.dto.VerifyEnableDTO;
import com.wellebex.lightdb.tabase.base.dto.VerifyEnableItemDTO;
import com.wellebex.lightdb.tabase.base.mapper.VerifyEnableMapper;
import com.wellebex.lightdb.tabase.base.model.VerifyEnable;
import com.wellebex.lightdb.tabase.base.model.VerifyEnableExample;
import com.wellebex.lightdb.tabase.base.service.VerifyEnableService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VerifyEnableServiceImpl extends BaseServiceImpl implements VerifyEnableService {

    @Autowired
    private VerifyEnableMapper verifyEnableMapper;

    @Override
    public ResultModel<VerifyEnableDTO> selectVerifyByMenuCode(TaBaseParameter<VerifyEnable> param) {
        DBContextHolder.setTargetDataSource("default");
        VerifyEnable query = param.getData();
        VerifyEnableExample example = new VerifyEnableExample();
        // Ordering by tab code keeps each tab's rows together, and the LinkedHashMap below keeps
        // the tabs in that order.
        example.setOrderByClause("TAB_CODE,BUTTON_BIZ_CODE");
        VerifyEnableExample.Criteria criteria = example.createCriteria().andMenuCodeEqualTo(query.getMenuCode());
        // A blank TA code adds no TA condition, so the rows of every TA code for the menu are
        // returned.
        if (StringUtils.isNotBlank(query.getTaCode())) {
            criteria.andTaCodeEqualTo(query.getTaCode());
        }
        Map<String, VerifyEnableItemDTO> tabs = new LinkedHashMap<>();
        VerifyEnableDTO verifyEnableDTO = new VerifyEnableDTO();
        verifyEnableDTO.setMenuCode(query.getMenuCode());
        verifyEnableDTO.setTaCode(query.getTaCode());
        verifyEnableDTO.setSysType(query.getSysType());
        for (VerifyEnable verifyEnable : verifyEnableMapper.selectByExample(example)) {
            // The first row seen for a tab code sets its tab name; later rows of the same tab only
            // add buttons.
            VerifyEnableItemDTO tab = tabs.computeIfAbsent(verifyEnable.getTabCode(), tabCode -> {
                VerifyEnableItemDTO item = new VerifyEnableItemDTO();
                item.setTabCode(tabCode);
                // The lambda reads verifyEnable from the loop, which at this point is the row that
                // first introduced the tab.
                item.setTabName(verifyEnable.getTabName());
                item.setButtonList(new ArrayList<>());
                return item;
            });
            VerifyEnableButtonDTO button = new VerifyEnableButtonDTO();
            button.setButtonBizCode(verifyEnable.getButtonBizCode());
            button.setButtonName(verifyEnable.getButtonName());
            button.setVerifyEnable(verifyEnable.getVerifyEnable());
            tab.getButtonList().add(button);
        }
        // With no matching rows, the DTO still comes back with an empty tab list rather than null.
        verifyEnableDTO.setVerifyTabList(new ArrayList<>(tabs.values()));
        return new ResultModel<>(verifyEnableDTO);
    }

    @Override
    public ResultModel<Boolean> updateVerifyEnable(TaBaseParameter<VerifyEnableDTO> param) {
        DBContextHolder.setTargetDataSource("default");
        VerifyEnableDTO verifyEnableDTO = param.getData();
        List<VerifyEnableItemDTO> tabs = verifyEnableDTO.getVerifyTabList();
        if (tabs != null) {
            for (VerifyEnableItemDTO tab : tabs) {
                // Tabs without a button list are skipped so that the inner loop never iterates
                // over null.
                if (tab.getButtonList() == null) {
                    continue;
                }
                for (VerifyEnableButtonDTO button : tab.getButtonList()) {
                    VerifyEnable record = new VerifyEnable();
                    // Only verifyEnable is set on the record, and updateByExampleSelective writes
                    // only non-null fields, so other columns keep their values and a null switch
                    // changes nothing.
                    record.setVerifyEnable(button.getVerifyEnable());
                    VerifyEnableExample example = new VerifyEnableExample();
                    VerifyEnableExample.Criteria criteria = example.createCriteria().andMenuCodeEqualTo(verifyEnableDTO.getMenuCode())
                            .andTabCodeEqualTo(tab.getTabCode()).andButtonBizCodeEqualTo(button.getButtonBizCode());
                    // As in the read, a blank TA code widens the update to every TA code's row for
                    // that menu, tab and button.
                    if (StringUtils.isNotBlank(verifyEnableDTO.getTaCode())) {
                        criteria.andTaCodeEqualTo(verifyEnableDTO.getTaCode());
                    }
                    verifyEnableMapper.updateByExampleSelective(record, example);
                }
            }
        }
        // TRUE is returned even when no row matched, since the update counts are not checked.
        return new ResultModel<>(Boolean.TRUE);
    }
}
