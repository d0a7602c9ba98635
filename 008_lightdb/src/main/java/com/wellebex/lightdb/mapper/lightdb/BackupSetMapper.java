/*
 * MyBatis mapper for BackupSet records that declares nothing itself and inherits every operation
 * from BaseMapper with Integer keys.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.BackupSet;
import com.wellebex.lightdb.model.database.BackupSetExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface BackupSetMapper extends BaseMapper<BackupSet, BackupSetExample, Integer> {

}
