package com.wellebex.lightdb.agent.service.database;

import com.wellebex.lightdb.model.database.LemDbBloatDetail;
import com.wellebex.lightdb.model.database.LemDbBloatSummary;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Collection contract for bloat data: read dead tuple ratios, save one summary row, then save
 * detail rows tied to that summary.
 */
public interface DbBloatService {

    /**
     * 获取死元组占比数据信息
     * @param hostIp 主机ip
     * @param agentPort 实例端口
     * @return 死元组占比统计信息
     */
    List<Map<String, Object>> getDeadTupRatioInfo(String hostIp, Integer agentPort);

    /**
     * 保存膨胀统计信息
     * @param hostIp 主机ip
     * @param agentPort 实例端口
     * @param instanceName 实例名称
     * @param bloatSummaryInfo 膨胀汇总信息
     * @param collectionTime 采集时间
     * @return LemDbBloatSummary
     */
    LemDbBloatSummary saveLemDbBloatSummary(String hostIp, Integer agentPort, String instanceName, Map<String, Object> bloatSummaryInfo, Date collectionTime);

    /**
     * 批量保存膨胀信息
     * @param lemDbBloatSummary 数据库实例膨胀统计信息
     * @param bloatDetailList 数据库实例膨胀明细信息
     * @param collectionTime 采集时间
     */
    void batchSavaLemDbBloatDetail(LemDbBloatSummary lemDbBloatSummary, List<LemDbBloatDetail> bloatDetailList, Date collectionTime);
}
