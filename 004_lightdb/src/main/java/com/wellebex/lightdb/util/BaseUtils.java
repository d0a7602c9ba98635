/*
 * Runs an external command through SystemCommand.exec, which fills a message buffer, and reports
 * success as a Boolean. check also treats a message equal to "error" as failure and logs the
 * outcome, while checkNoErrorLog returns only the exec result.
 */
package com.wellebex.lightdb.util;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>BaseUtils: 基础服务类，提供计算公共执行逻辑。</p>
 **/
public class BaseUtils {
    private static final String ERROR = "error";

    private static final Logger logger = LoggerFactory.getLogger(BaseUtils.class);

    /**
     * 执行命令，并判断结果。
     * @param cmds
     * @return
     */
    public static Boolean check(List<String> cmds) {
        if (logger.isInfoEnabled()) {
            logger.info(cmds.toString());
        }
        StringBuilder message = new StringBuilder();
        boolean isSuccess = SystemCommand.exec(cmds, message);
        if (!isSuccess) {
            logger.error(message.toString());
            return false;
        }
        // The whole message must equal "error", ignoring case; output that merely contains it,
        // such as "error: x", still counts as success.
        if (message.toString().equalsIgnoreCase(ERROR)) {
            logger.error(message.toString());
            return false;
        } else {
            if (logger.isInfoEnabled()) {
                logger.info(message.toString());
            }
            return true;
        }
    }

    /**
     * 判断结果，根据结果返回是否成功。
     *
     * @param cmds
     * @return true 成功
     * false 失败
     */
    public static Boolean checkNoErrorLog(List<String> cmds) {
        if (logger.isInfoEnabled()) {
            logger.info(cmds.toString());
        }
        StringBuilder message = new StringBuilder();
        boolean isSuccess = SystemCommand.exec(cmds, message);

        return isSuccess;
    }

}
