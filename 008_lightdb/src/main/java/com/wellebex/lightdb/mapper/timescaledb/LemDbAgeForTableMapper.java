/*
 * MyBatis mapper for table age records keyed by Integer, with an added batch insert.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemDbAgeForTable;
import com.wellebex.lightdb.model.database.LemDbAgeForTableExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemDbAgeForTableMapper extends BaseMapper<LemDbAgeForTable, LemDbAgeForTableExample, Integer> {
    /**
     * The statement iterates the records under the name list.
     */
    void insertListAges(@Param("list") List<LemDbAgeForTable> list);
}
