/*
 * Declares the interface compare rule contract: create, update, delete, fetch by id and paged
 * query. It also covers cache refresh, querying rules by condition, drop-down values, bulk import
 * that returns a record count, and export by a query rule.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.DropDownListValuesDTO;
import com.wellebex.lightdb.comparison.model.ImportResultDTO;
import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceRule;
import com.wellebex.lightdb.unisql.model.Result;

import java.util.List;

public interface MultiCompareInterfaceRuleService {

    /**
     * Create and update return the same ImportResultDTO type that ExcelImportService.parseExcel
     * returns.
     */
    ImportResultDTO postRule(MultiCompareInterfaceRule rule);

    Boolean deleteRule(Integer id);

    ImportResultDTO putRule(MultiCompareInterfaceRule rule);

    MultiCompareInterfaceRule getRuleById(Integer id);

    /**
     * 分页查询接口比对规则
     *
     * @param current 当前页
     * @param pageSize 每页大小
     * @param rule 查询条件
     * @return 分页后的规则列表
     */
    Result<List<MultiCompareInterfaceRule>> pageQuery(Integer current, Integer pageSize, MultiCompareInterfaceRule rule);

    void refreshCache();

    /**
     * 按条件查询规则列表
     */
    List<MultiCompareInterfaceRule> getRulesByTenant(MultiCompareInterfaceRule rule);

    Result<DropDownListValuesDTO> getDistinctDropDownListValuesForInterfaceRule();

    /**
     * 批量导入规则
     *
     * @param rules 规则列表
     * @return 导入的记录数
     */
    Integer importRules(List<MultiCompareInterfaceRule> rules);

    /** 导出接口比对规则 */
    List<MultiCompareInterfaceRule> exportRules(MultiCompareInterfaceRule query);
}
