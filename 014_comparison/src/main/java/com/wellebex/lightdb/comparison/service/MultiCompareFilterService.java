/*
 * Declares add-or-edit, delete and paged listing of compare filters, each wrapped in Result, plus
 * the values that fill the filter drop-down lists.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.CompareRuleDropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareFilterVo;
import com.wellebex.lightdb.unisql.model.Result;

import java.util.List;

public interface MultiCompareFilterService {


    Result<MultiCompareFilterVo> addOrEditMultiCompareFilter(MultiCompareFilterVo vo);

    Result<MultiCompareFilterVo> deleteMultiCompareFilter(MultiCompareFilterVo vo);

    Result<List<MultiCompareFilterVo>> listMultiCompareFilter(MultiCompareFilterVo vo,Integer current,Integer pageSize);

    Result<CompareRuleDropDownListValuesDTO> multiCompareFilterDropDownListValues();
}
