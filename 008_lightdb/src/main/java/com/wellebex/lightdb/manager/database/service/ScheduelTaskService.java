/*
 * Declares access to stored scheduled cron tasks: a paged, filtered list, an update, lookups by
 * cron id or by cron key with instance IP and port, and a batch insert. ScheduelTaskServiceImpl
 * implements it over a mapper.
 */
package com.wellebex.lightdb.manager.database.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.SpringScheduledCron;

import java.util.List;

public interface ScheduelTaskService  {
  ResultModel<List<SpringScheduledCron>> listByCondition(TaBaseQuery<SpringScheduledCron> taBaseQuery);
  ResultModel<Object> updateSpringScheduledCron(TaBaseParameter<SpringScheduledCron> taBaseParameter);

  SpringScheduledCron queryByCronId(Integer cronId);

  SpringScheduledCron queryByCornKeyAndHostIdAndCronPort(String cronKey,String instanceIp,Integer instancePort);

  void batchInsertScheduleCrons(List<SpringScheduledCron> deleteTree);
}
