/*
 * Declares insert, lookup by unique key and update by primary key for ColumnConfig rows, with
 * lookup criteria passed as a ColumnConfig.
 */
package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.ColumnConfig;

public interface ColumnConfigMapper {
    int insert(ColumnConfig conf);

    ColumnConfig selectByUniqueKey(ColumnConfig query);

    int updateByPrimaryKey(ColumnConfig conf);
}
