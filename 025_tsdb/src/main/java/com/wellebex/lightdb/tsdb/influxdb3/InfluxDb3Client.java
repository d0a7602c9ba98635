/*
 * Wraps an InfluxDB 3 library client behind the TimeSeriesClient interface, sending each SQL
 * string to one of three statement kinds and offering package-level write and query helpers that
 * those statements call back into. prepareStatement sorts the SQL: drop-table statements get the
 * HTTP URL, token and database so they can send their own HTTP request, while insert and query
 * statements get this client and use writePoint, writePoints and query. Every public and package
 * method except close checks one shared closed flag, so after close any such call throws
 * IllegalStateException.
 */
package com.wellebex.lightdb.tsdb.influxdb3;

import com.wellebex.lightdb.tsdb.ConsistencyLevel;
import com.wellebex.lightdb.tsdb.TimeSeriesClient;
import com.wellebex.lightdb.tsdb.TimeSeriesException;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;
import com.wellebex.lightdb.tsdb.utils.SqlTypeUtils;
import com.influxdb.v3.client.InfluxDBClient;
import com.influxdb.v3.client.Point;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * InfluxDB 3.x client implementation.
 * Supports InfluxDB 3.x only.
 */
public class InfluxDb3Client implements TimeSeriesClient {
    private static final Logger log = LoggerFactory.getLogger(InfluxDb3Client.class);
    private final InfluxDBClient influxDB;
    private final String httpUrl;
    private final String token;
    private final String database;

    /**
     * Set by close before the library client is closed, so the client counts as closed even if
     * that close throws, and a second close returns at once.
     */
    private boolean closed = false;

    public InfluxDb3Client(InfluxDBClient influxDB, String httpUrl, String token, String database) {
        this.influxDB = influxDB;
        this.httpUrl = httpUrl;
        this.token = token;
        this.database = database;
    }

    @Override
    public TimeSeriesPreparedStatement prepareStatement(String sql) {
        checkNotClosed();
        // The drop-table check runs before the insert check, and any SQL that matches neither
        // becomes a query statement.
        if (SqlTypeUtils.isDropTable(sql)) {
            return new InfluxDb3DropTablePreparedStatement(httpUrl, token, database, sql);
        } else if (SqlTypeUtils.isInsert(sql)) {
            return new InfluxDb3InsertPreparedStatement(this, sql);
        } else {
            return new InfluxDb3QueryPreparedStatement(this, sql);
        }
    }

    @Override
    public void setProperty(String key, String value) {
        checkNotClosed();
        // A switch on a null String would throw NullPointerException, so a null key is logged and
        // skipped instead.
        if (key == null) {
            log.warn("Ignored property with null key");
            return;
        }
        switch (key) {
            case "consistencyLevel":
                // The value is parsed before it is applied, so a blank or unknown level throws
                // IllegalArgumentException here, while a null value passes through as a null
                // level.
                applyConsistency(parseConsistencyLevel(value));
                break;
            case "retentionPolicy":
                applyRetentionPolicy(value);
                break;
            case "database":
                applyDatabase(value);
                break;
            default:
                log.warn("Unsupported property key: {}, ignore", key);
                break;
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        try {
            // The flag is set before the library close, so a failing close still leaves this
            // client unusable rather than open.
            closed = true;
            influxDB.close();
        } catch (Exception e) {
            throw new TimeSeriesException("Failed to close InfluxDB 3.x client", e);
        }
    }

    private void applyConsistency(ConsistencyLevel consistencyLevel) {
        checkNotClosed();
    }

    private void applyRetentionPolicy(String retentionPolicy) {
        checkNotClosed();
    }

    private void applyDatabase(String db) {
        checkNotClosed();
    }

    /**
     * Trims the value and compares it, ignoring case, with each constant's name and its value()
     * string, returning the first match. For example, " Quorum " would match a constant named
     * QUORUM. The error message shows the value before trimming.
     */
    private static ConsistencyLevel parseConsistencyLevel(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            throw new IllegalArgumentException("Consistency level cannot be empty");
        }
        for (ConsistencyLevel level : ConsistencyLevel.values()) {
            if (level.name().equalsIgnoreCase(trimmed) || level.value().equalsIgnoreCase(trimmed)) {
                return level;
            }
        }
        throw new IllegalArgumentException("Unsupported consistency level: " + value);
    }

    /**
     * Writes a single point.
     */
    void writePoint(Point point) {
        checkNotClosed();
        influxDB.writePoint(point);
    }

    void writePoints(List<Point> points) {
        checkNotClosed();
        influxDB.writePoints(points);
    }

    /**
     * Returns the library's row stream unchanged, with each row as a column-name-to-value map;
     * this method neither reads nor closes the stream.
     */
    Stream<Map<String, Object>> query(String sql) {
        checkNotClosed();
        return influxDB.queryRows(sql);
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Client is closed");
        }
    }
}
