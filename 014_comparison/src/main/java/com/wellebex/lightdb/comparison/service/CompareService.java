/*
 * Declares two database comparison operations on a ChangeData: one returns nothing, and the other
 * returns a list of ComparisonIncrementalChange records.
 */
package com.wellebex.lightdb.comparison.service;

import com.wellebex.lightdb.comparison.model.ComparisonIncrementalChange;
import com.wellebex.lightdb.unisql.model.ChangeData;

import java.util.List;

/**
 * @Description 数据库比对服务
 **/
public interface CompareService {

    public void sqlIncrementalChangeResult(ChangeData model);

    List<ComparisonIncrementalChange> getComparisonIncrementalChangeByTraceId(ChangeData model);
}
