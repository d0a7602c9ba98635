/*
 * Declares the fetch of the default comparison rules as one list of CompareRuleEntity.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.bean.CompareRuleEntity;

import java.util.List;

public interface CompareDefaultSqlTypeRuleService {

    public List<CompareRuleEntity> getSqlTypeDefaultRuleList();
}
