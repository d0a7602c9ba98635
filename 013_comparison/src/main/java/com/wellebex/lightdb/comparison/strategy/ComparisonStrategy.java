/*
 * Single-method contract that returns a boolean verdict for one pair of source and target values
 * passed as strings.
 */
package com.wellebex.lightdb.comparison.strategy;

public interface ComparisonStrategy {
    boolean compare(String sourceValue, String targetValue);
}
