/*
 * MyBatis mapper for physical host records on top of BaseMapper with Integer keys. It adds
 * inserts, updates, upserts and lookups by IP, id, agent, or lists of IPs or ids. It also reads
 * setting items for a list of names, tablespaces and available features.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.vo.AvailableFeatureVo;
import com.wellebex.lightdb.model.database.vo.MainFileDirectoryItemVo;
import com.wellebex.lightdb.model.host.LemHost;
import com.wellebex.lightdb.model.host.LemHostCustom;
import com.wellebex.lightdb.model.host.LemHostExample;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemHostMapper extends BaseMapper<LemHost, LemHostExample, Integer> {

    /**
     * 新增host记录
     *
     */
    void insertLemHost(LemHost host);



    /**
     * 更新host记录信息
     */
    void updateLemHost(LemHost host);

    /**
     * 根据hostIp查询hostId
     *
     */
    Integer getHostIdByHostIp(@Param("hostIp") String hostIp);

    /**
     * 根据过滤条件查询物理机信息
     */
    List<LemHostCustom> getHostByCustom(LemHostCustom host);

    /**
     * 根据hostId查询物理机详情
     */
    LemHostCustom getHostDetail(@Param("hostId") Integer hostId);

    /**
     * 更新或插入物理机记录信息
     */
    void upsertLemHost(LemHostCustom host);

    List<MainFileDirectoryItemVo> getPgSettings(@Param("nameList")List<String> nameList);

    /**
     * Rows come back as String-to-String maps keyed by the column aliases of the statement.
     */
    List<Map<String,String>> getTableSpace();

    List<AvailableFeatureVo> getAllAvailableFeatures();

    /**
     * The return type is Integer, so a statement that yields no row gives null rather than zero.
     */
    Integer selectCountByItem(@Param("paramItem") String paramItem);

    /**
     * Returns null when no host has the IP. More than one match makes MyBatis throw
     * TooManyResultsException.
     */
    LemHost getHost(@Param("hostIp") String hostIp);

    List<LemHost> getHostListByIp(@Param("hostIpList") List<String> hostIpList);

    List<LemHost> getHostListByHostId(@Param("hostIdList") List<Integer> hostIdList);

    LemHostCustom selectHostAgentByHostId(@Param("hostId") Integer hostId);

    /**
     * The Java argument isMasterHostList is bound under the name hostIpList, which is the name the
     * statement must use.
     */
    List<LemHost> selectLemHostByIps(@Param("hostUser") String hostUser, @Param("hostIpList") List<String> isMasterHostList);

	/**
	 * 根据hostIp和agent端口查询host信息
	 */
    LemHost getHostByHostIpAndAgentPort(@Param("hostIp") String hostIp, @Param("agentPort") Integer agentPort);

    List<LemHost> getAllHostList();

    Integer countHostByAgentId(@Param("agentId") Integer agentId);

    List<LemHost> getHostListByAgentIdList(@Param("agentIdList") List<Integer> agentIds);

}
