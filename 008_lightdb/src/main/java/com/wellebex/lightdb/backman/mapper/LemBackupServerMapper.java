/*
 * MyBatis mapper for backup server rows, keyed by Integer, with lookups by IP and by instance.
 */
package com.wellebex.lightdb.backman.mapper;

import com.wellebex.lightdb.backman.model.LemBackupServer;
import com.wellebex.lightdb.backman.model.LemBackupServerExample;
import com.wellebex.lightdb.base.BaseMapper;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * LemBackupServerMapper
 *
 */
@Mapper
public interface LemBackupServerMapper extends BaseMapper<LemBackupServer, LemBackupServerExample, Integer> {
    /**
     * A List is returned, so several servers may match the one IP.
     */
    List<LemBackupServer> selectServerByServerId(@Param("serverIp") String serverIp);

    /**
     * A single object is returned, so MyBatis yields null when no row matches and throws if
     * several do.
     */
    LemBackupServer selectServerByInstanceId(@Param("instanceId") Integer instanceId);
}
