/*
 * Stores and reads repmgr log rows: batch inserts, filtered queries, the latest entry for a host,
 * and deletion of all logs for a host IP.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.LemRepmgrLogDTO;
import com.wellebex.lightdb.model.host.LemRepmgrLog;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface RepmgrLogMapper {

    /**
     * 批量插入
     *
     * @param dataList
     */
    void batchInsert(@Param("list") List<LemRepmgrLog> dataList);

    /**
     * 根据条件查询
     *
     * @param lemRepmgrLogDTO
     * @return
     */
    List<LemRepmgrLog> listAllByQuery(LemRepmgrLogDTO lemRepmgrLogDTO);

    void deleteAllLog(@Param("hostIp") String hostIp);

    /**
     * Returns null if the host has no row and throws if the statement returns several.
     */
    LemRepmgrLog getLatestByHostIp(@Param("hostIp") String hostIp);
}
