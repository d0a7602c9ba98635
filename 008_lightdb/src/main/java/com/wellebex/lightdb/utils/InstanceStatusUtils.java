/*
 * Runs check_instance_param.sh from installPath/scripts through sh with five quoted arguments,
 * discards stderr, and hands the command's output data to CheckInstanceParamResultParser.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.base.ResultModel;

public class InstanceStatusUtils {

    /** 用于解析所有check_instance_param.sh标识的数据库实例状态(综合判定) */
    public static CheckInstanceParamResultParser executeShellScriptAndGetJavaResult(String installPath, String agentPort, String agentPath, String ltHome, String ltData, String dbType){
        String localBashCommand = String.format("sh %s %s %s %s %s %s 2>/dev/null",
                shellQuote(installPath + "/scripts/check_instance_param.sh"),
                shellQuote(agentPort), shellQuote(agentPath), shellQuote(ltHome), shellQuote(ltData), shellQuote(dbType));
        ResultModel<String> lineStrList = SystemCommand.exec(localBashCommand);
        return new CheckInstanceParamResultParser(lineStrList.getData());
    }

    /**
     * Wraps the value in single quotes and turns each ' into '\'' so the shell reads it literally,
     * e.g. a'b becomes 'a'\''b'; null becomes the text null.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }
}
