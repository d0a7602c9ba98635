/*
 * Data access for database info records: adds a list query by example entity and one by connection
 * name to the BaseDao operations.
 */
package com.wellebex.lightdb.motion.dao;

import com.wellebex.lightdb.motion.entity.DataBaseInfoEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 数据库信息表
 *
 */
public interface DataBaseInfoEntityMapper extends BaseDao<DataBaseInfoEntity> {

    List<DataBaseInfoEntity> selectList(DataBaseInfoEntity dataBaseInfoEntity);

    /**
     * 根据数据库连接名查询数据库信息
     * @param connectName
     * @return
     */
    List<DataBaseInfoEntity> selectByConnectName(@Param("connectName") String connectName);
}
