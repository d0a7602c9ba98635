/*
 * Declares three operations that take a TaBaseQuery wrapper and return a raw ResultModel: create a
 * database, read database messages, and read the version.
 */
package com.wellebex.lightdb.manager.database.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.model.CreateDbDto;
import com.wellebex.lightdb.model.database.DbMsgDto;

public interface CreateDbService {
  ResultModel postCreateDb(TaBaseQuery<CreateDbDto> createDbDto);
  ResultModel getDbMsg(TaBaseQuery<DbMsgDto> dbMsgDto);
  ResultModel getDbVersion(TaBaseQuery<CreateDbDto> createDbDto);
}
