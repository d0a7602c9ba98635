package com.wellebex.lightdb.tsdb.influxdb3;

import com.wellebex.lightdb.tsdb.TimeSeriesClient;
import com.wellebex.lightdb.tsdb.TimeSeriesDriver;
import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.utils.UrlPropertiesUtils;
import com.influxdb.v3.client.InfluxDBClient;
import com.influxdb.v3.client.config.ClientConfig;

import java.time.Duration;
import java.util.Properties;

/**
 * InfluxDB 3.x driver implementation.
 * Supports InfluxDB 3.x only.
 */
public class InfluxDb3Driver implements TimeSeriesDriver {
    private static final String PASSWORD_PROPERTY = "password";
    private static final String DATABASE_PROPERTY = "database";
    private static final String TOKEN_PROPERTY = "token";
    private static final String QUERY_TIMEOUT_PROPERTY = "queryTimeout";
    private static final String WRITE_TIMEOUT_PROPERTY = "writeTimeout";
    private static final String WRITE_NOSYNC_PROPERTY = "writeNoSync";
    private static final String GZIP_THRESHOLD_PROPERTY = "gzipThreshold";
    private static final String HTTP_PREFIX = "http://";
    private static final String URL_PREFIX = "jdbc:influxdb3:";
    /**
     * Defaults used when a property is absent; both timeouts are in milliseconds and are turned
     * into Durations when the config is built.
     */
    private static final int DEFAULT_GZIP_THRESHOLD = 4096;
    private static final long DEFAULT_QUERY_TIMEOUT_MS = 30000;
    private static final long DEFAULT_WRITE_TIMEOUT_MS = 10000;
    private static final boolean DEFAULT_WRITE_NOSYNC = false;

    @Override
    public String getDatabaseType() {
        return "influxdb3";
    }

    @Override
    public String getUrlPrefix() {
        return URL_PREFIX;
    }

    @Override
    public TimeSeriesClient createClient(String url, Properties info) throws TimeSeriesException {
        try {
            if (url == null || !url.startsWith(URL_PREFIX)) {
                throw new TimeSeriesException("Invalid URL format: " + url);
            }
            String influxDbUrl = normalizeUrl(url.substring(URL_PREFIX.length()));
            Properties mergedInfo = UrlPropertiesUtils.mergeFromUrl(info, influxDbUrl);
            // The query string is cut off only after merging, because the parameters are needed
            // first and the host passed to the config and to the client must not contain them.
            int queryStart = influxDbUrl.indexOf('?');
            if (queryStart >= 0) {
                influxDbUrl = influxDbUrl.substring(0, queryStart);
            }

            // Extract token (try token first, then password for compatibility)
            String token = mergedInfo.getProperty(TOKEN_PROPERTY);
            // An empty token also falls back to password. If password is absent, the token becomes
            // null and the check below rejects it.
            if (token == null || token.isEmpty()) {
                token = mergedInfo.getProperty(PASSWORD_PROPERTY);
            }

            // Extract database
            String database = mergedInfo.getProperty(DATABASE_PROPERTY);

            // Validate required parameters
            if (token == null || database == null) {
                // Only null fails this check, so empty strings for the database or the password
                // fallback go on to the builder.
                throw new TimeSeriesException("Token and database are required for InfluxDB 3.x connection");
            }

            // Build client configuration
            long queryTimeout = UrlPropertiesUtils.getLong(mergedInfo, QUERY_TIMEOUT_PROPERTY, DEFAULT_QUERY_TIMEOUT_MS);
            long writeTimeout = UrlPropertiesUtils.getLong(mergedInfo, WRITE_TIMEOUT_PROPERTY, DEFAULT_WRITE_TIMEOUT_MS);
            int gzipThreshold = UrlPropertiesUtils.getInt(mergedInfo, GZIP_THRESHOLD_PROPERTY, DEFAULT_GZIP_THRESHOLD);
            boolean writeNoSync = UrlPropertiesUtils.getBoolean(mergedInfo, WRITE_NOSYNC_PROPERTY, DEFAULT_WRITE_NOSYNC);

            ClientConfig config = new ClientConfig.Builder()
                    .host(influxDbUrl)
                    .token(token.toCharArray())
                    .database(database)
                    .gzipThreshold(gzipThreshold)
                    .writeNoSync(writeNoSync)
                    .queryTimeout(Duration.ofMillis(queryTimeout))
                    .writeTimeout(Duration.ofMillis(writeTimeout))
                    .build();

            // Create InfluxDB 3.x client
            InfluxDBClient influxDBClient = InfluxDBClient.getInstance(config);

            // Verify connection - try to get server version
            String serverVersion = influxDBClient.getServerVersion();
            // A null or empty version counts as a failed connection. An exception from the call
            // itself is wrapped by the generic catch below.
            if (serverVersion == null || serverVersion.isEmpty()) {
                throw new TimeSeriesException("Failed to connect to InfluxDB 3.x server, cannot retrieve server version");
            }

            return new InfluxDb3Client(influxDBClient, influxDbUrl, token, database);

        } catch (TimeSeriesException e) {
            // Rethrown as is, so the messages thrown above are not wrapped a second time inside
            // "Failed to create".
            throw e;
        } catch (Exception e) {
            throw new TimeSeriesException("Failed to create InfluxDB 3.x client", e);
        }
    }

    private String normalizeUrl(String influxDbUrl) {
        return !influxDbUrl.startsWith(HTTP_PREFIX)
                && !influxDbUrl.startsWith("https" + "://")
                ? HTTP_PREFIX + influxDbUrl
                : influxDbUrl;
    }
}
