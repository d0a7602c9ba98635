/*
 * MyBatis mapper for keepalived node logs, built on BaseMapper with Long keys. It adds a batch
 * insert, a DTO-filtered query, a delete by host IP and a fetch of the latest entry for a host IP.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.KeepalivedLogDTO;
import com.wellebex.lightdb.model.host.KeepalivedLog;
import com.wellebex.lightdb.model.host.KeepalivedLogExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface KeepalivedLogMapper extends BaseMapper<KeepalivedLog, KeepalivedLogExample, Long> {


    /**
     * 批量新增keepalived节点日志
     *
     * @param keepalivedLogs keepalived节点日志
     */
    void batchInsert(@Param("list") List<KeepalivedLog> keepalivedLogs);

    /**
     * 根据条件查询keepalived节点日志
     */
    List<KeepalivedLog> listAllByQuery(KeepalivedLogDTO queryModel);

    /**
     * 根据hostIp删除keepalived节点日志
     */
    void deleteAllLog(@Param("hostIp") String hostIp);

    /**
     * Returns null when no row matches. MyBatis throws TooManyResultsException if the statement
     * yields more than one row.
     */
    KeepalivedLog getLatestByHostIp(@Param("hostIp") String hostIp);
}
