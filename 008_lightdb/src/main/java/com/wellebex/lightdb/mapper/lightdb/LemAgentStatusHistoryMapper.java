/*
 * MyBatis mapper for agent status history rows that declares nothing itself and inherits all
 * operations from BaseMapper with Long keys.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.LemAgentStatusHistory;
import com.wellebex.lightdb.model.LemAgentStatusHistoryExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemAgentStatusHistoryMapper extends BaseMapper<LemAgentStatusHistory, LemAgentStatusHistoryExample, Long> {

}
