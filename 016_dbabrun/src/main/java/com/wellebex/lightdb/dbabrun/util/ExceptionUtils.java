/*
 * Logs the given exception at error level and returns a fixed generic message, not the stack trace
 * text.
 */
package com.wellebex.lightdb.dbabrun.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExceptionUtils {
    private static final Logger log = LoggerFactory.getLogger(ExceptionUtils.class);

    public static String getStackTrace(Exception e) {
        if (log.isErrorEnabled()) {
            log.error("捕获异常信息：{}",e);
        }
        return "An unexpected error occurred";
    }
}
