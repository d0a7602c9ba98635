/*
 * Runs a DROP TABLE statement against InfluxDB 3 by sending an HTTP DELETE to the server's table
 * configuration endpoint instead of going through the library client. The constructor accepts only
 * two forms, a literal word used as the table name or a single ? placeholder, and records which
 * one it got. setString fills the placeholder, while every other setter, every batch call and
 * executeQuery throws. executeUpdate picks the table name, rebuilds the scheme, host and port from
 * the stored URL, encodes the database and table into the query string, and treats 200, 204 and
 * 404 as success by returning 1. Any other status throws an exception that carries the server's
 * error body.
 */
package com.wellebex.lightdb.tsdb.influxdb3;

import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;
import com.wellebex.lightdb.tsdb.TimeSeriesResultSet;
import com.wellebex.lightdb.unisql.annotation.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PreparedStatement implementation for InfluxDB 3.x DROP TABLE statement.
 * Deletes a table (measurement) in InfluxDB 3.x via HTTP API.
 */
@SuppressFBWarnings("URLCONNECTION_SSRF_FD")
public class InfluxDb3DropTablePreparedStatement implements TimeSeriesPreparedStatement {
    /**
     * Case-insensitive and anchored at both ends, so the trimmed SQL must be exactly "drop table"
     * followed by a ?. Spaces before the ? are optional, so "DROP TABLE?" also matches.
     */
    private static final Pattern DROP_TABLE_PARAM_PATTERN =
            Pattern.compile("(?i)^drop\\s+table\\s*\\?\\s*$");
    /**
     * The table name must be one run of word characters. "DROP TABLE cpu" captures "cpu", while
     * quoted or dotted names such as "db.cpu" match neither pattern, and the constructor throws.
     */
    private static final Pattern DROP_TABLE_CONST_PATTERN =
            Pattern.compile("(?i)^drop\\s+table\\s+(\\w+)\\s*$");
    /**
     * Group 1 is the host, which ends at a colon, slash or question mark, and group 2 is the
     * optional numeric port. The pattern is used with find, so any path after the port is ignored.
     */
    private static final Pattern JDBC_URL_PATTERN =
            Pattern.compile("(?:jdbc:influxdb3|http|https)://([^:/?]+)(?::(\\d+))?");
    /**
     * Used for both the connect timeout and the read timeout of the DELETE request.
     */
    private static final int HTTP_TIMEOUT_MS = 30000;
    private static final int HTTP_OK = 200;
    private static final int HTTP_NO_CONTENT = 204;
    private static final int HTTP_NOT_FOUND = 404;
    private static final int BUFFER_SIZE = 4096;

    // Error messages
    private static final String ERROR_UNSUPPORTED_PARAM_TYPE =
            "InfluxDB 3.x DROP TABLE only supports String parameter for table name";
    private static final String ERROR_UNSUPPORTED_BATCH =
            "InfluxDB 3.x DROP TABLE does not support batch";
    private static final String ERROR_ONLY_ONE_PARAM =
            "InfluxDB 3.x DROP TABLE only supports 1 parameter";
    private static final String ERROR_UNSUPPORTED_SQL =
            "InfluxDB 3.x DROP TABLE only supports: DROP TABLE table_name or DROP TABLE ?";
    private static final String ERROR_PARAM_NOT_SET =
            "Table name parameter is not set";
    private static final String ERROR_NO_RESULT_SET =
            "DROP TABLE does not return result set";
    private static final String ERROR_INVALID_URL =
            "Invalid InfluxDB 3.x JDBC URL: ";

    private final String httpUrl;
    private final String token;
    private final String database;
    /**
     * Exactly one source supplies the table name: a fixed name taken from the SQL, or a mutable
     * name that setString sets and close clears.
     */
    private final boolean useParam;
    private final String constantTableName;
    private String paramTableName;

    public InfluxDb3DropTablePreparedStatement(String httpUrl, String token, String database, String sql) {
        this.httpUrl = httpUrl;
        this.token = token;
        this.database = database;

        // Leading and trailing whitespace is removed here because both patterns are anchored. The
        // placeholder form is tried first, and no string can match both forms, since ? is not a
        // word character.
        String normalizedSql = sql.trim();
        Matcher paramMatcher = DROP_TABLE_PARAM_PATTERN.matcher(normalizedSql);
        Matcher constMatcher = DROP_TABLE_CONST_PATTERN.matcher(normalizedSql);

        if (paramMatcher.matches()) {
            this.useParam = true;
            this.constantTableName = null;
            return;
        }
        if (constMatcher.matches()) {
            this.useParam = false;
            this.constantTableName = constMatcher.group(1);
            return;
        }
        throw new TimeSeriesException(ERROR_UNSUPPORTED_SQL);
    }

    @Override
    public void setString(int parameterIndex, String x) {
        // Only index 1 is accepted. The name is not checked against the word-character rule, and a
        // null name is stored and then rejected when executeUpdate runs.
        if (parameterIndex != 1) {
            throw new TimeSeriesException(ERROR_ONLY_ONE_PARAM);
        }
        this.paramTableName = x;
    }

    @Override
    public void setInt(int parameterIndex, int x) {
        throw new TimeSeriesException(ERROR_UNSUPPORTED_PARAM_TYPE);
    }

    @Override
    public void setLong(int parameterIndex, long x) {
        throw new TimeSeriesException(ERROR_UNSUPPORTED_PARAM_TYPE);
    }

    @Override
    public void setFloat(int parameterIndex, float x) {
        throw new TimeSeriesException(ERROR_UNSUPPORTED_PARAM_TYPE);
    }

    @Override
    public void setDouble(int parameterIndex, double x) {
        throw new TimeSeriesException(ERROR_UNSUPPORTED_PARAM_TYPE);
    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) {
        throw new TimeSeriesException(ERROR_UNSUPPORTED_PARAM_TYPE);
    }

    @Override
    public void setShort(int parameterIndex, short x) {
        throw new TimeSeriesException(ERROR_UNSUPPORTED_PARAM_TYPE);
    }

    @Override
    public void setTimestamp(int parameterIndex, long x, TimeUnit timeUnit) {
        throw new TimeSeriesException(ERROR_UNSUPPORTED_PARAM_TYPE);
    }

    @Override
    public void addBatch() {
        throw new TimeSeriesException(ERROR_UNSUPPORTED_BATCH);
    }

    @Override
    public int[] executeBatch() {
        throw new TimeSeriesException(ERROR_UNSUPPORTED_BATCH);
    }

    @Override
    public void clearBatch() {
        throw new TimeSeriesException(ERROR_UNSUPPORTED_BATCH);
    }

    @Override
    public int executeUpdate() {
        // The name is resolved outside the try block, so a missing parameter throws its own
        // message instead of being wrapped as "Failed to drop table".
        String tableName = getTableName();

        try {
            deleteInfluxdb3TableByHttp(httpUrl, token, database, tableName);
            // Returns 1 for every accepted status, including 404, where the table did not exist.
            return 1;
        } catch (Exception e) {
            throw new TimeSeriesException("Failed to drop table: " + tableName, e);
        }
    }

    @Override
    public TimeSeriesResultSet executeQuery() throws TimeSeriesException {
        throw new TimeSeriesException(ERROR_NO_RESULT_SET);
    }

    @Override
    public void close() {
        // Only the bound name is cleared. A placeholder statement needs setString again before
        // executeUpdate, while a statement with a fixed name can still run.
        this.paramTableName = null;
    }

    private String getTableName() {
        if (useParam) {
            if (paramTableName == null) {
                throw new TimeSeriesException(ERROR_PARAM_NOT_SET);
            }
            return paramTableName;
        }
        return constantTableName;
    }

    private static void deleteInfluxdb3TableByHttp(String url, String token, String database, String table) throws Exception {
        // Connection URL -> http(s)://ip:port
        String host = buildHttpUrl(url);
        String urlStr = String.format("%s/api/v3/configure/table?db=%s&table=%s", host,
                URLEncoder.encode(database, StandardCharsets.UTF_8.name()),
                URLEncoder.encode(table, StandardCharsets.UTF_8.name()));
        URL requestUrl = new URL(urlStr);
        HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
        connection.setRequestMethod("DELETE");
        connection.setConnectTimeout(HTTP_TIMEOUT_MS);
        connection.setReadTimeout(HTTP_TIMEOUT_MS);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Accept", "application/json");

        // getResponseCode sends the request and waits for the status line, so connection and read
        // failures are thrown from here.
        int responseCode = connection.getResponseCode();
        // 200/204 means success, 404 means table does not exist
        if (responseCode != HTTP_OK && responseCode != HTTP_NO_CONTENT
                && responseCode != HTTP_NOT_FOUND) {
            String errorMsg = "";
            // The error stream can be null, and then the exception body stays empty.
            // Try-with-resources closes the stream once it has been read.
            try (InputStream err = connection.getErrorStream()) {
                if (err != null) {
                    byte[] buffer = readAllBytes(err);
                    errorMsg = new String(buffer, StandardCharsets.UTF_8);
                }
            }
            throw new IllegalStateException("Failed to delete table, code=" + responseCode + ", body=" + errorMsg);
        }
        connection.disconnect();
    }

    private static String buildHttpUrl(String url) {
        // Extract host and port from jdbc:influxdb3://, http:// or https:// URLs
        Matcher matcher = JDBC_URL_PATTERN.matcher(url);
        if (matcher.find()) {
            String scheme = url.startsWith("https://") ? "https://" : "http://";
            String host = matcher.group(1);
            String port = matcher.group(2);
            if (port != null) {
                return scheme + host + ":" + port;
            } else {
                return scheme + host;
            }
        }
        throw new IllegalArgumentException(ERROR_INVALID_URL + url);
    }

    /**
     * Reads in chunks of up to 4096 bytes into a growing buffer until read returns -1, so the
     * whole body is returned whatever its length.
     */
    private static byte[] readAllBytes(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[BUFFER_SIZE];
        while ((nRead = in.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }
        return buffer.toByteArray();
    }

}
