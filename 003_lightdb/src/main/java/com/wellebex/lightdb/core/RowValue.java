/*
 * Holds one fetched row as its key and its column values, plus a flag marking whether it came from
 * the source side; the flag is false until set.
 */
package com.wellebex.lightdb.core;

import java.util.List;

public class RowValue {
    public RowValue(UniqueKey uniqueKey, List<Object> values) {
        this.uniqueKey = uniqueKey;
        this.values = values;
    }

    /**
     * Drops the final value in place; on an empty list, List.remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void removeLastCol() {
        values.remove(values.size() - 1);
    }

    public UniqueKey getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(UniqueKey uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public List<Object> getValues() {
        return values;
    }

    public void setValues(List<Object> values) {
        this.values = values;
    }

    public boolean isSource() {
        return source;
    }

    public void setSource(boolean source) {
        this.source = source;
    }

    UniqueKey uniqueKey;
    List<Object> values;
    boolean source;


}
