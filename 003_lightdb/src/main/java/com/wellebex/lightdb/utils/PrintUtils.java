/*
 * Forwards each message to java.util.logging at WARNING level, through a logger named from the
 * class.
 */
package com.wellebex.lightdb.utils;

import java.util.logging.Logger;

/**
 * 打印工具类
 *
 **/
public class PrintUtils {
    private static final Logger logger = Logger.getLogger(String.valueOf(PrintUtils.class));

    public static void print(String msg){
        logger.warning(msg);
    }
}
