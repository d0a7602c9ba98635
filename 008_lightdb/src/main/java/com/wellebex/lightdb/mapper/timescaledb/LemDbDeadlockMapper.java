/*
 * MyBatis mapper for deadlock records driven entirely by example criteria objects instead of
 * BaseMapper, so it has no primary-key operations. The deletes and updates return row counts.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.database.LemDbDeadlock;
import com.wellebex.lightdb.model.database.LemDbDeadlockExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemDbDeadlockMapper {
    long countByExample(LemDbDeadlockExample example);

    int deleteByExample(LemDbDeadlockExample example);

    int insert(LemDbDeadlock record);

    int insertSelective(LemDbDeadlock record);

    List<LemDbDeadlock> selectByExample(LemDbDeadlockExample example);

    /**
     * Both arguments are named, so the statement reads the new values as record.field and the
     * criteria from example.
     */
    int updateByExampleSelective(@Param("record") LemDbDeadlock record, @Param("example") LemDbDeadlockExample example);

    int updateByExample(@Param("record") LemDbDeadlock record, @Param("example") LemDbDeadlockExample example);
}
