/*
 * Extends BaseMapper for host system log records with a Long key. It adds a batch insert, a
 * DTO-filtered listing and a read of one log record.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.dto.host.LemHostSystemLogDto;
import com.wellebex.lightdb.model.host.LemHostSystemlog;
import com.wellebex.lightdb.model.host.LemHostSystemlogExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LemHostSystemlogMapper extends BaseMapper<LemHostSystemlog, LemHostSystemlogExample, Long> {

    /**
     * Returns a single record, so MyBatis yields null when no row matches and throws if the
     * statement returns more than one row.
     */
    LemHostSystemlog selectLastInsertLog();

    void batchInsert(@Param("list") List<LemHostSystemlog> list);

    List<LemHostSystemlog> listAllHostLog(LemHostSystemLogDto lemHostSystemLogDto);
}
