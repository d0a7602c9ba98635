/*
 * Runs an external command through SystemCommand.exec and collects its output in a StringBuilder.
 * A run counts as failed if exec returns false, throws, or produces output that contains "ERROR:"
 * or "FATAL:" once upper-cased. Output is logged at info level on success and at error level on
 * failure.
 */
package com.wellebex.lightdb.utils;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptUtils {
    private static final Logger logger = LoggerFactory.getLogger(ScriptUtils.class);
    private static final List<String> errorArr = Arrays.asList("ERROR:", "FATAL:");

    /**
     * 执行脚本
     * @param commands 命令，0：路径+命令，1：传入参数名称_传入参数
     * @return
     */
    public static boolean executeScript(List<String> commands) {
        if(logger.isInfoEnabled()) {
            logger.info("执行脚本：" + commands.toString());
        }
        StringBuilder stringBuilder = new StringBuilder();

        Boolean result = doExecuteScript(commands, stringBuilder);

        if(!result){
            // The failure message reads indexes 0 and 1, so the commands list needs at least two
            // elements here.
            logger.error("脚本命令执行异常：" + commands.get(0) +"_" + commands.get(1) +":"+ stringBuilder);
        }
        logger.info("脚本结束：" + commands.toString());
        return result;
    }

    private static Boolean doExecuteScript(List<String> commands, StringBuilder standardBuilder) {
        boolean result = false;
        try {
            result = SystemCommand.exec(commands, standardBuilder);

            // 输出中含有错误标识时视为失败
            for (String error : errorArr) {
                // The output is upper-cased first, so "error:" or "Fatal:" in any case also marks
                // the run as failed.
                if (standardBuilder.toString().toUpperCase().contains(error)) {
                    result = false;
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception from exec becomes false, and whatever output was collected is still
            // logged below.
            result = false;
        }
        // 成功则仅记录返回信息
        if (result) {

            if(logger.isInfoEnabled()) {
                logger.info(standardBuilder.toString());
            }

        } else { // 失败则记录错误日志
            logger.error(standardBuilder.toString());
        }
        return result;
    }
}
