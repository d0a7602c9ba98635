/*
 * MyBatis mapper for physical write detail records. It offers example-based and Integer
 * primary-key CRUD, an extra custom selective insert, and a list read filtered by the shared
 * monitor DTO.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.dto.LemBaseDbMonitorDto;
import com.wellebex.lightdb.model.database.LemDbPhysicalWriteDetail;
import com.wellebex.lightdb.model.database.LemDbPhysicalWriteDetailExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface LemDbPhysicalWriteDetailMapper {
  long countByExample(LemDbPhysicalWriteDetailExample example);

  int deleteByExample(LemDbPhysicalWriteDetailExample example);

  int deleteByPrimaryKey(Integer id);

  int insert(LemDbPhysicalWriteDetail record);

  int insertSelective(LemDbPhysicalWriteDetail record);

  /**
   * A separate statement from insertSelective, taking the same record type.
   */
  int insertCustomSelective(LemDbPhysicalWriteDetail record);

  List<LemDbPhysicalWriteDetail> selectByExample(LemDbPhysicalWriteDetailExample example);

  LemDbPhysicalWriteDetail selectByPrimaryKey(Integer id);

  /**
   * record and example are named so that the statement can read the new values as record.field and
   * the criteria from example separately.
   */
  int updateByExampleSelective(@Param("record") LemDbPhysicalWriteDetail record, @Param("example") LemDbPhysicalWriteDetailExample example);

  int updateByExample(@Param("record") LemDbPhysicalWriteDetail record, @Param("example") LemDbPhysicalWriteDetailExample example);

  int updateByPrimaryKeySelective(LemDbPhysicalWriteDetail record);

  int updateByPrimaryKey(LemDbPhysicalWriteDetail record);

  /**
   * The DTO is the only parameter and carries no annotation, so the statement reads its properties
   * by bare name.
   */
  List<LemDbPhysicalWriteDetail> selectList(LemBaseDbMonitorDto dto);
}
