/*
 * Declares age operations for a database instance: reading ages by IP and port as DbAgeModel
 * lists, inserting LemDbAge lists, and setting a status by instance id.
 */
package com.wellebex.lightdb.agent.service.database;

import com.wellebex.lightdb.model.DbAgeModel;
import com.wellebex.lightdb.model.database.LemDbAge;

import java.util.List;

public interface LemDbAgeService {


  List<DbAgeModel> selectInstanceAge(String ip, Integer port);

  void insertInstance(List<LemDbAge> ageList);

  void autoInsertDbAge(String hostIp, Integer port);

  void startAndInsertAge(String hostIp, Integer port);

  List<DbAgeModel> listAllByInstanceIp(String ip, Integer port);

  void updateStatusByHostIdAndAgentPort(Integer instanceId, Integer status);
}
