/*
 * Service contract taking a database URL and collect time to start sampling or register a cron
 * schedule, and listing instances for a host IP and port.
 */
package com.wellebex.lightdb.agent.service;

import com.wellebex.lightdb.model.database.LemInstance;

import java.util.List;

public interface AgentStartMissionService {

    void startSampleMission(String dbUrl, Integer collectTime);

    void insertSpringScheduledCronForInstance(String dbUrl, Integer collectTime);

    List<LemInstance> getInstancesMonitoredByAgent(String hostIp,Integer accessPort);
}
