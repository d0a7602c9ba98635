/*
 * Declares two cloud-function calls that return ResultModel results: message strings found by
 * system type and business flag, and message run logs (JobLogDto) found by file short path.
 */
package com.wellebex.lightdb.job.service;

import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.job.dto.JobLogDto;

import java.util.List;

public interface TaJobService {
    /**
     * 按系统类型和业务标志查询消息
     * @param sysType
     * @param businFlag
     */
    @CloudFunction
    ResultModel<List<String>> getMessageBySysTypeBusinFlag(String sysType, String businFlag);


    /**
     * 获取消息运行日志 查询消息系统消息映射缓存
     * @param fileShortPath
     */
    @CloudFunction
    ResultModel<List<JobLogDto>> getMessageBySysType(String fileShortPath);
}
