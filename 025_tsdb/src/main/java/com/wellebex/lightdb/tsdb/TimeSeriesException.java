package com.wellebex.lightdb.tsdb;

/**
 * The error every time-series client call reports: a missing driver, a failed connection, a bad
 * statement or value, or a closed result set. Unchecked: the clients throw it from methods that
 * declare nothing (close, prepareStatement, executeUpdate), so a {@code throws} clause only documents it.
 */
public class TimeSeriesException extends RuntimeException {

    public TimeSeriesException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying error as the cause, which callers read through getCause().
     */
    public TimeSeriesException(String message, Throwable cause) {
        super(message, cause);
    }
}
