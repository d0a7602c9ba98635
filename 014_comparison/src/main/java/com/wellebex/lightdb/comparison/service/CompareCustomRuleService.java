/*
 * Declares where table- and column-level custom comparison rules are fetched from, as one list of
 * CompareRuleEntity.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.bean.CompareRuleEntity;

import java.util.List;

public interface CompareCustomRuleService {

    /**
     * 获取表字段层面的自定义规则列表
     *
     * @return 自定义规则列表
     */
    public List<CompareRuleEntity> getCustomRuleList();
}
