package com.wellebex.lightdb.tsdb.influxdb;

import com.wellebex.lightdb.tsdb.TimeSeriesClient;
import com.wellebex.lightdb.tsdb.TimeSeriesDriver;
import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.utils.UrlPropertiesUtils;

import java.util.Properties;

import org.influxdb.InfluxDB;
import org.influxdb.InfluxDBFactory;

public class InfluxDb1Driver implements TimeSeriesDriver {
    private static final String USERNAME_PROPERTY = "username";
    private static final String PASSWORD_PROPERTY = "password";
    private static final String DATABASE_PROPERTY = "database";

    private static final String URL_PREFIX = "jdbc:influxdb:";

    @Override
    public String getDatabaseType() {
        return "influxdb1";
    }

    @Override
    public String getUrlPrefix() {
        return URL_PREFIX;
    }

    @Override
    public TimeSeriesClient createClient(String url, Properties info) throws TimeSeriesException {
        try {
            // This TimeSeriesException is itself caught below and rethrown wrapped in the generic
            // creation-failure exception.
            if (url == null || !url.startsWith(URL_PREFIX)) {
                throw new TimeSeriesException("Invalid URL format: " + url);
            }
            String influxDbUrl = url.substring(URL_PREFIX.length());
            influxDbUrl = influxDbUrl.startsWith("http://") || influxDbUrl.startsWith("https://") ?
                    influxDbUrl : "http://" + influxDbUrl;

            Properties mergedInfo = UrlPropertiesUtils.mergeFromUrl(info, influxDbUrl);
            String username = mergedInfo.getProperty(USERNAME_PROPERTY);
            String password = mergedInfo.getProperty(PASSWORD_PROPERTY);
            String database = mergedInfo.getProperty(DATABASE_PROPERTY);

            InfluxDB influxDB;
            // Credentials are used only when both are present; a lone username or password
            // connects without authentication.
            if (username != null && password != null) {
                influxDB = InfluxDBFactory.connect(influxDbUrl, username, password);
            } else {
                influxDB = InfluxDBFactory.connect(influxDbUrl);
            }
            // The same name is also handed to the client, whose constructor sets it on the handle
            // again.
            if (database != null) {
                influxDB.setDatabase(database);
            }

            // Pinging here makes a wrong host or a server that is down fail at creation rather
            // than at the first statement.
            if (!influxDB.ping().isGood()) {
                throw new TimeSeriesException("Failed connect to InfluxDB 1.x server: " + url);
            }
            return new InfluxDb1Client(influxDB, database);
        } catch (Exception e) {
            throw new TimeSeriesException("Failed to create InfluxDB 1.x client", e);
        }
    }

}
