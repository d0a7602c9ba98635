/*
 * Druid validity check that ignores the configured query and timeout, rejecting closed connections
 * and otherwise calling isValid with a fixed one-second limit.
 */
package com.wellebex.lightdb.dbabrun.util;

import com.alibaba.druid.pool.ValidConnectionChecker;

import java.sql.Connection;
import java.util.Properties;

public class MultiValidConnectionChecker implements ValidConnectionChecker {
    public static final int DEFAULT_VALIDATION_QUERY_TIMEOUT = 1;
    @Override
    public boolean isValidConnection(Connection conn, String validateQuery, int validationQueryTimeout) throws Exception {
        if (conn.isClosed()) {
            return false;
        }
        return conn.isValid(DEFAULT_VALIDATION_QUERY_TIMEOUT);
    }

    /**
     * Reads no properties, so configuration has no effect here.
     */
    @Override
    public void configFromProperties(Properties properties) {

    }
}
