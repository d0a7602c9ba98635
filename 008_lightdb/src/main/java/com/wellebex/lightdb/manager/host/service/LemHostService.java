/*
 * Declares the host service used by the manager layer. Query-style calls take a TaBaseQuery and
 * change-style calls take a TaBaseParameter around host DTOs or models, and most results come back
 * wrapped in ResultModel. The members cover several areas: host record lookups and edits, per-host
 * monitoring detail returned as data-and-setting DTOs or row lists, SSH and database connection
 * tests, dictionary lists for selectors, and agent-related lookups and log download. Two members
 * break the wrapper pattern on return by being void, and freeMemoryCheck takes its host and type
 * arguments directly.
 */
package com.wellebex.lightdb.manager.host.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.DictEntry;
import com.wellebex.lightdb.base.Null;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.dto.LemBaseHostDto;
import com.wellebex.lightdb.dto.LemBaseHostMonitorDto;
import com.wellebex.lightdb.dto.host.LemHostDTO;
import com.wellebex.lightdb.dto.host.CpuDataAndSettingDTO;
import com.wellebex.lightdb.dto.host.LemHostKernelDetailDto;
import com.wellebex.lightdb.dto.host.LemHostNetWorkDto;
import com.wellebex.lightdb.dto.host.LemHostSystemLogDto;
import com.wellebex.lightdb.dto.host.MemoryDataAndSettingDTO;
import com.wellebex.lightdb.dto.host.NetworkDataAndSettingDTO;
import com.wellebex.lightdb.dto.host.StorageDataAndSettingDTO;
import com.wellebex.lightdb.model.ChartSettingModel;
import com.wellebex.lightdb.model.database.LemInstance;
import com.wellebex.lightdb.model.host.LemHost;
import com.wellebex.lightdb.model.host.LemHostCustom;
import com.wellebex.lightdb.model.host.LemHostKernel;
import com.wellebex.lightdb.model.host.LemHostNomalConfigCustom;
import com.wellebex.lightdb.model.host.LemHostSystemlog;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface LemHostService {
    ResultModel<LemHost> getHostById(TaBaseQuery<Integer> taBaseQuery);

    ResultModel<List<LemHostCustom>> getHostByExample(TaBaseQuery<LemHostCustom> taBaseQuery);

    ResultModel<LemHostNomalConfigCustom> getHostTopFixedMsg(TaBaseQuery<Integer> taBaseQuery);

    ResultModel<List<LemHostKernel>> getKernelDetailMsg(TaBaseQuery<LemHostKernelDetailDto> taBaseQuery);

    ResultModel<CpuDataAndSettingDTO> getCpuDetailMsg(TaBaseQuery<LemBaseHostMonitorDto> taBaseQuery);

    ResultModel<MemoryDataAndSettingDTO> getMemoryDetailMsg(TaBaseQuery<LemBaseHostMonitorDto> taBaseQuery);

    ResultModel<StorageDataAndSettingDTO> getStorageDiskDetailMsg(TaBaseQuery<LemBaseHostMonitorDto> taBaseQuery);

    ResultModel<NetworkDataAndSettingDTO> getNetworkDetailMsg(TaBaseQuery<LemHostNetWorkDto> taBaseQuery);

    ResultModel<List<LemHostSystemlog>> getSystemLogDetailMsg(TaBaseQuery<LemHostSystemLogDto> taBaseQuery);

    /**
     * Returns the raw PageHelper PageInfo type, so the element type of the page is unchecked at
     * compile time and callers must cast the entries.
     */
    ResultModel<PageInfo> listHost(TaBaseQuery<LemHostCustom> taBaseQuery);

    ResultModel<List<LemHostCustom>> getHostList(TaBaseQuery<LemBaseHostDto> taBaseQuery);

    /**
     * Returns a raw ResultModel, as do insertHost, deleteHost and the two connection tests, so
     * their payload types are not fixed by the signature.
     */
    ResultModel updateHost(TaBaseParameter<LemHostCustom> taBaseParameter);

    ResultModel insertHost(TaBaseParameter<LemHostCustom> taBaseParameter);

    /**
     * Returns nothing, so callers get no status back. keepAgent is a boxed Boolean, so an
     * implementation that unboxes a null value would throw NullPointerException.
     */
    void deleteChechScripts(TaBaseParameter<LemHostCustom> taBaseParameter, Boolean keepAgent);

    ResultModel<LemHostCustom> getHost(TaBaseQuery<Integer> taBaseQuery);

    ResultModel deleteHost(TaBaseParameter<LemHostCustom> taBaseParameter);

    ResultModel<String> getCmdUrl(TaBaseQuery<Null> taBaseQuery);

    ResultModel testSshConnect(TaBaseQuery<LemHostCustom> taBaseQuery);

    ResultModel testDbConnect(TaBaseQuery<LemHostCustom> taBaseQuery);

    /**
     * Each dictionary entry comes back as a Map of String to String rather than a typed object, so
     * its keys are not fixed by the signature.
     */
    ResultModel<List<Map<String, String>>> getHostListDict(TaBaseQuery<LemHostDTO> taBaseQuery);

    ResultModel<List<Map<String, String>>> getHostAndInstanceListDict(TaBaseQuery<LemHostDTO> taBaseQuery);

    ResultModel<List<ChartSettingModel>> listChartSettingToolTips(TaBaseQuery<Null> taBaseQuery);

    ResultModel<List<DictEntry>> getInstanceAndHostDict(TaBaseQuery<LemBaseHostDto> taBaseQuery);

    /**
     * Declares throws Exception, so every caller must catch or propagate a checked exception. ids
     * and clientIps are each passed as one String rather than a list, alongside the servlet
     * request and response.
     */
    void agentLogDownload(String type, String ids, Integer countLog, String clientIps, HttpServletRequest request, HttpServletResponse response) throws Exception;

    ResultModel<List<LemInstance>> getInstancesByHostAgent(TaBaseQuery<LemHost> taBaseQuery);
    /**
     * Returns a raw ResultModel, so the type of the remaining-count payload is unchecked at
     * compile time.
     */
    ResultModel remainInstanceCountOfHostAgent(TaBaseQuery<LemHost> taBaseQuery);

    /**
     * Takes a LemHostCustom and a type String directly instead of a TaBaseQuery, unlike the other
     * lookups here.
     */
    ResultModel freeMemoryCheck(LemHostCustom host, String type);
}
