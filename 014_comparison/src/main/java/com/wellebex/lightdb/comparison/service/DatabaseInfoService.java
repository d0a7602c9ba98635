/*
 * Extends the generic CRUD contract for database connection entries with paged listing, a
 * connection call taking an entity, and a per-role configuration check.
 */
package com.wellebex.lightdb.comparison.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.comparison.model.DataBaseInfoEntity;
import com.wellebex.lightdb.comparison.model.DatabaseInfoQueryReqVo;

public interface DatabaseInfoService extends BaseService<DataBaseInfoEntity> {
    PageInfo<DataBaseInfoEntity> getList(DatabaseInfoQueryReqVo queryReq);

    void getDataBaseConnection(DataBaseInfoEntity entity);

    Boolean getConnectionConfig(String role);
}
