package com.wellebex.lightdb.tsdb;

/**
 * Write consistency level set through {@link TimeSeriesPropertyKeys#CONSISTENCY_LEVEL}; a value is
 * matched by its name or by its {@link #value()} text, ignoring case.
 */
public enum ConsistencyLevel {
    ALL("all"),
    ANY("any"),
    ONE("one"),
    QUORUM("quorum");

    /**
     * The lower-case text of the level. name() gives the upper-case form, and matching accepts
     * both.
     */
    private final String value;

    ConsistencyLevel(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
