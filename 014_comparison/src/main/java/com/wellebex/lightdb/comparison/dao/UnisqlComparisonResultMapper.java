/*
 * Declares data-access calls for comparison result rows: insert, update and delete by integer key,
 * fetch by key or in full, and a select that takes a ChangeData.
 */
package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.bean.UnisqlComparisonResult;
import com.wellebex.lightdb.unisql.model.ChangeData;

import java.util.List;

public interface UnisqlComparisonResultMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(UnisqlComparisonResult record);

    UnisqlComparisonResult selectByPrimaryKey(Integer id);

    List<UnisqlComparisonResult> selectAll();

    int updateByPrimaryKey(UnisqlComparisonResult record);

    List<UnisqlComparisonResult> selectDynamically(ChangeData record);
}
