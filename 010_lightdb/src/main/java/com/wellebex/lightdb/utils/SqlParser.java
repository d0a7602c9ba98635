/*
 * Declares SQL parsing entry points for selected columns, updated tables and conditions. Each of
 * the three methods throws UnsupportedOperationException whatever its arguments, so any call fails
 * at runtime.
 */
package com.wellebex.lightdb.utils;

import com.wellebex.lightdb.base.cdc.SqlInfo;

import java.util.List;
import java.util.Map;

public class SqlParser {

    public static List<String> getSelectColumnFromSql(String sql) {
        throw new UnsupportedOperationException("2021/8/23增加，需要重新实现下，原来的太重了");
    }

    public static List<SqlInfo> getUpdateTables(String sql, boolean b) {
        throw new UnsupportedOperationException("2021/8/23增加，需要重新实现下，原来的太重了");
    }

    public static void parseConditions(String sql, Map<String, String> orgParamNames, Map<String, String> parseResults) {
        throw new UnsupportedOperationException("2021/8/23增加，需要重新实现下，原来的太重了");
    }

}
