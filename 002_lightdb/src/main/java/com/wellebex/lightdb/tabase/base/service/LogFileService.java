/*
 * Declares log file maintenance: listing takes a TaBaseQuery of LogFileDTO, create and modify take
 * a bare LogFileDTO, removal takes LogFile rows, and loading by id returns a LogFileServerInfoDTO,
 * each wrapped in ResultModel.
 */
package com.wellebex.lightdb.tabase.base.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.tabase.base.dto.LogFileServerInfoDTO;
import com.wellebex.lightdb.tabase.base.model.LogFile;
import com.wellebex.lightdb.tabase.base.model.LogFileDTO;

import java.util.List;

/**
 * Server log files that can be downloaded.
 */
public interface LogFileService {

    ResultModel<List<LogFileDTO>> loadLogFileList(TaBaseQuery<LogFileDTO> baseQuery);

    ResultModel<Boolean> createLogFile(LogFileDTO param);

    ResultModel<Boolean> modifyLogFile(LogFileDTO param);

    ResultModel<Boolean> removeLogFiles(TaBaseParameter<List<LogFile>> param);

    ResultModel<LogFileServerInfoDTO> loadLogFileById(TaBaseParameter<Long> param);
}
