/*
 * MyBatis mapper for BackupLog records that declares nothing itself and inherits every operation
 * from BaseMapper with Integer keys.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.BackupLog;
import com.wellebex.lightdb.model.database.BackupLogExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface BackupLogMapper extends BaseMapper<BackupLog, BackupLogExample, Integer> {

}
