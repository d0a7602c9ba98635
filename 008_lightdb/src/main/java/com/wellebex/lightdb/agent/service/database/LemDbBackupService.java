/*
 * Declares lookup of backup records by instance id and insertion of a single LemDbBackup record.
 */
package com.wellebex.lightdb.agent.service.database;

import com.wellebex.lightdb.model.database.LemDbBackup;

import java.util.List;

public interface LemDbBackupService {
  List<LemDbBackup> queryByInstanceId(Integer instanceId);

  void insertLemDbBackup(LemDbBackup lemDbBackup);
}
