/*
 * Declares one statement that writes a list of database size statistics in a single call and
 * returns nothing.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.database.LemInstanceStatisticDatabaseSize;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemInstanceStatisticDatabaseSizeMapper {

    void batchInsert (List<LemInstanceStatisticDatabaseSize> list);

}
