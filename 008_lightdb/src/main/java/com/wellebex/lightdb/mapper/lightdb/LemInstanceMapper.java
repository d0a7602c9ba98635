/*
 * Declares the MyBatis data-access calls for database instance records: lookups by cluster, host,
 * IP and port, inserts and updates of instance rows, and queries of live server state such as
 * settings, recovery status, start time and replication. MyBatis binds each method to a mapped
 * statement of the same name. Each @Param value is the name that statement uses, so renaming one
 * breaks the binding. Methods that return one object give null when no row matches and throw when
 * several rows match. An int return is the affected-row count.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.dto.LemBaseDbDto;
import com.wellebex.lightdb.dto.database.LemInstanceCustomDto;
import com.wellebex.lightdb.dto.database.LemInstanceStartOrStopOutDTO;
import com.wellebex.lightdb.model.database.LemHostInstance;
import com.wellebex.lightdb.model.database.LemInstance;
import com.wellebex.lightdb.model.database.LemInstanceDetail;
import com.wellebex.lightdb.model.database.LemInstanceExample;
import com.wellebex.lightdb.model.database.vo.LemHostInstanceClusterVO;
import com.wellebex.lightdb.model.database.vo.LemInstanceClusterOrDistributeInfoVO;
import com.wellebex.lightdb.model.database.vo.LemInstanceHaVO;
import com.wellebex.lightdb.model.host.LemHostCustom;
import com.wellebex.lightdb.model.install.LemInstanceUninstallInfo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Registers the interface as a mapper; the inherited generic operations are typed by LemInstance,
 * LemInstanceExample and an Integer key.
 */
@Mapper
public interface LemInstanceMapper extends BaseMapper<LemInstance, LemInstanceExample, Integer> {

    /**
     * 查询数据库配置信息
     *
     * @param settingNames
     * @return
     */
    @MapKey("name")
    Map<String, Map<String, String>> queryAllSettings(List<String> settingNames);

    /**
     * Returns one text value, or null when the statement yields no row.
     */
    String selectPgIsRecover();

    String selectDbStartTime();

    /**
     * 获取集群的实例数量
     *
     * @param clusterId
     * @return
     */
    Integer getCountInstance(@Param("clusterId") Integer clusterId);

    /**
     * 获取pg_stat_replication
     *
     * @return
     */
    List<Map<String, String>> selectPgStatReplication();

    /**
     * Each row comes back as a map from column name to value, so callers must read columns by
     * their exact names.
     */
    List<Map<String, String>> checkSyncType();

    /**
     * The result is the affected-row count, not an identifier.
     */
    int upsertLemInstance(LemInstance lemInstance);

    List<LemInstanceDetail> listInstance(LemBaseDbDto lemBaseDbDto);


    /**
     * Each matching row is a map from column name to value; the single argument is bound as
     * applicationName.
     */
    List<Map<String, String>> getSyschronousState(@Param("applicationName") String applicationName);

    /**
     * Only the IP and port together select the row; if they match several rows, MyBatis throws
     * instead of picking one.
     */
    LemInstance selectLemInstance(@Param("instanceIp") String instanceIp, @Param("port") Integer port);

    /**
     * 集群或分布信息查询
     *
     * @param instanceId
     * @return
     */
    List<LemInstanceClusterOrDistributeInfoVO> listClusterInfo(@Param("instanceId") final Integer instanceId);

    List<LemInstance> listInstanceByClusterId(@Param("clusterId") final Integer clusterId);

    LemInstance getInstanceByHostId(@Param("hostId") Integer hostId);

    /**
     * 通过主机ID和端口更新实例
     *
     * @param lI
     * @return
     */
    int updateByHostIdPort(LemInstance lI);

    /**
     * A result of 0 means no row matched the upstream id together with the host IP.
     */
    int updateSyncStateByUpstreamId(@Param("syncState") String syncState, @Param("upstreamId") Integer upstreamId, @Param("hostIp") String hostIp);

    /**
     * 查询正常可连通的实例列表
     *
     * @param paramsMap
     * @return
     */
    List<LemInstanceCustomDto> listValidInstance(Map<String, Object> paramsMap);

    List<LemHostInstance> listHostInstance(LemBaseDbDto lemBaseDbDto);

    /**
     * @param clusterId
     * @return
     */
    List<LemInstanceHaVO> getHaInstanceByClusterId(@Param("clusterId") final Integer clusterId);

    List<LemInstanceStartOrStopOutDTO> getInstancesByClusterId(@Param("clusterId") Integer clusterId);

    /**
     * @param hostIp
     * @param instancePort
     * @return
     */
    LemHostInstanceClusterVO queryHostInstanceByHostIpInstancePort(@Param("hostIp") String hostIp,
                                                                   @Param("instancePort") Integer instancePort);

    LemInstance getLemInstanceByHostIdAndInstancePort(@Param("hostId") Integer hostId, @Param("instancePort") Integer instancePort);

    List<LemInstance> listInstanceDynamically(LemInstance record);

    LemHostCustom getInstanceDetail(@Param("clusterId") Integer clusterId, @Param("instanceId") Integer instanceId, @Param("hostId") Integer hostId);

    int insertUpdateInstance(LemInstance tempLemInstance);

    int updateByHostIpAndPort(LemInstance lemInstance);

    /**
     * The list is bound as recordList, which is the name the statement must iterate over.
     */
    int batchInsert(@Param("recordList") List<LemInstance> recordList);

    LemInstance getInstanceByHostIpAndAgentPort(@Param("hostIp") String hostIp, @Param("agentPort") Integer agentPort);

    /**
     * 返回已经有AGENT的实例列表
     *
     * @param tempLemInstances
     * @return
     */
    List<LemInstance> selectInstanceExistedAgent(@Param("recordList") List<LemInstance> tempLemInstances);

    /**
     * 选择LTHome
     *
     * @param tempLemInstances
     * @return
     */
    List<LemInstanceUninstallInfo> selectLtHomeByInstance(@Param("recordList") List<LemInstance> tempLemInstances);

    /**
     * The Java name is instanceIds, but the statement sees the list as recordList.
     */
    long countByInstallIds(@Param("recordList") List<Integer> instanceIds);

    /**
     * The Java name is ipList, but the bound name is hostIpList.
     */
    List<LemInstance> listInstanceByIps(@Param("hostIpList") List<String> ipList);

    /**
     * Returns nothing, so callers cannot tell how many rows changed.
     */
    void updateDbVersionByClusterId(@Param("clusterId") final Integer clusterId);


    /**
     * 获取指定实例下从备实例列表
     *
     * @param parentInstanceId
     * @return
     */
    List<LemInstance> getSubStandbyInstances(@Param("parentInstanceId") Integer parentInstanceId);

    void updateBatchInstance(List<LemInstance> lemInstanceList);

    /**
     * The return type is Integer, so a statement yielding no row gives null instead of failing on
     * unboxing to int.
     */
    Integer countInstanceByAgentId(@Param("agentId") Integer agentId);
}
