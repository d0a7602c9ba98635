/*
 * Declares the agent operations: storing agents and their status history, finding the latest agent
 * for a host by id or IP together with a status, paging agent and history lists through
 * TaBaseQuery, and building a map of signature headers for a request body.
 */
package com.wellebex.lightdb.manager.database.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.LemAgentStatusHistory;
import com.wellebex.lightdb.model.LemAgentStatusHistoryDTO;
import com.wellebex.lightdb.model.host.LemAgent;
import com.wellebex.lightdb.model.host.LemAgentCustom;

import java.util.List;
import java.util.Map;

public interface AgentTypeService {

	void insertAgentType(LemAgent agent);
	
	void insertAgentStatusHistoryType(LemAgentStatusHistory lemAgentStatusHistory);

	LemAgent getLatestByHostIdStatus(Integer id, String status);

	LemAgentCustom getLatestByHostIpStatus(String ip, String status);

	ResultModel<List<LemAgentCustom>> getAgentList(TaBaseQuery<LemAgentCustom> queryEntity);

	ResultModel<List<LemAgentStatusHistory>> listAllAgentHistoryType(TaBaseQuery<LemAgentStatusHistoryDTO> queryEntity);

	LemAgent getLemAgentInfoByHostIp(String hostIp);

	Map<String, String> buildSignatureHeader(String body);

}
