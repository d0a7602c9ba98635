/*
 * Asks a remote host over SSH which Python version it has and wraps the answer in a ResultModel.
 * The command merges stderr into stdout, so the version line is captured on either stream. The
 * command is run through RemoteScriptExecuteUtils.runCommand, and any failure is mapped to one
 * error code.
 */
package com.wellebex.lightdb.utils;

import com.alibaba.fastjson.JSON;
import com.wellebex.lightdb.base.ResultModel;
import com.wellebex.lightdb.base.ResultModelFactory;
import com.wellebex.lightdb.metadata.err.ErrorEnums;
import com.wellebex.lightdb.tabase.license.model.SshResponse;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PythonVersionUtils {

    private static final Logger log = LoggerFactory.getLogger(PythonVersionUtils.class);

    public static ResultModel pythonVersion(String hostIp, String hostPort, String hostUser, String hostPwd) {
        SshResponse sshResponse = null;
        String remoteCommand = "python -V 2>&1";
        try {
            sshResponse = RemoteScriptExecuteUtils.runCommand(Arrays.asList(remoteCommand), hostIp, hostPort, hostUser, hostPwd);
            // Only an exit status equal to 0 counts as success; a non-zero or null status takes
            // the failure branch.
            if (Integer.valueOf("0").equals(sshResponse.getStatus())) {
                // 服务器返回结果形如："Python x.y.z"
                String out = sshResponse.getOut();
                if (log.isInfoEnabled()) {
                    log.info("判断服务器({})python环境命令({})执行成功:{}", hostIp, remoteCommand, JSON.toJSONString(sshResponse));
                }
                // 返回空格后的版本号部分
                return ResultModelFactory.create(out.split(" ")[1]);
            } else {
                log.error("获判断服务器({})python环境命令({})执行失败:{}", hostIp, remoteCommand, JSON.toJSONString(sshResponse));
                return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_JUDGE_PYTHON_ENV_FAIL);
            }
        } catch (Exception e) {
            log.error("判断服务器({})python环境，执行命令({})出错", hostIp, remoteCommand, e);
            return ResultModelFactory.create(ErrorEnums.GENERAL_ERROR_JUDGE_PYTHON_ENV_FAIL);
        }

    }

}
