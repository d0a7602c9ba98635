/*
 * MyBatis mapper that records agent version and online state and appends history entries. It lists
 * current or historical status through DTO filters, or looks status up by host id, status code or
 * IP.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.LemAgentStatus;
import com.wellebex.lightdb.model.LemAgentStatusDTO;
import com.wellebex.lightdb.model.LemAgentStatusHistory;
import com.wellebex.lightdb.model.LemAgentStatusHistoryDTO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemAgentStatusMapper {

    /**
     *插入agent版本和实时在线状态
     */
    void insertAgentStatus(LemAgentStatus agentStatus);
    /**
     *插入agent版本历史记录
     */
    void insertAgentStatusHistory(LemAgentStatusHistory agentStatusHistory);

    /**
     *list出agent版本信息
     */
    List<LemAgentStatusDTO> listAllAgentType(LemAgentStatusDTO queryModel);
    /**
     *list出agent历史状态记录
     */
    List<LemAgentStatusHistoryDTO> listAllAgentHistoryType(LemAgentStatusHistoryDTO queryModel);

    /**
     * Returns null if the host has no status row. Several matching rows make MyBatis throw
     * TooManyResultsException.
     */
    LemAgentStatusDTO queryByHostId(@Param("hostId") Integer hostId);

    List<LemAgentStatusDTO> listAllAgentByStatus(@Param("status") Integer status);
    /**
	 * 根据agent ip查询agent信息
	 * @param instanceIp agent ip
	 * @return agent信息
	 */
    LemAgentStatusDTO selectAgentByIp(@Param("ip") String instanceIp);

}
