/*
 * Declares the operations the console calls on a host's agent. These cover server time, wait
 * events, scheduled database jobs, top SQL and lock detail, disk, network and filesystem data,
 * sample scoring and manual sampling, backups, inspection check lists, size rankings, index and
 * GUC audits, table shards and agent data-source upkeep. Each method takes a TaBaseQuery wrapping
 * a request object whose type decides what is asked. Every method except getServerTime returns a
 * ResultModel: some raw, some with Object, some with typed lists.
 */
package com.wellebex.lightdb.manager.agent;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.dto.InstanceIpPortDto;
import com.wellebex.lightdb.dto.LemBaseDbMonitorDto;
import com.wellebex.lightdb.dto.LemBaseHostMonitorDto;
import com.wellebex.lightdb.dto.database.LemDbAgeDto;
import com.wellebex.lightdb.dto.database.LemInstanceDto;
import com.wellebex.lightdb.dto.database.LemWaitEventSqlInfoDto;
import com.wellebex.lightdb.dto.database.TopSqlStatisticsDTO;
import com.wellebex.lightdb.dto.host.HostIpDto;
import com.wellebex.lightdb.dto.host.LemHostNetWorkDto;
import com.wellebex.lightdb.dto.index.LemUselessIndexReqDto;
import com.wellebex.lightdb.dto.index.LemUselessIndexResDto;
import com.wellebex.lightdb.dto.job.PgCronJobDto;
import com.wellebex.lightdb.dto.sample.LemSampleExplainSqlReqDto;
import com.wellebex.lightdb.model.Backup;
import com.wellebex.lightdb.model.CreateDbDto;
import com.wellebex.lightdb.model.NetworkDTO;
import com.wellebex.lightdb.model.Pwr;
import com.wellebex.lightdb.model.SampleData;
import com.wellebex.lightdb.model.SamplesHodler;
import com.wellebex.lightdb.model.TableDetailShardsReq;
import com.wellebex.lightdb.model.TableShardsReq;
import com.wellebex.lightdb.model.TopObjectDbRequestDTO;
import com.wellebex.lightdb.model.TopSqlModel;
import com.wellebex.lightdb.model.TopSqlStatisticsQuery;
import com.wellebex.lightdb.model.Topsql;
import com.wellebex.lightdb.model.database.CheckListRequestDto;
import com.wellebex.lightdb.model.database.DbMsgDto;
import com.wellebex.lightdb.model.database.LemDbGucModel;
import com.wellebex.lightdb.model.database.LemInstance;
import com.wellebex.lightdb.model.database.LemInstanceDTO;
import com.wellebex.lightdb.model.database.LemInstanceStatisticDatabaseSize;
import com.wellebex.lightdb.model.database.LemInstanceStatisticIndexSize;
import com.wellebex.lightdb.model.database.LemInstanceStatisticTableSize;
import com.wellebex.lightdb.model.database.vo.AvailableFeatureVo;
import com.wellebex.lightdb.model.database.vo.MainFileDirectoryVo;
import com.wellebex.lightdb.model.host.AgentConfigDto;
import com.wellebex.lightdb.model.host.LemHostCustom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;

/**
 * 调用agent 中的服务
 **/
public interface AgentService {

    /**
     * 获取服务器时间
     *
     * @return
     */
    String getServerTime(TaBaseQuery<HostIpDto> taBaseQuery);

    /**
     * 获取数据库的等待事件概览
     * @param query
     * @return
     */
    ResultModel<Object> getWaitEventSummary(TaBaseQuery<LemBaseDbMonitorDto> query);

    /**
     * 获取数据库的等待事件明细
     * @param query
     * @return
     */
    ResultModel<Object> getWaitEventDetail(@RequestBody TaBaseQuery<LemBaseDbMonitorDto> query);
    /**
     * 获取数据库的等待事件sql信息
     * @param query
     * @return
     */
    ResultModel<Object> getWaitEvetnSqlInfo(@RequestBody TaBaseQuery<LemWaitEventSqlInfoDto> query);

    /**
     * 获取所有的定时任务信息
     *
     * @param taBaseQuery
     * @return
     */
    ResultModel<Object> getPgCronJobs(TaBaseQuery<PgCronJobDto> taBaseQuery);

    /**
     * 获取定时任务执行记录
     *
     * @param taBaseQuery
     * @return
     */
    ResultModel<Object> getPgCronJobRunDetails(TaBaseQuery<PgCronJobDto> taBaseQuery);

    /**
     * Results come back as a typed TopSqlModel list. The same Topsql request type is also taken by
     * getLockDetail.
     */
    ResultModel<List<TopSqlModel>> topsql(@RequestBody TaBaseQuery<Topsql> topsqlTaBaseQuery);

    /**
     * Shares the LemBaseDbMonitorDto request type with the wait-event and available-feature
     * methods, so a single monitor selection can feed each of them.
     */
    ResultModel<MainFileDirectoryVo> getMainFileDirectory(TaBaseQuery<LemBaseDbMonitorDto> query);

    /**
     * 获取可用功能
     * @param query
     * @return
     */
    ResultModel<List<AvailableFeatureVo>> getAvailableFeatures(TaBaseQuery<LemBaseDbMonitorDto> query);

    /**
     * Each lock row is a map from column name to value, so the row's keys and value types are not
     * fixed by this signature.
     */
    ResultModel<List<Map<String, Object>>> getLockDetail(TaBaseQuery<Topsql> query);

    /**
     * The payload is a bare Integer, as in senceFio and filesystem, so the request carries one
     * number and no named fields.
     */
    ResultModel<Object> getDiskIo(TaBaseQuery<Integer> query);

    ResultModel<Object> networkSort(TaBaseQuery<NetworkDTO> query);

    ResultModel<Object> senceFio(TaBaseQuery<Integer> query);

    ResultModel<Object> filesystem(@RequestBody TaBaseQuery<Integer> query);

    /**
     * 获取打分记录
     * @param query
     * @return
     */
    ResultModel<Object> samples(TaBaseQuery<SamplesHodler> query);

    /**
     * 单独更新某条打分表记录
     *
     * @param query
     * @return
     */
    ResultModel<Object> updateSample(TaBaseQuery<SampleData> query);

    /**
     * 手动采样
     *
     * @param query
     * @return
     */
    ResultModel<Object> takeSample(TaBaseQuery<InstanceIpPortDto> query);

    /**
     * Raw ResultModel: the payload type is unchecked, so callers must cast what they read from it;
     * the same holds for every other raw ResultModel method below.
     */
    ResultModel pwr(TaBaseQuery<Pwr> query);

    /**
     * The three TopN methods share TopObjectDbRequestDTO and differ only in the size statistic
     * they return: database, table or index.
     */
    ResultModel<List<LemInstanceStatisticDatabaseSize>> getDatabaseTopN(TaBaseQuery<TopObjectDbRequestDTO> query);

    ResultModel<List<LemInstanceStatisticTableSize>> getTableTopN(TaBaseQuery<TopObjectDbRequestDTO> query);

    ResultModel<List<LemInstanceStatisticIndexSize>> getIndexTopN(TaBaseQuery<TopObjectDbRequestDTO> query);

    /**
     * Network and disk default info both come back as a single String, not a structured object.
     */
    ResultModel<String> getNetWorkDefaultInfo(TaBaseQuery<LemHostNetWorkDto> query);

    ResultModel<String> getHostDiskDefaultInfo(TaBaseQuery<LemBaseHostMonitorDto> query);

    /**
     * Takes a TopSqlStatisticsQuery rather than the Topsql payload that topsql uses, and returns
     * TopSqlStatisticsDTO rows.
     */
    ResultModel<List<TopSqlStatisticsDTO>> topSqlStatistic(TaBaseQuery<TopSqlStatisticsQuery> query);

    /**
     * 手动备份
     *
     * @param query
     * @return
     */
    ResultModel<Object> backUp(TaBaseQuery<Backup> query);

    /**
     * 修改采样配置
     *
     * @param query
     * @return
     */
     ResultModel updateAgentConfig(TaBaseQuery<AgentConfigDto> query);

    /**
     * 获取巡检策略
     *
     * @param query
     * @return
     */
    ResultModel getCheckList(TaBaseQuery<CheckListRequestDto>query);

    /**
     * 查看最新的巡检记录
     *
     * @param query
     * @return
     */
    ResultModel listCheckList(TaBaseQuery<CheckListRequestDto> query);

    ResultModel getAllDbName(TaBaseQuery<LemInstanceDto> query);

    /**
     * Explain output arrives as a list of strings, not as a structured plan.
     */
    ResultModel<List<String>> getExplainSql(TaBaseQuery<LemSampleExplainSqlReqDto> query);

    /**
     * Request and response use separate useless-index DTOs, so the filter fields and the result
     * fields can differ.
     */
    ResultModel<List<LemUselessIndexResDto>> getUselessIndex(TaBaseQuery<LemUselessIndexReqDto> query);

    ResultModel listDbTabAge(TaBaseQuery<LemDbAgeDto> query);

    ResultModel auditGucSetting(TaBaseQuery<LemDbGucModel> query);

    ResultModel getTableShard(TaBaseQuery<TableShardsReq> query);

    ResultModel getTableShardDetail(TaBaseQuery<TableDetailShardsReq> query);

    /**
     * Add and update-all take a LemHostCustom, delete takes a LemInstanceDTO and single update a
     * LemInstance, so callers build a different request object for each data-source operation.
     */
    ResultModel agentDataSourceAdd(TaBaseQuery<LemHostCustom> query);

    ResultModel agentDataSourceUpdateAll(TaBaseQuery<LemHostCustom> query);

    ResultModel agentDataSourceDelete( TaBaseQuery<LemInstanceDTO> query);

    ResultModel agentDataSourceUpdate(TaBaseQuery<LemInstance> query);

    ResultModel getAgentDbMsg(TaBaseQuery<DbMsgDto> query);

    /**
     * Each node is a raw HashMap, so its keys and value types are unchecked.
     */
    ResultModel<List<HashMap>> getPgDistNode(TaBaseQuery<CreateDbDto> query);


}
