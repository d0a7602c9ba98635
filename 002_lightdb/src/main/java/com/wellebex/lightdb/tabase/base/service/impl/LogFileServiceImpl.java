/*
 * Manages log file configurations: a paged list, creation and modification with a name-uniqueness
 * check, batch deletion, and loading one entry together with its server connection details. Create
 * and modify first convert the LogFileDTO to a LogFile, taking the begin and end dates from the
 * two-element logDateRange array. They then use selectLogFileByName to reject a name already in
 * use. Results go back through ResultModel with code "0" on success and "-1" on a name clash. The
 * lookup by id reports a missing parameter or missing row through the message instead.
 */
package com.wellebex.lightdb.tabase.base.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.TaBaseQuery;
import com.wellebex.lightdb.tabase.base.dto.LogFileServerInfoDTO;
import com.wellebex.lightdb.tabase.base.mapper.LogFileMapper;
import com.wellebex.lightdb.tabase.base.model.LogFile;
import com.wellebex.lightdb.tabase.base.model.LogFileDTO;
import com.wellebex.lightdb.tabase.base.service.LogFileService;
import com.wellebex.lightdb.utils.TaSMEncryptUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 日志配置服务实现类
 */
@Component
public class LogFileServiceImpl extends BaseServiceImpl implements LogFileService {
    @Autowired
    LogFileMapper logFileMapper;


    /**
     * Results are paged by PageHelper, which must be started right before the select. PageInfo
     * then supplies this page's rows and the total count over all pages.
     */
    public ResultModel<List<LogFileDTO>> loadLogFileList(TaBaseQuery<LogFileDTO> baseQuery) {
        ResultModel<List<LogFileDTO>> result = new ResultModel<List<LogFileDTO>>();

        LogFileDTO searchInfo = baseQuery.getData();
        //分页信息
        PageHelper.startPage(baseQuery.getPageNum(), baseQuery.getPageSize());
        List<LogFileDTO> logFileInfoList = logFileMapper.selectLogFileDTOList(searchInfo);
        PageInfo<LogFileDTO> taskPageInfo = new PageInfo<LogFileDTO>(logFileInfoList);

        result.setResult(true);
        result.setMsg("查询日志配置信息成功！");
        result.setData(taskPageInfo.getList());
        result.setCount(taskPageInfo.getTotal());
        return result;
    }

    /**
     * Returns true when the mapper finds any stored record matching this log file's name.
     */
    private boolean isExistLogFile(LogFile logFile) {
        LogFile existLogFile = logFileMapper.selectLogFileByName(logFile);
        if (existLogFile == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The stored record for the id must exist and have a name; otherwise getName or equals throws.
     */
    private boolean isModifyLogFileName(LogFile logFile) {
        LogFile existLogFile = logFileMapper.selectByPrimaryKey(logFile.getId());
        if (existLogFile.getName().equals(logFile.getName())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * logDateRange must be non-null with at least two elements: index 0 becomes the begin date,
     * index 1 the end date.
     */
    private LogFile logFileDTO2LogFile(LogFileDTO logFileDTO) {
        LogFile logFile = new LogFile();
        logFile.setId(logFileDTO.getId());
        logFile.setServerId(logFileDTO.getServerId());
        logFile.setName(logFileDTO.getName());
        logFile.setFileName(logFileDTO.getFileName());
        logFile.setFilePath(logFileDTO.getFilePath());
        logFile.setBeginDate(logFileDTO.getLogDateRange()[0]);
        logFile.setEndDate(logFileDTO.getLogDateRange()[1]);
        return logFile;
    }

    public ResultModel<Boolean> createLogFile(LogFileDTO param) {
        ResultModel<Boolean> result = new ResultModel<Boolean>();
        LogFile logFile = logFileDTO2LogFile(param);
        // Any stored record with the same name blocks creation before anything is written.
        if (isExistLogFile(logFile)) {
            result.setCode("-1");
            result.setResult(false);
            result.setMsg("已存在相同名称日志，插入失败！");
            return result;
        }
        logFileMapper.insert(logFile);
        result.setCode("0");
        result.setResult(true);
        result.setMsg("插入日志文件成功！");
        return result;
    }

    public ResultModel<Boolean> modifyLogFile(LogFileDTO param) {
        ResultModel<Boolean> result = new ResultModel<Boolean>();
        LogFile logFile = logFileDTO2LogFile(param);
        // The name clash is checked only when the name changed, so saving a record under its own
        // unchanged name passes. The short-circuit also skips the name lookup in that case.
        if (isModifyLogFileName(logFile) && isExistLogFile(logFile)) {
            result.setCode("-1");
            result.setResult(false);
            result.setMsg("已存在相同名称日志，修改失败！");
            return result;
        }
        logFileMapper.updateByPrimaryKey(logFile);
        result.setCode("0");
        result.setResult(true);
        result.setMsg("修改日志文件成功！");
        return result;
    }

    /**
     * The deletes run one by one by id inside a single transaction, so a failure rolls all of them
     * back. An empty list deletes nothing and still reports success.
     */
    @Transactional(rollbackFor = Exception.class)
    public ResultModel<Boolean> removeLogFiles(TaBaseParameter<List<LogFile>> param) {
        ResultModel<Boolean> result = new ResultModel<Boolean>();
        List<LogFile> logFileList = param.getData();
        for (LogFile logFile : logFileList) {
            logFileMapper.deleteByPrimaryKey(logFile.getId());
        }
        result.setCode("0");
        result.setResult(true);
        result.setMsg("删除日志文件成功！");
        return result;
    }


    @Override
    public ResultModel<LogFileServerInfoDTO> loadLogFileById(TaBaseParameter<Long> param) {
        ResultModel<LogFileServerInfoDTO> result = new ResultModel<LogFileServerInfoDTO>();
        // A null parameter or null payload gets code SP-1065 and a message, with no data.
        if (param != null && param.getData() != null) {
            LogFileServerInfoDTO logFileServerInfoDTO = logFileMapper.selectLogFileInfoById(param.getData());
            // When no row is found, the result carries only a message, with no code and no data.
            if (logFileServerInfoDTO == null) {
                result.setMsg("查询到的日志配置信息为空！");
                return result;
            }
            // The stored server password is decrypted with the SM2 helper before returning, so the
            // result holds it in plain text.
            logFileServerInfoDTO.setServerPasswd(TaSMEncryptUtil.getSM2Decrypt(logFileServerInfoDTO.getServerPasswd()));
            result.setData(logFileServerInfoDTO);
            result.setMsg("查询日志配置信息成功！");
            return result;
        } else {
            result.setCode("SP-1065");
            result.setMsg("参数为空");
            return result;
        }
    }

}
