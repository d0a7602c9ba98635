/*
 * Callback that consumes the secondary query's result set and reports success.
 */
package com.wellebex.lightdb.unisql.sqlv2;

import java.sql.ResultSet;

public interface ResultSetHandler {

    boolean process(ResultSet rs);

}
