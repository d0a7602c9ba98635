/*
 * Builds a composite key from a row's column values and orders keys column by column, so rows from
 * two sides can be sorted and matched. Values are added in column order with addColumnValue. Names
 * are kept alongside but play no part in ordering, equality or hashing. compareTo mixes numeric,
 * same-type, cross-type and null rules, while equals and hashCode rely on plain list equality.
 */
package com.wellebex.lightdb.core;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UniqueKey implements Comparable<UniqueKey> {
    List<Comparable> columns = new ArrayList<>();
    List<String> columnNames = new ArrayList<>();

    public void addColumnValue(Object value) {
        // Values that are not Comparable are stored as their toString text, so compareTo can still
        // order them.
        if (value instanceof Comparable) {
            columns.add((Comparable) value);
        } else {
            columns.add(value.toString());
        }

    }

    public void addColumnName(String value) {
        columnNames.add(value);
    }

    public int compareTo(UniqueKey uniqueKey) {
        List<Comparable> toCompare = uniqueKey.columns;
        // Loops over the argument's column count, so both keys need the same number of columns;
        // the first column that differs decides the result.
        for (int i = 0; i < toCompare.size(); i++) {
            Comparable c1 = columns.get(i);
            Comparable c2 = toCompare.get(i);
            int result = 0;
            // Numbers compare by exact value where possible, else by double value, so Integer 5
            // and Long 5 are equal here, though equals would still treat them as different.
            if (c1 instanceof Number && c2 instanceof Number) {
                Number n1 = (Number) c1;
                Number n2 = (Number) c2;
                BigDecimal b1 = toBigDecimal(n1);
                BigDecimal b2 = toBigDecimal(n2);
                if (b1 != null && b2 != null) {
                    result = b1.compareTo(b2);
                } else {
                    // Reached when either side is Float, Double or another type toBigDecimal does
                    // not handle; for example, BigDecimal 1.5 against Double 1.5 compares as
                    // doubles and gives 0.
                    result = (n1.doubleValue() > n2.doubleValue()) ? 1
                            : ((n1.doubleValue() == n2.doubleValue()) ? 0 : -1);
                }
            } else {
                // Null sorts before any non-null value and equals another null.
                boolean c1Null = c1 == null, c2Null = c2 == null;
                if (!c1Null && !c2Null) {
                    if (c1.getClass() != c2.getClass()) {
                        // Non-number values of different classes compare by text; for example,
                        // String "2" against Character '1' gives a positive result.
                        result = c1.toString().compareTo(c2.toString());
                    } else {
                        result = c1.compareTo(c2);
                    }
                } else if (c1Null && c2Null) {
                    result = 0;
                } else if (!c1Null && c2Null) {
                    result = 1;
                } else if (c1Null && !c2Null) {
                    result = -1;
                }
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static BigDecimal toBigDecimal(Number n) {
        if (n instanceof BigDecimal) {
            return (BigDecimal) n;
        }
        if (n instanceof BigInteger) {
            return new BigDecimal((BigInteger) n);
        }
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) {
            return BigDecimal.valueOf(n.longValue());
        }
        // Null tells the caller to fall back to double comparison.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        UniqueKey uniqueKey = (UniqueKey) o;
        return Objects.equals(columns, uniqueKey.columns);
    }

    @Override
    public int hashCode() {
        return Objects.hash(columns);
    }

    public List<Comparable> getColumns() {
        return columns;
    }

    public void setColumns(List<Comparable> columns) {
        this.columns = columns;
    }

    public List<String> getColumnNames() {
        return columnNames;
    }

    public void setColumnNames(List<String> columnNames) {
        this.columnNames = columnNames;
    }
}
