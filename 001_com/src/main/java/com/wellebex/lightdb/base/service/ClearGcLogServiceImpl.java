/*
 * Deletes old GC log files from one or more configured directories and reports how many were
 * removed. clearGcLogByPath splits the comma-separated path setting and adds up the counts that
 * deleteByPreffix returns for each directory. deleteByPreffix looks only at the top level of one
 * directory. It reads a number from each name starting with "gc.log." and deletes the file when
 * that number is below a cutoff derived from today and the retention setting.
 */
package com.wellebex.lightdb.base.service;

import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.TaBaseParameter;
import com.wellebex.lightdb.base.api.ClearGcLogService;
import com.wellebex.lightdb.utils.TaDateUtils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 清除gc日志服务实现类
 */
@Component
public class ClearGcLogServiceImpl implements ClearGcLogService {

    Logger logger = LoggerFactory.getLogger(ClearGcLogServiceImpl.class);

    @Value("${hsta.gc.log.path:}")
    private String gcLogPath;

    @Value("${hsta.gc.log.pre.remains:1}")
    private Integer gcLogRemains;

    @Override
    public ResultModel<String> clearGcLogByPath(TaBaseParameter<String> param) {
        ResultModel<String> result = new ResultModel<>();

        Integer deleteLogCount = 0;
        // When the path setting is absent, its default is empty, so the call ends here with code
        // SP-1056 and nothing is deleted.
        if(StringUtils.isEmpty(gcLogPath)){
            logger.error("gc日志路径为空，请配置参数：hs.gc.log.path !");
            result.setCode("SP-1056");
            result.setMsg("配置文件参数 hs.gc.log.path为空！");
            return result;
        }

        // For example "a,b" yields two directories, each scanned separately, and their counts are
        // summed into one total.
        String[] gcLogPathTmps = gcLogPath.split(",");
        for(String gcLogPathTmp :gcLogPathTmps){
            deleteLogCount += deleteByPreffix(gcLogPathTmp, gcLogRemains);
        }


        result.setCode("0");
        result.setMsg("成功删除gc日志"+deleteLogCount+"条");


        return result;
    }

    /**
     * 删除指定目录下文件名以"gc.log."开头且日期早于保留期限的文件，不支持目录的递归删除
     * @param logPath
     * @param gcLogRemains
     * @return
     */
    private Integer deleteByPreffix(String logPath,Integer gcLogRemains){

        Integer deleteCount = 0;

        File file = new File(logPath);
        File[] tempFile = file.listFiles();
        // listFiles returns null when the path does not exist or is not a directory, so that entry
        // adds 0 to the total.
        if(tempFile == null){
            logger.error("文件路径："+logPath+"不存在，请检查!");
            return 0;
        }
        // The cutoff is the current date shifted back by gcLogRemains through TaDateUtils (default
        // 1), and it is parsed as an integer for the comparison below.
        String preRemainsDate = TaDateUtils.getDate(TaDateUtils.getCurrentDate(),-gcLogRemains);
        for (int i = 0; i < tempFile.length; i++) {
            if(tempFile[i].getName().startsWith("gc.log.")){
                // The third dot-separated part of the name is compared, e.g. "gc.log.5.0" gives
                // "5". Both sides go through Integer.valueOf, so a part that is not numeric throws
                // NumberFormatException.
                String fileDate = tempFile[i].getName().split("\\.")[2];
                if(Integer.compare(Integer.valueOf(fileDate),Integer.valueOf(preRemainsDate))<0){
                    tempFile[i].delete();
                    deleteCount ++;
                }
            }
        }
        return deleteCount;
    }


}
