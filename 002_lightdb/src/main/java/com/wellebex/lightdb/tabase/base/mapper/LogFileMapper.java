/*
 * MyBatis mapper for LogFile records. It extends BaseMapper with a DTO list query, a lookup by
 * name, and a per-id query that returns server information for a log file.
 */
package com.wellebex.lightdb.tabase.base.mapper;

import com.wellebex.lightdb.base.BaseMapper;
import com.wellebex.lightdb.tabase.base.dto.LogFileServerInfoDTO;
import com.wellebex.lightdb.tabase.base.model.LogFile;
import com.wellebex.lightdb.tabase.base.model.LogFileDTO;
import com.wellebex.lightdb.tabase.base.model.LogFileExample;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface LogFileMapper extends BaseMapper<LogFile, LogFileExample, Long> {
    List<LogFileDTO> selectLogFileDTOList(LogFileDTO logFileDTO);

    LogFile selectLogFileByName(LogFile logFile);

    LogFileServerInfoDTO selectLogFileInfoById(@Param(value = "id") Long id);
}
