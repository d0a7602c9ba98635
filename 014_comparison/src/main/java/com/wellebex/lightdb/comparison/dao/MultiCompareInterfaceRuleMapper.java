/*
 * Declares Integer-keyed insert, update, delete and select for MultiCompareInterfaceRule records.
 * It also covers condition search, batch insert, distinct URL, tenant and rule-content lists, and
 * a uniqueness count.
 */
package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.MultiCompareInterfaceRule;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MultiCompareInterfaceRuleMapper {
    int insert(MultiCompareInterfaceRule rule);

    int deleteById(@Param("id") Integer id);


    int updateById(MultiCompareInterfaceRule updateRule);


    MultiCompareInterfaceRule selectById(@Param("id") Integer id);


    /**
     * The condition is a MultiCompareInterfaceRule whose set fields act as criteria.
     */
    List<MultiCompareInterfaceRule> selectByCondition(MultiCompareInterfaceRule condition);

    List<String> listDistinctInterfaceUrl();

    List<String> listDistinctTenantNames();

    List<String> listDistinctInterfaceRuleContent();

    int selectCountByUniqueCondition(
            @Param("rule") MultiCompareInterfaceRule rule,
            @Param("excludeId") Integer excludeId
    );

    /**
     * 批量插入接口比较规则
     *
     * @param rules 接口比较规则列表
     * @return 插入数量
     */
    int batchInsert(@Param("rules") List<MultiCompareInterfaceRule> rules);


}
