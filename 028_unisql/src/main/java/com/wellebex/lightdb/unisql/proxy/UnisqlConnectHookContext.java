/*
 * Gives a hook access to driver operations. Each instance method forwards to the driver the
 * context was built with, while the static methods need no instance, and one of them creates a
 * fresh driver on every call. The statement and connection helpers only forward to the object
 * passed in.
 */
package com.wellebex.lightdb.unisql.proxy;

import com.wellebex.lightdb.unisql.golang.ReturnParameter;
import com.wellebex.lightdb.unisql.model.Mode;
import com.wellebex.lightdb.unisql.proxy.jdbc.DbType;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlConnection;
import com.wellebex.lightdb.unisql.proxy.jdbc.UnisqlPreparedStatement;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Properties;

public class UnisqlConnectHookContext {

    private final Driver unisqlDriver;

    /**
     * Package-private, so only code in this package can build a context around a driver.
     */
    UnisqlConnectHookContext(Driver driver) {
        this.unisqlDriver = driver;
    }


    public UnisqlConnection createUnisqlConnection(String url, Properties info, Mode mode) throws SQLException {
        // Each call passes a new empty set, so no set is shared between connections.
        return unisqlDriver.unisqlConnect(url, info, mode, new HashSet<>());
    }


    public static UnisqlConnection unisqlConnect(String url, Properties info, Mode mode) throws SQLException {
        // Unlike createUnisqlConnection, this builds a new Driver on every call instead of reusing
        // the one held by a context.
        Driver driver = new Driver();
        return driver.unisqlConnect(url, info, mode, new HashSet<>());
    }


    public static Properties parseUrl(String url) {
        return Driver.parseUrl(url);
    }


    public String replaceJdbcUrl(String input) {
        return unisqlDriver.replaceJdbcUrl(input);
    }


    public DbType getSourceDbType(String rawUrl) throws SQLException {
        return unisqlDriver.getSourceDbType(rawUrl);
    }


    public java.sql.Driver getTargetDriver(String rawUrl, DbType sourceDialectType, DbType targetDialectType)
        throws SQLException {
        return unisqlDriver.getTargetDriver(rawUrl, sourceDialectType, targetDialectType);
    }


    public int isCancelIndex(UnisqlPreparedStatement statement, int parameterIndex) {
        return statement.isCancelIndex(parameterIndex);
    }


    public String transformSql(UnisqlConnection connection, String sql, boolean isPrecompiled,
                               ReturnParameter returnParameter) {
        return connection.transformSql(sql, isPrecompiled, returnParameter);
    }


}
