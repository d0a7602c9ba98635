/*
 * Declares one statement that writes a list of index size statistics in a single call and returns
 * nothing.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.database.LemInstanceStatisticIndexSize;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemInstanceStatisticIndexSizeMapper {

    void batchInsert(List<LemInstanceStatisticIndexSize> list);
}
