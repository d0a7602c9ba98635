/*
 * Declares insert, batch insert, update, delete, listing and counting for MultiCompareRule, each
 * driven by a MultiCompareRule instance. It also declares existence checks and distinct-value
 * lists of tenants, table names and columns.
 */
package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.MultiCompareRule;

import java.util.List;

public interface MultiCompareRuleMapper {

    int insert(MultiCompareRule multiCompareRule);









    int batchInsert(List<MultiCompareRule> multiCompareRules);




    int update(MultiCompareRule multiCompareRule);




    int delete(MultiCompareRule multiCompareRule);




    List<MultiCompareRule> list(MultiCompareRule multiCompareRule);


    Integer count(MultiCompareRule filter);


    /**
     * Returns a Boolean wrapper, while existsGetId returns an Integer for the same kind of rule
     * argument.
     */
    Boolean exists(MultiCompareRule rule);



    Integer existsGetId(MultiCompareRule rule);

    /**
     * The int type argument selects which tenant names are returned.
     */
    List<String> getUniqueTenantNames(int type);

    List<String> getUniqueCompareRuleTableName();

    List<String> getUniqueCompareRuleTableColumns();



}
