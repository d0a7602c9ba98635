/*
 * Stores scheduled cron entries and queries them by host id, cron id, key, host IP, port and type.
 * It also does batch inserts and updates, and deletes either by a record used as an example or by
 * host IP, port and type.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.SpringScheduledCron;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ScheduelAgentMapper {

    List<SpringScheduledCron> listAll(@Param("hostId") Integer hostId);

    List<SpringScheduledCron> listAllByQuery(SpringScheduledCron springScheduledCron);

    SpringScheduledCron queryByCronId(@Param("cronId") Integer cronId);

    /**
     * Returns a single result, so a key, IP and port combination that matches several rows throws.
     */
    SpringScheduledCron queryByCornKeyAndHostIpAndCronPort(@Param("cronKey") String cronKey,
                                                           @Param("hostIp") String hostIp,
                                                           @Param("cronPort") Integer cronPort);

    List<SpringScheduledCron> queryByCornPortAndCornTypeAndHostIp(@Param("cronType") Integer cronType,
                                                                  @Param("cronPort") Integer cronPort,
                                                                  @Param("hostIp") String hostIp);

    void batchInsertScheduleCrons(@Param("list") List<SpringScheduledCron> scheduledCrons);

    void deleteByDynamically(SpringScheduledCron springScheduledCron);

    void updateScheduleCrons(SpringScheduledCron springScheduledCron);

    /**
     * The host IP is bound as cronHostIp here and in the delete below, but as hostIp in the other
     * lookups.
     */
    int countScheduleCrons(@Param("cronHostIp") String hostIp,
                           @Param("cronPort") Integer cronPort,
                           @Param("cronType") Integer cronType);

    void deleteByHostIpcronPortcronType(@Param("cronHostIp") String hostIp, @Param("cronPort") Integer cronPort, @Param("cronType") Integer cronType);
}
