/*
 * MyBatis mapper for lock records driven entirely by example criteria objects instead of
 * BaseMapper, with no primary-key operations.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.database.LemDbLock;
import com.wellebex.lightdb.model.database.LemDbLockExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemDbLockMapper {
    long countByExample(LemDbLockExample example);

    int deleteByExample(LemDbLockExample example);

    int insert(LemDbLock record);

    int insertSelective(LemDbLock record);

    List<LemDbLock> selectByExample(LemDbLockExample example);

    /**
     * The statement reads the new values as record.field and the criteria through example.
     */
    int updateByExampleSelective(@Param("record") LemDbLock record, @Param("example") LemDbLockExample example);

    int updateByExample(@Param("record") LemDbLock record, @Param("example") LemDbLockExample example);
}
