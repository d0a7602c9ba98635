/*
 * Declares the read operations for monitored database instances: instance and cluster lookups, GUC
 * parameters, cache hit rate, sessions, DML, transactions, temp files, WAL, physical writes,
 * frozen age, bloat, replication and several kinds of logs. Nearly every method takes a
 * TaBaseQuery wrapping a filter object and returns rows or one summary view object inside a
 * ResultModel. The detail queries for bloat, cache hit rate and DML each pair with two
 * CloudFunction methods. These list table and schema names as DictEntry values and take the same
 * detail DTO type as their detail query.
 */
package com.wellebex.lightdb.manager.database.service;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.dto.LemBaseDbDto;
import com.wellebex.lightdb.dto.LemBaseDbMonitorDto;
import com.wellebex.lightdb.dto.LemBaseInstance;
import com.wellebex.lightdb.dto.database.ActiveSessionsDataAndSettingDTO;
import com.wellebex.lightdb.dto.database.LemDbAgeDto;
import com.wellebex.lightdb.dto.database.LemDbBloatDetailDto;
import com.wellebex.lightdb.dto.database.LemDbBloatDto;
import com.wellebex.lightdb.dto.database.LemDbCacheHitrateDetailDto;
import com.wellebex.lightdb.dto.database.LemDbDMLDetailDto;
import com.wellebex.lightdb.dto.database.LemDbGucDto;
import com.wellebex.lightdb.dto.database.LemDbLogDto;
import com.wellebex.lightdb.dto.database.LemDbStartLogDTO;
import com.wellebex.lightdb.dto.database.LemInstanceClusterInfoDto;
import com.wellebex.lightdb.dto.database.LemTempFileDetailDto;
import com.wellebex.lightdb.dto.database.ReplicationLatencyDTO;
import com.wellebex.lightdb.model.database.LemDbAgeForTable;
import com.wellebex.lightdb.model.database.LemDbBloatDetail;
import com.wellebex.lightdb.model.database.LemDbCacheHitrateDetail;
import com.wellebex.lightdb.model.database.LemDbDmlDetail;
import com.wellebex.lightdb.model.database.LemDbGuc;
import com.wellebex.lightdb.model.database.LemDbLogAuditDTO;
import com.wellebex.lightdb.model.database.LemDbLogAuditVO;
import com.wellebex.lightdb.model.database.LemDbLogDTO;
import com.wellebex.lightdb.model.database.LemDbLsnPocesion;
import com.wellebex.lightdb.model.database.LemDbPhysicalWriteDetail;
import com.wellebex.lightdb.model.database.LemDbReplicationdelay;
import com.wellebex.lightdb.model.database.LemDbReplicationinfo;
import com.wellebex.lightdb.model.database.LemDbSlowLogDTO;
import com.wellebex.lightdb.model.database.LemDbStartLog;
import com.wellebex.lightdb.model.database.LemDbTempFileLog;
import com.wellebex.lightdb.model.database.LemDbWalDetail;
import com.wellebex.lightdb.model.database.LemInstance;
import com.wellebex.lightdb.model.database.LemInstanceDetail;
import com.wellebex.lightdb.model.database.LogKeyModel;
import com.wellebex.lightdb.model.database.vo.AvailableFeatureVo;
import com.wellebex.lightdb.model.database.vo.DatabaseTabVO;
import com.wellebex.lightdb.model.database.vo.DbKeywordsNumsVO;
import com.wellebex.lightdb.model.database.vo.LemBloatVO;
import com.wellebex.lightdb.model.database.vo.LemCachHitVO;
import com.wellebex.lightdb.model.database.vo.LemDbDmlVO;
import com.wellebex.lightdb.model.database.vo.LemEmLogDTo;
import com.wellebex.lightdb.model.database.vo.LemFrozenAgeVO;
import com.wellebex.lightdb.model.database.vo.LemPhysicalWriteVO;
import com.wellebex.lightdb.model.database.vo.LemTempFileVO;
import com.wellebex.lightdb.model.database.vo.LemTransationVO;
import com.wellebex.lightdb.model.database.vo.LemWalVO;
import com.wellebex.lightdb.model.database.vo.MainFileDirectoryVo;
import com.wellebex.lightdb.model.host.LemEmLogVO;
import com.wellebex.lightdb.model.host.LemHostCustom;

import java.util.List;
import java.util.Map;

public interface LemDBService {
    /**
     * Fetches one instance, with the instance id itself as the query payload rather than a filter
     * object.
     */
    ResultModel<LemInstance> getInstanceById(TaBaseQuery<Integer> instanceId);

    /**
     * This method and the next take the same LemBaseDbDto filter; this one returns LemInstance
     * rows, the next returns the LemInstanceDetail form.
     */
    ResultModel<List<LemInstance>> getInstanceByExample(TaBaseQuery<LemBaseDbDto> instanceTaBaseQuery);

    ResultModel<List<LemInstanceDetail>> getInstanceDetailByExample(TaBaseQuery<LemBaseDbDto> instanceTaBaseQuery);

    /**
     * GUC parameter rows are filtered by LemDbGucDto rather than by the common monitor DTO.
     */
    ResultModel<List<LemDbGuc>> getGucParametersMsg(TaBaseQuery<LemDbGucDto> taBaseQuery);

    /**
     * This method and the monitor methods down to getTempFileMsg share LemBaseDbMonitorDto, and
     * each returns a single summary view object, not a list.
     */
    ResultModel<LemCachHitVO> getCacheRateMsg(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    ResultModel<ActiveSessionsDataAndSettingDTO> getActiveSessions(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    ResultModel<LemDbDmlVO> getDMLmsg(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    ResultModel<LemTransationVO> getTransactionsMsg(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    ResultModel<LemTempFileVO> getTempFileMsg(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    /**
     * Row-level temp file entries use their own LemTempFileDetailDto filter, unlike the temp file
     * summary above.
     */
    ResultModel<List<LemDbTempFileLog>> getTempFileDetailMsg(TaBaseQuery<LemTempFileDetailDto> taBaseQuery);

    /**
     * Each log query takes its own filter type; this one returns a single LemDbLogDTO, while the
     * start, audit and EM log queries return lists.
     */
    ResultModel<LemDbLogDTO> getLogMsg(TaBaseQuery<LemDbLogDto> taBaseQuery);

    ResultModel<List<LemDbStartLog>> getStartLog(TaBaseQuery<LemDbStartLogDTO> taBaseQuery);

    ResultModel<List<LemDbLogAuditVO>> getAuditLog(TaBaseQuery<LemDbLogAuditDTO> taBaseQuery);

    ResultModel<List<LemEmLogVO>> getEmLog(TaBaseQuery<LemEmLogDTo> taBaseQuery);

    /**
     * Lists log file names for the instance described by the LemBaseInstance payload.
     */
    ResultModel<List<String>> getLogFileNames(TaBaseQuery<LemBaseInstance> lemInstance);

    /**
     * Takes no filter data, since the payload type is Null, and returns the sizes as a
     * string-to-string map.
     */
    ResultModel<Map<String, String>> getLogSize(TaBaseQuery<Null> taBaseQuery);

    /**
     * The replication, WAL and physical write methods all use LemBaseDbMonitorDto; WAL and
     * physical writes each come both as a summary VO and as a detail list.
     */
    ResultModel<List<LemDbReplicationinfo>> getReplicationInfoMsg(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    ResultModel<LemWalVO> getDbWalSummary(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    ResultModel<List<LemDbWalDetail>> getDbWalDetail(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    ResultModel<List<LemDbPhysicalWriteDetail>> getDbPhysicalWriteDetail(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    ResultModel<LemPhysicalWriteVO> getDbPhysicalWriteSummary(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    /**
     * Frozen age is read as a database-level summary here and as a per-table list below, both
     * filtered by LemDbAgeDto.
     */
    ResultModel<LemFrozenAgeVO> getDBAge(TaBaseQuery<LemDbAgeDto> taBaseQuery);

    ResultModel<List<LemDbAgeForTable>> getDbAgeForTable(TaBaseQuery<LemDbAgeDto> taBaseQuery);

    /**
     * Bloat summary and detail use different filter types; the detail DTO also feeds the table and
     * schema name dictionaries at the end.
     */
    ResultModel<LemBloatVO> getDbBloatSummaryMsg(TaBaseQuery<LemDbBloatDto> taBaseQuery);

    ResultModel<List<LemDbBloatDetail>> getDbBloatDetailMsg(TaBaseQuery<LemDbBloatDetailDto> taBaseQuery);

    /**
     * Both cluster methods take LemInstanceClusterInfoDto; this one returns instance details, the
     * next returns host records for the topology graph.
     */
    ResultModel<List<LemInstanceDetail>> getClusterInfoByExample(TaBaseQuery<LemInstanceClusterInfoDto> taBaseQuery);

    ResultModel<List<LemHostCustom>> getClusterInfoTopologicalGraph(TaBaseQuery<LemInstanceClusterInfoDto> taBaseQuery);

    /**
     * Detail lists for cache hit rate and DML; their DTO types are shared with the name dictionary
     * methods at the end of the interface.
     */
    ResultModel<List<LemDbCacheHitrateDetail>> getCacheRateDetailMsg(TaBaseQuery<LemDbCacheHitrateDetailDto> taBaseQuery);

    ResultModel<List<LemDbDmlDetail>> getLemDbDmlDetailmsg(TaBaseQuery<LemDbDMLDetailDto> taBaseQuery);

    /**
     * Replication delay rows and LSN position rows, both filtered by the common monitor DTO.
     */
    ResultModel<List<LemDbReplicationdelay>> getReplicationDelayMsg(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    ResultModel<List<LemDbLsnPocesion>> getReplicationLSNMsg(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    /**
     * Unlike most methods here, the keyword methods return plain values without a ResultModel
     * wrapper, and getKeywordNums takes a LogKeyModel directly.
     */
    DatabaseTabVO getAllKeywords();


    List<DbKeywordsNumsVO> getKeywordNums(LogKeyModel logKeyModel);

    /**
     * Uses the same filter and result types as getLogMsg, with the selection made by keywords.
     */
    ResultModel<LemDbLogDTO> getLogMsgByKeywords(TaBaseQuery<LemDbLogDto> taBaseQuery);

    /**
     * Returns the same row type as getReplicationDelayMsg but takes a ReplicationLatencyDTO filter
     * instead of the monitor DTO.
     */
    ResultModel<List<LemDbReplicationdelay>> getReplicationLatency(TaBaseQuery<ReplicationLatencyDTO> taBaseQuery);

    /**
     * Uses the same filter type as getInstanceDetailByExample and returns the same
     * LemInstanceDetail rows.
     */
    ResultModel<List<LemInstanceDetail>> listInstance(TaBaseQuery<LemBaseDbDto> taBaseQuery);

    /**
     * The main file directory and the available features of an instance are both keyed by the
     * monitor DTO.
     */
    ResultModel<MainFileDirectoryVo> getMainFileDirectory(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    ResultModel<List<AvailableFeatureVo>> getAvailableFeatures(TaBaseQuery<LemBaseDbMonitorDto> taBaseQuery);

    /**
     * Marked CloudFunction like the name dictionary methods below, but it takes a plain
     * TaBaseParameter rather than a TaBaseQuery and returns DictEntry values.
     */
    @CloudFunction
    ResultModel<List<DictEntry>> getCLusterDict(TaBaseParameter taBaseParameter);

    /**
     * The slow-log DTO serves as both the filter payload and the result type.
     */
    ResultModel<LemDbSlowLogDTO> getSlowLogJson(TaBaseQuery<LemDbSlowLogDTO> taBaseQuery);

    /**
     * 查询表名
     * @param taBaseQuery
     * @return
     */
    @CloudFunction
    ResultModel<List<DictEntry>> getDbBloatTableNames(TaBaseQuery<LemDbBloatDetailDto> taBaseQuery);

    /**
     * 查询schema名
     * @param taBaseQuery
     * @return
     */
    @CloudFunction
    ResultModel<List<DictEntry>> getDbBloatSchemaNames(TaBaseQuery<LemDbBloatDetailDto> taBaseQuery);

    /**
     * 查询表名
     * @param taBaseQuery
     * @return
     */
    @CloudFunction
    ResultModel<List<DictEntry>> getDbCacheTableNames(TaBaseQuery<LemDbCacheHitrateDetailDto> taBaseQuery);

    /**
     * 查询schema名
     * @param taBaseQuery
     * @return
     */
    @CloudFunction
    ResultModel<List<DictEntry>> getDbCacheSchemaNames(TaBaseQuery<LemDbCacheHitrateDetailDto> taBaseQuery);

    /**
     * 查询表名
     * @param taBaseQuery
     * @return
     */
    @CloudFunction
    ResultModel<List<DictEntry>> getDbDmlTableNames(TaBaseQuery<LemDbDMLDetailDto> taBaseQuery);

    /**
     * 查询schema名
     * @param taBaseQuery
     * @return
     */
    @CloudFunction
    ResultModel<List<DictEntry>> getDbDmlSchemaNames(TaBaseQuery<LemDbDMLDetailDto> taBaseQuery);
}
