/*
 * Extends BaseMapper with a Long key for temp file log records. It adds a single insert and three
 * reads, each taking a filter object and returning a list.
 */
package com.wellebex.lightdb.mapper.timescaledb;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.dto.database.LemDbLogDto;
import com.wellebex.lightdb.model.database.LemDbLog;
import com.wellebex.lightdb.model.database.LemDbTempFileLog;
import com.wellebex.lightdb.model.database.LemDbTempFileLogCustom;
import com.wellebex.lightdb.model.database.LemDbTempFileLogExample;
import com.wellebex.lightdb.model.database.LemTempFile;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LemDbTempFileLogMapper extends BaseMapper<LemDbTempFileLog, LemDbTempFileLogExample, Long> {
     int insertSingle(LemDbTempFileLog record);
     List<LemTempFile> queryTmpFiles(LemDbTempFileLogCustom record);
    List<LemDbTempFileLog> getTempFileDetailMsg(LemDbTempFileLogCustom record);

    /**
     * Unlike the other reads, this one takes a generic log DTO and maps its rows to LemDbLog.
     */
    List<LemDbLog> queryTempFileLog(LemDbLogDto dto);

}
