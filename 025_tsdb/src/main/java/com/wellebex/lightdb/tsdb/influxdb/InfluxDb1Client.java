/*
 * Wraps one InfluxDB 1.x connection and hands out prepared statements for it. SQL that
 * SqlTypeUtils classifies as an insert goes to the insert statement, and all other SQL goes to the
 * query statement. setProperty sends string key/value pairs to the consistency, retention policy
 * or database setters on the shared InfluxDB handle. Statements reach the package-private influxDB
 * handle and the database name through this object. The query statement reads the name at each
 * execution, and the insert statement reads it when it starts a new batch. After close,
 * prepareStatement, setProperty and the apply helpers throw IllegalStateException.
 */
package com.wellebex.lightdb.tsdb.influxdb;

import com.wellebex.lightdb.tsdb.ConsistencyLevel;
import com.wellebex.lightdb.tsdb.TimeSeriesClient;
import com.wellebex.lightdb.tsdb.TimeSeriesPreparedStatement;
import com.wellebex.lightdb.tsdb.utils.SqlTypeUtils;

import org.influxdb.InfluxDB;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfluxDb1Client implements TimeSeriesClient {
    private static final Logger log = LoggerFactory.getLogger(InfluxDb1Client.class);

    /**
     * Package-private so the statement classes can write and query through the same handle.
     */
    final InfluxDB influxDB;
    /**
     * Mutable through setProperty("database") and may be null, meaning no default database is
     * known to this client.
     */
    String database;
    private boolean closed = false;

    public InfluxDb1Client(InfluxDB influxDB, String database) {
        this.influxDB = influxDB;
        this.database = database;

        // A null database leaves the handle's default untouched; insert batches then fail until a
        // database is set.
        if (database != null) {
            influxDB.setDatabase(database);
        }
    }

    @Override
    public TimeSeriesPreparedStatement prepareStatement(String sql) {
        checkNotClosed();

        if (SqlTypeUtils.isInsert(sql)) {
            return new InfluxDb1InsertPreparedStatement(this, sql);
        }
        return new InfluxDb1QueryPreparedStatement(this, sql);
    }

    @Override
    public void setProperty(String key, String value) {
        checkNotClosed();
        // Switching on a null String would throw NullPointerException, so a null key is logged and
        // skipped instead.
        if (key == null) {
            log.warn("Ignored property with null key");
            return;
        }
        switch (key) {
            case "consistencyLevel":
                // Accepts either spelling with any case and surrounding spaces; a null value ends
                // up as ALL.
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
        }
    }

    @Override
    public void close() {
        // The flag is set before the handle is closed, so the client counts as closed even if
        // influxDB.close() throws.
        closed = true;
        influxDB.close();
    }

    String getDatabase() {
        return database;
    }

    private InfluxDB.ConsistencyLevel mapConsistencyLevel(ConsistencyLevel consistencyLevel) {
        // A null level, produced by parseConsistencyLevel for a null value, resets the handle to
        // ALL.
        if (consistencyLevel == null) {
            return InfluxDB.ConsistencyLevel.ALL;
        }
        switch (consistencyLevel) {
            case ALL:
                return InfluxDB.ConsistencyLevel.ALL;
            case ANY:
                return InfluxDB.ConsistencyLevel.ANY;
            case ONE:
                return InfluxDB.ConsistencyLevel.ONE;
            case QUORUM:
                return InfluxDB.ConsistencyLevel.QUORUM;
            default:
                return InfluxDB.ConsistencyLevel.ALL;
        }
    }

    private void applyConsistency(ConsistencyLevel consistencyLevel) {
        checkNotClosed();
        InfluxDB.ConsistencyLevel influxConsistency = mapConsistencyLevel(consistencyLevel);
        influxDB.setConsistency(influxConsistency);
    }

    private void applyRetentionPolicy(String retentionPolicy) {
        checkNotClosed();

        // The value is handed over unchanged, including null.
        influxDB.setRetentionPolicy(retentionPolicy);
    }

    private void applyDatabase(String database) {
        checkNotClosed();
        this.database = database;
        // A null name clears the field, so inserts will refuse to batch, but the handle keeps its
        // previous default database.
        if (database != null) {
            influxDB.setDatabase(database);
        }
    }

    /**
     * Matches either the constant name or its value() string, ignoring case. A null value returns
     * null, a blank one throws, and no match throws.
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

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Client is closed");
        }
    }
}
