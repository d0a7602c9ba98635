/*
 * MyBatis mapper for agent records on top of BaseMapper with Integer keys. It adds upserts, status
 * updates and lookups by host id, host IP, agent port or instance id. Some of these lookups fill
 * joined views such as LemHostCustom and LemHostInstanceAgentDo.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.host.LemAgent;
import com.wellebex.lightdb.model.host.LemAgentCustom;
import com.wellebex.lightdb.model.host.LemAgentExample;
import com.wellebex.lightdb.model.host.LemHostCustom;
import com.wellebex.lightdb.model.host.LemHostInstanceAgentDo;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemAgentMapper extends BaseMapper<LemAgent, LemAgentExample, Integer> {

    /**
     * 修改或新增agent
     *
     */
    void upsertAgent(LemAgent agent);

    /**
     * 根据过滤条件查询agent
     *
     */
    List<LemAgentCustom> getAgentList(LemAgentCustom agent);

    /**
     * 根据hostIp，agentPort，agentStatus查询最新agent信息
     *
     */
    LemAgentCustom getLatestByHostIpStatus(LemAgentCustom agent);

    List<LemAgent> selectLemAgent(@Param("hostId") Integer hostId, @Param("agentStatus") String agentStatus);

    /**
     * 根据agent ip查询agent信息
     *
     * @param hostIp 目标ip
     * @return agent信息
     */

    LemAgent selectAgentByIp(@Param("hostIp") String hostIp);

    /**
     * Single-object lookups like this return null when nothing matches. They make MyBatis throw
     * TooManyResultsException when more than one agent row matches.
     */
    LemAgent selectHostAgentByIp(@Param("hostIp") String hostIp);

    /**
     * Returns null when no agent has this IP and port pair, and throws TooManyResultsException
     * from MyBatis when several do.
     */
    LemAgent selectAgentByHostIpAndAgentPort(@Param("hostIp") String hostIp,@Param("agentPort") Integer agentPort);

    /**
     * 根据物理机id查询agent信息
     * @param hostId 物理机id
     * @return agent信息
     */
    LemAgent selectAgentByHostId(@Param("hostId") Integer hostId);


    void updateStatusByHostId(LemAgent lemAgent);
    /**
     * 根据物理机id和agent端口查询agent基础信息
     */
    List<LemAgent> selectAgentByHostIdAndAgentPort(@Param("hostId") Integer hostId, @Param("agentPort") Integer agentPort);

    void updateStatusByHostIdAndAgentPort(LemAgent agent);

    /**
     * Both arguments are unannotated, so MyBatis exposes them as param1 and param2. The names
     * applicationName and agentStatusInstall are visible to the statement only when compiled
     * parameter names are enabled.
     */
    LemHostCustom getAgentForInstance(String applicationName, int agentStatusInstall);

    /**
     * A lone unannotated Integer argument can be referenced under any name inside the statement.
     */
    LemHostCustom getAgentByHostId(Integer id);

    LemAgent getAgentByInstanceId(@Param("instanceId") Integer instanceId);

    List<LemHostInstanceAgentDo> getHostInstanceAgentList();
}
