/*
 * Sends messages to this class's SLF4J logger at info level.
 */
package com.wellebex.lightdb.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrintUtils {
    private static Logger logger = LoggerFactory.getLogger(PrintUtils.class);

    public static void print(String msg){
        logger.info(msg);
    }
}
