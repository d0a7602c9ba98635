package com.wellebex.lightdb.agent.service.database;

import com.wellebex.lightdb.model.database.LemDbDmlDetail;

import java.util.Date;
import java.util.List;

/**
 * DML statistics are queried by instance address, then saved in one batch with a shared collection
 * time.
 */
public interface DmlStatiscService {

    /**
     * 查询DML统计数据信息
     * @param localInetAddress 实例IP地址
     * @return 返回DML统计数据列表
     */
    List<LemDbDmlDetail> getDmlStatisticsInfo(String localInetAddress);

    /**
     * @param dbInstanceIp 数据库实例ip
     * @param dbPort 数据库端口
     * @param localInetAddress 本机ip
     * @param dmlStatisticsInfoList 查询DML统计数据列表
     * @param collectionTime 数据采集时间
     */
    void batchSaveDmlDetail(String dbInstanceIp, Integer dbPort, String localInetAddress, List<LemDbDmlDetail> dmlStatisticsInfoList, Date collectionTime);
}
