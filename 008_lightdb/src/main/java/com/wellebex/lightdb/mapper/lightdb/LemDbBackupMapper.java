/*
 * MyBatis mapper that inserts database backup records one at a time and lists the records
 * belonging to an instance id.
 */
package com.wellebex.lightdb.mapper.lightdb;

import com.wellebex.lightdb.model.database.LemDbBackup;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemDbBackupMapper {

    List<LemDbBackup> queryByInstanceId(@Param("instanceId") Integer instanceId);

    void insertLemDbBackup(LemDbBackup lemDbBackup);


}
