/*
 * MyBatis mapper for audit log records keyed by Long. It adds a single-record insert and a
 * filtered read that maps the query DTO's properties into view objects.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemDbLogAudit;
import com.wellebex.lightdb.model.database.LemDbLogAuditDTO;
import com.wellebex.lightdb.model.database.LemDbLogAuditExample;
import com.wellebex.lightdb.model.database.LemDbLogAuditVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbLogAuditMapper extends BaseMapper<LemDbLogAudit, LemDbLogAuditExample, Long> {

  int insertSingle(LemDbLogAudit record);

  List<LemDbLogAuditVO> getAuditLog(LemDbLogAuditDTO logAuditDto);

}
