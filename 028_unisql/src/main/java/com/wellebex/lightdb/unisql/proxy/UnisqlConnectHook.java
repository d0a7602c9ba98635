/*
 * Plug-in point: an implementation claims a URL and properties through supports, then opens the
 * connection using the supplied context.
 */
package com.wellebex.lightdb.unisql.proxy;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * 拦截器
 */
public interface UnisqlConnectHook {

    boolean supports(String url, Properties info);

    Connection connect(String url, Properties info, UnisqlConnectHookContext context) throws SQLException;

}
