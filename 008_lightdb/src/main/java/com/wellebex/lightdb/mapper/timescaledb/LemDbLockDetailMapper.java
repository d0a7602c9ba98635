/*
 * MyBatis mapper for lock detail records driven entirely by example criteria objects instead of
 * BaseMapper, so it offers no primary-key operations.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.database.LemDbLockDetail;
import com.wellebex.lightdb.model.database.LemDbLockDetailExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemDbLockDetailMapper {
    long countByExample(LemDbLockDetailExample example);

    int deleteByExample(LemDbLockDetailExample example);

    int insert(LemDbLockDetail record);

    int insertSelective(LemDbLockDetail record);

    List<LemDbLockDetail> selectByExample(LemDbLockDetailExample example);

    /**
     * The statement reads the new values as record.field and the criteria through example.
     */
    int updateByExampleSelective(@Param("record") LemDbLockDetail record, @Param("example") LemDbLockDetailExample example);

    int updateByExample(@Param("record") LemDbLockDetail record, @Param("example") LemDbLockDetailExample example);
}
