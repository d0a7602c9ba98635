/*
 * Declares one statement that writes a list of table size statistics in a single call and returns
 * nothing.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.database.LemInstanceStatisticTableSize;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemInstanceStatisticTableSizeMapper {

    void batchInsert(List<LemInstanceStatisticTableSize> list);
}
