/*
 * Contract for stored database connections: create, read, update and delete by id, a paged
 * listing, a connectivity check that rejects unreachable settings, and a check of whether any row
 * already uses a connection name.
 */
package com.wellebex.lightdb.motion.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.motion.entity.DataBaseInfoEntity;
import com.wellebex.lightdb.motion.vo.request.DatabaseInfoQueryReqVo;
import com.wellebex.lightdb.motion.vo.response.DatabaseInfoRespVo;

/**
 * 数据库连接信息
 */
public interface DatabaseInfoService {

    DataBaseInfoEntity get(String databaseId);

    String post(DataBaseInfoEntity dataBaseInfoEntity);

    Integer put(DataBaseInfoEntity dataBaseInfoEntity);

    Integer delete(String databaseId);

    PageInfo<DatabaseInfoRespVo> getList(DatabaseInfoQueryReqVo databaseInfoQueryReqVo);

    void getDataBaseConnection(DataBaseInfoEntity dataBaseInfoEntity);

    Boolean getConnectionConfig(String connectName);
}
