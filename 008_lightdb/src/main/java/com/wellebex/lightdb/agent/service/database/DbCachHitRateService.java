package com.wellebex.lightdb.agent.service.database;

import com.wellebex.lightdb.model.database.LemDbCacheHitrate;

import java.util.List;
import java.util.Map;

/**
 * Cache hit rate collection: the summary is saved first and its result is passed on when the
 * detail rows are saved.
 */
public interface DbCachHitRateService {

    /**
     * 获取缓存命中率明细信息
     * @param localInstanceIp 数据库ip
     * @return List
     */
    List<Map<String, Object>> getCachHitInfo(String localInstanceIp);

    /**
     * 保存缓存命中和汇总信息
     * @param localInstanceIp 主机ip
     * @param dbPort 实例端口
     * @param hostIp 实例ip
     * @param result 汇总信息
     * @return lemDbCacheRate
     */
    LemDbCacheHitrate saveLemDbCacheHitrate(String localInstanceIp, Integer dbPort, String hostIp, Map<String, Object> result);

    /**
     * 批量保存缓存命中率明细信息
     * @param localInstanceIp 主机ip
     * @param dbPort 实例端口
     * @param lemDbCacheRate 缓存命中率汇总信息
     * @param hitInfoList 命中信息列表
     */
    void batchSavaLemDbCachHitRateDetail(String localInstanceIp, Integer dbPort, LemDbCacheHitrate lemDbCacheRate, List<Map<String, Object>> hitInfoList);

}
