/*
 * Declares the compare-rule operations over CompareRuleVo: add or edit, paged listing with a
 * matching count, delete, a test run through TestCompareRuleVo, and bulk import and export. Only
 * listByTenantName works on the MultiCompareRule entity instead of the VO.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.CompareRuleDropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.CompareRuleVo;
import com.wellebex.lightdb.comparison.model.ImportResultDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareRule;
import com.wellebex.lightdb.comparison.model.TestCompareRuleVo;
import com.wellebex.lightdb.unisql.model.Result;

import java.util.List;

public interface MultiCompareRuleService{

    Result<CompareRuleVo> addOrEditCompareRule(CompareRuleVo compareRuleVo);

    List<MultiCompareRule> listByTenantName(String tenantName);

    /**
     * Paging is passed as a page number and a page size next to the filter VO.
     */
    Result<List<CompareRuleVo>> listCompareRule(CompareRuleVo compareRuleVo,Integer currentPageNum,Integer pageSize);

    Result<CompareRuleDropDownListValuesDTO> compareRuleDropDownListValues();

    /**
     * Takes the same CompareRuleVo filter as listCompareRule.
     */
    Result<Integer> countCompareRule(CompareRuleVo compareRuleVo);

    Result<CompareRuleVo> deleteCompareRule(CompareRuleVo compareRuleVo);

    Result<Object> testCompareRule(TestCompareRuleVo testCompareRuleVo);

    /**
     * Import reports its outcome as an ImportResultDTO, while export takes a filter VO and returns
     * plain rule VOs.
     */
    ImportResultDTO importRules(List<CompareRuleVo> compareRuleDTOList);

    List<CompareRuleVo> exportRules(CompareRuleVo compareRuleVo);
}
