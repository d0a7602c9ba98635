/*
 * MyBatis mapper for log records with example-based and primary-key CRUD plus a batch insert.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.model.database.LemDbLog;
import com.wellebex.lightdb.model.database.LemDbLogExample;
import com.wellebex.lightdb.model.database.LemDbLogKey;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface LemDbLogMapper {

  long countByExample(LemDbLogExample example);

  int deleteByExample(LemDbLogExample example);

  int deleteByPrimaryKey(Integer id);

  int insert(LemDbLog record);

  int insertSelective(LemDbLog record);

  List<LemDbLog> selectByExample(LemDbLogExample example);

  /**
   * The lookup takes a LemDbLogKey object whose properties the statement reads, whereas
   * deleteByPrimaryKey takes a bare Integer id.
   */
  LemDbLog selectByPrimaryKey(LemDbLogKey key);

  int updateByExampleSelective(@Param("record") LemDbLog record, @Param("example") LemDbLogExample example);

  int updateByExample(@Param("record") LemDbLog record, @Param("example") LemDbLogExample example);

  int updateByPrimaryKeySelective(LemDbLog record);

  int updateByPrimaryKey(LemDbLog record);

  /**
   * The list is unannotated, so the statement sees it as list.
   */
  int batchInsert(List<LemDbLog> logList);
}
