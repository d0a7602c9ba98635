/*
 * Extends BaseDao's String-keyed insert, update, delete and select with two list queries over
 * DataBaseInfoEntity records.
 */
package com.wellebex.lightdb.comparison.dao;

import com.wellebex.lightdb.comparison.model.DataBaseInfoEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface DataBaseInfoEntityMapper extends BaseDao<DataBaseInfoEntity> {



    List<DataBaseInfoEntity> selectList(DataBaseInfoEntity dataBaseInfoEntity);

    List<DataBaseInfoEntity> selectByConnectName(@Param("connectName") String connectName);
}
