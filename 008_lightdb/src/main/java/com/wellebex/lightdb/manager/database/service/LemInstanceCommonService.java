package com.wellebex.lightdb.manager.database.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.metadata.err.ErrorEnums;
import com.wellebex.lightdb.model.database.LemInstance;
import com.wellebex.lightdb.model.database.LemInstanceDTO;
import com.wellebex.lightdb.model.host.LemCluster;
import com.wellebex.lightdb.model.host.LemHostCustom;
import com.wellebex.lightdb.utils.CheckInstanceParamResultParser;

import java.util.List;
import java.util.Map;

/**
 *
 * 一些PgInstanceService公共方法的抽离
 *
 */
public interface LemInstanceCommonService {

    /**
     *
     * 查询数据库版本
     *
     * @param hostCustom
     * @return
     */
    String getDbVersion(LemHostCustom hostCustom) throws Exception;

    /**
     *
     * 集群中数据库类型与实例中数据库类型是否匹配
     *
     * @param dbTypeInCluster
     * @param dbTypeInDb
     * @param hostCustom
     * @return
     */
    ResultModel dbTypeInClusterMatchesToInstanceDbType(String dbTypeInCluster, String dbTypeInDb, LemHostCustom hostCustom, LemCluster lemCluster);

    /**
     *
     * 处理数据目录是否存在
     *
     * @param hostCustom
     */
    void handleInstanceDataDirectory(LemHostCustom hostCustom) throws Exception;

    /**
     *
     * 检查实例新增是否正确，并获取实例下数据源
     *
     * @param hostCustom
     * @param dbVersion
     * @param dbType
     * @return
     */
    CheckInstanceParamResultParser getCheckInstanceParamResult(LemHostCustom hostCustom, String dbVersion, String dbType);

    /**
     *
     * 处理实例数据校验结果
     *
     * @param checkInstanceParamResultParser
     * @param hostCustom
     * @param lemCluster
     * @param dbType
     * @return
     */
    ResultModel handleInstanceAgentCheckResult(CheckInstanceParamResultParser checkInstanceParamResultParser, LemHostCustom hostCustom, LemCluster lemCluster, String dbType);

    /**
     *
     * 向lem-agent配置文件添加多数据源
     *
     * @param hostCustom
     * @param dbVersion
     * @param restartException
     * @throws Exception
     */
    void addMultipleDataSourcesToAgentConfigurationFile(LemHostCustom hostCustom, String dbVersion, ErrorEnums restartException) throws Exception;

    /**
     *
     * 比较多实例是否有变化，并对多实例的数据库中做出对应处理
     *
     * @param hostCustom
     * @param addInstanceList
     * @param dbVersion
     * @param instances
     * @return
     */
    ResultModel compareWhetherMultipleInstancesHaveChanged(LemHostCustom hostCustom, List<LemInstanceDTO> addInstanceList, String dbVersion, List<LemInstance> instances);

    /**
     *
     * 更新多实例数据库信息
     *
     * @param hostCustom
     * @param additionalInstanceTargetDataSources
     * @param dbVersion
     * @return
     */
    ResultModel updateMultiInstanceInformation(LemHostCustom hostCustom, Map<String, LemInstanceDTO> additionalInstanceTargetDataSources, String dbVersion);

    /**
     *
     * 尝试获取实例信息并校验当前操作
     *
     * @param hostCustom
     * @param dbVersion
     * @param lemInstanceDto
     * @return
     */
    ResultModel getInstanceAndCheck(LemHostCustom hostCustom, String dbVersion, LemInstanceDTO lemInstanceDto);

    /**
     *
     * 多实例信息追加
     *
     * @param hostCustom
     * @param dbVersion
     * @return
     */
    ResultModel appendMultiInstanceInformation(LemHostCustom hostCustom, String dbVersion) throws Exception;

    /**
     *
     * 删除实例remove
     *
     * @param hostCustom
     * @param dbVersion
     * @param stopException
     * @return
     */
    ResultModel removeInstanceConfig(LemHostCustom hostCustom, String dbVersion, ErrorEnums stopException);

    /**
     *
     * 回撤删除实例操作
     *
     * @param hostCustom
     * @param dbVersion
     * @return
     */
    ResultModel restoreHostAgentDataSourceConfig(LemHostCustom hostCustom, String dbVersion);

    /**
     *
     * 获取lem-agent安装路径和configPath配置文件中是否有分布式配置文件
     *
     * @param hostCustom
     * @return
     * @throws Exception
     */
    Map<String, String> isDistributeAndCn(LemHostCustom hostCustom) throws Exception;

    /**
     *
     * 获取agent安装包工作目录
     *
     * @param hostCustom
     * @return
     */
    ResultModel checkAgentPackageAbsolutePath(LemHostCustom hostCustom);
}
