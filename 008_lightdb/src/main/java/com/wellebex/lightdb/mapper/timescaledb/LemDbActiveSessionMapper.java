/*
 * MyBatis mapper for session records that adds a single-row read and an insert to the generic
 * BaseMapper operations keyed by Long.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.model.database.LemDbActiveSession;
import com.wellebex.lightdb.model.database.LemDbActiveSessionExample;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbActiveSessionMapper extends BaseMapper<LemDbActiveSession, LemDbActiveSessionExample, Long> {
    /**
     * Returns one object, so more than one row throws TooManyResultsException.
     */
    LemDbActiveSession queryAllSessions();

    void insertSession(LemDbActiveSession session);

}
