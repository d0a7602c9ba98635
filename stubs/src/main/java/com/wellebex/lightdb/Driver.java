/*
 * Stand-in for the LightDB JDBC driver com.wellebex.lightdb.Driver (the vendor's PostgreSQL-based driver, not served
 * on Maven Central). PostgreSQL stands in for LightDB: this driver hands every call on to org.postgresql.Driver;
 * jdbc:lightdb: URLs are read as jdbc:postgresql: ones.
 */
package com.wellebex.lightdb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver {

    private static final String LIGHTDB_PREFIX = "jdbc:lightdb:";

    private final java.sql.Driver delegate = new org.postgresql.Driver();

    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static String toPostgresqlUrl(String url) {
        return url != null && url.startsWith(LIGHTDB_PREFIX) ? "jdbc:postgresql:" + url.substring(LIGHTDB_PREFIX.length()) : url;
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        return delegate.connect(toPostgresqlUrl(url), info);
    }

    @Override
    public boolean acceptsURL(String url) throws SQLException {
        return delegate.acceptsURL(toPostgresqlUrl(url));
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return delegate.getPropertyInfo(toPostgresqlUrl(url), info);
    }

    @Override
    public int getMajorVersion() {
        return delegate.getMajorVersion();
    }

    @Override
    public int getMinorVersion() {
        return delegate.getMinorVersion();
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return delegate.getParentLogger();
    }
}
