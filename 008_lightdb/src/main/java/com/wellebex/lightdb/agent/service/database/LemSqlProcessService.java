/*
 * Declares operations for SQL process orders and stored database connection entries. Most methods
 * take their input wrapped in a TaBaseQuery and answer with an untyped ResultModel. Orders can be
 * added, queried, committed manually, and listed as not passed by a Long key. Connection entries
 * can be listed, paged, created, updated and deleted.
 */
package com.wellebex.lightdb.agent.service.database;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.dto.LemProcessRunSqlDto;
import com.wellebex.lightdb.model.database.DbConnectMsg;
import com.wellebex.lightdb.model.database.DbConnectMsgDto;
import com.wellebex.lightdb.model.database.LemSqlProcessOrder;
import com.wellebex.lightdb.model.database.LemSqlProcessOrderDto;

public interface LemSqlProcessService {
  ResultModel getDriverName();

  ResultModel addSqlProcess(TaBaseQuery<LemSqlProcessOrder> taBaseQuery);

  ResultModel getNotPassSqlProcess(TaBaseQuery<Long> taBaseQuery);

  ResultModel getSqlProcessOrder(TaBaseQuery<LemSqlProcessOrderDto> taBaseQuery);

  ResultModel commitManualSqlProcess(TaBaseQuery<LemProcessRunSqlDto> taBaseQuery);

  /**
   * Takes the order directly rather than through a query wrapper, and returns nothing, so no
   * ResultModel reports its outcome.
   */
  void runSql(LemSqlProcessOrder lemSqlProcessOrder);

  ResultModel deleteDbConnectMsg(TaBaseQuery<DbConnectMsg> taBaseQuery);

  ResultModel getDbConnectMsgPage(TaBaseQuery<DbConnectMsgDto> taBaseQuery);

  ResultModel getDbConnectMsg();

  ResultModel postDbConnectMsg(TaBaseQuery<DbConnectMsg> taBaseQuery);

  ResultModel getAnyDbConnect(TaBaseQuery<DbConnectMsg> taBaseQuery);

  ResultModel putDbConnectMsg(TaBaseQuery<DbConnectMsg> taBaseQuery);
}
