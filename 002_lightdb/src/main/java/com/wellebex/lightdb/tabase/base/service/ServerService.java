/*
 * Declares server maintenance: two dictionary lookups returning string maps (id with name, name
 * with IP), a list query, create, modify and removal of Server rows, a separate password change
 * taking a ServerDTO, and a load that returns a bare Server.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.tabase.base.dto.ServerDTO;
import com.wellebex.lightdb.tabase.base.model.Server;

import java.util.List;
import java.util.Map;

/**
 * Servers whose log files can be fetched.
 */
public interface ServerService {

    ResultModel<List<Map<String, String>>> getIdAndNameDict();

    ResultModel<List<Map<String, String>>> getNameAndIPDict();

    ResultModel<List<Server>> loadServerList(TaBaseQuery<ServerDTO> param);

    ResultModel<Boolean> modifyServerPassword(ServerDTO serverDTO);

    Server loadServer(TaBaseParameter<ServerDTO> param);

    ResultModel<Boolean> createServer(TaBaseParameter<Server> param);

    ResultModel<Boolean> modifyServer(TaBaseParameter<Server> param);

    ResultModel<Boolean> removeServers(TaBaseParameter<List<Server>> param);
}
